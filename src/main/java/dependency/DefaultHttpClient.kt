/*
 * Sends each IRNetwork request with HttpURLConnection on a new thread. Params are URL-encoded into
 * the query, headers are copied, and any body is written as its toString bytes. A 2xx body goes to
 * callback.a as a String; any other status or exception becomes a ResultInfo for callback.b.
 */
package dependency

import com.tencent.raft.standard.net.IRNetwork
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

/** Sends each request over HTTP on its own thread and answers through the callback. */
class DefaultHttpClient : IRNetwork {

    override fun a(
        method: IRNetwork.HttpMethod,
        url: String,
        headers: Map<String, String>,
        params: Map<String, String>,
        body: Any?,
        callback: IRNetwork.a
    ) {
        thread {
            val result: Any = try {
                val query = params.entries.joinToString("&") {
                    URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
                }
                // Example: "/p?x=1" with params a="b c" becomes "/p?x=1&a=b+c". Empty params leave
                // the url unchanged.
                val fullUrl = if (query.isEmpty()) url else url + (if ('?' in url) "&" else "?") + query
                val conn = URL(fullUrl).openConnection() as HttpURLConnection
                conn.requestMethod = method.name
                conn.connectTimeout = 10_000
                conn.readTimeout = 10_000
                headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
                if (body != null) {
                    conn.doOutput = true
                    conn.outputStream.use { it.write(body.toString().toByteArray()) }
                }
                val code = conn.responseCode
                // Kotlin's String(bytes) decodes as UTF-8, matching toByteArray on the request
                // side. Statuses outside 200..299 yield "http" plus the code.
                if (code in 200..299) conn.inputStream.use { String(it.readBytes()) }
                else IRNetwork.ResultInfo("http $code")
            } catch (e: Exception) {
                IRNetwork.ResultInfo(e.toString())
            }
            if (result is IRNetwork.ResultInfo) callback.b(result) else callback.a(result)
        }
    }
}
