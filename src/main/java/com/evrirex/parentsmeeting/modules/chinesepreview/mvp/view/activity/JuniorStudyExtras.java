package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity;

import android.text.TextUtils;

import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorPreload;

import java.util.List;

/**
 * Reading of the launch data shared by the junior audio and video lessons: the preparation JSON,
 * the module at the given index and its first study item.
 */
final class JuniorStudyExtras {

    static final String EXTRA_PRELOAD = "junior_preparation_data";
    static final String EXTRA_INDEX = "junior_current_index";
    static final String EXTRA_AGAIN = "junior_is_again";

    private JuniorStudyExtras() {
    }

    static JuniorPreload preload(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtil.jsonToObject(json, JuniorPreload.class);
    }

    /**
     * The module at index, or null.
     */
    static JuniorPreload.PreContentBean module(JuniorPreload preload, int index) {
        if (preload == null) {
            return null;
        }
        List<JuniorPreload.PreContentBean> modules = preload.getPreContentList();
        return index >= 0 && index < modules.size() ? modules.get(index) : null;
    }

    /**
     * First study item of the module, or null.
     */
    static JuniorPreload.PracticeBean.ListBeanX firstItem(JuniorPreload.PreContentBean module) {
        if (module == null || module.getList() == null || module.getList().isEmpty()) {
            return null;
        }
        return module.getList().get(0);
    }
}
