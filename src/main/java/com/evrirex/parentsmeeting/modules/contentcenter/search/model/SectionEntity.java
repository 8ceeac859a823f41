package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

import java.io.Serializable;

/**
 * One section of a chapter (ChapterEntity).
 */
public class SectionEntity implements Serializable {
}
