package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

/**
 * A class time of a term (TermEntity).
 */
public class TimeEntity {
}
