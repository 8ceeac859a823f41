/*
 * A video result that also carries a list of public live courses, held by reference and null until
 * the setter is called.
 */
package com.evrirex.parentsmeeting.modules.publiclive.entity;

import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoResultEntity;

import java.util.ArrayList;

public class FreeVideoResultEntity extends VideoResultEntity {

    private ArrayList<PublicLiveCourseEntity> liveCourseEntities;

    public ArrayList<PublicLiveCourseEntity> getLiveCourseEntities() {
        return liveCourseEntities;
    }

    public void setLiveCourseEntities(ArrayList<PublicLiveCourseEntity> liveCourseEntities) {
        this.liveCourseEntities = liveCourseEntities;
    }
}
