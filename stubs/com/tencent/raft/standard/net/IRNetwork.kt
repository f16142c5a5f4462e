// Stand-in for the SDK's network interface: the members its callers use; dependency.DefaultHttpClient implements it.
package com.tencent.raft.standard.net

interface IRNetwork {

    enum class HttpMethod { POST }

    /** Sends [body] to [url] with [headers], [params] added as the query; answers through [callback]. */
    fun a(
        method: HttpMethod,
        url: String,
        headers: Map<String, String>,
        params: Map<String, String>,
        body: Any?,
        callback: a
    )

    /** a(response body) on success, b(failure) otherwise. */
    interface a {
        fun a(result: Any)
        fun b(result: ResultInfo)
    }

    class ResultInfo(private val message: String?) {
        fun b(): String? = message
    }
}
