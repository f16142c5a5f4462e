package irlog

/** A log sink with five levels: a verbose, b debug, c info, d warn, e error. */
interface IRLog {
    fun a(tag: String, msg: String?, throwable: Throwable?)
    fun b(tag: String, msg: String?, throwable: Throwable?)
    fun c(tag: String, msg: String?, throwable: Throwable?)
    fun d(tag: String, msg: String?, throwable: Throwable?)
    fun e(tag: String, msg: String?, throwable: Throwable?)
}
