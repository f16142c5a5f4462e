/*
 * Drives BusinessReportRequest against a local BusinessReportServer and checks what reaches the
 * ReportListener. It also checks how ReportConfig stores and merges its settings. The Answer
 * listener records either callback's arguments as a list and releases a latch, so each test blocks
 * until the asynchronous request reports back. send builds an RDeliverySetting aimed at the given
 * URL, creates the request from three events and runs it over DefaultHttpClient.
 */
package businessreport

import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.businessreport.EventMsg
import dependency.DefaultHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.BusinessReportServer
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BusinessReportTest {

    private class Answer : ReportListener {
        val done = CountDownLatch(1)
        var result: List<Any?> = emptyList()
        override fun onSuccess(maxBatchSize: Int?, reportDelay: Int, samplingMap: Map<String, String>) {
            result = listOf(maxBatchSize, reportDelay, samplingMap); done.countDown()
        }
        override fun onFailure(code: Int, message: String) {
            result = listOf(code, message); done.countDown()
        }
        fun await(): List<Any?> {
            // The ten-second bound keeps a request that never calls back from hanging the run; a
            // timeout fails this assertion.
            assertTrue(done.await(10, TimeUnit.SECONDS))
            return result
        }
    }

    private val events = listOf(EventMsg("open"), EventMsg("click", mapOf("x" to "1")), EventMsg("open"))

    private fun send(url: String, appKey: String, deviceId: String?): List<Any?> {
        val setting = RDeliverySetting.a().Q("app").R(appKey).X("Pixel").W("Google").V(url).a()
        // deviceId is set after the setting is built and may be null, as in the refused and
        // dead-server cases.
        setting.deviceId = deviceId
        val answer = Answer()
        val request = BusinessReportRequest.create(events, answer, setting)
        BusinessReportRequest.doRequest(request, DefaultHttpClient(), setting)
        return answer.await()
    }

    @Test
    fun reportReachesServerAndListenerGetsItsAnswer() {
        BusinessReportServer(mapOf("app" to "key"), 20, 5, mapOf("open" to "0.5")).use {
            // The server is given 20 and 5, but the listener sees the delay multiplied by 1000.
            // click, which the server had no rate for, comes back with 1.
            assertEquals(listOf(20, 5000, mapOf("open" to "0.5", "click" to "1")), send(it.url, "key", "dev1"))
        }
    }

    @Test
    fun refusedReportGivesServersCode_deadServerGivesMinus100() {
        BusinessReportServer(mapOf("app" to "key"), 20, 5).use {
            // A wrong app key fails the server's sign check, and the server's own code and message
            // pass through to onFailure.
            assertEquals(listOf(BusinessReportServer.BAD_SIGN, "sign mismatch"), send(it.url, "wrong", null))
        }
        // Binding port 0 and closing the socket yields a port with nothing listening, so the
        // connection fails and the listener gets -100.
        val port = ServerSocket(0).use { it.localPort }
        assertEquals(-100, send("http://127.0.0.1:$port", "key", null)[0])
    }

    @Test
    fun answersWithoutFieldsOrThatDoNotParse() {
        val answer = Answer()
        // A body with only code 0 still counts as success; the missing fields arrive as -1, 0 and
        // an empty map.
        BusinessReportRequest.handleSuccess("{\"code\":0}", answer, null)
        assertEquals(listOf(-1, 0, emptyMap<String, String>()), answer.await())
        val refused = Answer()
        // A nonzero code without a message goes to onFailure with that code and an empty message.
        BusinessReportRequest.handleSuccess("{\"code\":7}", refused, null)
        assertEquals(listOf(7, ""), refused.await())
        val broken = Answer()
        // A body that does not parse as JSON reports -1 with get_req_ret_error.
        BusinessReportRequest.handleSuccess("not json", broken, null)
        assertEquals(listOf(-1, "get_req_ret_error"), broken.await())
    }

    @Test
    fun reportConfigRoundTripsAndUpdateKeepsOrReplaces() {
        val config = ReportConfig()
        config.update(3, 7000, mapOf("a" to "0.1", "b" to "0.2"))
        // The string constructor must restore exactly what toJsonString wrote, so the two strings
        // compare equal.
        val copy = ReportConfig(config.toJsonString())
        assertEquals(config.toJsonString(), copy.toJsonString())
        // A zero batch size, a negative delay and nulls all leave the stored 3 and 7000 in place.
        copy.update(0, -5, emptyMap())
        copy.update(null, null, null)
        assertEquals(3, copy.getMaxBatchSize())
        assertEquals(7000L, copy.getReportDelay())
        copy.update(4, 9000, mapOf("c" to "1"))
        // A non-empty map replaces the stored one whole: a and b are gone and only c remains.
        val json = JSONObject(copy.toJsonString())
        assertEquals(listOf(4, 9000L, "{\"c\":\"1\"}"),
            listOf(json.getInt("maxBatchSize"), json.getLong("reportDelay"), json.getJSONObject("samplingMap").toString()))
        // JSON that does not parse falls back to the default batch size of 10.
        assertEquals(10, ReportConfig("{broken").getMaxBatchSize())
    }
}
