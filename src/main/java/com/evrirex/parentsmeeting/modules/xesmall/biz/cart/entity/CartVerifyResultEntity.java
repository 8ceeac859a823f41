package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车、下单校验结果
 * <p>
 * status 1 means the check passed. Any other status carries the server's message and, when the
 * check names products (for example courses already bought or sold out), their names in content.
 */
public class CartVerifyResultEntity {

    /** 校验通过 */
    public static final int STATUS_SUCCESS = 1;

    private int status;
    private String msg;
    private List<ContentEntity> content;

    public boolean isSucced() {
        return status == STATUS_SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    /**
     * Reads status, msg and the content list from a verify reply. Content entries that are not
     * objects are skipped.
     */
    public void parseJsonObject(JSONObject json) {
        if (json == null) {
            return;
        }
        status = json.optInt("status");
        msg = json.optString("msg");
        JSONArray contentArray = json.optJSONArray("content");
        if (contentArray != null) {
            List<ContentEntity> list = new ArrayList<>();
            for (int i = 0; i < contentArray.length(); i++) {
                JSONObject item = contentArray.optJSONObject(i);
                if (item != null) {
                    ContentEntity contentEntity = new ContentEntity();
                    contentEntity.setId(item.optString("id"));
                    contentEntity.setName(item.optString("name"));
                    list.add(contentEntity);
                }
            }
            content = list;
        }
    }

    /**
     * 校验涉及的商品
     */
    public static class ContentEntity {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
