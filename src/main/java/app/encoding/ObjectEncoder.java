package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.Writer;

/**
 * Encodes objects into a string or a {@link Writer}.
 */
public interface ObjectEncoder {

    /**
     * Encodes an object into a string.
     *
     * @param obj The object to encode.
     * @return The encoded string.
     */
    @NonNull
    public String encodeToString(@NonNull Object obj);

    /**
     * Encodes an object and writes it into {@link Writer}.
     *
     * @param obj The object to encode.
     * @param writer The output destination to write this object to.
     * @throws IOException When writing the object fails.
     */
    void write(@NonNull Object obj, @NonNull Writer writer) throws IOException;
}
