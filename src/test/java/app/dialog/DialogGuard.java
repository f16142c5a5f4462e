package app.dialog;

/** Test support: the duplicate-show guard is static and Robolectric's clock restarts with each test. */
public final class DialogGuard {
    private DialogGuard() {
    }

    public static void reset() throws ReflectiveOperationException {
        java.lang.reflect.Field lastTag = BaseDialogFragment.class.getDeclaredField("lastTag");
        lastTag.setAccessible(true);
        lastTag.set(null, null);
    }
}
