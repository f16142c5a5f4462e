/*
 * Forwards the generated binding's view lookups to ButterKnife's Utils: one finds a required view
 * by id, the other also casts it to the given class.
 */
package binding;

import android.view.View;

import butterknife.internal.Utils;

/** The generated binding's view lookups, on ButterKnife's served Utils. */
public final class ViewFinder {
    private ViewFinder() {
    }

    public static View findView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }
}
