/*
 * Holds a list of document strings read from the JSON key list, plus an Android resource URL and
 * MD5 read from the keys AndroidResourceUrlV6 and AndroidResourceMd5V6. Fields missing from the
 * JSON stay null.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreviewDocument {
    @SerializedName("list")
    private List<String> documents;
    @SerializedName("AndroidResourceUrlV6")
    private String resource_url;
    @SerializedName("AndroidResourceMd5V6")
    private String resource_md5;

    public List<String> getDocuments() {
        return documents;
    }

    public void setDocuments(List<String> documents) {
        this.documents = documents;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public String getResource_md5() {
        return resource_md5;
    }

    public void setResource_md5(String resource_md5) {
        this.resource_md5 = resource_md5;
    }

    /**
     * Prints only the document list; the resource URL and MD5 are left out.
     */
    @Override
    public String toString() {
        return "PreviewDocument{" +
                "documents=" + documents +
                '}';
    }
}
