/*
 * Shared constants for the chapters and sections event channel: integer modes and flags, operation
 * keys that name each request, and field keys that carry its values. SectionsBridge uses them to
 * build the events it posts on SECTIONS_EVENT and the SECTIONS_ACTION plugin action.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections;

public interface ISectionsReg {

    int CHAPTERS_MODE_CLASS = 1;
    int CHAPTERS_MODE_NON_CLASS = 2;

    int SECTIONS_MODE_VIDEO = 1;
    int SECTIONS_MODE_EXTINTERACTION = 2;
    int SECTIONS_MODE_BIANCHENG = 3;
    int SECTIONS_MODE_TASK = 4;
    int SECTIONS_MODE_PHOTO = 8;

    int CHAPTERS_REQUIRED = 1;


    /**
     * Field keys for payload values, several reused across operations; for example, TOTAL_SECTIONS
     * and CURRENT_SECTIONS appear in both success reports and name-state updates.
     */
    String SHOW_STATE = "show_state";
    String SECTIONS_NAME = "sections_name";
    String SECTIONS_NEXTT_BTN_STATE = "sections_next_button_state";
    String CURRENT_SECTIONS = "current_sections";
    String TOTAL_SECTIONS = "total_sections";
    String OLD_SECTIONS_MODE = "old_sections_mode";
    String NEW_SECTIONS_MODE = "new_sections_mode";
    String OLD_SECTIONS_ID = "old_sections_id";
    String NEW_SECTIONS_ID = "new_sections_id";
    String OLD_CHAPTERS_ID = "old_chapters_id";
    String NEW_CHAPTERS_ID = "new_chapters_id";
    String SECTION_SUCC = "section_succ";
    String SECTION_SUCC_MSG = "section_succ_msg";
    String SHOW_MEDIACTR_SECTIONS = "show_mediactr_sections";



    /**
     * Operation keys, each set as the operation of a PluginEventData posted on SECTIONS_EVENT;
     * SECTION_SUCC above also serves as an operation key.
     */
    String CHANGE_SECTIONS = "change_sections";
    String CHANGE_CHAPTERS = "change_chapters";

    /**
     * uploadSectionsFinish posts with SECTIONS_FINISH as its operation.
     */
    String FINISH_SECTIONS = "finish_sections";
    String SECTIONS_FINISH = "sections_finish";

    String REPORT_SECTIONS_SUCCESS = "report_sections_success";

    String SECTIONS_SHOW_HIDE = "sections_show_hide";
    String SKIP_SECTIONS = "skip_sections";
    String UPDATA_SECTIONS_NAME_STATE = "updata_sections_name_state";
    String SHOW_HIDE_MEDIACTR_SECTIONS = "show_hide_mediactr_sections";

    String BEFORE_CHANGE_SECTIONS = "before_change_sections";
    String SECTION_REQUEST_START = "section_request_start";
    String SECTION_RETRY = "section_retry";
    String SECTION_CHANGE_COUNT = "sections_change_count";
    String SECTION_CHANGE_COUNT_STATE = "sections_change_count_state";
    String SECTION_LOAD_STATE = "sections_load_state";

    /**
     * Field keys for section-start requests and skip controls. CHAPTER_ID, CHAPTER_LOGIC_ID,
     * CHAPTER_NAME and CHAPTER_PAG carry the start-request fields, while PLUGIN_ID and SKIP_TYPE
     * carry the plugin id and the skip kind.
     */
    String SKIP_TO_NEXT = "is_skip_to_next";
    String CHAPTER_NAME = "chapter_name";
    String CHAPTER_ICON = "section_icon";
    String CHAPTER_ID = "chapter_id";
    String CHAPTER_LOGIC_ID = "chapter_logic_id";
    /**
     * SECTIONS_ACTION names the plugin action used to query values, and SECTIONS_EVENT is the one
     * bus event that every SectionsBridge post goes to.
     */
    String SECTIONS_ACTION = "sections_action";
    String SECTIONS_EVENT = "sections_event";
    String SECTIONS_BUSINESS = "sections_business";
    String SECTIONS_RATE = "sections_rate";
    String CHAPTERS_PAG_STATE = "chapters_pag_state";
    /**
     * requestSectionStart stores its icon argument under CHAPTER_PAG, not CHAPTER_ICON.
     */
    String CHAPTER_PAG = "section_pag";
    String PAG_STATE = "pag_state";
    String PLUGIN_ID = "plugin_id";
    String SHOW_SKIP_NEXT = "show_skip_next";
    String SHOW_HIDE_SKIP_NEXT = "show_hide_skip_next";
    String SKIP_TYPE = "skip_type";
    String CLICK_SKIP_NEXT_ICON = "click_skip_next_icon";

    String CHAPTERS_IS_FINISH = "chapters_is_finish";
    String DELAY_TIME = "delay_time";
}
