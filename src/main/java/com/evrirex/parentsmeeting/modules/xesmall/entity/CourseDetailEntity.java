/*
 * Extends the mall course with the detail-page fields and carries the whole set through a Parcel.
 * writeToParcel writes twelve inherited values through their getters, then the twenty-three fields
 * of this class; the Parcel constructor reads them back in the same order and restores the
 * inherited ones through setters. Nested data travels two ways: PriceEntity, the activity list,
 * the coupon module, the repurchase offer and the evaluation summary go by Java serialization,
 * while the groupon info and the grouping module are Parcelables read with their own class
 * loaders. CREATOR is what Android uses to rebuild instances from a Parcel.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrirex.parentsmeeting.modules.xesmall.entity.list.RepurchaseEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情（课程卡片、加价购、评价等页面使用的课程信息）
 * <p>
 * Adds to the mall course the class, grade and subject, the sale price, activities, coupons,
 * the add-on purchase offer and the evaluation summary. Parcelable, so it can be handed to the
 * add-on purchase page.
 */
public class CourseDetailEntity extends CourseMallEntity implements Parcelable {

    /**
     * Class id as a string, kept alongside the inherited course id; both are written to the
     * parcel.
     */
    private String classID;
    private String gradeId;
    /**
     * An int held next to the inherited string subjectID; both are parcelled, and neither is
     * derived from the other here.
     */
    private int subjectId;
    private int bizCourseType;
    private String courseType;
    private int courseDifficulity;
    private String liveShowTime;
    private String secondTitle;
    private String studyTime;
    /**
     * The price as display text, separate from the inherited int coursePrice; nothing here keeps
     * the two in step.
     */
    private String coursePriceStr;
    private String courseOrignPrice;
    /** 剩余名额 */
    private String remainPeople;
    private int showCounselorTeacher;
    private int excTeacherCourse;
    /** 总讲数 */
    private int syllabusCount;
    private int isBannerTeacherImg;
    /**
     * Read through hasDetailBanner and parcelled as a single byte.
     */
    private boolean detailBanner;
    private PriceEntity priceEntity;
    /**
     * Declared as a List, so writeToParcel copies it into an ArrayList before serializing.
     */
    private List<ActivityEntity> activityEntities;
    private CouponModuleEntity couponModule;
    /**
     * Written with writeSerializable, so RepurchaseEntity and everything it holds must stay
     * Serializable.
     */
    private RepurchaseEntity repurchase;
    private CourseDetailEvaluationEntity courseDetailEvaluationEntity;
    /**
     * A Parcelable rather than Serializable, unlike the modules above, so it is read with its own
     * class loader.
     */
    private CourseGroupingEntity groupingModule;

    /**
     * Required because declaring the Parcel constructor stops Java from adding a default one; this
     * class's own fields stay at their Java defaults.
     */
    public CourseDetailEntity() {
    }

    public String getClassID() {
        return classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getBizCourseType() {
        return bizCourseType;
    }

    public void setBizCourseType(int bizCourseType) {
        this.bizCourseType = bizCourseType;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public int getCourseDifficulity() {
        return courseDifficulity;
    }

    public void setCourseDifficulity(int courseDifficulity) {
        this.courseDifficulity = courseDifficulity;
    }

    public String getLiveShowTime() {
        return liveShowTime;
    }

    public void setLiveShowTime(String liveShowTime) {
        this.liveShowTime = liveShowTime;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public String getCoursePriceStr() {
        return coursePriceStr;
    }

    public void setCoursePriceStr(String coursePriceStr) {
        this.coursePriceStr = coursePriceStr;
    }

    public String getCourseOrignPrice() {
        return courseOrignPrice;
    }

    public void setCourseOrignPrice(String courseOrignPrice) {
        this.courseOrignPrice = courseOrignPrice;
    }

    public String getRemainPeople() {
        return remainPeople;
    }

    public void setRemainPeople(String remainPeople) {
        this.remainPeople = remainPeople;
    }

    public int getShowCounselorTeacher() {
        return showCounselorTeacher;
    }

    public void setShowCounselorTeacher(int showCounselorTeacher) {
        this.showCounselorTeacher = showCounselorTeacher;
    }

    public int getExcTeacherCourse() {
        return excTeacherCourse;
    }

    public void setExcTeacherCourse(int excTeacherCourse) {
        this.excTeacherCourse = excTeacherCourse;
    }

    public int getSyllabusCount() {
        return syllabusCount;
    }

    public void setSyllabusCount(int syllabusCount) {
        this.syllabusCount = syllabusCount;
    }

    public int getIsBannerTeacherImg() {
        return isBannerTeacherImg;
    }

    public void setIsBannerTeacherImg(int isBannerTeacherImg) {
        this.isBannerTeacherImg = isBannerTeacherImg;
    }

    public boolean hasDetailBanner() {
        return detailBanner;
    }

    public void setDetailBanner(boolean detailBanner) {
        this.detailBanner = detailBanner;
    }

    public PriceEntity getPriceEntity() {
        return priceEntity;
    }

    public void setPriceEntity(PriceEntity priceEntity) {
        this.priceEntity = priceEntity;
    }

    public List<ActivityEntity> getActivityEntities() {
        return activityEntities;
    }

    public void setActivityEntities(List<ActivityEntity> activityEntities) {
        this.activityEntities = activityEntities;
    }

    public CouponModuleEntity getCouponModule() {
        return couponModule;
    }

    public void setCouponModule(CouponModuleEntity couponModule) {
        this.couponModule = couponModule;
    }

    public RepurchaseEntity getRepurchase() {
        return repurchase;
    }

    public void setRepurchase(RepurchaseEntity repurchase) {
        this.repurchase = repurchase;
    }

    public CourseDetailEvaluationEntity getCourseDetailEvaluationEntity() {
        return courseDetailEvaluationEntity;
    }

    public void setCourseDetailEvaluationEntity(CourseDetailEvaluationEntity courseDetailEvaluationEntity) {
        this.courseDetailEvaluationEntity = courseDetailEvaluationEntity;
    }

    public CourseGroupingEntity getGroupingModule() {
        return groupingModule;
    }

    public void setGroupingModule(CourseGroupingEntity groupingModule) {
        this.groupingModule = groupingModule;
    }

    /**
     * 价格：原价与售价，元
     */
    public static class PriceEntity implements Serializable {
        /**
         * Serializable rather than Parcelable, since the outer class writes it with
         * writeSerializable; both values are 0 until set.
         */
        private int originalPrice;
        private int resale;

        public int getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(int originalPrice) {
            this.originalPrice = originalPrice;
        }

        public int getResale() {
            return resale;
        }

        public void setResale(int resale) {
            this.resale = resale;
        }
    }

    /**
     * 课程活动；highlight 的活动突出显示
     */
    public static class ActivityEntity implements Serializable {
        /**
         * Travels inside the serialized activity list, so any field added here must be
         * serializable too.
         */
        private String name;
        private String content;
        private boolean highlight;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isHighlight() {
            return highlight;
        }

        public void setHighlight(boolean highlight) {
            this.highlight = highlight;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Writes the course fields, then this class's own; the constructor below reads them in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inherited values go first and through getters, since the fields belong to
        // CourseMallEntity; only these twelve are carried, so any other inherited field comes back
        // as CourseMallEntity's no-argument constructor left it.
        dest.writeString(getCourseID());
        dest.writeString(getCourseName());
        dest.writeString(getSubjectID());
        dest.writeString(getSubjectName());
        dest.writeString(getCourseStartDate());
        dest.writeInt(getCoursePrice());
        dest.writeInt(getRealPrice());
        dest.writeInt(getOrderType());
        // The three teacher lists travel as serialized objects, and the reader casts each back to
        // an ArrayList of CourseMallTeacherEntity.
        dest.writeSerializable(getLstMainTeacher());
        dest.writeSerializable(getLstForeignTeacher());
        dest.writeSerializable(getLstCoachTeacher());
        // Written as a Parcelable together with its class name, so a null value is recorded and
        // comes back as null.
        dest.writeParcelable(getGrouponInfo(), flags);
        dest.writeString(classID);
        dest.writeString(gradeId);
        dest.writeInt(subjectId);
        dest.writeInt(bizCourseType);
        dest.writeString(courseType);
        dest.writeInt(courseDifficulity);
        dest.writeString(liveShowTime);
        dest.writeString(secondTitle);
        dest.writeString(studyTime);
        dest.writeString(coursePriceStr);
        dest.writeString(courseOrignPrice);
        dest.writeString(remainPeople);
        dest.writeInt(showCounselorTeacher);
        dest.writeInt(excTeacherCourse);
        dest.writeInt(syllabusCount);
        dest.writeInt(isBannerTeacherImg);
        // Written as byte 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(detailBanner ? (byte) 1 : (byte) 0);
        dest.writeSerializable(priceEntity);
        // List is not Serializable as a type, so a non-null list is copied into an ArrayList,
        // while null is written and read back as null; e.g. a two-item list returns as a new
        // ArrayList holding two equal but distinct items.
        dest.writeSerializable(activityEntities == null ? null : new ArrayList<>(activityEntities));
        dest.writeSerializable(couponModule);
        dest.writeSerializable(repurchase);
        dest.writeSerializable(courseDetailEvaluationEntity);
        // The last value written, so the constructor must read it last as well; a new field has to
        // go at the same position in both methods.
        dest.writeParcelable(groupingModule, flags);
    }

    /**
     * The casts from readSerializable to generic list types cannot be checked at runtime, hence
     * the suppression.
     */
    @SuppressWarnings("unchecked")
    protected CourseDetailEntity(Parcel in) {
        setCourseID(in.readString());
        setCourseName(in.readString());
        setSubjectID(in.readString());
        setSubjectName(in.readString());
        setCourseStartDate(in.readString());
        setCoursePrice(in.readInt());
        setRealPrice(in.readInt());
        setOrderType(in.readInt());
        setLstMainTeacher((ArrayList<CourseMallTeacherEntity>) in.readSerializable());
        setLstForeignTeacher((ArrayList<CourseMallTeacherEntity>) in.readSerializable());
        setLstCoachTeacher((ArrayList<CourseMallTeacherEntity>) in.readSerializable());
        // The app's class loader is given so the Parcel can find CourseGrouponInfoEntity, which
        // the default loader may not see.
        setGrouponInfo((CourseGrouponInfoEntity) in.readParcelable(CourseGrouponInfoEntity.class.getClassLoader()));
        classID = in.readString();
        gradeId = in.readString();
        subjectId = in.readInt();
        bizCourseType = in.readInt();
        courseType = in.readString();
        courseDifficulity = in.readInt();
        liveShowTime = in.readString();
        secondTitle = in.readString();
        studyTime = in.readString();
        coursePriceStr = in.readString();
        courseOrignPrice = in.readString();
        remainPeople = in.readString();
        showCounselorTeacher = in.readInt();
        excTeacherCourse = in.readInt();
        syllabusCount = in.readInt();
        isBannerTeacherImg = in.readInt();
        detailBanner = in.readByte() != 0;
        priceEntity = (PriceEntity) in.readSerializable();
        // Comes back as the ArrayList that writeToParcel made.
        activityEntities = (List<ActivityEntity>) in.readSerializable();
        couponModule = (CouponModuleEntity) in.readSerializable();
        repurchase = (RepurchaseEntity) in.readSerializable();
        courseDetailEvaluationEntity = (CourseDetailEvaluationEntity) in.readSerializable();
        // The class loader is passed for the same reason as with the groupon info above.
        groupingModule = in.readParcelable(CourseGroupingEntity.class.getClassLoader());
    }

    /**
     * Parcel looks up this static field to rebuild instances, so it has to stay public, static and
     * named CREATOR.
     */
    public static final Creator<CourseDetailEntity> CREATOR = new Creator<CourseDetailEntity>() {
        @Override
        public CourseDetailEntity createFromParcel(Parcel source) {
            return new CourseDetailEntity(source);
        }

        @Override
        public CourseDetailEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when a Parcel reads an array
            // of these objects.
            return new CourseDetailEntity[size];
        }
    };
}
