package error;

public final class ErrorHelper {
    private ErrorHelper() {
    }

    /** A message for the user: the error's own message, else its kind. */
    public static String getMessage(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }
}
