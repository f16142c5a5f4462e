// Stand-in for the SDK's report event: the report server is not rebuilt, report() hands the event to ReportHelper, which logs it.
package com.tencent.upgrade.bean;

import java.util.HashMap;
import java.util.Map;

import report.ReportHelper;

public class ReportParam {
    private final Map<String, String> params = new HashMap<>();

    public ReportParam setEventType(String eventType) {
        params.put("event_type", eventType);
        return this;
    }

    public ReportParam setEventResult(byte result) {
        params.put("event_result", String.valueOf(result));
        return this;
    }

    public ReportParam setTacticsId(String tacticsId) {
        params.put("tactics_id", tacticsId);
        return this;
    }

    public void report() {
        ReportHelper.report(params);
    }
}
