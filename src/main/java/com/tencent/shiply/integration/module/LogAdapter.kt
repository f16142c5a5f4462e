/*
 * Adapts an IRLog to the Logger interface. Each of the five level methods forwards its tag,
 * message and throwable unchanged to the IRLog method of the same name, so every log call ends up
 * in the wrapped IRLog.
 */
package com.tencent.shiply.integration.module

import logger.Logger
import irlog.IRLog

class LogAdapter(private val irLog: IRLog) : Logger {

    init {
        if (irLog == null) {
            throw IllegalArgumentException("IRLog \u5b9e\u4f8b\u4e0d\u80fd\u4e3a\u7a7a")
        }
    }

    override fun a(tag: String, msg: String?, throwable: Throwable?) {
        irLog.a(tag, msg, throwable)
    }

    override fun b(tag: String, msg: String?, throwable: Throwable?) {
        irLog.b(tag, msg, throwable)
    }

    override fun c(tag: String, msg: String?, throwable: Throwable?) {
        irLog.c(tag, msg, throwable)
    }

    override fun d(tag: String, msg: String?, throwable: Throwable?) {
        irLog.d(tag, msg, throwable)
    }

    override fun e(tag: String, msg: String?, throwable: Throwable?) {
        irLog.e(tag, msg, throwable)
    }
}
