/*
 * Runnable whose run method does nothing.
 */
package app.dialog;

class DelayedRunnable implements Runnable {

    @Override
    public void run() {
    }
}
