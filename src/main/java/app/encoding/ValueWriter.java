package app.encoding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Writer for value for primitive types.
 */
public interface ValueWriter {

    /**
     * Add the String value into the writer.
     */
    @NonNull
    ValueWriter addString(@Nullable String value) throws IOException;

    /**
     * Add the boolean value into the writer.
     */
    @NonNull
    ValueWriter addBoolean(boolean value) throws IOException;
}
