/*
 * Maps IRLog's five methods, a to e, onto Log's v, d, i, w and e in that order, passing tag,
 * message and throwable unchanged.
 */
package dependency

import android.util.Log
import irlog.IRLog

/** Writes each IRLog level to android.util.Log. */
class DefaultIRLog : IRLog {
    override fun a(tag: String, msg: String?, throwable: Throwable?) { Log.v(tag, msg, throwable) }
    override fun b(tag: String, msg: String?, throwable: Throwable?) { Log.d(tag, msg, throwable) }
    override fun c(tag: String, msg: String?, throwable: Throwable?) { Log.i(tag, msg, throwable) }
    override fun d(tag: String, msg: String?, throwable: Throwable?) { Log.w(tag, msg, throwable) }
    override fun e(tag: String, msg: String?, throwable: Throwable?) { Log.e(tag, msg, throwable) }
}
