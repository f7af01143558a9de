package com.peltetra.Util;

import com.cyroza.network.PTRequest;
import com.cyroza.network.PTResponse;
import com.cyroza.utils.PTLog;
import com.peltetra.framework.Wrapper;

/**
 * Writes debug log lines to the device log, under the tag "DebugLog", and sends them (tag, msg,
 * json) to the RSDK server: developer info "rsdk_server_url" + DEBUG_LOG_PATH, off the main thread.
 * A failure to send is only logged.
 */
public class DebugLogUtil {
    public static final String DEBUG_LOG_PATH = "/api/rsdk/debug_log";

    public static void logToServer(DebugLog log) {
        PTLog.tag("DebugLog").d(log.tag + ": " + log.msg + " " + log.json);
        PTRequest request = new PTRequest();
        request.setRequestAddress(Wrapper.getDeveloperInfo().get("rsdk_server_url") + DEBUG_LOG_PATH);
        request.addParam("tag", log.tag).addParam("msg", log.msg).addParam("json", log.json);
        request.setResponse(new PTResponse() {
            @Override
            public void onResponse(PTRequest.PTResult result) {
                if (result.getCode() != 0) {
                    PTLog.tag("DebugLog").e("not sent to the server: code " + result.getCode());
                }
            }
        });
        request.connect();
    }
}
