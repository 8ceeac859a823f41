/*
 * Announces a change of the mall's global grade, with a type that says whether only the grade name
 * text or the grade itself is updated. Instances come only from obtion because the constructor is
 * private. The tourist flag is set afterward through a separate setter. This class extends a
 * BaseEvent from a different package than the other mall events.
 */
package com.evrirex.parentsmeeting.modules.xesmall.event;

import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.lib.framework.entity.BaseEvent;

/**
 * @Description: 商城-切换全局年级事件
 */
public class SwitchGradeEvent extends BaseEvent {

    /*** 仅更新年级名称 ***/
    public static final int TYPE_UPDATE_GRADE_TEXT = 1;
    /*** 更新年级 ***/
    public static final int TYPE_UPDATE_GRADE = 2;

    private XesGradeEntity gradeEntity;
    private int type;
    /**
     * Not set by obtion, so it stays false unless setTouristShow is called after creation.
     */
    private boolean isTouristShow;

    private SwitchGradeEvent() {
    }

    /**
     * Chains the two setters that return this. type is not checked against the two constants, so
     * any int is stored.
     */
    public static SwitchGradeEvent obtion(XesGradeEntity gradeEntity, int type) {
        return new SwitchGradeEvent().setGradeEntity(gradeEntity).setType(type);
    }

    public XesGradeEntity getGradeEntity() {
        return gradeEntity;
    }

    public SwitchGradeEvent setGradeEntity(XesGradeEntity gradeEntity) {
        this.gradeEntity = gradeEntity;
        return this;
    }

    public int getType() {
        return type;
    }

    public SwitchGradeEvent setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isTouristShow() {
        return isTouristShow;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained onto obtion and must be
     * called as a separate statement.
     */
    public void setTouristShow(boolean touristShow) {
        isTouristShow = touristShow;
    }
}
