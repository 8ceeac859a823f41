package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

/**
 * A highlight (praise) of a speech, part of a score's encouragement list.
 */
public class OrationHighLight implements Serializable {
}
