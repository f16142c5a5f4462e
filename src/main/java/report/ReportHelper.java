package report;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * The report server is not rebuilt: each report is logged under the tag "ReportHelper".
 */
public class ReportHelper {
    public static void report(Map<String, String> params) {
        Log.i("ReportHelper", "report " + new TreeMap<>(params));
    }
}
