/*
 * Checks that the crash handler, installed as the default uncaught-exception handler, finishes
 * open activities and then exits with status 0. A custom SecurityManager records the exit status
 * and throws instead of letting the JVM stop. Because it throws, the test thread survives and can
 * inspect the activity afterwards.
 */
package app.dialog;

import static org.junit.Assert.*;
import android.app.Activity;
import com.allavia.tool.activity.FAQActivity;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionFinishesAllActivitiesThenExits() {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Activity open = Robolectric.buildActivity(FAQActivity.class).setup().get();
        int[] exitStatus = {-1};
        // The empty checkPermission lets every other operation through, so only exit is
        // intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing here is what keeps System.exit from completing; the catch below
                // receives this exception.
                throw new SecurityException("exit");
            }
        });
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the process should exit");
        } catch (SecurityException expected) {
            assertEquals(0, exitStatus[0]);
        } finally {
            // Clearing the manager in finally keeps later tests from having their exits
            // intercepted, even when an assertion fails.
            System.setSecurityManager(null);
        }
        // Checked after the exit attempt, so the handler must finish activities before it calls
        // exit.
        assertTrue(open.isFinishing());
    }
}
