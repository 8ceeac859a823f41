/*
 * Filters template module types for the SuYang detail page: accept returns 1 for each type from
 * 10801 through 10813 and -1 for any other value.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.base;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.ParseFilter;

public class SuYangDetailParseFilter implements ParseFilter {

    public static final int TRANSLATE_OFFSET = 10000;

    // 素养详情页模块类型 10801 ~ 10813 接受, 其余拒绝
    @Override
    public int accept(int type) {
        // The cases fall through, so all thirteen listed types reach the single return 1; for
        // example 10814 or 0 falls out of the switch to -1.
        switch (type) {
            case 10801:
            case 10802:
            case 10803:
            case 10804:
            case 10805:
            case 10806:
            case 10807:
            case 10808:
            case 10809:
            case 10810:
            case 10811:
            case 10812:
            case 10813:
                return 1;
        }
        return -1;
    }
}
