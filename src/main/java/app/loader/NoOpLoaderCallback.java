/*
 * Exposes a shared LoaderFunction constant set to the NullEncoder singleton. It declares no
 * methods of its own.
 */
package app.loader;

import com.google.android.exoplayer2.upstream.Loader;

public final class NoOpLoaderCallback implements Loader.b<Object> {
    public static final LoaderFunction encoder = NullEncoder.INSTANCE;
}
