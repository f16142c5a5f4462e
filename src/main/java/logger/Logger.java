package logger;

/**
 * A custom log sink with five levels, verbose to error: a, b, c, d, e.
 */
public interface Logger {
    void a(String tag, String msg, Throwable throwable);

    void b(String tag, String msg, Throwable throwable);

    void c(String tag, String msg, Throwable throwable);

    void d(String tag, String msg, Throwable throwable);

    void e(String tag, String msg, Throwable throwable);
}
