/*
 * Models one course row in the cart: its ids, prices, status, teachers, schedule text and attached
 * promotion lists, plus in-memory links between a main course and its child courses.
 * setHasPromotions scans the promotion list and caches the ids of the reduction, union and
 * repurchase promotions, which the matching getters return as Strings. The status code drives the
 * three isAddCart checks. equals and hashCode treat two rows as the same item by cartId, or by
 * productId when the cartId is empty, so lookups in hash-based collections match on those ids
 * alone.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity;

import android.text.TextUtils;

import com.evrirex.common.base.BaseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;

import java.util.List;

public class CartCourseEntity extends BaseEntity {



    /**
     * Describes one teacher shown on a course: title, numeric id, icon, name and a numeric type,
     * each set and read through plain accessors.
     */
    public static class TeacherInfoEntity extends BaseEntity {

        /**
         * 名师（录播教师）
         */
        public static final int IDENTITY_MAIN = 1;
        /**
         * 次师（录播教师）
         */
        public static final int IDENTITY_SECONDARY = 4;
        /**
         * 外教
         */
        public static final int IDENTITY_FOREIGN = 5;
        /**
         * 学管
         */
        public static final int IDENTITY_EXE = 7;

        private String title;
        private int teacherId;
        private String icon;
        private String name;
        private int teacherType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }



        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTeacherType() {
            return teacherType;
        }

        public void setTeacherType(int teacherType) {
            this.teacherType = teacherType;
        }
    }

    /**
     * 是否已过期
     */
    private boolean isExpire;

    public boolean isExpire() {
        return isExpire;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }

    /**
     * 课程类型
     */
    private String courseType;

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public List<CartPromotionInfoEntity> getChildPromotionInfoEntities() {
        return childPromotionInfoEntities;
    }

    public void setChildPromotionInfoEntities(List<CartPromotionInfoEntity> childPromotionInfoEntities) {
        this.childPromotionInfoEntities = childPromotionInfoEntities;
    }

    private List<CartPromotionInfoEntity> childPromotionInfoEntities;

    /*
    价格后缀
     */
    private String priceTitle;
    /*
    推荐理由
     */
    private String recommondTitle;
    public String getPriceTitle() {
        return priceTitle;
    }

    public void setPriceTitle(String priceTitle) {
        this.priceTitle = priceTitle;
    }

    public String getRecommondTitle() {
        return recommondTitle;
    }

    public void setRecommondTitle(String recommondTitle) {
        this.recommondTitle = recommondTitle;
    }

    /**
     * 优惠信息
     */
    private List<CartPromotionInfoEntity> hasPromotions;

    /**
     * 减免包id
     */
    String reduceId = "";
    /**
     * 联报包ID
     */
    String unionId = "";
    /**
     * 复购包ID
     */
    String repurchaseId = "";

    /**
     * Stores the list, then walks it once and turns the id of each promotion of type reduction
     * (21), union (3) or additional (25) into a String in reduceId, unionId or repurchaseId. Other
     * types, such as 15, stay in the list but leave the ids alone. For example, promotions (type
     * 21, id 7) and (type 3, id 9) give reduceId "7" and unionId "9", and repurchaseId stays as it
     * was.
     */
    public void setHasPromotions(List<CartPromotionInfoEntity> hasPromotions) {
        this.hasPromotions = hasPromotions;
        // A null or empty list skips the scan, so the three ids keep their current value, which is
        // the empty string on a fresh entity.
        if (XesEmptyUtils.isNotEmpty(hasPromotions)) {
            for (CartPromotionInfoEntity promotion : hasPromotions) {
                int promotionType = promotion.getPromotionType();
                int promotionId = promotion.getPromotionId();
                // If two promotions share a type, the later one in the list wins, because each
                // match overwrites the field. The ids are only ever overwritten and never reset,
                // so a type that is missing from a new list keeps the id from an earlier call.
                if (promotionType == CartPromotionInfoEntity.TYPE_REDUCTION) {
                    reduceId = String.valueOf(promotionId);
                } else if (promotionType == CartPromotionInfoEntity.TYPE_UNION) {
                    unionId = String.valueOf(promotionId);
                } else if (promotionType == CartPromotionInfoEntity.TYPE_ADDITIONAL) {
                    repurchaseId = String.valueOf(promotionId);
                }
            }
        }
    }

    /**
     * Returns "" until setHasPromotions finds a reduction promotion; the shown code only ever
     * stores String.valueOf results here, never null.
     */
    public String getReduceId() {
        return reduceId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getRepurchaseId() {
        return repurchaseId;
    }

    /** The row's id as the server sends it ("id"); BaseEntity here has no id of its own. */
    private int id;

    /**
     * There is no setter, so nothing in this class changes id; it stays 0 unless a value is
     * written directly into the field.
     */
    public int getId() {
        return id;
    }

    /**
     * flag is an untyped transient slot, so callers decide what it holds and must cast it when
     * they read it back; Java serialization skips it.
     */
    public void setFlag(Object flag) {
        this.flag = flag;
    }

    public Object getFlag() {
        return flag;
    }

    //other特殊标记字段
    private transient Object flag;

    //课程说明
    private String productDesc;

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    private int classId;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    private int productPromotionType;

    public int getProductPromotionType() {
        return productPromotionType;
    }

    public void setProductPromotionType(int productPromotionType) {
        this.productPromotionType = productPromotionType;
    }

    private int itemType;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * cartId is the primary identity for equals and hashCode whenever it is non-empty, and
     * productId takes over as the identity when it is empty.
     */
    private String cartId;
    private int productId;
    private int totalSections;
    private String subjectId;
    private String subjectName;
    private int difficultyId;
    /**
     * The parent ids are Strings even though productId is an int, so matching a child to its main
     * course means converting, e.g. String.valueOf(productId).
     */
    private String parentProductId;
    private String parentCartId;


    public int getTotalSections() {
        return totalSections;
    }

    public void setTotalSections(int totalSections) {
        this.totalSections = totalSections;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * This field and parentCourse are transient in-memory references between main and child rows,
     * and Java serialization skips them. They are set only through the setters below, with nothing
     * that keeps the two sides consistent.
     */
    private transient List<CartCourseEntity> childrenCourseList;//主课可以添加的副课

    private transient CartCourseEntity parentCourse;//副课对应的主课

    public List<CartCourseEntity> getChildrenCourseList() {
        return childrenCourseList;
    }

    public void setChildrenCourseList(List<CartCourseEntity> childrenCourseList) {
        this.childrenCourseList = childrenCourseList;
    }

    public CartCourseEntity getParentCourse() {
        return parentCourse;
    }

    public void setParentCourse(CartCourseEntity parentCourse) {
        this.parentCourse = parentCourse;
    }

    /**
     * Prices are Strings here, unlike the int price fields of CartCheckEntity, so parse them
     * before doing arithmetic.
     */
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    private String promotionPrice;//优惠价


    /**
     * 上课时间
     */
    private String schoolTimeName;

    public String getSchoolTimeName() {
        return schoolTimeName;
    }

    public void setSchoolTimeName(String schoolTimeName) {
        this.schoolTimeName = schoolTimeName;
    }


    /**
     * Defaults to 1, so a row whose status is never set passes isAddCart and isAddCart3 and fails
     * isAddCart2.
     */
    private int status = 1;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * True for status 1, 5 or 11. Example: status 11 gives isAddCart true, isAddCart2 false and
     * isAddCart3 false; status 5 gives true, false, true; status 2 gives false, true, false.
     */
    public boolean isAddCart(){
        return status == 1 || status == 5 || status == 11;
    }

    /**
     * Always the exact negation of isAddCart for the same status.
     */
    public boolean isAddCart2(){
        return status != 1 && status != 5 && status != 11;
    }

    /**
     * Narrower than isAddCart: status 11 passes isAddCart but fails this check.
     */
    public boolean isAddCart3() {
        return status == 1 || status == 5;
    }

    private String hintMessage;

    public String getHintMessage() {
        return hintMessage;
    }

    public void setHintMessage(String hintMessage) {
        this.hintMessage = hintMessage;
    }

    public int getDifficultyId() {
        return difficultyId;
    }

    public void setDifficultyId(int difficultyId) {
        this.difficultyId = difficultyId;
    }

    public String getParentProductId() {
        return parentProductId;
    }

    public void setParentProductId(String parentProductId) {
        this.parentProductId = parentProductId;
    }

    public String getParentCartId() {
        return parentCartId;
    }

    public void setParentCartId(String parentCartId) {
        this.parentCartId = parentCartId;
    }

    private String saleTime;//时间

    public String getSaleTime() {
        return saleTime;
    }

    public void setSaleTime(String saleTime) {
        this.saleTime = saleTime;
    }

    private String statusText;//状态文字

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    private String examUrl;//分测地址

    public String getExamUrl() {
        return examUrl;
    }

    public void setExamUrl(String examUrl) {
        this.examUrl = examUrl;
    }

    /**
     * 课程名称
     */
    private String courseName;
    /**
     * Three separate lists of the same TeacherInfoEntity type; which list a teacher lands in
     * depends only on which setter the caller uses, not on teacherType.
     */
    private List<TeacherInfoEntity> teacherInfo;
    private List<TeacherInfoEntity> counselorTeacher;
    private List<TeacherInfoEntity> foreignTeachers;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<TeacherInfoEntity> getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(List<TeacherInfoEntity> teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public List<TeacherInfoEntity> getCounselorTeacher() {
        return counselorTeacher;
    }

    public void setCounselorTeacher(List<TeacherInfoEntity> counselorTeacher) {
        this.counselorTeacher = counselorTeacher;
    }

    public List<TeacherInfoEntity> getForeignTeachers() {
        return foreignTeachers;
    }

    public void setForeignTeachers(List<TeacherInfoEntity> foreignTeachers) {
        this.foreignTeachers = foreignTeachers;
    }


    private List<CartPromotionInfoEntity> productPromotionInfo;

    public List<CartPromotionInfoEntity> getProductPromotionInfo() {
        return productPromotionInfo;
    }

    public void setProductPromotionInfo(List<CartPromotionInfoEntity> productPromotionInfo) {
        this.productPromotionInfo = productPromotionInfo;
    }

    private int pager;

    public int getPager() {
        return pager;
    }

    public void setPager(int pager) {
        this.pager = pager;
    }

    /**
     * Hashes cartId when it is non-empty, otherwise the decimal text of productId, which matches
     * the two branches of equals so that equal rows hash alike. For example, cartId null with
     * productId 42 hashes as "42".hashCode(). TextUtils.isEmpty treats both null and "" as empty.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(cartId)) {
            return cartId.hashCode();
        } else {
            return String.valueOf(productId).hashCode();
        }
    }

    /**
     * Compares identity fields only, never prices or status. If this row has a cartId, the other
     * row must have the same cartId; if not, the other row must also lack a cartId and have the
     * same productId. So cartId "A" never equals a row with an empty cartId, even when the
     * productIds match, and null or another class gives false. Both ids have setters, so changing
     * them while the row is inside a hash-based collection changes its hash and lookups will miss
     * it.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CartCourseEntity)) {
            return false;
        }
        if (!TextUtils.isEmpty(cartId)) {
            return cartId.equals(((CartCourseEntity)obj).getCartId());
        } else {
            return TextUtils.isEmpty(((CartCourseEntity) obj).getCartId())
                    && ((CartCourseEntity) obj).getProductId() == productId;
        }
    }
}
