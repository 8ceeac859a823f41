/*
 * Models the study center page payload as a plain data holder: a header, subject and status cards,
 * several course lists (learning, all, ended, expired) with their titles, a paging cursor, an
 * advert, tags and a live-room prompt. The nested RoomBean holds a ButtonBean, which holds an
 * ActionBean, while Advert carries a LogMsg with click and show ids. Flags and cursor values are
 * kept as strings and never parsed here. Only getTags and getAllCourseInfoList replace a null list
 * with a stored empty one. Every other getter can return null, and hasCourseList checks the course
 * list without creating it.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.util.ArrayList;
import java.util.List;

public class StudyCenterResponse {
    /**
     * Stays null until it is set or until getTags first runs.
     */
    private List<Tag> tags;

    /**
     * Creates and stores an empty list on the first call when none was set, so each call returns
     * the same list and items a caller adds to it stay in this object.
     */
    public List<Tag> getTags() {
        if (tags == null)
            tags = new ArrayList<>();
        return tags;
    }

    /**
     * Accepts null; the next getTags call then swaps in a fresh empty list, so setting null acts
     * like clearing the tags.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    //顶部节点
    private HeaderInfo headInfo;
    //学科信息
    private List<Card> subjects;
    //开通情况信息
    private List<Card> couStatus;
    //是否有新迭代
    private String hasNewRecord;
    /**
     * Kept as a string like hasNewRecord; nothing here turns it into a boolean, so callers compare
     * its text.
     */
    private String hasNewAICourse;
    //下一次请求后台带哪个zone
    private String nextZone;
    //下一次请求后台带哪个position
    private String nextPosition;
    //是否还有数据
    private String hasMore;

    /**
     * Heading text for the endedCourses list further down; the two are set separately, so a title
     * can exist without a list and the reverse.
     */
    private String endedCoursesTitle;
    //已购买直播课课程
    private List<CourseInfo> learningCourses;

    //无课程信息提示语
    private String noCourseTips;

    /**
     * Returns the header as stored, which is null when none was set.
     */
    public HeaderInfo getHeadInfo() {
        return headInfo;
    }

    public void setHeadInfo(HeaderInfo headInfo) {
        this.headInfo = headInfo;
    }

    /**
     * Unlike getTags, this and getCouStatus return the field as is, so a missing list reads as
     * null rather than empty.
     */
    public List<Card> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<Card> subjects) {
        this.subjects = subjects;
    }

    public List<Card> getCouStatus() {
        return couStatus;
    }

    public void setCouStatus(List<Card> couStatus) {
        this.couStatus = couStatus;
    }

    public String getHasNewRecord() {
        return hasNewRecord;
    }

    public void setHasNewRecord(String hasNewRecord) {
        this.hasNewRecord = hasNewRecord;
    }

    public String getHasNewAICourse() {
        return hasNewAICourse;
    }

    public void setHasNewAICourse(String hasNewAICourse) {
        this.hasNewAICourse = hasNewAICourse;
    }

    /**
     * Returns null when no cursor was set; no default zone or position is supplied here.
     */
    public String getNextZone() {
        return nextZone;
    }

    public void setNextZone(String nextZone) {
        this.nextZone = nextZone;
    }

    public String getNextPosition() {
        return nextPosition;
    }

    public void setNextPosition(String nextPosition) {
        this.nextPosition = nextPosition;
    }

    /**
     * The more-data flag stays a string; callers decide which text means true, and it is null when
     * absent.
     */
    public String getHasMore() {
        return hasMore;
    }

    public void setHasMore(String hasMore) {
        this.hasMore = hasMore;
    }

    public String getEndedCoursesTitle() {
        return endedCoursesTitle;
    }

    public void setEndedCoursesTitle(String endedCoursesTitle) {
        this.endedCoursesTitle = endedCoursesTitle;
    }

    /**
     * Purchased live courses, kept apart from allCourseInfoList, endedCourses and expiredCourses;
     * no method here merges or deduplicates these lists.
     */
    public List<CourseInfo> getLearningCourses() {
        return learningCourses;
    }

    public void setLearningCourses(List<CourseInfo> learningCourses) {
        this.learningCourses = learningCourses;
    }

    public String getNoCourseTips() {
        return noCourseTips;
    }

    public void setNoCourseTips(String noCourseTips) {
        this.noCourseTips = noCourseTips;
    }

    //课程信息
    private List<CourseInfo> allCourseInfoList;

    /**
     * Null is allowed here: hasCourseList then reports false and getAllCourseInfoList recreates an
     * empty list.
     */
    public void setAllCourseInfoList(List<CourseInfo> allCourseInfoList) {
        this.allCourseInfoList = allCourseInfoList;
    }

    /**
     * Lazily stores an empty list like getTags, so after this call the field is non-null, yet
     * hasCourseList still returns false until items are added.
     */
    public List<CourseInfo> getAllCourseInfoList() {
        if (allCourseInfoList == null)
            allCourseInfoList = new ArrayList<>();
        return allCourseInfoList;
    }

    /**
     * Reads the field directly rather than through the getter, so the check never allocates a
     * list; null and empty both give false, and a list with one element gives true.
     */
    public boolean hasCourseList() {
        return allCourseInfoList != null && allCourseInfoList.size() > 0;
    }

    /**
     * Ended courses, titled by endedCoursesTitle; the getter returns null when absent.
     */
    private List<CourseInfo> endedCourses;

    public List<CourseInfo> getEndedCourses() {
        return endedCourses;
    }

    public void setEndedCourses(List<CourseInfo> endedCourses) {
        this.endedCourses = endedCourses;
    }

    /**
     * Optional advert block, null unless set.
     */
    private Advert advert;

    public Advert getAdvert() {
        return advert;
    }

    public void setAdvert(Advert advert) {
        this.advert = advert;
    }

    /**
     * This getter and its setter come before the expiredCourses field they use; Java lets a method
     * refer to a field declared later in the class.
     */
    public List<CourseInfo> getExpiredCourses() {
        return expiredCourses;
    }

    public void setExpiredCourses(List<CourseInfo> expiredCourses) {
        this.expiredCourses = expiredCourses;
    }

    public String getExpiredCoursesTitle() {
        return expiredCoursesTitle;
    }

    public void setExpiredCoursesTitle(String expiredCoursesTitle) {
        this.expiredCoursesTitle = expiredCoursesTitle;
    }

    /**
     * The expired courses themselves; the note on the next line belongs to expiredCoursesTitle,
     * and the list and its title are set separately.
     */
    private List<CourseInfo> expiredCourses;
    //过期课程
    private String expiredCoursesTitle;
    //随机直播提示
    private RoomBean room;

    /**
     * Null unless a room prompt was set; callers must also check getButton and then getAction
     * before following the chain down to a url.
     */
    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    /**
     * Live-room prompt: a title, a start time and plan id held as ints, and a button describing
     * what to show and where a tap leads.
     */
    public static class RoomBean {
        /**
         * title : string
         * sTime : 0
         * planId : 0
         * button : {"roomType":1,"status":1,"content":"string","rStatus":0,"planVersion":0,"action":{"screenType":0,"screenOrientation":1,"pattern":0,"url":"string","variety":0,"act":0,"target":"NETBASE_h5"}}
         */
        private String title;
        /**
         * Primitive int, so an absent value reads as 0 rather than null; planId behaves the same.
         */
        private int sTime;
        private int planId;
        /**
         * Null when the prompt has no button, in which case there is no action to read either.
         */
        private ButtonBean button;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSTime() {
            return sTime;
        }

        public void setSTime(int sTime) {
            this.sTime = sTime;
        }

        public int getPlanId() {
            return planId;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public ButtonBean getButton() {
            return button;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }

        /**
         * Button state and its tap target: roomType, status, rStatus and planVersion are ints that
         * default to 0, content is display text, and action holds the navigation details.
         */
        public static class ButtonBean {
            /**
             * roomType : 1
             * status : 1
             * content : string
             * rStatus : 0
             * planVersion : 0
             * action : {"screenType":0,"screenOrientation":1,"pattern":0,"url":"string","variety":0,"act":0,"target":"NETBASE_h5"}
             */
            private int roomType;
            private int status;
            private String content;
            private int rStatus;
            private int planVersion;
            /**
             * Null when the button has no action.
             */
            private ActionBean action;

            public int getRoomType() {
                return roomType;
            }

            public void setRoomType(int roomType) {
                this.roomType = roomType;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getRStatus() {
                return rStatus;
            }

            public void setRStatus(int rStatus) {
                this.rStatus = rStatus;
            }

            public int getPlanVersion() {
                return planVersion;
            }

            public void setPlanVersion(int planVersion) {
                this.planVersion = planVersion;
            }

            public ActionBean getAction() {
                return action;
            }

            public void setAction(ActionBean action) {
                this.action = action;
            }

            /**
             * Navigation details for the button: int codes for screen type, orientation, pattern,
             * variety and act, plus a url and a target string, all stored as given with no
             * validation here.
             */
            public static class ActionBean {
                /**
                 * screenType : 0
                 * screenOrientation : 1
                 * pattern : 0
                 * url : string
                 * variety : 0
                 * act : 0
                 * target : NETBASE_h5
                 */
                private int screenType;
                private int screenOrientation;
                private int pattern;
                private String url;
                private int variety;
                private int act;
                private String target;

                public int getScreenType() {
                    return screenType;
                }

                public void setScreenType(int screenType) {
                    this.screenType = screenType;
                }

                public int getScreenOrientation() {
                    return screenOrientation;
                }

                public void setScreenOrientation(int screenOrientation) {
                    this.screenOrientation = screenOrientation;
                }

                public int getPattern() {
                    return pattern;
                }

                public void setPattern(int pattern) {
                    this.pattern = pattern;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public int getVariety() {
                    return variety;
                }

                public void setVariety(int variety) {
                    this.variety = variety;
                }

                public int getAct() {
                    return act;
                }

                public void setAct(int act) {
                    this.act = act;
                }

                public String getTarget() {
                    return target;
                }

                public void setTarget(String target) {
                    this.target = target;
                }
            }
        }
    }


    /**
     * Advert content held in string fields, including type, which stays a string even though the
     * sample above shows a number; logMsg carries the tracking ids.
     */
    public static class Advert {
        /**
         * title : 广告标题
         * subtitle : 广告内容
         * actionText : 广告操作文字
         * type : 0
         * advUrl : 广告图url
         * contents : 广告标语
         * jumpUrl : 跳转链接
         */

        private String title;
        private String subtitle;
        private String actionText;
        private String type;
        private String advUrl;
        private String contents;
        private String jumpUrl;
        /**
         * Null when the advert has no tracking data.
         */
        private LogMsg logMsg;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getActionText() {
            return actionText;
        }

        public void setActionText(String actionText) {
            this.actionText = actionText;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAdvUrl() {
            return advUrl;
        }

        public void setAdvUrl(String advUrl) {
            this.advUrl = advUrl;
        }

        public String getContents() {
            return contents;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public LogMsg getLogMsg() {
            return logMsg;
        }

        public void setLogMsg(LogMsg logMsg) {
            this.logMsg = logMsg;
        }
    }

    /**
     * 标签信息
     */
    public static class Tag {
        /**
         * All three fields are strings and start out null.
         */
        private String type;
        private String name;
        private String hasNewTag;

        /**
         * Leaves every field null; chain the setters to fill it in.
         */
        public Tag() {

        }

        /**
         * Copies type, name and hasNewTag from the given tag; a null argument yields a tag with
         * all fields null instead of throwing. Strings are immutable, so a later setter call on
         * either tag does not affect the other.
         */
        public Tag(Tag tag) {
            if (tag == null)
                return;
            setType(tag.getType());
            setName(tag.getName());
            setHasNewTag(tag.getHasNewTag());
        }

        public String getType() {
            return type;
        }

        /**
         * Each setter returns this so calls can chain, for example new
         * Tag().setType(t).setName(n).
         */
        public Tag setType(String type) {
            this.type = type;
            return this;
        }

        public String getName() {
            return name;
        }

        public Tag setName(String name) {
            this.name = name;
            return this;
        }

        public String getHasNewTag() {
            return hasNewTag;
        }

        public Tag setHasNewTag(String hasNewTag) {
            this.hasNewTag = hasNewTag;
            return this;
        }
    }

    /**
     * Tracking data for an advert: string ids for click and show events, plus business info typed
     * as Object, so callers must check its runtime type before use.
     */
    public static class LogMsg {
        private String clickId;
        private String showId;
        private Object clickBusinessInfo;
        private Object showBusinessInfo;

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

        public Object getClickBusinessInfo() {
            return clickBusinessInfo;
        }

        public void setClickBusinessInfo(Object clickBusinessInfo) {
            this.clickBusinessInfo = clickBusinessInfo;
        }

        public Object getShowBusinessInfo() {
            return showBusinessInfo;
        }

        public void setShowBusinessInfo(Object showBusinessInfo) {
            this.showBusinessInfo = showBusinessInfo;
        }
    }
}
