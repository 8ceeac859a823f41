/*
 * Models an in-app push message as nested plain objects: a top-level recall int and an advert
 * block with an icon, texts, a link scheme, a countdown and logging data. The logging data has
 * click and show business info, and each of those carries its own nested targeting block. Every
 * class is a bare holder with a default constructor and getters and setters that store and return
 * fields directly, and nothing validates values. The field names are the JSON keys written out
 * verbatim, underscores included, with no @SerializedName, so a name-based JSON mapper binds them
 * only while the names stay as they are.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.bean;

public class InnerPushEntity {

    /**
     * advert : {"icon":"...","title":"今日课表","subTitle":"是否上课，需要看下课表","scheme":"...","buttonText":"去看看","countdown":5,"login":"0","logMsg":{"clickId":"xxx","showId":"xxx","clickBusinessInfo":{"materialid":"1231231213","addid":"12312313","adslot_id":"1231231231","dnfinfo":{"adslot_id":"1231231","area":"330100","grade":"12","user_type":"3"},"business_id":"131231231","order":"3","type":"0"},"showBusinessInfo":{"materialid":"1231231213","addid":"1231231231","adslot_id":"1231231231","dnfinfo":{"adslot_id":"1231231","area":"330100","grade":"12","user_type":"3"},"business_id":"131231231","order":"3","type":"0"},"closeExtraInfo":{"type":"auto"}}}
     * recall : 1
     */

    private AdvertDTO advert;
    /**
     * A plain int, so an absent key leaves 0, which cannot be told apart from a sent 0; the sample
     * shows 1.
     */
    private int recall;

    /**
     * Null when the payload had no advert object. Each nested getter below can also return null,
     * so a chain such as getAdvert().getLogMsg().getClickId() needs a check at each level.
     */
    public AdvertDTO getAdvert() {
        return advert;
    }

    public void setAdvert(AdvertDTO advert) {
        this.advert = advert;
    }

    public int getRecall() {
        return recall;
    }

    public void setRecall(int recall) {
        this.recall = recall;
    }

    /**
     * The content of the push card plus its logging data. Every field except countdown is a
     * reference that stays null when absent. The sample also carries a login key that this class
     * has no field for.
     */
    public static class AdvertDTO {
        /**
         * 图标
         */
        private String icon;
        /**
         * 推送标题
         */
        private String title;
        /**
         * 推送副标题
         */
        private String subTitle;
        /**
         * 跳转链接
         */
        private String scheme;
        /**
         * 按钮文案
         */
        private String buttonText;
        /**
         * 倒计
         */
        private int countdown;
        /**
         * Null when the advert had no logMsg object; none of the display fields above depend on
         * it.
         */
        private LogMsgDTO logMsg;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        /**
         * Returned as the raw string; this class does not parse or check the link.
         */
        public String getScheme() {
            return scheme;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        /**
         * Returned as a whole number as sent, 5 in the sample. No unit or lower bound is applied
         * here, and a missing key reads as 0.
         */
        public int getCountdown() {
            return countdown;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public LogMsgDTO getLogMsg() {
            return logMsg;
        }

        public void setLogMsg(LogMsgDTO logMsg) {
            this.logMsg = logMsg;
        }

        /**
         * Groups clickId and showId with separate click and show business info objects and a close
         * info object. Each part is optional and null when absent.
         */
        public static class LogMsgDTO {
            /**
             * clickId : xxx
             * showId : xxx
             * clickBusinessInfo : {"materialid":"1231231213","addid":"12312313","adslot_id":"1231231231","dnfinfo":{"adslot_id":"1231231","area":"330100","grade":"12","user_type":"3"},"business_id":"131231231","order":"3","type":"0"}
             * showBusinessInfo : {"materialid":"1231231213","addid":"1231231231","adslot_id":"1231231231","dnfinfo":{"adslot_id":"1231231","area":"330100","grade":"12","user_type":"3"},"business_id":"131231231","order":"3","type":"0"}
             * closeExtraInfo : {"type":"auto"}
             */

            private String clickId;
            private String showId;
            /**
             * Click and show info have the same seven fields but are distinct classes, so one
             * cannot be assigned to the other and code handling both must treat them separately.
             */
            private ClickBusinessInfoDTO clickBusinessInfo;
            private ShowBusinessInfoDTO showBusinessInfo;
            private CloseExtraInfoDTO closeExtraInfo;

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

            public ClickBusinessInfoDTO getClickBusinessInfo() {
                return clickBusinessInfo;
            }

            public void setClickBusinessInfo(ClickBusinessInfoDTO clickBusinessInfo) {
                this.clickBusinessInfo = clickBusinessInfo;
            }

            public ShowBusinessInfoDTO getShowBusinessInfo() {
                return showBusinessInfo;
            }

            public void setShowBusinessInfo(ShowBusinessInfoDTO showBusinessInfo) {
                this.showBusinessInfo = showBusinessInfo;
            }

            public CloseExtraInfoDTO getCloseExtraInfo() {
                return closeExtraInfo;
            }

            public void setCloseExtraInfo(CloseExtraInfoDTO closeExtraInfo) {
                this.closeExtraInfo = closeExtraInfo;
            }

            /**
             * Business data attached to a click. All values are Strings, even those that look
             * numeric such as order and type, so comparisons work on the text, for instance "3"
             * rather than 3.
             */
            public static class ClickBusinessInfoDTO {
                /**
                 * materialid : 1231231213
                 * addid : 12312313
                 * adslot_id : 1231231231
                 * dnfinfo : {"adslot_id":"1231231","area":"330100","grade":"12","user_type":"3"}
                 * business_id : 131231231
                 * order : 3
                 * type : 0
                 */

                private String materialid;
                private String addid;
                /**
                 * This adslot_id sits beside the dnfinfo block, which has its own adslot_id. The
                 * sample shows different values in the two, so the two getters are not
                 * interchangeable.
                 */
                private String adslot_id;
                private DnfinfoDTO dnfinfo;
                private String business_id;
                /**
                 * Kept as a String; the sample sends "3", and nothing here converts it to a number
                 * or checks its range.
                 */
                private String order;
                private String type;

                public String getMaterialid() {
                    return materialid;
                }

                public void setMaterialid(String materialid) {
                    this.materialid = materialid;
                }

                public String getAddid() {
                    return addid;
                }

                public void setAddid(String addid) {
                    this.addid = addid;
                }

                public String getAdslot_id() {
                    return adslot_id;
                }

                public void setAdslot_id(String adslot_id) {
                    this.adslot_id = adslot_id;
                }

                public DnfinfoDTO getDnfinfo() {
                    return dnfinfo;
                }

                public void setDnfinfo(DnfinfoDTO dnfinfo) {
                    this.dnfinfo = dnfinfo;
                }

                public String getBusiness_id() {
                    return business_id;
                }

                public void setBusiness_id(String business_id) {
                    this.business_id = business_id;
                }

                public String getOrder() {
                    return order;
                }

                public void setOrder(String order) {
                    this.order = order;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                /**
                 * The targeting block nested in the click info, with four String values. It is a
                 * separate class from the DnfinfoDTO nested in ShowBusinessInfoDTO despite the
                 * same name and fields, so references must be qualified by the enclosing class.
                 */
                public static class DnfinfoDTO {
                    /**
                     * adslot_id : 1231231
                     * area : 330100
                     * grade : 12
                     * user_type : 3
                     */

                    private String adslot_id;
                    private String area;
                    /**
                     * Held as text, as in the sample, and never converted to a number here.
                     */
                    private String grade;
                    private String user_type;

                    public String getAdslot_id() {
                        return adslot_id;
                    }

                    public void setAdslot_id(String adslot_id) {
                        this.adslot_id = adslot_id;
                    }

                    public String getArea() {
                        return area;
                    }

                    public void setArea(String area) {
                        this.area = area;
                    }

                    public String getGrade() {
                        return grade;
                    }

                    public void setGrade(String grade) {
                        this.grade = grade;
                    }

                    public String getUser_type() {
                        return user_type;
                    }

                    public void setUser_type(String user_type) {
                        this.user_type = user_type;
                    }
                }
            }

            /**
             * Business data attached to a display event. Its layout mirrors ClickBusinessInfoDTO
             * field for field, but the classes are independent, so a field added to one is not
             * picked up by the other.
             */
            public static class ShowBusinessInfoDTO {
                /**
                 * materialid : 1231231213
                 * addid : 1231231231
                 * adslot_id : 1231231231
                 * dnfinfo : {"adslot_id":"1231231","area":"330100","grade":"12","user_type":"3"}
                 * business_id : 131231231
                 * order : 3
                 * type : 0
                 */

                private String materialid;
                /**
                 * The sample gives this addid a different value from the click info's addid, so
                 * each event reads its own copy.
                 */
                private String addid;
                private String adslot_id;
                private DnfinfoDTO dnfinfo;
                private String business_id;
                private String order;
                private String type;

                public String getMaterialid() {
                    return materialid;
                }

                public void setMaterialid(String materialid) {
                    this.materialid = materialid;
                }

                public String getAddid() {
                    return addid;
                }

                public void setAddid(String addid) {
                    this.addid = addid;
                }

                public String getAdslot_id() {
                    return adslot_id;
                }

                public void setAdslot_id(String adslot_id) {
                    this.adslot_id = adslot_id;
                }

                public DnfinfoDTO getDnfinfo() {
                    return dnfinfo;
                }

                public void setDnfinfo(DnfinfoDTO dnfinfo) {
                    this.dnfinfo = dnfinfo;
                }

                public String getBusiness_id() {
                    return business_id;
                }

                public void setBusiness_id(String business_id) {
                    this.business_id = business_id;
                }

                public String getOrder() {
                    return order;
                }

                public void setOrder(String order) {
                    this.order = order;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                /**
                 * Has the same four String fields as the click info's block, but is a separate
                 * type owned by ShowBusinessInfoDTO.
                 */
                public static class DnfinfoDTO {
                    /**
                     * adslot_id : 1231231
                     * area : 330100
                     * grade : 12
                     * user_type : 3
                     */

                    private String adslot_id;
                    private String area;
                    private String grade;
                    private String user_type;

                    public String getAdslot_id() {
                        return adslot_id;
                    }

                    public void setAdslot_id(String adslot_id) {
                        this.adslot_id = adslot_id;
                    }

                    public String getArea() {
                        return area;
                    }

                    public void setArea(String area) {
                        this.area = area;
                    }

                    public String getGrade() {
                        return grade;
                    }

                    public void setGrade(String grade) {
                        this.grade = grade;
                    }

                    public String getUser_type() {
                        return user_type;
                    }

                    public void setUser_type(String user_type) {
                        this.user_type = user_type;
                    }
                }
            }

            /**
             * Holds a single String type, "auto" in the sample. It is stored as text and not
             * mapped to any enum, so any other value passes through unchanged.
             */
            public static class CloseExtraInfoDTO {
                /**
                 * type : auto
                 */

                private String type;

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}
