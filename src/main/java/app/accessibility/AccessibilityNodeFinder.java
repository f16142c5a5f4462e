/*
 * Static accessibility helpers: one reads the system setting that lists enabled accessibility
 * services, the other walks a node tree recursively to find a view id.
 */
package app.accessibility;

import android.provider.Settings;
import android.view.accessibility.AccessibilityNodeInfo;

import com.allavia.tool.App;

public final class AccessibilityNodeFinder {
    private AccessibilityNodeFinder() {
    }

    /** Whether select-to-speak is among the enabled accessibility services. */
    public static boolean isSelectToSpeakEnabled() {
        String services = Settings.Secure.getString(App.getAppContext().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.toLowerCase().contains("selecttospeak");
    }

    /** The last node, in depth-first order, whose view id is viewId; null when none. */
    public static AccessibilityNodeInfo findLastByViewId(AccessibilityNodeInfo node, String viewId) {
        if (node == null) {
            return null;
        }
        // The node itself is only a fallback, since any match among its descendants is visited
        // later in depth-first order and replaces it. If both the root and its second child match,
        // the child is returned. viewId must not be null, because equals is called on it.
        AccessibilityNodeInfo found = viewId.equals(node.getViewIdResourceName()) ? node : null;
        for (int i = 0; i < node.getChildCount(); i++) {
            // Each child's subtree returns its own last match, so the final non-null result across
            // all children is the last match overall.
            AccessibilityNodeInfo last = findLastByViewId(node.getChild(i), viewId);
            if (last != null) {
                found = last;
            }
        }
        return found;
    }
}
