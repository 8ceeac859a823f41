/*
 * Builds the fragment for a creator-page tab from the tab's type. Type 2 gives a
 * CreatorDynamicFragment and type 3 a CreatorCourseListFragment, both created from the tab and
 * creator info. A null tab, the introduce type and any unknown type all return null, so callers
 * must handle null.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.fragment;

import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailTabEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorInfoEntity;

public class CreatorFragmentsFactory {
    /**
     * These values are compared with CreatorDetailTabEntity.getType().
     */
    public static final int FRAGMENT_INTRODUCE = 1;
    public static final int FRAGMENT_DYNAMIC = 2;
    public static final int FRAGMENT_COURSE = 3;

    public static CreatorDetailBaseFragment createFragment(CreatorDetailTabEntity info, CreatorDetailInfoEntity infoEntity, CreatorInfoEntity teacherInfo) {
        if (info == null) {
            return null;
        }
        CreatorDetailBaseFragment fragment = null;
        switch (info.getType()) {
            // The introduce type breaks without creating anything, so it returns null like the
            // default case.
            case FRAGMENT_INTRODUCE:
                break;
            case FRAGMENT_DYNAMIC:
                fragment = CreatorDynamicFragment.newInstance(info, teacherInfo);
                break;
            case FRAGMENT_COURSE:
                fragment = CreatorCourseListFragment.newInstance(info, teacherInfo);
                break;
            default:
                break;
        }
        return fragment;
    }
}
