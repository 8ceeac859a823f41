package com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.entity;

import java.io.Serializable;

/**
 * 退教材结果
 *
 * returnStatus 1 asks the student to confirm the return (sent again as a confirmed return); 3 means
 * the refund was made. The title and message are shown in a dialog.
 */
public class RefundEntity implements Serializable {

    private String productId;
    private int returnStatus;
    private String title;
    private String message;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        this.returnStatus = returnStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
