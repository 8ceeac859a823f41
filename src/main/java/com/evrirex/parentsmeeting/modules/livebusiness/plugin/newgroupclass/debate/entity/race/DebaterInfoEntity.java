/*
 * Carries debater information for a debate race: the positive and negative sides as separate lists
 * of DebaterEntity, a single judge, and a list of icon strings. All four are set and read through
 * plain accessors.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.race;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateJudgeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebaterEntity;

import java.util.List;

/**
 * 辩手信息 entity
 *
 */
public class DebaterInfoEntity {

    /**
     * Positive-side debaters. Keeping them apart from the negative list lets each side be read on
     * its own.
     */
    private List<DebaterEntity> positiveDebaters;

    private List<DebaterEntity> negativeDebaters;

    private DebateJudgeEntity judge;

    /**
     * Icons are held as plain strings, separate from the debater entities, so nothing here links
     * an icon to a particular debater.
     */
    private List<String> icons;

    public List<DebaterEntity> getPositiveDebaters() {
        return positiveDebaters;
    }

    public void setPositiveDebaters(List<DebaterEntity> positiveDebaters) {
        this.positiveDebaters = positiveDebaters;
    }

    public List<DebaterEntity> getNegativeDebaters() {
        return negativeDebaters;
    }

    public void setNegativeDebaters(List<DebaterEntity> negativeDebaters) {
        this.negativeDebaters = negativeDebaters;
    }

    public DebateJudgeEntity getJudge() {
        return judge;
    }

    public void setJudge(DebateJudgeEntity judge) {
        this.judge = judge;
    }

    public List<String> getIcons() {
        return icons;
    }

    public void setIcons(List<String> icons) {
        this.icons = icons;
    }
}
