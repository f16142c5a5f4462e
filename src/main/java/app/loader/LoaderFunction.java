package app.loader;

/**
 * The encoder type that NoOpLoaderCallback hands on; NullEncoder is its no-op form.
 */
public interface LoaderFunction {
}
