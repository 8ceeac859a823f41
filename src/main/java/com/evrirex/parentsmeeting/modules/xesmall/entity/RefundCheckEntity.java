package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

/**
 * 售后（退课退款）资格检查结果
 * <p>
 * status 1 means the student may choose a service; 10006 means a dialog explains why not, with
 * the product and up to two buttons. An operation of type 3 opens customer service.
 */
public class RefundCheckEntity {

    private int status;
    private int type;
    private String msg;
    private String productInfo;
    private List<OperateInfo> operateInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public List<OperateInfo> getOperateInfo() {
        return operateInfo;
    }

    public void setOperateInfo(List<OperateInfo> operateInfo) {
        this.operateInfo = operateInfo;
    }

    /**
     * 弹窗按钮：文字与类型
     */
    public static class OperateInfo {
        private String opName;
        private int opType;

        public String getOpName() {
            return opName;
        }

        public void setOpName(String opName) {
            this.opName = opName;
        }

        public int getOpType() {
            return opType;
        }

        public void setOpType(int opType) {
            this.opType = opType;
        }
    }
}
