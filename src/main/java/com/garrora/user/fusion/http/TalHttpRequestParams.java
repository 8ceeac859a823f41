package com.garrora.user.fusion.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a request, in the order they were added; a file to upload, if any.
 */
public class TalHttpRequestParams {

    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    private String fileKey;

    private String filePath;

    /** A null value is left out. */
    public void addBodyParam(String key, String value) {
        if (key != null && value != null) {
            bodyParams.put(key, value);
        }
    }

    public void setFile(String fileKey, String filePath) {
        this.fileKey = fileKey;
        this.filePath = filePath;
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getFilePath() {
        return filePath;
    }
}
