/*
 * Holds one catalog entry of preview data as read from JSON: a resource package string with its
 * MD5, the topic resources under the JSON key content, and a string-to-string map under the JSON
 * key resourceMd5. Gson fills each field from the key named in its annotation. The class does no
 * checking, so any key absent from the JSON leaves its field null.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class PreviewCatalog {

    @SerializedName("resourcePackage")
    private String resourcePackage;// 压缩包

    @SerializedName("resourcePackageMd5")
    private String resourcePackageMd5; // 压缩包MD5

    /**
     * The JSON key content is mapped to this differently named field.
     */
    @SerializedName("content")
    private List<TopicResource> catalogResource; // 当前题目下的资源

    @SerializedName("resourceMd5")
    private Map<String, String> topicResourceMd5; // 资源MD5

    public String getResourcePackage() {
        return resourcePackage;
    }

    public void setResourcePackage(String resourcePackage) {
        this.resourcePackage = resourcePackage;
    }

    public String getResourcePackageMd5() {
        return resourcePackageMd5;
    }

    public void setResourcePackageMd5(String resourcePackageMd5) {
        this.resourcePackageMd5 = resourcePackageMd5;
    }

    public List<TopicResource> getCatalogResource() {
        return catalogResource;
    }

    public void setCatalogResource(List<TopicResource> catalogResource) {
        this.catalogResource = catalogResource;
    }

    public Map<String, String> getTopicResourceMd5() {
        return topicResourceMd5;
    }

    public void setTopicResourceMd5(Map<String, String> topicResourceMd5) {
        this.topicResourceMd5 = topicResourceMd5;
    }

    /**
     * Includes all four fields; the list and the map print through their own toString.
     */
    @Override
    public String toString() {
        return "PreviewCatalog{" +
                "resourcePackage='" + resourcePackage + '\'' +
                ", resourcePackageMd5='" + resourcePackageMd5 + '\'' +
                ", catalogResource=" + catalogResource +
                ", topicResourceMd5=" + topicResourceMd5 +
                '}';
    }
}
