package com.evrirex.parentsmeeting.modules.contentcenter.search.model.newhome;

import java.io.Serializable;

/**
 * Price of the course of an operation card.
 */
public class CoursePriceEntity implements Serializable {
}
