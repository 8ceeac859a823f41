/*
 * Represents a term option with a name, id, alias and selection flag, plus a list of
 * MallSubjectEntity versions and a list of TimeEntity items. addVersion appends and returns this,
 * so calls can be chained while a term is built. getSubjectEntities and getmSubjectEntities return
 * the same list, as do getTimeEntities and getmTimeEntities. Every list setter replaces the stored
 * reference, so a list fetched earlier no longer belongs to the term.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import java.util.ArrayList;
import java.util.List;

public class TermEntity{
    private String name;
    private String termId;
    private String alias;
    private boolean isSelect;

    private ArrayList<MallSubjectEntity> mSubjectEntities = new ArrayList<>();
    private List<TimeEntity> mTimeEntities = new ArrayList<>();

    public TermEntity(){}
    public TermEntity(String name, String termId) {
        this.name = name;
        this.termId = termId;
    }

    public String getName() {
        return name;
    }

    /**
     * Appends without checking for duplicates or null; if setmSubjectEntities has stored null,
     * this throws NullPointerException.
     */
    public TermEntity addVersion(MallSubjectEntity versionEntity) {
        mSubjectEntities.add(versionEntity);
        return this;
    }

    public ArrayList<MallSubjectEntity> getSubjectEntities() {
        return mSubjectEntities;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getTermId() {
        return termId;
    }

    /**
     * Both this method and setmTimeEntities assign the same field, so the later call wins.
     */
    public void setTimeEntities(List<TimeEntity> timeEntities) {
        this.mTimeEntities = timeEntities;
    }

    public List<TimeEntity> getTimeEntities() {
        return this.mTimeEntities;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }


    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<MallSubjectEntity> getmSubjectEntities() {
        return mSubjectEntities;
    }

    public void setmSubjectEntities(ArrayList<MallSubjectEntity> subjectEntities) {
        this.mSubjectEntities = subjectEntities;
    }

    public List<TimeEntity> getmTimeEntities() {
        return mTimeEntities;
    }

    public void setmTimeEntities(List<TimeEntity> timeEntities) {
        this.mTimeEntities = timeEntities;
    }
}
