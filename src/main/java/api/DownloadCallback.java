package api;

public interface DownloadCallback {
    void onDownloadFinish(String path);

    /** percent of the file downloaded, 0 to 100 */
    void onProgress(float progress);

    void onFail(Exception e);
}
