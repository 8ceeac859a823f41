/*
 * Models the JSON for a course switch bar in three levels: an outer list of groups, each group
 * with its own raw public block and a list of nodes, and each node with icon, jump, tracking and
 * red-dot data. Gson fills the classes by field binding. The JSON key public is a Java keyword, so
 * @SerializedName binds it to fields named publicX, which keep it as an unparsed JsonElement. The
 * classes only store what the parser or callers set and do not process it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.evrirex.common.data.RedDotBean;

import java.util.List;

/**
 * 课程切换栏中的 list 的构建 bean
 */
public class BaulkBeanList {


    /**
     * list
     * [{"name":"必修","public":{"showId":"001_002","clickId":"001_002"}}
     */

    List<BaulkGroupBean> list = null;

    /**
     * Returns null when the JSON had no list key, because the field starts as null and Gson
     * assigns only the keys that are present.
     */
    public List<BaulkGroupBean> getList() {
        return list;
    }

    public void setList(List<BaulkGroupBean> list) {
        this.list = list;
    }

    /**
     * One group of the bar. Its publicX is the group-level public object, kept raw, and its list
     * holds the group's nodes.
     */
    public static class BaulkGroupBean extends BaseBaulkBean{


        /**
         * public : {"showId":"001_002","clickId":"001_002"}
         */

        @SerializedName("public")
        private JsonElement publicX;

        private List<BaulkNodeBean> list;

        public List<BaulkNodeBean> getList() {
            return list;
        }

        public void setList(List<BaulkNodeBean> list) {
            this.list = list;
        }

        public JsonElement getPublicX() {
            return publicX;
        }

        public void setPublicX(JsonElement publicX) {
            this.publicX = publicX;
        }

        /**
         * One entry within a group. jumpType is a plain int, so a missing key leaves it 0, while
         * redInfo, the four String fields and publicX stay null when absent.
         */
        public static class BaulkNodeBean extends BaseBaulkBean{


            /**
             * redInfo : {"show":1,"num":0,"jsonExtras":""}
             * icon : http://img.example/a357.jpg
             * jumpType : 0
             * jumpUrl : 系统管家
             * clickId : xxx
             * showId : 123
             * public : {"showId":"001_002","clickId":"001_002"}
             */

            private RedDotBean redInfo;
            private String icon;
            private int jumpType;
            private String jumpUrl;
            private String clickId;
            private String showId;
            @SerializedName("public")
            private JsonElement publicX;

            //数据标签，忽略
            private transient JsonElement groupPublicBean ;

            public RedDotBean getRedInfo() {
                return redInfo;
            }

            public void setRedInfo(RedDotBean redInfo) {
                this.redInfo = redInfo;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getJumpType() {
                return jumpType;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public String getClickId() {
                return clickId;
            }

            public void setClickId(String clickId) {
                this.clickId = clickId;
            }

            public String getShowId() {
                return showId;
            }

            public void setShowId(String showId) {
                this.showId = showId;
            }

            public JsonElement getPublicX() {
                return publicX;
            }

            public void setPublicX(JsonElement publicX) {
                this.publicX = publicX;
            }

            /**
             * The transient modifier makes Gson skip this field in both directions. It holds only
             * what setGroupPublicBean stores and is null straight after parsing.
             */
            public JsonElement getGroupPublicBean() {
                return groupPublicBean;
            }

            public void setGroupPublicBean(JsonElement groupPublicBean) {
                this.groupPublicBean = groupPublicBean;
            }
        }
    }

}
