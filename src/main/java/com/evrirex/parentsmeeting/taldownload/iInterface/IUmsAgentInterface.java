package com.evrirex.parentsmeeting.taldownload.iInterface;

import java.util.Map;

/**
 * Where the downloader sends its logs and warnings; the app forwards them to its log system.
 */
public interface IUmsAgentInterface {

    void onUmsAgent(String tag, String message);

    void onUmsAgent(String tag, Map<String, String> params);

    void onUmsWarning(String eventId, String msg, String info);
}
