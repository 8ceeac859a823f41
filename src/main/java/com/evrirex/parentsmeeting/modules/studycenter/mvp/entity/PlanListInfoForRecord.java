/*
 * Models a paged list of plan rows grouped into units, together with list-level flags for whether
 * more units or plans follow and a per-unit count of plans. The outer class, PlanEntity and
 * MedalEntity implement Serializable, so they can be passed or stored as serialized objects;
 * ButtonEntity does not. PlanEntity mixes data received for a plan with view-state flags (anchor,
 * header-only, text visibility). Its changeInfo method copies another row's data into it in place
 * and leaves those flags, and a few other fields, untouched.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanListInfoForRecord implements Serializable {

    /**
     * The four flags are ints, not booleans. Each stays 0 until it is set, and the values other
     * than 0 come from whoever fills the object.
     */
    private int hasNextUnit;//是否存在下一个单元。
    private int unitHasNextPlan; //该单元下当前方案后面是否有下一方案，无需处理，用于无缝衔接箭头显示
    private int isShowUnitName;//是否展示单个单元名字
    private int hasNextPlan;//是否存在下一个方案
    /**
     * Starts as an empty HashMap, so getUnitPlansTotal returns a usable map on a new object. The
     * setter can still replace it with null or with a map shared elsewhere. Keys and values are
     * boxed Integers, so looking up a unit that is not present returns null, and unboxing that
     * into an int throws NullPointerException.
     */
    private Map<Integer, Integer> unitPlansTotal = new HashMap<>(); //单元内部方案总数列表

    public int getHasNextUnit() {
        return hasNextUnit;
    }

    public void setHasNextUnit(int hasNextUnit) {
        this.hasNextUnit = hasNextUnit;
    }

    public int getUnitHasNextPlan() {
        return unitHasNextPlan;
    }

    public void setUnitHasNextPlan(int unitHasNextPlan) {
        this.unitHasNextPlan = unitHasNextPlan;
    }

    public int getIsShowUnitName() {
        return isShowUnitName;
    }

    public void setIsShowUnitName(int isShowUnitName) {
        this.isShowUnitName = isShowUnitName;
    }

    public int getHasNextPlan() {
        return hasNextPlan;
    }

    public void setHasNextPlan(int hasNextPlan) {
        this.hasNextPlan = hasNextPlan;
    }

    /**
     * Returns the live map, not a copy, so entries a caller adds or removes change this object's
     * state.
     */
    public Map<Integer, Integer> getUnitPlansTotal() {
        return unitPlansTotal;
    }

    public void setUnitPlansTotal(Map<Integer, Integer> unitPlansTotal) {
        this.unitPlansTotal = unitPlansTotal;
    }

    /**
     * Unlike unitPlansTotal it has no initializer, so it stays null until setPlanList is called.
     */
    private List<PlanEntity> planList;

    /**
     * Returns the stored list itself, so reordering or inserting rows through it changes this
     * object's list.
     */
    public List<PlanEntity> getPlanList() {
        return planList;
    }

    public void setPlanList(List<PlanEntity> planList) {
        this.planList = planList;
    }


    /**
     * One plan row. It holds the unit's name, description and sort, the plan's identifiers and
     * ordering, lock state, task counts, an attached Action and MedalEntity, and button styling,
     * plus three view-state booleans.
     */
    public static class PlanEntity implements Serializable {

        /**
         * isAnchor and onlyHeader start false. Together with textVisible they are never touched by
         * changeInfo, so they keep their values when a row's data is refreshed.
         */
        private boolean isAnchor = false;
        private boolean onlyHeader = false;

        private String unitName;
        private String unitDesc;
        private int unitSort;
        private int type;
        private int planId;
        private int oldPlanId;
        private int catalogId;
        private int stuCouId;
        private int unitId;
        private int stuPlanStatus;  //学生计划状态 1=进行中（已解锁），
        private int planSort; //方案顺序（排课顺序）1开始 在单元内排序
        private int unitPlanSort; //方案顺序（方案目录下面的）
        /**
         * Not copied by changeInfo (unlike unitPlanSort), so a row refreshed through changeInfo
         * keeps its previous count.
         */
        private int unitPlanCount; //方案目录下面的 方案个数
        /**
         * Ordering held as text beside the numeric planSort. The two are set independently, and
         * only changeInfo copies both together.
         */
        private String planNum; //方案顺序（排课顺序）1开始 在单元内排序
        private String planName;
        private int classId;
        /**
         * A long, so values beyond the int range fit. Convert with the unit noted here before
         * comparing it with millisecond clocks.
         */
        private long unLockTime; //时间戳，未名单位 秒
        private String unLockDesc; //未锁字段提示
        private int isUnlock;     //-1 锁定, 1 未锁
        private int isNew; //" => "是否是新课-[-1 不是, 1 是](预留),
        private int planType;           //   " => "方案类型 1=学科  2=复合字段",
        private int hasDel;             //    " => "是否可删除 1=可删除 -1=不可删,
        private int adjustType;         //   " => "调班提升类型：1升，0平，0降",
        private int showTask;     //是否显示任务
        /**
         * finishTask and totalTask are separate counts with no check between them. Nothing here
         * stops finishTask from exceeding totalTask or computes a ratio.
         */
        private int finishTask;         //   " 任务完成数",
        private int totalTask;           //" 任务总数",
        private Action action;
        private MedalEntity medal; //奖章
        /**
         * Also left out of changeInfo, so it keeps the value set on this row when another row's
         * data is copied in.
         */
        private int loadType;//加载类型
        private int showUnlockTime; //展示解锁方式。0显示解锁时间，1显示当前解锁进度/共计解锁。默认0
        private int buttonColor; //1 yellow ;-1 blue
        private String buttonName;

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getUnitDesc() {
            return unitDesc;
        }

        public void setUnitDesc(String unitDesc) {
            this.unitDesc = unitDesc;
        }

        public int getUnitSort() {
            return unitSort;
        }

        public void setUnitSort(int unitSort) {
            this.unitSort = unitSort;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPlanId() {
            return planId;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public int getOldPlanId() {
            return oldPlanId;
        }

        public void setOldPlanId(int oldPlanId) {
            this.oldPlanId = oldPlanId;
        }

        public int getCatalogId() {
            return catalogId;
        }

        public void setCatalogId(int catalogId) {
            this.catalogId = catalogId;
        }

        public int getStuCouId() {
            return stuCouId;
        }

        public void setStuCouId(int stuCouId) {
            this.stuCouId = stuCouId;
        }

        public int getUnitId() {
            return unitId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public int getStuPlanStatus() {
            return stuPlanStatus;
        }

        public void setStuPlanStatus(int stuPlanStatus) {
            this.stuPlanStatus = stuPlanStatus;
        }

        public String getPlanNum() {
            return planNum;
        }

        public void setPlanNum(String planNum) {
            this.planNum = planNum;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

        public long getUnLockTime() {
            return unLockTime;
        }

        public void setUnLockTime(long unLockTime) {
            this.unLockTime = unLockTime;
        }

        public String getUnLockDesc() {
            return unLockDesc;
        }

        public void setUnLockDesc(String unLockDesc) {
            this.unLockDesc = unLockDesc;
        }

        public int getIsUnlock() {
            return isUnlock;
        }

        public void setIsUnlock(int isUnlock) {
            this.isUnlock = isUnlock;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public int getPlanType() {
            return planType;
        }

        public void setPlanType(int planType) {
            this.planType = planType;
        }

        public int getHasDel() {
            return hasDel;
        }

        public void setHasDel(int hasDel) {
            this.hasDel = hasDel;
        }

        public int getAdjustType() {
            return adjustType;
        }

        public void setAdjustType(int adjustType) {
            this.adjustType = adjustType;
        }

        public int getShowTask() {
            return showTask;
        }

        public void setShowTask(int showTask) {
            this.showTask = showTask;
        }

        public int getFinishTask() {
            return finishTask;
        }

        public void setFinishTask(int finishTask) {
            this.finishTask = finishTask;
        }

        public int getTotalTask() {
            return totalTask;
        }

        public void setTotalTask(int totalTask) {
            this.totalTask = totalTask;
        }

        public Action getAction() {
            return action;
        }

        public void setAction(Action action) {
            this.action = action;
        }

        public MedalEntity getMedal() {
            return medal;
        }

        public void setMedal(MedalEntity medal) {
            this.medal = medal;
        }

        public int getLoadType() {
            return loadType;
        }

        public void setLoadType(int loadType) {
            this.loadType = loadType;
        }

        public int getShowUnlockTime() {
            return showUnlockTime;
        }

        public void setShowUnlockTime(int showUnlockTime) {
            this.showUnlockTime = showUnlockTime;
        }

        public int getButtonColor() {
            return buttonColor;
        }

        public void setButtonColor(int buttonColor) {
            this.buttonColor = buttonColor;
        }

        public String getButtonName() {
            return buttonName;
        }

        public void setButtonName(String buttonName) {
            this.buttonName = buttonName;
        }

        public int getPlanSort() {
            return planSort;
        }

        public void setPlanSort(int planSort) {
            this.planSort = planSort;
        }

        public int getUnitPlanSort() {
            return unitPlanSort;
        }

        public void setUnitPlanSort(int unitPlanSort) {
            this.unitPlanSort = unitPlanSort;
        }

        /**
         * Overwrites this row in place with another entry's data. Primitives are copied by value;
         * strings, action and medal are copied by reference, so both rows then share the same
         * Action and MedalEntity objects, and changes made to those through one row show in the
         * other. loadType, unitPlanCount, textVisible, isAnchor and onlyHeader are not copied and
         * keep this row's values. A null argument throws NullPointerException at the first field
         * read.
         */
        public void changeInfo(PlanEntity planInfoForGroup) {
            unitName = planInfoForGroup.unitName;
            unitDesc = planInfoForGroup.unitDesc;
            unitSort = planInfoForGroup.unitSort;
            type = planInfoForGroup.type;
            planId = planInfoForGroup.planId;
            oldPlanId = planInfoForGroup.oldPlanId;
            catalogId = planInfoForGroup.catalogId;
            stuCouId = planInfoForGroup.stuCouId;
            unitId = planInfoForGroup.unitId;
            stuPlanStatus = planInfoForGroup.stuPlanStatus;
            planSort = planInfoForGroup.planSort;
            unitPlanSort = planInfoForGroup.unitPlanSort;
            planNum = planInfoForGroup.planNum;
            planName = planInfoForGroup.planName;
            classId = planInfoForGroup.classId;
            unLockTime = planInfoForGroup.unLockTime;
            unLockDesc = planInfoForGroup.unLockDesc;
            isUnlock = planInfoForGroup.isUnlock;
            isNew = planInfoForGroup.isNew;
            planType = planInfoForGroup.planType;
            hasDel = planInfoForGroup.hasDel;
            adjustType = planInfoForGroup.adjustType;
            showTask = planInfoForGroup.showTask;
            finishTask = planInfoForGroup.finishTask;
            totalTask = planInfoForGroup.totalTask;
            action = planInfoForGroup.action;
            medal = planInfoForGroup.medal;
            showUnlockTime = planInfoForGroup.showUnlockTime;
            buttonColor = planInfoForGroup.buttonColor;
            buttonName = planInfoForGroup.buttonName;
        }

        /**
         * Declared in the middle of the class but part of every row. It defaults to false and can
         * only change through setTextVisible, because the field is private.
         */
        private boolean textVisible;

        public boolean isTextVisible() {
            return textVisible;
        }

        public void setTextVisible(boolean textVisible) {
            this.textVisible = textVisible;
        }


        public boolean isAnchor() {
            return isAnchor;
        }

        public void setAnchor(boolean anchor) {
            isAnchor = anchor;
        }

        public boolean isOnlyHeader() {
            return onlyHeader;
        }

        public void setOnlyHeader(boolean onlyHeader) {
            this.onlyHeader = onlyHeader;
        }

        public int getUnitPlanCount() {
            return unitPlanCount;
        }

        public void setUnitPlanCount(int unitPlanCount) {
            this.unitPlanCount = unitPlanCount;
        }
    }


    /**
     * Medal data attached to a plan row: an icon, name and description strings, and its own
     * Action. PlanEntity holds it by reference, so after changeInfo two rows can point to the same
     * instance.
     */
    public static class MedalEntity implements Serializable {

        private String icon;
        private String name;
        private String desc;
        private Action action;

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

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public Action getAction() {
            return action;
        }

        public void setAction(Action action) {
            this.action = action;
        }


    }

    /**
     * Pairs an Action with content text. It does not implement Serializable, so Java serialization
     * of any object graph that reaches one throws NotSerializableException.
     */
    public static class ButtonEntity {

        private Action action;
        private String content;

        public Action getAction() {
            return action;
        }

        public void setAction(Action action) {
            this.action = action;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
