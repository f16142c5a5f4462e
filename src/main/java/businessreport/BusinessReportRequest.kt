/*
 * Assembles a signed JSON report for a batch of events, posts it, and turns the server's reply
 * into listener callbacks. create fills a fresh request from the settings object, signs it, then
 * attaches the events and the listener. doRequest serializes the request and sends it as a JSON
 * POST to the business-report URL. A String reply goes to handleSuccess, which picks onSuccess or
 * onFailure from the reply's code. A network failure goes straight to onFailure with code -100.
 */
package businessreport

import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.businessreport.EventMsg
import com.tencent.rdelivery.net.BaseProto
import com.tencent.rdelivery.net.ServerUrlGenerator
import org.json.JSONArray
import org.json.JSONObject
import util.LogTags
import util.Logger
import util.SignHelper

internal class BusinessReportRequest {

    /**
     * Set once, when the instance is built, to the wall-clock milliseconds as text, so two
     * requests made in the same millisecond share an id.
     */
    private var requestId: String = currentTimeMillis().toString()

    private var appId: String = ""

    private val platform = BaseProto.Platform.ANDROID.value

    private var devType: String = ""

    private var devManu: String = ""

    private var devId: String? = null

    // 当前时间，单位毫秒
    private var clientTime: Long = 0

    private var sign: String? = null

    private var reportListener: ReportListener? = null

    private val eventList = mutableListOf<EventMsg>()

    /**
     * Produces {"base_info": {...}, "msg_list": [...]}, where base_info carries the device and app
     * fields and msg_list holds the events.
     */
    fun toJsonString(): String {
        val baseInfoJson = JSONObject().apply {
            putOpt("req_id", requestId)
            putOpt("app_id", appId)
            putOpt("platform", platform)
            putOpt("dev_type", devType)
            putOpt("dev_manu", devManu)
            putOpt("client_time", clientTime)
            // putOpt skips null values, so "sign" and "dev_id" are left out of base_info when they
            // are unset.
            putOpt("sign", sign)
            putOpt("dev_id", devId)
        }

        // Each event adds its s() result in list order, so an empty event list gives an empty
        // msg_list array.
        val eventMsgArrayJson = JSONArray().apply {
            eventList.forEach { eventMsg ->
                put(eventMsg.s())
            }
        }

        return JSONObject().apply {
            putOpt("base_info", baseInfoJson)
            putOpt("msg_list", eventMsgArrayJson)
        }.toString()
    }

    fun listener(): ReportListener? {
        return reportListener
    }

    /**
     * The source joins devId, clientTime in whole seconds, the event count and "rdelivery"+appKey
     * with '$'. For example, devId "d1", clientTime 12345678, 3 events and key "k" give
     * "d1$12345$3$rdeliveryk". A null devId enters the template as the text "null".
     */
    fun generateSign(appKey: String, eventCount: Int, extraTagStr: String?, logger: Logger?): String {
        val signSource =
            "$devId${'$'}${clientTime / 1000}${'$'}$eventCount${'$'}rdelivery$appKey"
        val sign = SignHelper.sign(signSource)
        logger?.log(
            LogTags.combine(
                "BusinessReportRequest",
                extraTagStr
            ), "generateSign $signSource, $sign"
        )
        return sign
    }

    companion object Factory {
        fun currentTimeMillis(): Long {
            return System.currentTimeMillis()
        }

        /**
         * Builds the URL from the settings with the BUSINESS_REPORT path and logs it before
         * returning.
         */
        fun getServerUrl(rDeliverySetting: RDeliverySetting): String {
            val serverUrl = ServerUrlGenerator.a.a(
                rDeliverySetting,
                ServerUrlGenerator.ProtocolPathInUrl.BUSINESS_REPORT
            )
            rDeliverySetting.A()
                ?.log("BusinessReportRequest", "getServerUrl, result = $serverUrl")
            return serverUrl
        }

        fun create(
            eventMsgList: List<EventMsg>,
            listener: ReportListener?,
            rDeliverySetting: RDeliverySetting
        ): BusinessReportRequest {
            rDeliverySetting.A()?.log(
                LogTags.combine(
                    "BusinessReportRequest",
                    rDeliverySetting.u()
                ), "createRequest "
            )

            val businessReportRequest = BusinessReportRequest()
            businessReportRequest.setAppId(rDeliverySetting.f())
            businessReportRequest.setClientTime(currentTimeMillis())
            businessReportRequest.setDeviceId(rDeliverySetting.G())
            businessReportRequest.setDevType(rDeliverySetting.p())
            businessReportRequest.setDevManu(rDeliverySetting.o())
            // This call must follow setClientTime and setDeviceId, because generateSign reads
            // clientTime and devId from the instance. The count comes from eventMsgList, since the
            // events are only added afterwards.
            businessReportRequest.setSign(
                businessReportRequest.generateSign(
                    rDeliverySetting.g(),
                    eventMsgList.size,
                    rDeliverySetting.u(),
                    rDeliverySetting.A()
                )
            )
            // Mutates the list returned by getEventList, so the request holds the events in the
            // order they were passed.
            businessReportRequest.getEventList().addAll(eventMsgList)
            businessReportRequest.setListener(listener)
            return businessReportRequest
        }

        fun doRequest(
            request: BusinessReportRequest,
            iRNetwork: IRNetwork,
            rDeliverySetting: RDeliverySetting
        ) {
            // If serialization throws, the error is logged and the POST still goes out with an
            // empty payload.
            val payload = try {
                request.toJsonString()
            } catch (t: Throwable) {
                rDeliverySetting.A()?.e(
                    LogTags.combine("BusinessReportRequest", rDeliverySetting.u()),
                    "getFinalRequestString err",
                    t
                )
                ""
            }

            rDeliverySetting.A()?.log("BusinessReportRequest", "doRequest payload = $payload")

            iRNetwork.a(
                IRNetwork.HttpMethod.POST,
                getServerUrl(rDeliverySetting),
                mapOf(
                    "content-type" to "application/json"
                ),
                emptyMap(),
                payload,
                object : IRNetwork.a {
                    override fun a(result: Any) {
                        rDeliverySetting.A()?.d(
                            LogTags.combine("BusinessReportRequest", rDeliverySetting.u()),
                            "doRequest onSuccess = $result",
                            rDeliverySetting.r()
                        )
                        // A reply that is not a String becomes null here, and handleSuccess then
                        // reports it as code -1 with the message get_req_ret_error.
                        handleSuccess(
                            result as? String,
                            request.listener(),
                            rDeliverySetting.A()
                        )
                    }

                    override fun b(result: IRNetwork.ResultInfo) {
                        rDeliverySetting.A()?.log("BusinessReportRequest", "doRequest onFail")
                        // Transport failures use the fixed code -100; a null b() becomes an empty
                        // message.
                        request.listener()?.onFailure(-100, result.b() ?: "")
                    }
                })
        }

        fun handleSuccess(
            result: String?,
            listener: ReportListener?,
            logger: Logger?
        ) {
            logger?.log("BusinessReportRequest", "handleSuccess result = $result")
            // Any parse error leaves jsonObject null, so the code below falls back to -1 and
            // failure is reported.
            val jsonObject = try {
                JSONObject(result)
            } catch (ex: Exception) {
                logger?.e("BusinessReportRequest", "handleSuccess fail to decode code", ex)
                null
            }
            // A missing "code" field also counts as -1, so it never matches SUCCESS.
            val code = jsonObject?.optInt("code", -1) ?: -1
            if (code == BaseProto.Code.SUCCESS.value) {
                // Passed on as -1 when the field is absent; no range check happens here.
                val maxBatchSize = jsonObject?.optInt("max_batch_size", -1)
                val reportDelay = jsonObject?.optInt("report_delay", 0) ?: 0
                val samplingList = jsonObject?.optJSONArray("sampling_list")
                    ?.let { samplingArray ->
                        val samplingListMap = mutableMapOf<String, String>()
                        for (i in 0 until samplingArray.length()) {
                            val samplingJson = samplingArray.getJSONObject(i)
                            // A repeated event_name overwrites the earlier entry, and missing
                            // fields become empty strings via optString.
                            samplingListMap[samplingJson.optString("event_name")] =
                                samplingJson.optString("sampling")
                        }
                        return@let samplingListMap
                    } ?: mutableMapOf()
                // report_delay arrives in seconds and is passed on in milliseconds, so 5 becomes
                // 5000. A missing field gives 0, and a missing sampling_list gives an empty map.
                listener?.onSuccess(maxBatchSize, reportDelay * 1000, samplingList)
            } else {
                val message = jsonObject?.optString("message") ?: "get_req_ret_error"
                listener?.onFailure(code, message)
            }
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes by callers show up in toJsonString.
     */
    fun getEventList(): MutableList<EventMsg> {
        return eventList
    }

    fun setListener(listener: ReportListener?) {
        reportListener = listener
    }

    fun setClientTime(clientTime: Long) {
        this.clientTime = clientTime
    }

    fun setAppId(appId: String) {
        this.appId = appId
    }

    fun setDevType(devType: String) {
        this.devType = devType
    }

    fun setDevManu(devManu: String) {
        this.devManu = devManu
    }

    fun setDeviceId(deviceId: String?) {
        this.devId = deviceId
    }

    fun setSign(sign: String?) {
        this.sign = sign
    }
}
