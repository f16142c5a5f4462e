/*
 * Checks that ThreadUtil's shared executor is the same object on repeated calls, and that a task
 * submitted to it runs and returns its value through the future.
 */
package com.tencent.rdelivery.reshub.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilTest {
    @Test
    public void sharedExecutorRunsTasks() throws Exception {
        ExecutorService executor = ThreadUtil.INSTANCE.getExecutorService();
        assertSame(executor, ThreadUtil.INSTANCE.getExecutorService());
        assertEquals("done", executor.submit(() -> "done").get());
    }
}
