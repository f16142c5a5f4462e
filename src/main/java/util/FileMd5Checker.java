package util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileMd5Checker {

    /** True when the file exists and its md5 equals the given one (case ignored). */
    public static boolean checkMd5(String path, String md5) {
        String fileMd5 = md5(path);
        return fileMd5 != null && fileMd5.equalsIgnoreCase(md5);
    }

    /** Lower-case hex md5 of the file, null when it can't be read. */
    public static String md5(String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
