/*
 * A single-method listener that is told when a click has succeeded.
 */
package app.accessibility;

public interface ClickCallback {
    void onSuccess();
}
