package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import java.io.Serializable;

/**
 * What is shared of a speech (the share_info of a share answer).
 */
public class OrationShareInfo implements Serializable {
}
