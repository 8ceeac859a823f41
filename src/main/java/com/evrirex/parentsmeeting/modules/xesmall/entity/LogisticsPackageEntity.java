/*
 * Models one order package as nested beans: a delivery promise, the products with their individual
 * items, the receiving address, carrier details and a separate trace list. The nested classes are
 * static, so a reader can build each without an outer instance. ProductInfoEntity mixes read-in
 * data with two public transient flags that only the screen sets. Gson skips transient fields by
 * default and builds that class through its no-argument constructor, so each read-in item starts
 * with isExpend false and perform true. Lists and nested objects have no initial values and stay
 * null until set.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

/**
 * 订单的一个包裹（由 Gson 读入）
 * <p>
 * The delivery promise, the goods in the package, the address it goes to and its tracking.
 * checked marks the package the page opens on.
 */
public class LogisticsPackageEntity {

    /**
     * Nothing here keeps exactly one package checked; a list may hold several or none, so callers
     * must pick one when that happens.
     */
    private boolean checked;
    private PromiseInfoEntity promiseInfoEntity;
    private List<ProductInfoEntity> productInfo;
    private SendAddressEntity sendAddress;
    private LogisticsExpressEntity logisticsExpressEntity;
    /**
     * Held apart from logisticsExpressEntity's own trace list; nothing here copies one into the
     * other or keeps them in step.
     */
    private List<LogisticsExpressEntity.TraceEntity> traceEntities;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public PromiseInfoEntity getPromiseInfoEntity() {
        return promiseInfoEntity;
    }

    public void setPromiseInfoEntity(PromiseInfoEntity promiseInfoEntity) {
        this.promiseInfoEntity = promiseInfoEntity;
    }

    public List<ProductInfoEntity> getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(List<ProductInfoEntity> productInfo) {
        this.productInfo = productInfo;
    }

    public SendAddressEntity getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(SendAddressEntity sendAddress) {
        this.sendAddress = sendAddress;
    }

    public LogisticsExpressEntity getLogisticsExpressEntity() {
        return logisticsExpressEntity;
    }

    public void setLogisticsExpressEntity(LogisticsExpressEntity logisticsExpressEntity) {
        this.logisticsExpressEntity = logisticsExpressEntity;
    }

    public List<LogisticsExpressEntity.TraceEntity> getTraceEntities() {
        return traceEntities;
    }

    public void setTraceEntities(List<LogisticsExpressEntity.TraceEntity> traceEntities) {
        this.traceEntities = traceEntities;
    }

    /**
     * 配送承诺：承诺文字、说明与日期
     */
    public static class PromiseInfoEntity {
        private String promise;
        private String info;
        /**
         * The date is a String and is not parsed here.
         */
        private String date;

        public String getPromise() {
            return promise;
        }

        public void setPromise(String promise) {
            this.promise = promise;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * 包裹里的一项商品：身份标签、名称、件数与所含教材
     */
    public static class ProductInfoEntity {
        /** 发货明细是否展开；只在界面里用，不来自服务端 */
        public transient boolean isExpend;
        /** 已发货的包裹首次显示时自动展开一次，展开后置 false */
        public transient boolean perform = true;
        private String identityName;
        private String productName;
        /**
         * Stored apart from sendData and not tied to it, so a goodsCount of 3 with two sendData
         * entries is kept as is.
         */
        private int goodsCount;
        private List<SendDataEntity> sendData;

        public String getIdentityName() {
            return identityName;
        }

        public void setIdentityName(String identityName) {
            this.identityName = identityName;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

        public List<SendDataEntity> getSendData() {
            return sendData;
        }

        public void setSendData(List<SendDataEntity> sendData) {
            this.sendData = sendData;
        }
    }

    /**
     * 一件教材：序号标签与名称
     */
    public static class SendDataEntity {
        /**
         * A String label shown as given; nothing here sorts items by it.
         */
        private String productIndex;
        private String productName;

        public String getProductIndex() {
            return productIndex;
        }

        public void setProductIndex(String productIndex) {
            this.productIndex = productIndex;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }

    /**
     * 收货地址
     */
    public static class SendAddressEntity {
        private String name;
        /**
         * Kept as received; no format check happens here.
         */
        private String phone;
        /**
         * The address comes in four parts, province, city, region and address; joining them for
         * display is left to callers.
         */
        private String province;
        private String city;
        private String region;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
