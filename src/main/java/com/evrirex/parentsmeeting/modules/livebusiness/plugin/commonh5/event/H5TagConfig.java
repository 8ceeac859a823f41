/*
 * String tags that mark H5 pages: start and end tags for order speech and group debate, and one
 * NPS tag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event;

public interface H5TagConfig {

    String ORDER_SPEECH_START = "order_speech_start";

    String ORDER_SPEECH_END = "order_speech_end";

    String GROUP_DEBATE_START = "group_debate_start";

    String GROUP_DEBATE_END = "group_debate_end";

    String COMMON_H5_TAG_NPS = "COMMON_H5_TAG_NPS";
}
