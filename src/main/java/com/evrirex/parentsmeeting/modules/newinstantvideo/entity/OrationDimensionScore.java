package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

/**
 * The score of one dimension of a speech, part of a score's list.
 */
public class OrationDimensionScore implements Serializable {
}
