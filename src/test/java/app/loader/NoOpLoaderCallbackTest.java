/*
 * Pins the callback's static encoder field, by identity, to the shared NullEncoder instance.
 */
package app.loader;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class NoOpLoaderCallbackTest {
    @Test
    public void encoderIsTheNullEncoderSingleton() {
        assertSame(NullEncoder.INSTANCE, NoOpLoaderCallback.encoder);
    }
}
