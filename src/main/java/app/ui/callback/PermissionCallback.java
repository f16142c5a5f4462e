package app.ui.callback;

/**
 * Callback a page is given for its permission requests.
 */
public interface PermissionCallback {
}
