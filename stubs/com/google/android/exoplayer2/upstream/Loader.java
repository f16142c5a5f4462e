// Stand-in for ExoPlayer's Loader, holding only the callback type b<T> that app.loader implements.
package com.google.android.exoplayer2.upstream;

public final class Loader {
    private Loader() {
    }

    public interface b<T> {
    }
}
