/*
 * Collects permissions on a builder bound to an activity, then requests them in two rounds.
 * Runtime permissions go through the system dialog first, then those granted on a settings page;
 * each round runs only when it has members. Names granted in both rounds gather in one list, which
 * goes to the callback once with whether its size reaches the number asked for. isGranted checks
 * names without any request.
 */
package power;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.permission.PermissionChannel;
import com.hjq.permissions.permission.base.IPermission;

import app.callback.PermissionCallback;
import app.permission.ActivityPermissionRequester;
import app.permission.FragmentActivityPermissionRequester;
import app.permission.PermissionRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and asks for permissions. A request asks the runtime permissions first, then opens the
 * settings page of each special one, and reports once what is granted.
 */
public final class PowerUtils {

    private final Activity activity;
    private final List<IPermission> permissions = new ArrayList<>();

    private PowerUtils(Activity activity) {
        this.activity = activity;
    }

    public static PowerUtils with(@NonNull Activity activity) {
        return new PowerUtils(activity);
    }

    /**
     * An empty list of names returns true.
     */
    public static boolean isGranted(@NonNull Context context, @NonNull String... permissions) {
        for (String permission : permissions) {
            if (!new PowerPermission(permission).isGranted(context)) {
                return false;
            }
        }
        return true;
    }

    public PowerUtils permission(@NonNull String... names) {
        for (String name : names) {
            permissions.add(new PowerPermission(name));
        }
        return this;
    }

    public void request(@NonNull PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        // The second round starts only when the first completes, so the two never overlap.
        // Example: with two runtime permissions and one overlay, one runtime granted plus the
        // overlay gives 2 of 3, so the result is false.
        request(PermissionChannel.REQUEST_PERMISSIONS, granted, () -> request(PermissionChannel.START_ACTIVITY, granted,
                () -> callback.onResult(granted, granted.size() == permissions.size())));
    }

    private void request(PermissionChannel channel, List<String> granted, Runnable then) {
        List<IPermission> part = new ArrayList<>();
        for (IPermission permission : permissions) {
            if (permission.getPermissionChannel() == channel) {
                part.add(permission);
            }
        }
        // An empty round still runs the next step, so the callback is always reached.
        if (part.isEmpty()) {
            then.run();
            return;
        }
        // The requester's own all-granted flag is ignored; the total is judged at the end.
        requester().request(part, channel, (list, all) -> {
            granted.addAll(list);
            then.run();
        });
    }

    private PermissionRequester<?, ?> requester() {
        // A FragmentActivity is served through its support fragment manager and any other activity
        // through the platform one. A new requester is made for each round.
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            return new FragmentActivityPermissionRequester(fragmentActivity, fragmentActivity.getSupportFragmentManager());
        }
        return new ActivityPermissionRequester(activity, activity.getFragmentManager());
    }
}
