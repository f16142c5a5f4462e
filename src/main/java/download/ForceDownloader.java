package download;

/**
 * The downloader for a forced download: it always fetches the file again, even when a complete
 * one is already at the save path.
 */
public class ForceDownloader extends Downloader {
    @Override
    protected boolean reuseExisting() {
        return false;
    }
}
