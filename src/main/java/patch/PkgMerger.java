package patch;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PkgMerger {

    /** Applies the bsdiff patch at diffPath to oldPath and writes the result to newPath. */
    public static boolean merge(String oldPath, String newPath, String diffPath) {
        try (OutputStream out = new FileOutputStream(newPath)) {
            Patch.patch(Files.readAllBytes(Paths.get(oldPath)), Files.readAllBytes(Paths.get(diffPath)), out);
            return true;
        } catch (Exception | OutOfMemoryError e) {
            util.Logger.warn("PkgMerger", "merge failed: " + e);
            return false;
        }
    }
}
