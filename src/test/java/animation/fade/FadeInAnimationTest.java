package animation.fade;

import static org.junit.Assert.assertEquals;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FadeInAnimationTest {
    @Test
    public void fadesAlphaFromStartToOpaqueOver300ms() {
        View view = new View(RuntimeEnvironment.getApplication());
        Animator[] animators = new FadeInAnimation(0.2f).createAnimators(view);
        assertEquals(1, animators.length);
        ObjectAnimator a = (ObjectAnimator) animators[0];
        assertEquals(300, a.getDuration());
        a.setCurrentPlayTime(0);
        assertEquals(0.2f, view.getAlpha(), 1e-4f);
        a.setCurrentPlayTime(150);
        assertEquals(0.6f, view.getAlpha(), 1e-4f);
        a.setCurrentPlayTime(300);
        assertEquals(1f, view.getAlpha(), 1e-4f);
    }
}
