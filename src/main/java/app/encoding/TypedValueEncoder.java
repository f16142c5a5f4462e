package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Interface for encoder strategy which can write structured data for type {@code <T>}.
 */
public interface TypedValueEncoder<T> {
    /**
     * Encodes a value into the given writer.
     *
     * @param value The object to encode.
     * @param valueWriter the value writer to write the object into.
     * @throws IOException if encoding or writing fails.
     */
    void encode(@NonNull Object value, @NonNull Object valueWriter)
            throws IOException;
}
