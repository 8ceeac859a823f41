/*
 * Plain data holder for a lesson: its title, a jump scheme with a title for the jump, a prompt
 * text, and a list of KnowledgeNebulaListBean groups. There is no logic, only getters and setters,
 * and every field stays null until it is set.
 */
package com.evrirex.contentcommon.view.knowledgenebula.bean;

import java.util.List;

public class KnowledgeNebulaBean {
    private String lesson_title;
    private String jump_scheme;
    private String jump_title;
    private String prompt_text;
    /**
     * getLists returns the same list instance that was last set, so changes made through either
     * reference are seen by both.
     */
    private List<KnowledgeNebulaListBean> lists;

    public String getLesson_title() {
        return lesson_title;
    }

    public void setLesson_title(String lesson_title) {
        this.lesson_title = lesson_title;
    }

    public String getJump_scheme() {
        return jump_scheme;
    }

    public void setJump_scheme(String jump_scheme) {
        this.jump_scheme = jump_scheme;
    }

    public String getJump_title() {
        return jump_title;
    }

    public void setJump_title(String jump_title) {
        this.jump_title = jump_title;
    }

    public String getPrompt_text() {
        return prompt_text;
    }

    public void setPrompt_text(String prompt_text) {
        this.prompt_text = prompt_text;
    }

    public List<KnowledgeNebulaListBean> getLists() {
        return lists;
    }

    public void setLists(List<KnowledgeNebulaListBean> lists) {
        this.lists = lists;
    }
}
