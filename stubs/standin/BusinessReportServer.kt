// Stand-in for the remote-config service's business-report endpoint: HTTP on 127.0.0.1, checks body and sign, answers from what it received.
package standin

import com.sun.net.httpserver.HttpServer
import com.tencent.rdelivery.net.ServerUrlGenerator
import org.json.JSONArray
import org.json.JSONObject
import util.SignHelper
import java.net.InetSocketAddress

/**
 * Answers each report with [maxBatchSize], [reportDelaySeconds] and, for every event name it
 * received, the rate in [sampling] ("1" for names it holds none for). [appKeys] maps app id to
 * app key for the sign check. [url] is the base URL a setting's V takes.
 */
class BusinessReportServer(
    private val appKeys: Map<String, String>,
    private val maxBatchSize: Int,
    private val reportDelaySeconds: Int,
    private val sampling: Map<String, String> = emptyMap()
) : AutoCloseable {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext(ServerUrlGenerator.ProtocolPathInUrl.BUSINESS_REPORT.path) { ex ->
            val out = answer(String(ex.requestBody.readBytes())).toString().toByteArray()
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        server.start()
    }

    private fun answer(body: String): JSONObject {
        val (base, msgs) = try {
            JSONObject(body).let { it.getJSONObject("base_info") to it.getJSONArray("msg_list") }
        } catch (e: Exception) {
            return JSONObject().put("code", BAD_BODY).put("message", "bad body: ${e.message}")
        }
        val source = base.optString("dev_id", "null") + "$" + base.optLong("client_time") / 1000 +
            "$" + msgs.length() + "\$rdelivery" + appKeys[base.optString("app_id")]
        if (SignHelper.sign(source) != base.optString("sign")) {
            return JSONObject().put("code", BAD_SIGN).put("message", "sign mismatch")
        }
        val names = (0 until msgs.length()).map { msgs.getJSONObject(it).optString("event_name") }.distinct()
        val list = JSONArray()
        names.forEach { list.put(JSONObject().put("event_name", it).put("sampling", sampling[it] ?: "1")) }
        return JSONObject().put("code", 0).put("max_batch_size", maxBatchSize)
            .put("report_delay", reportDelaySeconds).put("sampling_list", list)
    }

    override fun close() = server.stop(0)

    companion object {
        const val BAD_BODY = 1001
        const val BAD_SIGN = 1002
    }
}
