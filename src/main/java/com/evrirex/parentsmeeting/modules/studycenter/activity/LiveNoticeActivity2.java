package com.evrirex.parentsmeeting.modules.studycenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.studycenter.activity.fragment.LiveNoticeFragment;
import com.evrirex.parentsmeeting.modules.studycenter.activity.page.LiveNoticeBroasCastRecv;
import com.evrirex.parentsmeeting.modules.studycenter.activity.page.LiveNoticePager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.LiveNoticeEntity;
import com.evrirex.parentsmeeting.modules.studycenter.task.LiveNoticeTask;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The live class notice as a screen of its own, for when the current page cannot show the notice
 * overlay: the same cards as the overlay, one per class, over a dimmed background. The notice
 * ends (and the next pop-up may show) when a card is used or a live class page opens.
 */
public class LiveNoticeActivity2 extends XesBaseActivity {
    private static final String EXTRA_NOTICES = "liveNoticeBean";
    private static final String EXTRA_CURRENT_ITEM = "currentItem";

    private LiveNoticeBroasCastRecv mReceiver;

    public static void startActivity(Context context, List<LiveNoticeEntity> liveNoticeEntities, int currentItem) {
        Intent intent = new Intent(context, LiveNoticeActivity2.class);
        intent.putExtra(EXTRA_NOTICES, new ArrayList<>(liveNoticeEntities));
        intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable extra = getIntent().getSerializableExtra(EXTRA_NOTICES);
        List<LiveNoticeEntity> notices = new ArrayList<>();
        if (extra instanceof List) {
            for (Object item : (List<?>) extra) {
                if (item instanceof LiveNoticeEntity) {
                    notices.add((LiveNoticeEntity) item);
                }
            }
        }
        if (notices.isEmpty()) {
            finish();
            return;
        }
        int currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 1);
        setContentView(createContentView(notices, currentItem));
        mReceiver = new LiveNoticeBroasCastRecv();
        mReceiver.setRegistActivity(this);
        registerReceiver(mReceiver, new IntentFilter(LiveNoticeFragment.LIVE_NOTICE_BROADCAST_FILTER));
    }

    private View createContentView(List<LiveNoticeEntity> notices, int currentItem) {
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        ViewPager pager = new ViewPager(this);
        pager.setPageMargin(XesDensityUtils.dp2px(20));
        final List<View> pages = new ArrayList<>();
        for (LiveNoticeEntity notice : notices) {
            LiveNoticePager card = new LiveNoticePager(this, root, notice, currentItem, new LiveNoticePager.NoticePagerListener() {
                @Override
                public void clickOver() {
                    finish();
                }
            });
            FrameLayout page = new FrameLayout(this);
            int margin = XesDensityUtils.dp2px(32);
            FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            cardParams.leftMargin = margin;
            cardParams.rightMargin = margin;
            page.addView(card.getRootView(), cardParams);
            pages.add(page);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void finish() {
        super.finish();
        Message message = Message.obtain();
        message.what = LiveNoticeTask.LIVENOTICETASK_FINISH;
        EventBus.getDefault().post(message);
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }
}
