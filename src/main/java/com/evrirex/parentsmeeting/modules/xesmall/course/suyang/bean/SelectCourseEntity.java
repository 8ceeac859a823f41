/*
 * Gson-mapped model for a template module whose items are ItemBeanEntity. Each item's itemMsg
 * nests teacher info (a title plus a list of teacher entries) and a choice state, next to jump
 * data, clickId and showId strings, and three classes with no fields. Apart from the public
 * localItemType, the fields are private, with plain getters and setters and no validation. Any key
 * missing from the JSON leaves its field null, false or 0.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds TemplateEntity's type parameter to ItemBeanEntity.
 */
public class SelectCourseEntity extends TemplateEntity<SelectCourseEntity.ItemBeanEntity> {

    /**
     * One module item; Gson fills each field from the JSON key of the same name, except publicX.
     */
    public static class ItemBeanEntity {

        /**
         * itemMsg : {"teacherInfo":{"list":[...],"title":"你的老师是这么讲课的"},"choose":{"hasSelected":false,"title":"选择最新课程","chooseText":""}}
         * jumpMsg : {"url":"..."}
         * public : {}
         * clickId :
         * showId :
         * click : {}
         * show : {}
         */

        private ItemMsgDTO itemMsg;
        private JumpMsg jumpMsg;
        /**
         * public is a Java keyword, so the field is named publicX and the annotation, not the
         * field name, decides that the JSON key public is read into it.
         */
        @SerializedName("public")
        private PublicDTO publicX;
        /**
         * Plain strings that the sample shows empty, so readers should expect empty as well as
         * null.
         */
        private String clickId;
        private String showId;
        /**
         * ClickDTO and ShowDTO declare no fields, so Gson builds empty instances and drops any
         * keys inside click and show.
         */
        private ClickDTO click;
        private ShowDTO show;

        public ItemMsgDTO getItemMsg() {
            return itemMsg;
        }

        public void setItemMsg(ItemMsgDTO itemMsg) {
            this.itemMsg = itemMsg;
        }

        public JumpMsg getJumpMsg() {
            return jumpMsg;
        }

        public void setJumpMsg(JumpMsg jumpMsg) {
            this.jumpMsg = jumpMsg;
        }

        public PublicDTO getPublicX() {
            return publicX;
        }

        public void setPublicX(PublicDTO publicX) {
            this.publicX = publicX;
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

        public ClickDTO getClick() {
            return click;
        }

        public void setClick(ClickDTO click) {
            this.click = click;
        }

        public ShowDTO getShow() {
            return show;
        }

        public void setShow(ShowDTO show) {
            this.show = show;
        }

        /**
         * Groups the teacher section and the choice section; either is null when its key is
         * absent.
         */
        public static class ItemMsgDTO {
            /**
             * teacherInfo : {"list":[...],"title":"你的老师是这么讲课的"}
             * choose : {"hasSelected":false,"title":"选择最新课程","chooseText":""}
             */

            private TeacherInfoDTO teacherInfo;
            private ChooseDTO choose;

            public TeacherInfoDTO getTeacherInfo() {
                return teacherInfo;
            }

            public void setTeacherInfo(TeacherInfoDTO teacherInfo) {
                this.teacherInfo = teacherInfo;
            }

            public ChooseDTO getChoose() {
                return choose;
            }

            public void setChoose(ChooseDTO choose) {
                this.choose = choose;
            }

            /**
             * list may be null or empty, so code that iterates it must check both.
             */
            public static class TeacherInfoDTO {
                /**
                 * list : [{"imgUrl":"...","jumpUrl":"...","name":"...","planId":"1234567","tags":["高级教师","主教老师"],"teachingInfo":"..."}]
                 * title : 你的老师是这么讲课的
                 */

                private String title;
                private List<ListDTO> list;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public List<ListDTO> getList() {
                    return list;
                }

                public void setList(List<ListDTO> list) {
                    this.list = list;
                }

                public static class ListDTO {
                    /**
                     * imgUrl : 老师头像地址
                     * jumpUrl : 跳转地址
                     * name : 老师姓名
                     * planId : 1234567
                     * tags : ["高级教师","主教老师"]
                     * teachingInfo : 教学简介(html)
                     */

                    private String imgUrl;
                    private String jumpUrl;
                    private String name;
                    /**
                     * Kept as a String, so numeric ids are neither parsed nor range-checked.
                     */
                    private String planId;
                    /**
                     * Declared as ArrayList rather than List, so Gson creates an ArrayList for it
                     * directly.
                     */
                    private ArrayList<String> tags;
                    private String teachingInfo;

                    public ArrayList<String> getTags() {
                        return tags;
                    }

                    public void setTags(ArrayList<String> tags) {
                        this.tags = tags;
                    }

                    public String getTeachingInfo() {
                        return teachingInfo;
                    }

                    public void setTeachingInfo(String teachingInfo) {
                        this.teachingInfo = teachingInfo;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getImgUrl() {
                        return imgUrl;
                    }

                    public void setImgUrl(String imgUrl) {
                        this.imgUrl = imgUrl;
                    }

                    public String getJumpUrl() {
                        return jumpUrl;
                    }

                    public void setJumpUrl(String jumpUrl) {
                        this.jumpUrl = jumpUrl;
                    }

                    public String getPlanId() {
                        return planId;
                    }

                    public void setPlanId(String planId) {
                        this.planId = planId;
                    }

                    /**
                     * Not among the sample keys; unlike the other fields it is public with no
                     * accessors, and it stays 0 until something assigns it.
                     */
                    public int localItemType;
                }
            }

            /**
             * hasSelected is false when absent; timeDesc, text and highlighted go beyond the
             * sample keys and are null when not sent.
             */
            public static class ChooseDTO {
                /**
                 * hasSelected : false
                 * title : 选择最新课程
                 * chooseText :
                 */

                private boolean hasSelected;
                private String title;
                private String chooseText;
                private String timeDesc;
                private String text;
                private String highlighted;

                public boolean isHasSelected() {
                    return hasSelected;
                }

                public void setHasSelected(boolean hasSelected) {
                    this.hasSelected = hasSelected;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getChooseText() {
                    return chooseText;
                }

                public void setChooseText(String chooseText) {
                    this.chooseText = chooseText;
                }

                public String getTimeDesc() {
                    return timeDesc;
                }

                public void setTimeDesc(String timeDesc) {
                    this.timeDesc = timeDesc;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getHighlighted() {
                    return highlighted;
                }

                public void setHighlighted(String highlighted) {
                    this.highlighted = highlighted;
                }
            }
        }

        public static class ClickDTO {
        }

        public static class ShowDTO {
        }

        /**
         * Likewise has no fields, so the whole public object is parsed and its contents discarded.
         */
        public static class PublicDTO {
        }
    }
}
