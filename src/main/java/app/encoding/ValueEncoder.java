package app.encoding;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Encodes a value into an encoder context.
 */
public interface ValueEncoder<T> {

    /**
     * Encodes object data into the given context.
     *
     * @param value The value to encode.
     * @param encoderContext Used for encoding the {@code value}'s data.
     * @throws IOException Should be thrown when an I/O error occurs.
     */
    void encode(@NonNull Object value, @NonNull Object encoderContext) throws IOException;
}
