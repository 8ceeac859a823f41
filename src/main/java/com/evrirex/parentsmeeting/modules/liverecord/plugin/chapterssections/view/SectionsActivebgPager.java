/*
 * Plugin view holding a single background image that callers show or hide through showActiveBg.
 * Its layout is given by getLayoutId. The image is looked up once in the constructor and kept in
 * ivActiveBg.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.view;

import android.content.Context;
import android.widget.ImageView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.liverecord.R;

public class SectionsActivebgPager extends BaseLivePluginView {
    protected ImageView ivActiveBg;
    protected ILiveRoomProvider mLiveRoomProvider;

    public SectionsActivebgPager(Context context, ILiveRoomProvider liveRoomProvider) {
        super(context);
        mLiveRoomProvider = liveRoomProvider;
        initView();
    }


    @Override
    public int getLayoutId() {
        return R.layout.live_business_record_sections_active_bg_layout;
    }

    public void initView() {
        ivActiveBg = findViewById((R.id.iv_active_bg));
    }

    /**
     * The visibility change is posted through LiveMainHandler instead of applied at once, so a
     * read right after this call may still see the old state. false uses GONE, which also frees
     * the image's layout space.
     */
    public void showActiveBg(boolean isShowActive) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ivActiveBg.setVisibility(isShowActive ? VISIBLE : GONE);
            }
        });
    }
}
