package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Used for writing an object into a stream.
 */
public interface ValueEncoderContext {

    /**
     * Add value with the given name and {@code long} value to the object being encoded.
     */
    @NonNull
    ValueEncoderContext addLong(@NonNull FieldDescriptor fieldDescriptor, long value)
            throws IOException;

    /**
     * Add value with the given name and Object value to the object being encoded.
     */
    @NonNull
    ValueEncoderContext add(@NonNull FieldDescriptor fieldDescriptor, @Nullable Object value)
            throws IOException;
}
