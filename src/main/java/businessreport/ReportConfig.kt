/*
 * Holds the batch size, the report delay and the per-event sampling values, with defaults of 10
 * and 5000. The JSON constructor reads back the same keys that toJsonString writes, and update
 * merges server-sent values.
 */
package businessreport

import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

internal class ReportConfig {

    private var maxBatchSize = 10  // 每次上报最大条数

    private var reportDelay = 5000L // 上报间隔

    private var samplingMap = ConcurrentHashMap<String, String>()  // 记录所有主动上报事件的采样率

    constructor()

    /**
     * All parse errors are swallowed. A string that is not valid JSON leaves every default in
     * place, and a missing key falls back to its default.
     */
    constructor(configJson: String) {
        try {
            JSONObject(configJson).apply {
                maxBatchSize = optInt("maxBatchSize", 10)
                reportDelay = optLong("reportDelay", 5000L)
                optJSONObject("samplingMap")?.let {
                    val keys = it.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        samplingMap[key] = it.getString(key)
                    }
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    fun  toJsonString(): String {
        return JSONObject().apply {
            put("maxBatchSize", maxBatchSize)
            put("reportDelay", reportDelay)
            put("samplingMap", JSONObject(samplingMap.toMap())
            )
        }.toString()
    }

    fun getMaxBatchSize(): Int {
        return maxBatchSize
    }

    fun getReportDelay(): Long {
        return reportDelay
    }

    /**
     * Null or non-positive numbers are ignored. The delay is stored as given, with no unit
     * conversion, so 5000 stays 5000.
     */
    fun update(
        maxBatchSize: Int?,
        delay: Int?,
        samplingList: Map<String, String>?
    ) {
        if (maxBatchSize != null && maxBatchSize > 0) {
            this.maxBatchSize = maxBatchSize
        }
        if (delay != null && delay > 0) {
            this.reportDelay = delay * 1L
        }
        // A null or empty list keeps the old sampling map. A non-empty one replaces the whole map
        // rather than merging into it.
        if (samplingList.isNullOrEmpty().not()) {
            samplingMap.clear()
            samplingMap.putAll(samplingList!!)
        }
    }
}
