/*
 * Plain data holder for a game courseware page response: top-level timing and flag values plus a
 * list of pages. Each page carries ids, preview and prefetch strings, and optional experiment,
 * role-play and voice-test sub-objects. Only getters and setters exist, with no validation, so
 * unset fields stay at Java defaults: 0 for numbers, null for strings, lists and nested beans.
 * Getters hand back the stored references, so a caller that changes a returned list changes this
 * object's list.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.entity;

import java.util.List;

public class GameCourseWarePageEntity {

    /**
     * The unit is not fixed by this class; it stores whatever number is set.
     */
    private long nowTime;
    private long releaseTime;
    /**
     * Held as an int rather than a boolean, so any integer is accepted and 0 is the default.
     */
    private int isAnswer;
    private int source;
    /**
     * Stored as an int, while the drivers pass a value of the same name to the game logic as a
     * String; conversion between them is not done here.
     */
    private int packageAttr;
    /**
     * Null until setPageList is called; iterate only after a null check.
     */
    private List<PageListBean> pageList;

    public long getNowTime() {
        return nowTime;
    }

    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public long getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getPackageAttr() {
        return packageAttr;
    }

    public void setPackageAttr(int packageAttr) {
        this.packageAttr = packageAttr;
    }

    public List<PageListBean> getPageList() {
        return pageList;
    }

    public void setPageList(List<PageListBean> pageList) {
        this.pageList = pageList;
    }

    /**
     * One page of the courseware; all of its fields are independent and may be left unset.
     */
    public static class PageListBean {

        /**
         * The only underscore-style name in the bean; its getter and setter keep that spelling.
         */
        private String sort_id;
        private int id;
        /**
         * A single numeric source id, kept alongside sourceIds, which holds ids as one unparsed
         * string.
         */
        private int sourceId;
        private String sourceIds;
        private int sourceType;
        private int isCreate;
        private int version;
        private int isJudge;
        private String previewPath;
        private String prefetchJson;
        private String experimentId;
        private String experimentName;
        private String experimentPlayUrl;
        /**
         * Null unless the page has role-play data.
         */
        private RoleplayBean roleplay;
        private String speechAnswer;
        /**
         * Capitalized unlike its neighbours; getSpeechContent and setSpeechContent still read and
         * write it.
         */
        private String SpeechContent;
        /**
         * Null unless the page has voice-test data.
         */
        private VoiceTestBean voiceTest;
        /**
         * The element type is left open, so readers must check or cast each element themselves.
         */
        private List<?> interactList;

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSourceId() {
            return sourceId;
        }

        public void setSourceId(int sourceId) {
            this.sourceId = sourceId;
        }

        public String getSourceIds() {
            return sourceIds;
        }

        public void setSourceIds(String sourceIds) {
            this.sourceIds = sourceIds;
        }

        public int getSourceType() {
            return sourceType;
        }

        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public int getIsCreate() {
            return isCreate;
        }

        public void setIsCreate(int isCreate) {
            this.isCreate = isCreate;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getIsJudge() {
            return isJudge;
        }

        public void setIsJudge(int isJudge) {
            this.isJudge = isJudge;
        }

        public String getPreviewPath() {
            return previewPath;
        }

        public void setPreviewPath(String previewPath) {
            this.previewPath = previewPath;
        }

        public String getPrefetchJson() {
            return prefetchJson;
        }

        public void setPrefetchJson(String prefetchJson) {
            this.prefetchJson = prefetchJson;
        }

        public String getExperimentId() {
            return experimentId;
        }

        public void setExperimentId(String experimentId) {
            this.experimentId = experimentId;
        }

        public String getExperimentName() {
            return experimentName;
        }

        public void setExperimentName(String experimentName) {
            this.experimentName = experimentName;
        }

        public String getExperimentPlayUrl() {
            return experimentPlayUrl;
        }

        public void setExperimentPlayUrl(String experimentPlayUrl) {
            this.experimentPlayUrl = experimentPlayUrl;
        }

        public RoleplayBean getRoleplay() {
            return roleplay;
        }

        public void setRoleplay(RoleplayBean roleplay) {
            this.roleplay = roleplay;
        }

        public String getSpeechAnswer() {
            return speechAnswer;
        }

        public void setSpeechAnswer(String speechAnswer) {
            this.speechAnswer = speechAnswer;
        }

        public String getSpeechContent() {
            return SpeechContent;
        }

        public void setSpeechContent(String SpeechContent) {
            this.SpeechContent = SpeechContent;
        }

        public VoiceTestBean getVoiceTest() {
            return voiceTest;
        }

        public void setVoiceTest(VoiceTestBean voiceTest) {
            this.voiceTest = voiceTest;
        }

        public List<?> getInteractList() {
            return interactList;
        }

        public void setInteractList(List<?> interactList) {
            this.interactList = interactList;
        }

        /**
         * Voice-test settings: an assessment reference plus an integer type whose values are not
         * checked here.
         */
        public static class VoiceTestBean {

            private AssessRefBean assessRef;
            private int type;

            public AssessRefBean getAssessRef() {
                return assessRef;
            }

            public void setAssessRef(AssessRefBean assessRef) {
                this.assessRef = assessRef;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Options and answer are typed as Object, so their shape is whatever was stored and
             * callers must inspect it before use.
             */
            public static class AssessRefBean {

                private Object options;
                private Object answer;

                public Object getOptions() {
                    return options;
                }

                public void setOptions(Object options) {
                    this.options = options;
                }

                public Object getAnswer() {
                    return answer;
                }

                public void setAnswer(Object answer) {
                    this.answer = answer;
                }
            }
        }

        /**
         * Role-play data split into an audio part and a content part, either of which may be null.
         */
        public static class RoleplayBean {

            private AudioBean audio;
            private ContentBean content;

            public ContentBean getContent() {
                return content;
            }

            public void setContent(ContentBean content) {
                this.content = content;
            }

            public AudioBean getAudio() {
                return audio;
            }

            public void setAudio(AudioBean audio) {
                this.audio = audio;
            }

            /**
             * Wraps a single stem object; it is null unless set.
             */
            public static class AudioBean {

                private StemBean stem;

                public StemBean getStem() {
                    return stem;
                }

                public void setStem(StemBean stem) {
                    this.stem = stem;
                }

                /**
                 * Has no fields, so it records only whether a stem object was present.
                 */
                public static class StemBean {
                }
            }

            /**
             * Roles and speeches are typed as Object, so their structure is not enforced by this
             * class.
             */
            public static class ContentBean {

                private Object roles;
                private Object speeches;

                public Object getRoles() {
                    return roles;
                }

                public void setRoles(Object roles) {
                    this.roles = roles;
                }

                public Object getSpeeches() {
                    return speeches;
                }

                public void setSpeeches(Object speeches) {
                    this.speeches = speeches;
                }
            }
        }
    }
}
