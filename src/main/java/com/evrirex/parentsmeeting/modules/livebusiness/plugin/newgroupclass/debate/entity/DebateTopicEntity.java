/*
 * Describes a debate topic by id and name, with one point object for each side. Point details live
 * in DebatePointEntity, which toString prints through its own string form.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

public class DebateTopicEntity {

    private int id;

    private String name;

    /**
     * Positive and negative points are separate fields of the same type, so per-side code picks
     * one getter rather than indexing.
     */
    private DebatePointEntity positivePoint;

    private DebatePointEntity negativePoint;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DebatePointEntity getPositivePoint() {
        return positivePoint;
    }

    public void setPositivePoint(DebatePointEntity positivePoint) {
        this.positivePoint = positivePoint;
    }

    public DebatePointEntity getNegativePoint() {
        return negativePoint;
    }

    public void setNegativePoint(DebatePointEntity negativePoint) {
        this.negativePoint = negativePoint;
    }

    /**
     * Wraps name in single quotes; a null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "DebateTopicEntity{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", positivePoint=" + positivePoint +
                ", negativePoint=" + negativePoint +
                '}';
    }
}
