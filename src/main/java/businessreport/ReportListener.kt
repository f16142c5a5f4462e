package businessreport

/** Answer to one business report: the server's batch size, delay in ms and sampling per event, or a failure. */
interface ReportListener {
    fun onSuccess(maxBatchSize: Int?, reportDelay: Int, samplingMap: Map<String, String>)
    fun onFailure(code: Int, message: String)
}
