package floatwindow;

import java.util.HashSet;
import java.util.Set;

/** The floating windows shown and not yet removed. */
public final class FloatWindowState {

    static final Set<FloatWindow<?>> SHOWING = new HashSet<>();

    private FloatWindowState() {
    }

    public static boolean isShowing() {
        return !SHOWING.isEmpty();
    }
}
