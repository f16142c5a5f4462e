/*
 * Exercises the dialog kit on a Robolectric activity. The first test covers the BaseDialog builder
 * and how its listeners are recorded. The second covers the half-second guard that drops a
 * repeated dialog-fragment show. The builder test reads gravity and window animation straight from
 * the created window's attributes. The guard test first resets the static guard through
 * DialogGuard, because that state outlives each test while the looper clock starts over.
 */
package app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.allavia.tool.activity.CcHomeActivity;
import dialog.SuccessDialog;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import com.xyuuu.xx.R;

@RunWith(RobolectricTestRunner.class)
public class DialogKitTest {

    @Test
    public void builderAppliesGravityAnimationAndCallbacks() {
        FragmentActivity activity = Robolectric.buildActivity(CcHomeActivity.class).setup().get();
        // A builder with no content view must refuse to create a dialog.
        assertThrows(IllegalArgumentException.class, () -> new BaseDialog.DialogBuilder<>(activity).create());

        BaseDialog dialog = new BaseDialog.DialogBuilder<>(activity).setContentView(new TextView(activity))
                .setGravity(Gravity.BOTTOM).create();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, attributes.gravity);
        // Bottom gravity selects the bottom animation style, while a builder left at its default
        // gravity gets the scale style.
        assertEquals(R.style.BottomAnimStyle, attributes.windowAnimations);
        assertEquals(R.style.ScaleAnimStyle, new BaseDialog.DialogBuilder<>(activity)
                .setContentView(new TextView(activity)).create().getWindow().getAttributes().windowAnimations);

        List<String> calls = new ArrayList<>();
        // Both dismiss listeners are expected to run in the order added, so setting a second one
        // adds to the first rather than replacing it.
        dialog.setOnDismissListener(d -> calls.add("first"));
        dialog.setOnDismissListener(d -> calls.add("second"));
        dialog.addShowCallback(d -> calls.add("shown"));
        // Passing null show and cancel listeners must not drop the show callback added above,
        // which still appears first in the expected list.
        dialog.setOnShowListener(null);
        dialog.setOnCancelListener(null);
        dialog.show();
        dialog.cancel();
        // Dialog listener calls arrive as messages on the main looper, so it is drained before the
        // order is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("shown", "first", "second"), calls);
    }

    @Test
    public void fragmentDropsARepeatedShowWithinHalfASecond() throws Exception {
        DialogGuard.reset();
        FragmentActivity activity = Robolectric.buildActivity(CcHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Counted relative to the fragments the home activity already holds after launch.
        int before = activity.getSupportFragmentManager().getFragments().size();
        new SuccessDialog(activity).setTitle("a").show();
        // This second show lands in the same instant as the first, so it is dropped and only one
        // fragment is added.
        new SuccessDialog(activity).setTitle("b").show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, activity.getSupportFragmentManager().getFragments().size());
        // Advancing 600 ms moves past the 500 ms window, so the third show goes through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        new SuccessDialog(activity).setTitle("c").show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2, activity.getSupportFragmentManager().getFragments().size());
    }
}
