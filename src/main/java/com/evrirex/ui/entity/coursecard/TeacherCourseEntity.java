/*
 * Teacher card data: one TeacherInfoDTO with picture, title, rank, tags, evaluations and video, a
 * list of CourseInfosDTO rows, and a CourseMore setting. The course rows implement the
 * BaseRecyclerViewAdapterHelper MultiItemEntity interface, so a multi-type adapter picks each
 * row's layout from getItemType, which returns the public type field. Every nested type is static
 * and Serializable, so the card serializes as one graph without holding an outer instance.
 */
package com.evrirex.ui.entity.coursecard;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A teacher with the courses he teaches, as one card of a course list.
 */
public class TeacherCourseEntity implements Serializable {

    /**
     * A card-level show id, separate from the showId each course row keeps.
     */
    private String showId;
    private TeacherInfoDTO teacherInfo;
    private List<CourseInfosDTO> courseInfos;
    private CourseMore courseMore;

    public String getShowId() {
        return showId;
    }

    public TeacherInfoDTO getTeacherInfo() {
        return teacherInfo;
    }

    public List<CourseInfosDTO> getCourseInfos() {
        return courseInfos;
    }

    public CourseMore getCourseMore() {
        return courseMore;
    }

    /**
     * The teacher: picture, name, rank, tags, evaluations and a video.
     */
    public static class TeacherInfoDTO implements Serializable {

        /**
         * Teacher fields are read-only here; the lists may be null, so iterate them only after a
         * null check.
         */
        private String img;
        private String title;
        private String jumpUrl;
        /**
         * The rank carries its own jumpUrl and clickId, distinct from the teacher's jumpUrl above.
         */
        private RankDTO rank;
        private List<TagsDTO> tags;
        private List<EvaluationsDTO> evaluations;
        private VideoDTO video;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public RankDTO getRank() {
            return rank;
        }

        public List<TagsDTO> getTags() {
            return tags;
        }

        public List<EvaluationsDTO> getEvaluations() {
            return evaluations;
        }

        public VideoDTO getVideo() {
            return video;
        }

        /**
         * The teacher's place in a ranking.
         */
        public static class RankDTO implements Serializable {
            private String text;
            /**
             * rankNum is an int that defaults to 0 when absent, separate from the text label.
             */
            private int rankNum;
            private String jumpUrl;
            private String clickId;

            public String getText() {
                return text;
            }

            public int getRankNum() {
                return rankNum;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getClickId() {
                return clickId;
            }
        }

        /**
         * A tag of the teacher with its colours.
         */
        public static class TagsDTO implements Serializable {
            /**
             * Colours are plain strings; nothing here checks their format.
             */
            private String text;
            private String textColor;
            private String bgColor;

            public String getText() {
                return text;
            }

            public String getTextColor() {
                return textColor;
            }

            public String getBgColor() {
                return bgColor;
            }
        }

        /**
         * What a parent said of the teacher.
         */
        public static class EvaluationsDTO implements Serializable {
            private String text;

            public String getText() {
                return text;
            }
        }

        /**
         * The teacher's introduction video.
         */
        public static class VideoDTO implements Serializable {
            /**
             * The video keeps its url and its own clickId, both null until filled.
             */
            private String url;
            private String clickId;

            public String getUrl() {
                return url;
            }

            public String getClickId() {
                return clickId;
            }
        }
    }

    /**
     * A course of the teacher, or (type footer) the row that shows more or fewer of them.
     */
    public static class CourseInfosDTO implements MultiItemEntity, Serializable {

        /**
         * type is what getItemType returns, so changing it, directly or through setType, changes
         * which row layout a multi-type adapter uses; a row with type 1 is looked up under view
         * type 1.
         */
        public int type;
        /**
         * showType is public and separate from type; getItemType ignores it.
         */
        public int showType;
        private String name;
        private String subName;
        private String remark;
        private String styleType;
        /**
         * Each course row carries its own PriceEntity, with the same string parts as a course card
         * price.
         */
        private PriceEntity price;
        private String jumpUrl;
        private String showId;
        private String clickId;
        private PublicDTO publicDTO;

        @Override
        public int getItemType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getSubName() {
            return subName;
        }

        public String getRemark() {
            return remark;
        }

        public String getStyleType() {
            return styleType;
        }

        public PriceEntity getPrice() {
            return price;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public String getShowId() {
            return showId;
        }

        public String getClickId() {
            return clickId;
        }

        public PublicDTO getPublicDTO() {
            return publicDTO;
        }

        /**
         * The analytics values of the course.
         */
        public static class PublicDTO implements Serializable {
        }
    }

    /**
     * Whether the list folds and after how many courses.
     */
    public static class CourseMore implements Serializable {
        /**
         * showMore is an int and showMoreCount a count; both default to 0, and this class does not
         * compare showMoreCount with the size of courseInfos.
         */
        private int showMore;
        private int showMoreCount;
        private String clickId;

        public int getShowMore() {
            return showMore;
        }

        public int getShowMoreCount() {
            return showMoreCount;
        }

        public String getClickId() {
            return clickId;
        }
    }
}
