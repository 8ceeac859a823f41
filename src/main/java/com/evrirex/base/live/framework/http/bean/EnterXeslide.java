/*
 * Holds the courseware secretId and secretKey as two nullable Strings with plain accessors;
 * nothing here checks that both are set together.
 */
package com.evrirex.base.live.framework.http.bean;

/**
 * 课件（xeslide）访问密钥，通过 EnterXeslideProxy 读取。
 */
public class EnterXeslide {

    private String secretId;
    private String secretKey;

    public String getSecretId() {
        return secretId;
    }

    public void setSecretId(String secretId) {
        this.secretId = secretId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
