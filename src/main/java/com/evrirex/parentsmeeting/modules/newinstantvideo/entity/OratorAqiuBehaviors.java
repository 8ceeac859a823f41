/*
 * Wraps the list of behavior records and a record flag from JSON, and looks up a behavior's entry
 * or state by id. Both lookups do a linear scan and stop at the first entry whose id equals the
 * given one.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OratorAqiuBehaviors {

    @SerializedName("list")
    private List<OratorAqiuBehavior> behaviours;
    /**
     * The JSON key is spelled "is_recorde".
     */
    @SerializedName("is_recorde")
    private int record;
    public int getRecord() {
        return record;
    }

    public void setRecord(int record) {
        this.record = record;
    }




    public List<OratorAqiuBehavior> getBehaviours() {
        return behaviours;
    }

    public void setBehaviours(List<OratorAqiuBehavior> behaviours) {
        this.behaviours = behaviours;
    }

    /**
     * Empty or null ids, a null or empty list, and no match all yield STATE_UNDO. With list
     * [{"a","1"}], id "a" gives "1" and id "b" gives "0". A matching entry's value is returned as
     * stored, so it can be null or a string other than the two states.
     */
    public String getBehaviorStateById(String behaviorId) {
        if (TextUtils.isEmpty(behaviorId))
            return OratorAqiuBehavior.STATE_UNDO;
        String state = OratorAqiuBehavior.STATE_UNDO;
        if (behaviours != null && behaviours.size() > 0) {
            for (OratorAqiuBehavior behaviour : behaviours) {
                // equals is called on the argument, so entries whose id is null never match and
                // cause no exception.
                if (behaviorId.equals(behaviour.getBehaviorId())) {
                    state = behaviour.getValue();
                    break;
                }
            }
        }
        return state;
    }

    /**
     * Gives the first entry whose id matches, or null for an empty id, a missing list, or no
     * match.
     */
    public OratorAqiuBehavior getBehaviorById(String behaviorId) {
        if (TextUtils.isEmpty(behaviorId))
            return null;
        OratorAqiuBehavior behavior = null;
        if (behaviours != null && behaviours.size() > 0) {
            for (OratorAqiuBehavior behaviour : behaviours) {
                if (behaviorId.equals(behaviour.getBehaviorId())) {
                    behavior = behaviour;
                    break;
                }
            }
        }
        return behavior;
    }


}
