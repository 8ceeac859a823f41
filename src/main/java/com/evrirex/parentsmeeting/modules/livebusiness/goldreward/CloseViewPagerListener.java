/*
 * Callback a result page invokes to ask its owner to dismiss it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward;

/**
 * 管理ViewPager消失
 */
public interface CloseViewPagerListener {

    void closeActionView();
}
