/*
 * Hint overlay for a private chat, built in one of two modes. With inAll true it shows a single
 * full-area hint; otherwise it shows a teacher-header hint naming the student. initViews binds the
 * views and hides both, and show and hideAll rely on that binding having happened.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.privatechat.pager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class PrivateChatPager extends BaseLivePluginView {
    private boolean inAll;

    private TextView tvAllHint;
    private View llTeacherHint;
    private TextView tvTeacherHint;

    public PrivateChatPager(Context context, boolean inAll) {
        super(context);
        this.inAll = inAll;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pager_private_chat;
    }

    @Override
    public void initViews() {
        super.initViews();
        tvAllHint = (TextView) findViewById(R.id.tvAllHint);
        llTeacherHint = findViewById(R.id.llTeacherHint);
        tvTeacherHint = (TextView) findViewById(R.id.tvTeacherHint);
        hideAll();
    }

    /**
     * INVISIBLE hides the hints but keeps their layout space.
     */
    public void hideAll() {
        tvAllHint.setVisibility(View.INVISIBLE);
        llTeacherHint.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides both hints first so a repeated call never leaves a stale one. In header mode, an empty
     * or null name leaves everything hidden.
     */
    public void show(String name) {
        hideAll();
        if (inAll) {
            tvAllHint.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(name)) {
                llTeacherHint.setVisibility(View.VISIBLE);
                tvTeacherHint.setText("与" + name + "私聊中");
            }
        }
    }
}
