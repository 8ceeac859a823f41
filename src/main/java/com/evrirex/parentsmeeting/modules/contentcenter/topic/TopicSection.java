package com.evrirex.parentsmeeting.modules.contentcenter.topic;

/**
 * One section of a topic page; the page lists the items of all sections together.
 */
public class TopicSection {
}
