package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.io.Serializable;

/**
 * Lesson of a plan panel: its id, name and the time text shown beside it.
 */
public class PanalDetail implements Serializable {

    public String planId;
    public String planName;
    public String planTime;
}
