/*
 * Business types, each carrying the base URL that TalAuthConfig.configure passes to TalEnvConfig2
 * for upload requests.
 */
package com.garrora.ai.algo.gesture.entity;

/**
 * 业务类型
 */
public enum TalEduType {
    SUBJECT("https://api.example"), // 学科
    QUALITY("https://quality.example"); // 素质

    private final String value;

    TalEduType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
