/*
 * Positions 0 to n-1 are the courses in mDatas; after them comes at most one tip row. That row is
 * the empty tip when there are no courses and mShowEmpty is set, or the no-more tip when there are
 * courses and mShowNoMore is set. The checked state lives in mCheckedSet and only changes through
 * updateCheckList, so a tap only reports the wanted state to the host. Adding to the cart goes to
 * OnAddCartListener, and opening the test goes through the context. The page type decides whether
 * a row gets a check box or an action button.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.widget.CartCourseItemView;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车活动二级页（换购、满减、联报、多科优惠、相似课程）的课程列表
 * <p>
 * Each row is the cart course card with, depending on the page type, a check box (满减 and 多科优惠
 * pages, where the choice is priced by the server) or an action: add to cart, take the placement
 * test (status 5 with an exam address), or the server's status text when the course can't be
 * added. An empty row and a "no more" footer follow the courses when the page asks for them.
 */
public class PromotionCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The host activity reloads the list when the test page it opened returns with this code. */
    public static final int REQUEST_CODE_EXAM = 10012;

    /**
     * Both tip types use TipHolder and the same layout; only their text differs.
     */
    private static final int TYPE_COURSE = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_NO_MORE = 2;

    /** 满减 */
    private static final int PAGE_TYPE_REDUCTION = 1;
    /** 多科优惠 */
    private static final int PAGE_TYPE_MULTI_SUBJECT = 3;

    /**
     * The adapter does not add anything itself; the host gets the course and its index in
     * getDatas().
     */
    public interface OnAddCartListener {
        void onAddCart(int position, CartCourseEntity cartCourseEntity);
    }

    public interface OnItemCheckListener {
        /**
         * @param isChecked       the state the user asked for; the row shows it only after the
         *                        host confirms it through updateCheckList
         * @param adapterPosition the course's index in getDatas()
         */
        void onCheckListener(boolean isChecked, int adapterPosition);
    }

    /**
     * Told the page of the course whose placement test was opened.
     */
    public interface OnExamClikListener {
        void onExamClick(int pager);
    }

    private final Context mContext;
    private List<CartCourseEntity> mDatas;
    /**
     * A HashSet, so membership uses CartCourseEntity's equals and hashCode; courses from a
     * reloaded list match confirmed ones only as far as those methods say.
     */
    private final Set<CartCourseEntity> mCheckedSet = new HashSet<>();
    /**
     * Defaults to 0, which is not a check page, so rows show actions until setPageType is called.
     */
    private int mPageType;
    private boolean mShowEmpty;
    private boolean mShowNoMore;
    private OnAddCartListener mOnAddCartListener;
    private OnItemCheckListener mOnItemCheckListener;

    public PromotionCourseListAdapter(Context context, List<CartCourseEntity> datas) {
        mContext = context;
        // A null list becomes an empty one, so later calls never read null; any other list is kept
        // as given, not copied.
        mDatas = datas == null ? new ArrayList<CartCourseEntity>() : datas;
    }

    public void setOnAddCartListener(OnAddCartListener listener) {
        mOnAddCartListener = listener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        mOnItemCheckListener = listener;
    }

    public void setPageType(int pageType) {
        mPageType = pageType;
        // Notifies so that every row is bound again in the new mode.
        notifyDataSetChanged();
    }

    public List<CartCourseEntity> getDatas() {
        return mDatas;
    }

    public void updateData(List<CartCourseEntity> datas) {
        mDatas = datas == null ? new ArrayList<CartCourseEntity>() : datas;
        notifyDataSetChanged();
    }

    /**
     * The courses the server accepted as checked; callers notify afterwards.
     */
    public void updateCheckList(List<CartCourseEntity> checkedList) {
        // Replaces the whole set rather than merging into it; null clears every check.
        mCheckedSet.clear();
        if (checkedList != null) {
            mCheckedSet.addAll(checkedList);
        }
    }

    public boolean hasCourse() {
        return mDatas != null && !mDatas.isEmpty();
    }

    public void showEmptyView() {
        // The show and hide methods do nothing when the flag already has the asked-for value,
        // which saves a full refresh.
        if (!mShowEmpty) {
            mShowEmpty = true;
            notifyDataSetChanged();
        }
    }

    public void hideEmptyView() {
        if (mShowEmpty) {
            mShowEmpty = false;
            notifyDataSetChanged();
        }
    }

    public void showNoMoreView() {
        if (!mShowNoMore) {
            mShowNoMore = true;
            notifyDataSetChanged();
        }
    }

    public void hideNoMoreView() {
        if (mShowNoMore) {
            mShowNoMore = false;
            notifyDataSetChanged();
        }
    }

    private int courseCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemCount() {
        // Example: with 0 courses and the empty tip shown the count is 1; with 3 courses and
        // no-more shown it is 4. The empty flag does nothing when there are courses, and the
        // no-more flag does nothing when there are none.
        int count = courseCount();
        if (mShowEmpty && count == 0) {
            count++;
        }
        if (mShowNoMore && courseCount() > 0) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int courses = courseCount();
        if (position < courses) {
            return TYPE_COURSE;
        }
        // Any position past the courses is the single tip row, and its kind depends only on
        // whether there are courses.
        return courses == 0 ? TYPE_EMPTY : TYPE_NO_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_COURSE) {
            // Inflated against the parent for its layout params but not attached, because
            // RecyclerView adds the view itself.
            return new CourseHolder(inflater.inflate(R.layout.item_xesmall_promotion_course, parent, false));
        }
        return new TipHolder(inflater.inflate(R.layout.item_xesmall_promotion_course_tip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The tip text is chosen by running getItemViewType again for this position.
        if (holder instanceof TipHolder) {
            ((TipHolder) holder).tvTip.setText(getItemViewType(position) == TYPE_EMPTY
                    ? "暂时没有课程哦～" : "没有更多了");
            return;
        }
        // Only course positions reach here, so position is within mDatas.
        bindCourse((CourseHolder) holder, mDatas.get(position));
    }

    private boolean isCheckPage() {
        return mPageType == PAGE_TYPE_REDUCTION || mPageType == PAGE_TYPE_MULTI_SUBJECT;
    }

    private void bindCourse(final CourseHolder holder, final CartCourseEntity course) {
        holder.civCourse.setPageType(mPageType);
        holder.civCourse.setCartCourseEntity(course);
        if (isCheckPage()) {
            holder.cbCheck.setVisibility(View.VISIBLE);
            // Removes any checked-change listener left on a recycled holder before setting the
            // state, so the call below fires no change callback.
            holder.cbCheck.setOnCheckedChangeListener(null);
            holder.cbCheck.setChecked(mCheckedSet.contains(course));
            // A course that can't be added still shows its checked state but can't be tapped.
            holder.cbCheck.setEnabled(course.isAddCart());
            holder.cbCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs, CheckBox has already toggled itself, so isChecked
                    // is the state the user asked for.
                    boolean wanted = holder.cbCheck.isChecked();
                    // The box shows the confirmed state until the host's result arrives.
                    holder.cbCheck.setChecked(!wanted);
                    // getAdapterPosition can be -1 while the list is changing; that case and tip
                    // positions are skipped.
                    int position = holder.getAdapterPosition();
                    if (mOnItemCheckListener != null && position >= 0 && position < courseCount()) {
                        mOnItemCheckListener.onCheckListener(wanted, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // On check pages a course that can be added shows only the box; otherwise its status
            // text is shown, or nothing if that text is empty.
            if (course.isAddCart()) {
                holder.tvAction.setVisibility(View.GONE);
            } else {
                showStatus(holder.tvAction, course);
            }
            return;
        }
        // Action pages hide the box; showStatus below may still hide the action again.
        holder.cbCheck.setVisibility(View.GONE);
        holder.tvAction.setVisibility(View.VISIBLE);
        // The test comes before adding to the cart: a course with status 5 and an exam address
        // shows the test action even if it could be added.
        if (course.getStatus() == 5 && !TextUtils.isEmpty(course.getExamUrl())) {
            holder.tvAction.setText(TextUtils.isEmpty(course.getStatusText()) ? "去测试" : course.getStatusText());
            // Enabled state and alpha are reset because a recycled holder may still carry the
            // disabled, 0.4 look that showStatus set.
            holder.tvAction.setEnabled(true);
            holder.tvAction.setAlpha(1f);
            holder.tvAction.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    openExam(course);
                }
            });
        } else if (course.isAddCart()) {
            holder.tvAction.setText("加入购物车");
            holder.tvAction.setEnabled(true);
            holder.tvAction.setAlpha(1f);
            holder.tvAction.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // The position is read again at tap time, so it reflects moves made since
                    // binding.
                    int position = holder.getAdapterPosition();
                    if (mOnAddCartListener != null && position >= 0 && position < courseCount()) {
                        mOnAddCartListener.onAddCart(position, course);
                    }
                }
            });
        } else {
            showStatus(holder.tvAction, course);
        }
    }

    private void showStatus(TextView tvAction, CartCourseEntity course) {
        // A null or empty status text hides the action entirely.
        String text = course.getStatusText();
        if (TextUtils.isEmpty(text)) {
            tvAction.setVisibility(View.GONE);
            return;
        }
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setText(text);
        // Disabled and dimmed, and its listener is removed, so a recycled holder's old add or test
        // handler can't fire from a status label.
        tvAction.setEnabled(false);
        tvAction.setAlpha(0.4f);
        tvAction.setOnClickListener(null);
    }

    /**
     * Opens the placement test for a result, so the page reloads the list when it returns.
     */
    private void openExam(CartCourseEntity course) {
        // The host is told the course's pager only if it implements the interface, and before the
        // page opens.
        if (mContext instanceof OnExamClikListener) {
            ((OnExamClikListener) mContext).onExamClick(course.getPager());
        }
        if (mContext instanceof Activity) {
            // The test page opens for a result with REQUEST_CODE_EXAM, and only when the context
            // is an Activity; with any other context nothing opens.
            SchemeUtils.openSchemeForResult((Activity) mContext, null, 0, course.getExamUrl(), REQUEST_CODE_EXAM);
        }
    }

    /**
     * Its views are looked up once per holder and reused on every bind.
     */
    static class CourseHolder extends RecyclerView.ViewHolder {
        final CheckBox cbCheck;
        final CartCourseItemView civCourse;
        final TextView tvAction;

        CourseHolder(View itemView) {
            super(itemView);
            cbCheck = itemView.findViewById(R.id.cb_promotion_course_check);
            civCourse = itemView.findViewById(R.id.civ_promotion_course);
            tvAction = itemView.findViewById(R.id.tv_promotion_course_action);
        }
    }

    static class TipHolder extends RecyclerView.ViewHolder {
        final TextView tvTip;

        TipHolder(View itemView) {
            super(itemView);
            // The tip layout's root must itself be a TextView, because this cast takes the whole
            // item view.
            tvTip = (TextView) itemView;
        }
    }
}
