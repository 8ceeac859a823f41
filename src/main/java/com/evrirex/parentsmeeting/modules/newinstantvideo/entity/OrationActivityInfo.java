package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

/**
 * The activity (event) information that comes with the task list.
 */
public class OrationActivityInfo implements Serializable {
}
