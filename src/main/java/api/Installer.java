/*
 * Installs the file at path using the md5 string, then tells the callback whether installing
 * succeeded.
 */
package api;

public interface Installer {
    void install(String path, String md5, Callback callback);

    interface Callback {
        void onInstallFinish(boolean isSuccess);
    }
}
