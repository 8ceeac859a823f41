package com.evrirex.parentsmeeting.modules.contentcenter.follow.bean;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;

import java.util.List;

/**
 * Parts of a moment's detail that the detail widgets show: the study card (StudyInfoBean), the
 * strategy recommendation below the moment and the author header. requestItemId is the id of the
 * moment the page asked for; the show and click events of the study card carry it.
 */
public class MomentDetailBean {
    private String requestItemId;
    private StudyInfoBean studyInfoBean;
    private StrategyRecommendBean strategyRecommend;

    public String getRequestItemId() {
        return requestItemId;
    }

    public StudyInfoBean getStudyInfoBean() {
        return studyInfoBean;
    }

    public StrategyRecommendBean getStrategyRecommend() {
        return strategyRecommend;
    }

    /**
     * Study card of a moment (morning reading, punch-in, practice and so on; type tells which).
     * isStudy 0 means not yet done. relationType 0 means the user cannot open the study page and
     * sees toast instead of going to url.
     */
    public static class StudyInfoBean {
        private String title;
        private String text;
        private String buttonTxt;
        private int isStudy;
        private int type;
        private String url;
        private int relationType;
        private String toast;
        private NextButton nextButton;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getButtonTxt() {
            return buttonTxt;
        }

        public int getIsStudy() {
            return isStudy;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getRelationType() {
            return relationType;
        }

        public String getToast() {
            return toast;
        }

        public NextButton getNextButton() {
            return nextButton;
        }
    }

    /**
     * The "strategyRecommend" block: a titled list (playName) of recommended items. traceId goes
     * with every show and click event of the block.
     */
    public static class StrategyRecommendBean {
        private String playName;
        private String traceId;
        private List<SectionBean> sectionList;

        public String getPlayName() {
            return playName;
        }

        public String getTraceId() {
            return traceId;
        }

        public List<SectionBean> getSectionList() {
            return sectionList;
        }

        /**
         * One recommended item; jumpUrl opens it.
         */
        public static class SectionBean {
            private String itemId;
            private String jumpUrl;
            private ItemMsgBean itemMsg;

            public String getItemId() {
                return itemId;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public ItemMsgBean getItemMsg() {
                return itemMsg;
            }

            /**
             * businessType tells the kind of content; 1 is a video, which shows its play time.
             */
            public static class ItemMsgBean {
                private int businessType;
                private AuthorMsgBean authorMsg;
                private ContentMsgBean contentMsg;

                public int getBusinessType() {
                    return businessType;
                }

                public AuthorMsgBean getAuthorMsg() {
                    return authorMsg;
                }

                public ContentMsgBean getContentMsg() {
                    return contentMsg;
                }
            }

            public static class AuthorMsgBean {
                private String creatorId;
                private String creatorName;
                private String creatorAvatar;

                public String getCreatorId() {
                    return creatorId;
                }

                public String getCreatorName() {
                    return creatorName;
                }

                public String getCreatorAvatar() {
                    return creatorAvatar;
                }
            }

            /**
             * duration is the play time as shown, e.g. "03:25".
             */
            public static class ContentMsgBean {
                private String title;
                private String coverUrl;
                private String duration;

                public String getTitle() {
                    return title;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public String getDuration() {
                    return duration;
                }
            }
        }
    }

    /**
     * Author of the moment, as the header bar shows it.
     */
    public static class CreatorInfoBean {

        /**
         * isFollowed is 1 when the user follows the author; itemJumpMsg opens the author's page.
         */
        public static class ListsBean {
            private int creatorId;
            private String creatorName;
            private String creatorAvatar;
            private int fansNum;
            private int isFollowed;
            private JumpMsgBean itemJumpMsg;

            public int getCreatorId() {
                return creatorId;
            }

            public String getCreatorName() {
                return creatorName;
            }

            public String getCreatorAvatar() {
                return creatorAvatar;
            }

            public int getFansNum() {
                return fansNum;
            }

            public int getIsFollowed() {
                return isFollowed;
            }

            public JumpMsgBean getItemJumpMsg() {
                return itemJumpMsg;
            }
        }
    }
}
