/*
 * Wraps a list of exercise entities. The list starts empty, so the getter returns null only after
 * null is passed to the setter.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import com.evrirex.contentcommon.view.exercise.bean.ExercisesEntity;

import java.util.ArrayList;

public class ExercisesListEntity {
    private ArrayList<ExercisesEntity> exercisesEntities = new ArrayList<>();

    public ArrayList<ExercisesEntity> getExercisesEntities() {
        return exercisesEntities;
    }

    public void setExercisesEntities(ArrayList<ExercisesEntity> exercisesEntities) {
        this.exercisesEntities = exercisesEntities;
    }
}
