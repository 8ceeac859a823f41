package com.evrirex.parentsmeeting.modules.personals.mine.entity;

import java.io.Serializable;

/**
 * 徽章数据 of the personal page; no field of it is read yet.
 */
public class MineBadgeEntity implements Serializable {
}
