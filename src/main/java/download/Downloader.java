/*
 * Runs each download as one job on the shared background executor, and every callback fires from
 * that executor thread. The job first tries reuse, then streams the HTTP body into savePath, then
 * verifies the md5. Any failure deletes the file and ends in onFail; success ends in
 * onDownloadFinish. Subclasses change only whether reuse is allowed.
 */
package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import api.DownloadCallback;
import executor.TaskExecutor;
import util.FileMd5Checker;
import util.FileUtils;
import util.Logger;

/**
 * Downloads over HTTP on the task executor, reporting progress in percent, and checks the md5 of
 * the result. A file already at savePath with the expected md5 is handed on without a download.
 */
public class Downloader {

    /** Whether a complete file already at the save path may be used instead of a download. */
    protected boolean reuseExisting() {
        return true;
    }

    public void download(String url, long size, String savePath, String md5, DownloadCallback callback) {
        TaskExecutor.getInstance().execute(() -> {
            // A null md5 never matches here, so without an expected md5 the file is always fetched
            // again.
            if (reuseExisting() && FileMd5Checker.checkMd5(savePath, md5)) {
                Logger.debug("Downloader", "reuse " + savePath);
                callback.onDownloadFinish(savePath);
                return;
            }
            try {
                fetch(url, size, savePath, callback);
            } catch (IOException e) {
                // The partial file is removed so a later call never finds a half-written file at
                // savePath.
                FileUtils.deleteFile(savePath);
                callback.onFail(e);
                return;
            }
            // A null or empty md5 skips verification and accepts whatever bytes were downloaded.
            if (md5 != null && !md5.isEmpty() && !FileMd5Checker.checkMd5(savePath, md5)) {
                FileUtils.deleteFile(savePath);
                callback.onFail(new IOException("md5 mismatch for " + url));
                return;
            }
            callback.onDownloadFinish(savePath);
        });
    }

    private void fetch(String url, long size, String savePath, DownloadCallback callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // A size of zero or less falls back to the Content-Length header, which is -1 when the
            // server sends none.
            long total = size > 0 ? size : conn.getContentLengthLong();
            // An existing file is kept here, but the FileOutputStream below truncates it before
            // writing.
            FileUtils.createFile(savePath);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(new File(savePath))) {
                byte[] buf = new byte[64 * 1024];
                long done = 0;
                // Starting at -1 makes the first chunk always report, even at 0 percent.
                int n, lastPercent = -1;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    // Capped at 100 in case more bytes arrive than expected. Example: total 200000
                    // and done 65536 give 6553600 / 200000 = 32. With no known total it stays 0,
                    // so onProgress fires only once.
                    int percent = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback.onProgress(percent);
                    }
                }
            }
        } finally {
            // Runs on HTTP errors and stream failures too, so the connection is released on every
            // path.
            conn.disconnect();
        }
    }
}
