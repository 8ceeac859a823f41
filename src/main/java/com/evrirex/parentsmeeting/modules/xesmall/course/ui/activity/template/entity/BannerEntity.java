/*
 * Holds the data for a course-detail banner section: the banner slides, the barrage messages shown
 * with them, and the show id and params for the barrage. Each slide is a BannerItemEntity that may
 * carry an image, a background, a video with a preview image, a teacher tag and its own show and
 * click tracking data. Equality of the section depends on the template id and on the ordered slide
 * list, whose elements are compared by their media fields, so entities with the same slides
 * compare equal even when their barrage or tracking data differ.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity;

import android.text.TextUtils;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BannerEntity extends TemplateEntity {

    private List<BarrageEntity> barrageList;
    private List<BannerItemEntity> bannerItemList;
    /**
     * Set only through setHaveHeaderTeacher; it takes no part in equals or hashCode.
     */
    private boolean isHaveHeaderTeacher;
    private String barrageShowId;
    private Map<String, Object> barrageShowParams;

    /**
     * True when the slide list has at least one entry; the emptiness test is delegated to
     * XesEmptyUtils.
     */
    public boolean isHaveBanner() {
        return XesEmptyUtils.isNotEmpty(bannerItemList);
    }

    public boolean isHaveHeaderTeacher() {
        return isHaveHeaderTeacher;
    }

    public void setHaveHeaderTeacher(boolean haveHeaderTeacher) {
        isHaveHeaderTeacher = haveHeaderTeacher;
    }

    public List<BarrageEntity> getBarrageList() {
        return barrageList;
    }

    public void setBarrageList(List<BarrageEntity> barrageList) {
        this.barrageList = barrageList;
    }

    public List<BannerItemEntity> getBannerItemList() {
        return bannerItemList;
    }

    public void setBannerItemList(List<BannerItemEntity> bannerItemList) {
        this.bannerItemList = bannerItemList;
    }

    /**
     * Uses templateId from TemplateEntity plus List.equals on the slides, which compares element
     * by element in order, so the same slides in a different order make the entities unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BannerEntity)) {
            return false;
        }
        BannerEntity entity = (BannerEntity) obj;
        return Objects.equals(this.templateId, entity.templateId) && Objects.equals(this.bannerItemList, entity.bannerItemList);
    }

    /**
     * Hashes only the slide list; this stays consistent with equals because equal entities always
     * have equal slide lists, though two templates with the same slides share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(bannerItemList);
    }

    /**
     * One barrage line: its text and an icon URL.
     */
    public static class BarrageEntity {
        private String content;
        private String iconUrl;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

    public String getBarrageShowId() {
        return barrageShowId;
    }

    public void setBarrageShowId(String barrageShowId) {
        this.barrageShowId = barrageShowId;
    }

    public Map<String, Object> getBarrageShowParams() {
        return barrageShowParams;
    }

    public void setBarrageShowParams(Map<String, Object> barrageShowParams) {
        this.barrageShowParams = barrageShowParams;
    }

    /**
     * One banner slide; imgType takes one of the three constants below, while isVideo is a
     * separate flag stored independently of imgType.
     */
    public static class BannerItemEntity {
        public static final int TEACHER_PORTRAIT = 1; //老师人物像
        public static final int NOT_TEACHER_PORTRAIT = 2; //非老师人物像
        public static final int VIDEO_TYPE = 3; //视频
        private String imgUrl;
        private String bgImageUrl;
        private String videoUrl;
        private String videoPreviewImg;
        private int imgType;
        private TeacherTag teacherTag;
        private boolean isVideo;
        private boolean isSuYang;
        private String showId;
        private String clickId;
        private Map<String, Object> showParams;
        private Map<String, Object> clickParams;
        private Map<String, Object> teacherTagShowParams;
        private String teacherTagShowId;

        public boolean getSuYang() {
            return isSuYang;
        }

        public void setSuYang(boolean suyang) {
            isSuYang = suyang;
        }


        public boolean isVideo() {
            return isVideo;
        }

        public void setVideo(boolean video) {
            isVideo = video;
        }

        public String getVideoPreviewImg() {
            return videoPreviewImg;
        }

        public void setVideoPreviewImg(String videoPreviewImg) {
            this.videoPreviewImg = videoPreviewImg;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getBgImageUrl() {
            return bgImageUrl;
        }

        public void setBgImageUrl(String bgImageUrl) {
            this.bgImageUrl = bgImageUrl;
        }

        public TeacherTag getTeacherTag() {
            return teacherTag;
        }

        public void setTeacherTag(TeacherTag teacherTag) {
            this.teacherTag = teacherTag;
        }

        public String getShowId() {
            return showId;
        }

        public void setShowId(String showId) {
            this.showId = showId;
        }

        public String getClickId() {
            return clickId;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }

        public Map<String, Object> getShowParams() {
            return showParams;
        }

        public void setShowParams(Map<String, Object> showParams) {
            this.showParams = showParams;
        }

        public Map<String, Object> getClickParams() {
            return clickParams;
        }

        public void setClickParams(Map<String, Object> clickParams) {
            this.clickParams = clickParams;
        }

        public String getTeacherTagShowId() {
            return teacherTagShowId;
        }

        public void setTeacherTagShowId(String teacherTagShowId) {
            this.teacherTagShowId = teacherTagShowId;
        }

        public Map<String, Object> getTeacherTagShowParams() {
            return teacherTagShowParams;
        }

        public void setTeacherTagShowParams(Map<String, Object> teacherTagShowParams) {
            this.teacherTagShowParams = teacherTagShowParams;
        }

        /**
         * Compares only the media fields: video flag, image type, preview image, video URL, image
         * URL and background URL; the teacher tag, the SuYang flag and all tracking ids and params
         * are ignored.
         */
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof BannerItemEntity)) {
                return false;
            }
            BannerItemEntity entity = (BannerItemEntity) obj;
            return this.isVideo == entity.isVideo && this.imgType == entity.imgType
                    && Objects.equals(this.videoPreviewImg, entity.videoPreviewImg)
                    && Objects.equals(this.videoUrl, entity.videoUrl)
                    && Objects.equals(this.imgUrl, entity.imgUrl)
                    && Objects.equals(this.bgImageUrl, entity.bgImageUrl);
        }

        /**
         * Hashes the video URL when it is non-empty and otherwise the image URL, with a null image
         * URL hashed as the string "null"; equal items share both URLs, so they always land in the
         * same branch and get the same hash. For example an item with an empty video URL and image
         * URL a.png hashes as "a.png".
         */
        @Override
        public int hashCode() {
            if (!TextUtils.isEmpty(videoUrl)) {
                return videoUrl.hashCode();
            }
            return String.valueOf(imgUrl).hashCode();
        }
    }

    /**
     * Teacher name and the list of tag strings attached to a slide.
     */
    public static class TeacherTag {
        private String teacherName;
        private List<String> tagList;

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public List<String> getTagList() {
            return tagList;
        }

        public void setTagList(List<String> tagList) {
            this.tagList = tagList;
        }
    }
}
