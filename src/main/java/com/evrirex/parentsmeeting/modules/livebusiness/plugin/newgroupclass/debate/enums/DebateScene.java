/*
 * Lists the pages a debate moves through as string constants on a runtime-retained annotation.
 * They run from choosing sides and finishing the first speech through speaking and free debate to
 * summaries, evaluation and results.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.enums;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 辩论场景
 *
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DebateScene {

    String WAIT_SPEAK_SCENE = "wait_speak_scene"; // 等待发言页面
    /**
     * Free debate has its own wait and speak scenes. Their string values differ from the ordinary
     * wait and speak scenes even though the descriptions match.
     */
    String FREE_DEBATE_WAIT_SCENE = "free_debate_wait_scene"; // 等待发言页面
    String SPEAK_SCENE = "speak_scene"; // 发言页面
    String FREE_DEBATE_SPEAK_SCENE = "free_debate_speak_scene"; // 发言页面
    String TEACHER_SUMMARY_SCENE = "teacher_summary_scene"; // 老师总结页面
    String EVALUATE_SCENE = "evaluate_scene"; // 评论页面
    String RESULT_SCENE = "result_scene"; // 结果页面
    String STUDENT_SUMMARY_SCENE = "student_summary_scene"; // 同学总结页面
    String SELECT_SCENE = "select_scene"; // 选边页面
    String EDIT_SPEAK_SCENE = "edit_speak_scene"; // 一辩写完发言稿
    String FREE_DEBATE_SCENE = "free_debate_scene"; // 自由辩论页面
}
