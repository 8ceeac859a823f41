/*
 * Shows an endlessly swipeable carousel. A ViewPager starts at MID_OFFSET, and every pager
 * position is mapped back to a list index with getRealPosition. Each updateData call builds a
 * fresh pager and adapter for one of three data shapes, replaces any earlier pager, and stores the
 * list for size lookups. One shared page listener turns pager events into ILooperListener calls
 * with real indexes. nextPager moves the carousel one page forward, and callers use it to drive
 * autoplay.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.banner.looper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.LooperItemPagerAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.TeacherAndCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.servecontent.HomeFreeLiveAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.ColumnNormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;

import java.util.List;

public class LooperView extends FrameLayout {

    /**
     * Raw type so the three updateData overloads can store their different item lists. It is only
     * used for its size.
     */
    private List list;
    private NoBugViewPager viewPager;
    /**
     * The pager starts at the middle of the int range, so the user can swipe a very long way in
     * either direction before reaching an end.
     */
    public static final int MID_OFFSET = Integer.MAX_VALUE / 2;
    private ILooperListener looperListener;
    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        // Remembers the last scroll state, so the listener hears about each state change only once
        // even if the pager repeats a state.
        private int preStatus = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (looperListener != null) {
                // Converts the pager position into a list index before reporting it, using the
                // size of the list stored by the latest updateData.
                looperListener.onSelected(getRealPosition(position, list.size()), list.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (looperListener != null && preStatus != state) {
                looperListener.onPageScrollStateChanged(state);
            }
            preStatus = state;
        }
    };

    public LooperView(Context context) {
        this(context, null);
    }

    public LooperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LooperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void updateData(ColumnNormalEntity groupTemplateEntity, List<NormalItemList> list, LooperViewHolder holder) {
        this.list = list;
        // A new pager is built on every call instead of reusing the old one. The removeAllViews
        // below then swaps it in as the only child.
        viewPager = new NoBugViewPager(getContext());
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LooperPagerAdapter adapter = new LooperPagerAdapter(groupTemplateEntity,list, holder);
        viewPager.setAdapter(adapter);
        // setCurrentItem runs before the page listener is added, so this jump does not reach the
        // listener. The explicit onSelected call at the end reports the first page instead.
        viewPager.setCurrentItem(MID_OFFSET);
        viewPager.addOnPageChangeListener(listener);
        removeAllViews();
        addView(viewPager);
        // Skipped for an empty list, because getRealPosition needs a size above zero.
        if (looperListener != null && !list.isEmpty()) {
            looperListener.onSelected(getRealPosition(MID_OFFSET, list.size()), list.size());
        }
    }

    /**
     * Same steps as the other overloads, for service cards shown through HomeFreeLiveAdapter.
     */
    public void updateData(BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> itemListBean,
                           List<TeacherAndCourseSectionEntity.ServiceCard> cardList,
                           LooperViewHolder holder) {
        this.list = cardList;
        viewPager = new NoBugViewPager(getContext());
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        HomeFreeLiveAdapter adapter = new HomeFreeLiveAdapter(getContext(), itemListBean, cardList,holder);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(MID_OFFSET);
        viewPager.addOnPageChangeListener(listener);
        removeAllViews();
        addView(viewPager);
        if (looperListener != null && !cardList.isEmpty()) {
            looperListener.onSelected(getRealPosition(MID_OFFSET, cardList.size()), cardList.size());
        }
    }

    /**
     * Same steps again, for item list beans shown through LooperItemPagerAdapter.
     */
    public void updateData(BaseItemListTemplateEntity itemListBean,
                           List<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>> cardList,
                           LooperViewHolder holder) {
        this.list = cardList;
        viewPager = new NoBugViewPager(getContext());
        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LooperItemPagerAdapter adapter = new LooperItemPagerAdapter(itemListBean,cardList,holder);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(MID_OFFSET);
        viewPager.addOnPageChangeListener(listener);
        removeAllViews();
        addView(viewPager);
        if (looperListener != null && !cardList.isEmpty()) {
            looperListener.onSelected(getRealPosition(MID_OFFSET, cardList.size()), cardList.size());
        }
    }

    public void setLooperListener(ILooperListener looperListener) {
        this.looperListener = looperListener;
    }

    /**
     * 带有轮播效果
     */
    public void nextPager() {
        if (viewPager != null) {
            // Does nothing before the first updateData. The smooth scroll triggers onPageSelected
            // like a user swipe would.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    /**
     * Maps a pager position to an index in the range 0 to size - 1. For size 3, MID_OFFSET + 5
     * gives 5 % 3 = 2. MID_OFFSET - 1 gives -1, and adding 3 turns it into 2. The size must be
     * positive, or the % throws ArithmeticException.
     */
    public static int getRealPosition(int position, int size) {
        int pos = (position - MID_OFFSET) % size;
        // Java's % keeps the sign of the left operand, so positions left of MID_OFFSET need the
        // size added back.
        if (pos < 0) {
            pos += size;
        }
        return pos;
    }

    public int getRealTotalCount() {
        // Returns 0 before any data has been bound.
        return list == null ? 0 : list.size();
    }

    public interface ILooperListener {
        /**
         * realPosition is already reduced by getRealPosition, and totalCount is the list size.
         */
        void onSelected(int realPosition, int totalCount);

        void onPageScrollStateChanged(int i);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
