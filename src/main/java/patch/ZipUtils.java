/*
 * Finds where an APK signing block starts in a zip file read through a FileChannel, following the
 * zip format. It locates the end-of-central-directory record near the file's end and reads the
 * central directory offset from it. It then checks the 24-byte block footer just before that
 * offset for the magic and confirms the size at the block's start. Every mismatch throws
 * SignatureNotFoundException.
 */
package patch;

import com.tencent.shiply.utils.SignatureNotFoundException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class ZipUtils {
    private static final int EOCD_SIG = 0x06054b50;
    private static final int EOCD_MIN = 22;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /**
     * The offset at which the APK signing block starts: it lies right before the central
     * directory that the end-of-central-directory record points at.
     */
    public static long getSignatureOffset(FileChannel channel) throws IOException, SignatureNotFoundException {
        long size = channel.size();
        if (size < EOCD_MIN) {
            throw new SignatureNotFoundException("not a zip file");
        }
        // The record is 22 bytes without its comment, and a comment is at most 0xffff bytes, so
        // the record lies within this tail.
        int tail = (int) Math.min(size, EOCD_MIN + 0xffff);
        ByteBuffer buf = read(channel, size - tail, tail);
        int eocd = -1;
        for (int i = tail - EOCD_MIN; i >= 0; i--) {
            // A signature counts only when its comment length, at byte 20, reaches exactly to the
            // end of the file. With no comment, i is tail - 22.
            if (buf.getInt(i) == EOCD_SIG && (buf.getShort(i + 20) & 0xffff) == tail - EOCD_MIN - i) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            throw new SignatureNotFoundException("no end of central directory");
        }
        // Offset 16 of the record holds the central directory offset, read as an unsigned 32-bit
        // value.
        long cdOffset = buf.getInt(eocd + 16) & 0xffffffffL;
        if (cdOffset < 32 || cdOffset > size) {
            throw new SignatureNotFoundException("no room for a signing block");
        }
        ByteBuffer footer = read(channel, cdOffset - 24, 24);
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("no APK signing block");
        }
        long blockSize = footer.getLong(0);
        // blockSize does not count the leading 8-byte size field. Example: cdOffset 10000 and
        // blockSize 4096 give start 10000 - 4096 - 8 = 5896, where the same size must appear.
        long start = cdOffset - blockSize - 8;
        if (blockSize < 24 || start < 0 || read(channel, start, 8).getLong(0) != blockSize) {
            throw new SignatureNotFoundException("bad APK signing block size");
        }
        return start;
    }

    private static ByteBuffer read(FileChannel channel, long pos, int len) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(len).order(ByteOrder.LITTLE_ENDIAN);
        while (buf.hasRemaining()) {
            // Reads are repeated at absolute positions until the buffer fills, so the channel's
            // own position is never moved.
            if (channel.read(buf, pos + buf.position()) < 0) {
                throw new IOException("unexpected end of file");
            }
        }
        buf.flip();
        return buf;
    }
}
