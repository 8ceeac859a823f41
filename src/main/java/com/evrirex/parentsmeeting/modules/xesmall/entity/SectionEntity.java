package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;

/**
 * 章节下的一个小节；ChapterEntity 只把它们放进列表并随 Parcel 写出，不读取其中字段
 */
public class SectionEntity implements Serializable {
}
