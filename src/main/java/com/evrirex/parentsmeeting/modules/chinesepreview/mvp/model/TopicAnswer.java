/*
 * Declares TopicAnswer, an empty class visible only within this package.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model;

class TopicAnswer {
}
