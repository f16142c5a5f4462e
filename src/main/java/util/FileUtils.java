/*
 * File helpers for deleting, creating a file with its parent folders, and copying a byte range
 * from one file into another.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean deleteFile(String path) {
        // A null path returns false. File.delete removes only files or empty folders.
        return path != null && new File(path).delete();
    }

    /** Creates the file and its folders; an existing file is kept. */
    public static void createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // An existing folder passes; a failed mkdirs becomes an IOException.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create folder " + parent);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create file " + path);
        }
    }

    /** Writes length bytes of src from offset into dst (replacing it); returns the bytes copied. */
    public static long copyData(File src, File dst, long offset, long length) throws IOException {
        long copied = 0;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // dst is already truncated when a short skip makes this return 0.
            if (in.skip(offset) != offset) {
                return 0;
            }
            byte[] buf = new byte[64 * 1024];
            int n;
            // Each read asks for no more than the bytes left: a length of 100000 reads 65536, then
            // 34464. If src ends early, fewer than length bytes are returned.
            while (copied < length && (n = in.read(buf, 0, (int) Math.min(buf.length, length - copied))) > 0) {
                out.write(buf, 0, n);
                copied += n;
            }
        }
        return copied;
    }
}
