// Stand-in for the SDK's business event: a named event with its parameters.
package com.tencent.rdelivery.businessreport

import org.json.JSONObject

class EventMsg(private val eventName: String, private val params: Map<String, String> = emptyMap()) {

    fun s(): JSONObject = JSONObject().put("event_name", eventName).put("params", JSONObject(params))
}
