package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

/**
 * The share text of a speech video.
 */
public class OrationShareDesc implements Serializable {
}
