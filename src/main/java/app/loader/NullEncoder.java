/*
 * LoaderFunction with a private constructor, so INSTANCE is the one instance this class creates.
 */
package app.loader;

public final class NullEncoder implements LoaderFunction {
    public static final NullEncoder INSTANCE = new NullEncoder();

    private NullEncoder() {
    }
}
