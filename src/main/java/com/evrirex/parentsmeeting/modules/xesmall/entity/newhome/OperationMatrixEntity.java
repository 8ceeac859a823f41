/*
 * Describes one block of an operation matrix: an int template code, a recommendation mode string,
 * two paging tokens and the list of payload entries in the block. It is a pure holder, and nothing
 * here reads the tokens or checks the template value.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.newhome;

import java.util.ArrayList;

/**
 * 运营矩阵的一块：模板、推荐方式、本次与下一页的分页标记，以及块内内容
 */
public class OperationMatrixEntity {

    private int template;
    private String recMode;
    /**
     * Both tokens are kept as opaque strings; this class never compares, parses or advances them.
     */
    private String currentToken;
    private String nextToken;
    /**
     * The getter returns the stored list itself, so a caller that edits it changes this entity; it
     * is null until set.
     */
    private ArrayList<OperationPayloadEntity> payload;

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getRecMode() {
        return recMode;
    }

    public void setRecMode(String recMode) {
        this.recMode = recMode;
    }

    public String getCurrentToken() {
        return currentToken;
    }

    public void setCurrentToken(String currentToken) {
        this.currentToken = currentToken;
    }

    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public ArrayList<OperationPayloadEntity> getPayload() {
        return payload;
    }

    public void setPayload(ArrayList<OperationPayloadEntity> payload) {
        this.payload = payload;
    }
}
