/*
 * Holds the key that selects the evaluation subject, with its values: 0 for English and 1 for
 * Chinese.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.constant;

/**
 * 角色扮演配置类
 *
 */
public class RolePlayConfig {

    public static final String KEY_FOR_WHICH_SUBJECT_MODEL_EVA = "key_for_which_subject_model_eva";

    //Eva 对这个Key相对应的Value如下
    public static final int VALUE_FOR_ENGLISH_MODEL_EVA = 0;

    public static final int VALUE_FOR_CHINESE_MODEL_EVA = 1;
}
