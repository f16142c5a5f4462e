/*
 * Hands out one shared cached thread pool, created on the first getExecutorService call and reused
 * for every later call.
 */
package com.tencent.rdelivery.reshub.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object ThreadUtil {

    init {
        Handler(Looper.getMainLooper())
    }

    private val executorLazy =
        lazy { Executors.newCachedThreadPool() }

    fun getExecutorService(): ExecutorService = executorLazy.value

}
