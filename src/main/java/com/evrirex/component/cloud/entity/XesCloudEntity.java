/*
 * Holds what the credential endpoint returned. XesCloudHttp caches it for the whole process, and
 * callers check getAliEntity for null to choose between OSS and the own service.
 */
package com.evrirex.component.cloud.entity;

/**
 * 云存储上传凭证。有阿里云临时凭证（STS）时直传阿里云，否则走自有上传服务。
 */
public class XesCloudEntity {

    private AliEntity aliEntity;

    public AliEntity getAliEntity() {
        return aliEntity;
    }

    public void setAliEntity(AliEntity aliEntity) {
        this.aliEntity = aliEntity;
    }

    /**
     * 阿里云 OSS 临时凭证和存储位置
     */
    public static class AliEntity {
        /**
         * The key id and secret sign each request. The secret is used only as the HMAC key and is
         * not sent.
         */
        private String accessKeyId;
        private String accessKeySecret;
        /**
         * Sent as the x-oss-security-token header and also part of the signed text.
         */
        private String securityToken;
        /**
         * 凭证过期时间，毫秒时间戳
         */
        private long expiration;
        /**
         * Used both as the host prefix of the upload address and in the signed resource
         * "/bucket/key".
         */
        private String bucket;
        /**
         * OSS 地域节点，如 oss-cn-beijing.aliyuncs.com
         */
        private String endpoint;
        /**
         * 文件访问地址前缀（CDN），为空时用 OSS 地址
         */
        private String host;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }

        public long getExpiration() {
            return expiration;
        }

        public void setExpiration(long expiration) {
            this.expiration = expiration;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        /**
         * @return 凭证是否还能用（离过期超过一分钟）
         */
        public boolean isValid() {
            // Needs key id, secret, bucket and endpoint to be non-null and more than 60,000 ms
            // left before expiry. An expiration 59 seconds ahead already counts as invalid, and a
            // missing expiration parsed as 0 never passes. The security token and host are not
            // checked.
            return accessKeyId != null && accessKeySecret != null && bucket != null && endpoint != null
                    && expiration - System.currentTimeMillis() > 60 * 1000;
        }
    }
}
