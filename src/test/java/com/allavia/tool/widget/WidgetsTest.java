/*
 * Exercises the app's custom views on a plain activity. DancingNumberView is checked for its
 * attributes and number scaling, and AutoScrollTextView for line rotation and click index.
 * CcLinearLayout and CcTextView are checked for touch handling, and BounceScrollView for its edge
 * pull. touch builds a single-pointer event at x 10, and layout measures and places a view at an
 * exact size, so scroll bounds are known without a window. Timed behavior is driven by advancing
 * the main looper clock.
 */
package com.allavia.tool.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.app.Activity;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import com.allavia.tool.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static MotionEvent touch(int action, float y) {
        // Down time and x stay fixed, so only the action and y differ between events in a gesture.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void dancingNumberReadsStyleableAndScalesEveryNumber() {
        // The attribute values arrive as strings, as from XML, and the view must parse them into
        // its duration and format.
        DancingNumberView view = new DancingNumberView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dnv_duration, "300").addAttribute(R.attr.dnv_format, "%.1f").build());
        assertEquals(300, view.getDuration());
        assertEquals("%.1f", view.getFormat());
        view.setText("共3个红包 4.00元");
        view.startDance();
        // At factor 0.5 every number in the text is scaled and printed with %.1f: 3 becomes 1.5
        // and 4.00 becomes 2.0, while the words stay.
        view.setFactor(0.5f);
        assertEquals("共1.5个红包 2.0元", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Past the 300 ms duration the factor reaches 1, leaving every number at full value in the
        // new format.
        assertEquals("共3.0个红包 4.0元", view.getText().toString());
    }

    @Test
    public void autoScrollShowsNextLineAndReportsTheShownIndex() {
        AutoScrollTextView view = new AutoScrollTextView(activity);
        activity.setContentView(view);
        List<Integer> clicked = new ArrayList<>();
        view.setClickListener(clicked::add);
        view.setList(Arrays.asList("一", "二", "三"));
        view.startScrolling();
        // Starting and idling advances one line, from index 0 to 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("二", ((TextView) view.getCurrentView()).getText().toString());
        view.getCurrentView().performClick();
        // A click reports the index of the line being shown, here 1.
        assertEquals(Arrays.asList(1), clicked);
        view.startScrolling();
        shadowOf(Looper.getMainLooper()).idle();
        // The second start moves on to index 2; after 6 s more the first child's click reports 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        view.getChildAt(0).performClick();
        // A new list restarts the index, so after 6 s the first child's click reports 0.
        view.setList(Arrays.asList("甲", "乙"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        view.getChildAt(0).performClick();
        // Once the view leaves the window, 6 s more change nothing the click sees, and it still
        // reports 0.
        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        view.getChildAt(0).performClick();
        assertEquals(Arrays.asList(1, 2, 0, 0), clicked);
    }

    @Test
    public void ccLayoutTakesTheChildsTouchesAndCcTextCanLetThemPass() {
        CcLinearLayout layout = new CcLinearLayout(activity);
        Button child = new Button(activity);
        List<String> clicks = new ArrayList<>();
        child.setOnClickListener(v -> clicks.add("child"));
        layout.setOnClickListener(v -> clicks.add("layout"));
        layout.addView(child);
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        // The touch lands on the child button, yet only the layout's click listener runs, so the
        // layout takes its children's touches.
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("layout"), clicks);

        CcTextView text = new CcTextView(activity);
        text.setClickable(true);
        // A clickable CcTextView consumes the down event by default; with consumption off,
        // onTouchEvent returns false and the event can pass to its parent.
        assertTrue(text.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1)));
        text.setConsumption(false);
        assertFalse(text.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1)));
    }

    @Test
    public void bounceScrollPullsContentAtTheEdgeAndRestoresIt() {
        // The hot-packet layout's root is a BounceScrollView. It has no parent because the test
        // lays it out by hand.
        BounceScrollView scroll = (BounceScrollView) activity.getLayoutInflater()
                .inflate(com.xyuuu.xx.R.layout.fragment_hot_packet, null);
        layout(scroll, 400, 3000);
        View content = scroll.getChildAt(0);
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140));
        // Dragging from y 100 to 200 leaves the content 30 px down, less than the finger's travel.
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200));
        assertTrue(scroll.isContentMoved());
        assertEquals(30, content.getTop());
        // Release puts the content back at the top at once and clears the moved state.
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200));
        assertFalse(scroll.isContentMoved());
        assertEquals(0, content.getTop());

        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200));
        // Cancel restores the content just as release does.
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 200));
        assertFalse(scroll.isContentMoved());
        assertEquals(0, content.getTop());

        // Shrunk to 300 px and scrolled down, so this gesture starts away from the top.
        layout(scroll, 400, 300);
        scroll.scrollTo(0, 300);
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 160));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 160));
        scroll.scrollTo(0, 0);
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        scroll.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 120));
        // Back at the top, a 20 px drag leaves the content in place, where the earlier 100 px drag
        // moved it.
        assertEquals(0, content.getTop());
    }
}
