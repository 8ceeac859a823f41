/*
 * Shows a card's class PK entries as a looping ViewPager carousel with a dot indicator, and steps
 * it forward every three seconds. setData sizes the view, builds a fresh MineClassPkAdapter and
 * starts on a page near Integer.MAX_VALUE / 2, so the user can swipe either way while position %
 * size picks the entry. A java.util.Timer runs ClassTimerTask on its own thread, and that task
 * posts the page step to the main thread. Dragging or settling pauses the timer and going idle
 * restarts it. resumeViewPager cancels any running timer first, so this view keeps at most one.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.CardEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.EncourageEntity;
import com.evrirex.parentsmeeting.modules.personals.utils.DensityUtil;
import com.evrirex.parentsmeeting.modules.personals.widget.RoundRectIndicatorView;
import com.evrirex.ui.widget.AvatarImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MineEncourageEnergyView extends RelativeLayout {

    /**
     * Kept for inflating, dp conversion and handing to the adapter, which also uses it for image
     * loading and routing.
     */
    private Context context;
    private ViewPager vpContent;
    private RoundRectIndicatorView indicatorView;

    public MineEncourageEnergyView(Context context) {
        this(context, null);
    }

    public MineEncourageEnergyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // With this view as the root, the layout is attached as its children and the returned view
        // is this view.
        View view = View.inflate(context, R.layout.view_encourage_energy_card, this);
        vpContent = view.findViewById(R.id.vp_content);
        indicatorView = view.findViewById(R.id.indicator_view);
    }

    /**
     * Needs a non-null energyEntity whose class PK list is non-null, because size() is called on
     * it directly. Each call rebuilds the adapter and listener but keeps the entry that was
     * showing.
     */
    public void setData(CardEntity energyEntity, boolean isShowGoTo) {
        /** 改变布局高度 **/
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        if (isShowGoTo) {
            layoutParams.height = DensityUtil.dp2px(context, 145);
        } else {
            layoutParams.height = DensityUtil.dp2px(context, 68);
        }
        setLayoutParams(layoutParams);
        // Read before the new adapter is set, so the same entry can be shown again after the
        // refresh.
        int currentItem = vpContent.getCurrentItem();
        List<EncourageEntity.ClassPk> classPkList = energyEntity.getClassPKList();
        if (classPkList.size() < 2) {
            // A count of 0 for zero or one entry shows no dots, because a single page cannot be
            // swiped.
            indicatorView.setIndicatorCount(0);
        } else {
            indicatorView.setIndicatorCount(classPkList.size());
            indicatorView.setCurrentIndicator(0);
            // Maps the raw, very large page number back to a dot. For example, page 1073741824
            // with 3 entries gives dot 1.
            indicatorView.setCurrentIndicator(currentItem % classPkList.size());
        }
        MineClassPkAdapter adapter = new MineClassPkAdapter(context, isShowGoTo);
        adapter.setClassPkList(classPkList);
        adapter.setEnergyEntity(energyEntity);
        vpContent.setAdapter(adapter);
        // Replaces any earlier listener, so repeated setData calls do not stack listeners.
        vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Any exception here is logged with only the position and otherwise ignored.
                    indicatorView.setCurrentIndicator(position % classPkList.size());
                    EncourageEntity.ClassPk classPk = classPkList.get(position % classPkList.size());
                } catch (Exception e) {
                    XesLog.d("position = " + position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Fires for user drags and also for the settling caused by the timer's own page
                // step. Each step therefore rebuilds the timer once the pager is idle again, with
                // a fresh 3 s delay.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    pauseViewPager();
                } else {
                    resumeViewPager();
                }
            }
        });
        /** 设置当前起始位置 **/
        if (!classPkList.isEmpty()) {
            // Starts at the multiple of size just below Integer.MAX_VALUE / 2, plus the old entry
            // index. With 3 entries, 1073741823 % 3 is 0, so a new pager (item 0) starts at
            // 1073741823, which is entry 0. With 2 entries it starts at 1073741822.
            vpContent.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % classPkList.size() + currentItem % classPkList.size());
        }
        // Does nothing beyond cancelling when the adapter has fewer than two pages, so one entry
        // never auto-scrolls.
        resumeViewPager();
    }

    /**
     * adapter
     */
    public static class MineClassPkAdapter extends PagerAdapter {

        /**
         * Holds the caller's list as passed in. Every page is bound to classPkList.get(position %
         * size).
         */
        private List<EncourageEntity.ClassPk> classPkList;
        private final LayoutInflater mInflater;
        /**
         * Set to the page count on each notifyDataSetChanged. While it is positive,
         * getItemPosition returns POSITION_NONE and counts it down, so existing pages are
         * destroyed and rebuilt with new data. With a count of Integer.MAX_VALUE it stays positive
         * for all practical use.
         */
        private int mChildCount = 0;
        private Context context;
        private CardEntity energyEntity;
        private boolean isShowGoTo;

        /**
         * isShowGoTo decides whether the buff line, teacher avatar and class name are shown or set
         * to GONE.
         */
        public MineClassPkAdapter(Context context, boolean isShowGoTo) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.isShowGoTo = isShowGoTo;
        }

        public void setClassPkList(List<EncourageEntity.ClassPk> data) {
            this.classPkList = data;
            notifyDataSetChanged();
        }

        public void setEnergyEntity(CardEntity energyEntity) {
            this.energyEntity = energyEntity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, so the item root's layout params are not applied. The
            // view is added to the container below.
            View rowView = mInflater.inflate(R.layout.mine_item_pk_task_view, null);
            TextView mTvTitleView = rowView.findViewById(R.id.mine_tv_title_view);
            ImageView ivIcon = rowView.findViewById(R.id.iv_icon);
            TextView tvRedoTaskTag = rowView.findViewById(R.id.tv_redo_task_tag);
            TextView tvBuffTitle = rowView.findViewById(R.id.tv_buff_title);
            AvatarImageView aivTeacherAvatar = rowView.findViewById(R.id.aiv_teacher_avatar);
            TextView tvClassName = rowView.findViewById(R.id.tv_class_name);
            View llClassNameParent = rowView.findViewById(R.id.ll_class_name_parent);
            View vBlank = rowView.findViewById(R.id.v_blank);
            // Folds the huge position range onto the list. For example, 1073741824 with 3 entries
            // gives index 1.
            EncourageEntity.ClassPk classPk = classPkList.get(position % classPkList.size());
            if (classPk != null) {
                if (energyEntity != null) {
                    mTvTitleView.setText(energyEntity.getTitle());
                    ImageLoader.with(context).load(energyEntity.getIcon()).into(ivIcon);
                }
                // Bolds and darkens the redo count where it occurs inside the task title.
                tvRedoTaskTag.setText(setTextStyle(classPk.getTaskTitle(), String.valueOf(classPk.getRedoTaskNum())));
                if (isShowGoTo) {
                    tvBuffTitle.setVisibility(View.VISIBLE);
                    aivTeacherAvatar.setVisibility(View.VISIBLE);
                    tvClassName.setVisibility(View.VISIBLE);
                    vBlank.setVisibility(View.VISIBLE);
                    llClassNameParent.setVisibility(View.VISIBLE);
                    // The buff number is already a String and is highlighted inside the buff title
                    // the same way.
                    tvBuffTitle.setText(setTextStyle(classPk.getBuffTitle(), classPk.getBuffNum()));
                    ImageLoader.with(context).load(classPk.getTeacherAvatar()).into(aivTeacherAvatar);
                    tvClassName.setText(classPk.getClassName());
                } else {
                    tvBuffTitle.setVisibility(View.GONE);
                    aivTeacherAvatar.setVisibility(View.GONE);
                    tvClassName.setVisibility(View.GONE);
                    vBlank.setVisibility(View.GONE);
                    llClassNameParent.setVisibility(View.GONE);
                }
            }
            // Opens the browser module only when the entry has a non-empty jump URL. It passes the
            // URL with the token flag set, then reports the card's click bury id.
            rowView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (!TextUtils.isEmpty(classPk.getJumpUrl())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", classPk.getJumpUrl());
                        bundle.putBoolean("token", true);
                        EvriRexRouter.startModule(context, "/module/Browser", bundle);
                        if (energyEntity != null) {
                            XrsBury.clickBury4id(energyEntity.getClickBury(), new HashMap<>());
                        }
                    }
                }
            });
            // The page must be added to the container here. The same view is returned so
            // isViewFromObject can match it by identity.
            container.addView(rowView);
            return rowView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void notifyDataSetChanged() {
            // Stored before super is called, because super makes ViewPager call getItemPosition
            // for each existing page.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            if (classPkList == null || classPkList.isEmpty()) {
                return 0;
            }
            // No entry gets no page. A single entry gets one page so it cannot be swiped. Two or
            // more get an effectively endless count so the carousel loops.
            if (classPkList.size() == 1) {
                return 1;
            }
            return Integer.MAX_VALUE;
        }

        /**
         * 根据给定的子字符串，加粗并改变字体的颜色
         */
        private SpannableString setTextStyle(String text, String str) {
            // Highlights only the first occurrence of str. An empty or missing str leaves the text
            // plain. For example, "Redo 3 tasks" with "3" gets spans over characters 5 to 6.
            SpannableString spannableString = new SpannableString(text);
            if (!TextUtils.isEmpty(str)) {
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.COLOR_333333));
                int intAlphaStart = text.indexOf(str);
                if (intAlphaStart != -1) {
                    // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span's start take the
                    // style, while text at its end does not.
                    spannableString.setSpan(styleSpan, intAlphaStart, intAlphaStart + str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(foregroundColorSpan, intAlphaStart, intAlphaStart + str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return spannableString;
        }
    }

    /**
     * Recreated on every resume and cleared on every pause. Both stay null while the carousel is
     * stopped.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * 继续轮播
     */
    public void resumeViewPager() {
        // Cancelling first means repeated resume calls, for example from setData and the scroll
        // listener, never leave two timers running.
        pauseViewPager();
        if (vpContent == null) {
            return;
        }
        PagerAdapter adapter = vpContent.getAdapter();
        if (adapter == null) {
            return;
        }
        // Zero or one page (count 0 or 1) gets no auto-advance.
        if (adapter.getCount() < 2) {
            return;
        }
        mTimer = new Timer();
        mTimerTask = new ClassTimerTask();
        // The first step comes 3000 ms after scheduling, then one every 3000 ms, on the Timer's
        // background thread.
        mTimer.schedule(mTimerTask, 3000, 3000);
    }

    /**
     * 停止轮播
     */
    public void pauseViewPager() {
        // Safe to call when already paused. Cancelling the Timer stops its thread, and the task is
        // also cancelled and dropped.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Inner class, so it can reach vpContent. It runs on the Timer thread and hands the page
     * change to the main thread, where ViewPager must be changed.
     */
    class ClassTimerTask extends TimerTask {

        @Override
        public void run() {
            AppMainHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (vpContent == null) {
                        return;
                    }
                    PagerAdapter adapter = vpContent.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    int count = adapter.getCount();
                    int currentItem = vpContent.getCurrentItem() + 1;
                    // Wraps to page 0 only when the next page equals the count. With the mid-range
                    // start and a count of Integer.MAX_VALUE, this is reached only after a very
                    // long run.
                    if (currentItem == count) {
                        currentItem = 0;
                    }
                    vpContent.setCurrentItem(currentItem);
                }
            });
        }
    }
}
