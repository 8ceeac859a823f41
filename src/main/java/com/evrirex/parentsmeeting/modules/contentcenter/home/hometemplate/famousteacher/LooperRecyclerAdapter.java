/*
 * Binds teacher-and-course cards into an endlessly scrolling RecyclerView list. When the list has
 * more than one item, it reports Integer.MAX_VALUE positions and folds each adapter position back
 * onto the backing list through getRealPosition, which onBindViewHolder uses to pick the entry.
 * mCount caches the list size and has to be refreshed together with list, as the constructor and
 * setDataList both do. TextViewHolder inflates the card and styles the title tag once, and
 * onBindViewHolder fills the text, prices, avatar and tags and wires the click.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.widget.textView.TagTextView;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.PriceUtil;
import com.evrirex.parentsmeeting.widget.SingleLineFlowLayout;

import java.util.List;

public class LooperRecyclerAdapter extends RecyclerView.Adapter<LooperRecyclerAdapter.TextViewHolder> {

    /**
     * Avatar backgrounds are picked by adapter position modulo 3, not by real list index. For
     * example, position 4 uses the second drawable even when mCount is 2 and position 4 shows list
     * item 0.
     */
    private final int[] AVATAR_BG = new int[]{
            R.drawable.shape_corners_8dp_f1e7e7,
            R.drawable.shape_corners_8dp_d9e1ea,
            R.drawable.shape_corners_8dp_e9dfd8};
    private Context mContext;
    /**
     * 数据源
     */
    private List<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>> list;
    private int currentPos = 0;
    /**
     * This is the size of list at the last constructor or setDataList call; every position mapping
     * divides by it, so it has to change whenever list does.
     */
    protected int mCount;//实际的数据总条数

    public LooperRecyclerAdapter(List<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>> mList, int pos, Context context) {
        list = mList;
        mCount = mList.size();
        mContext = context;
    }

    public void setDataList(List<BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg>> mList, int pos) {
        list = mList;
        mCount = mList.size();
        // Forces a full rebind, because every visible position may now map to a different entry.
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return TextViewHolder.createViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder viewHolder, int i) {
        // The adapter position can be far beyond the list size, so it is reduced to a list index
        // first.
        BaseItemListTemplateEntity.ItemListBean<TeacherAndCourseSectionEntity.ItemMsg> item = list.get(getRealPosition(i));
        viewHolder.tvTeacherName.setText(item.getItemMsg().getTeacherName());
        viewHolder.tvTeacherDesc.setText(item.getItemMsg().getTeacherDesc());
        viewHolder.tvTeacherComment.setText(item.getItemMsg().getTeacherComment());
        viewHolder.tvActionText.setText(item.getItemMsg().getActionText());
        viewHolder.tvTitle.setSingleTagAndContent(
                item.getItemMsg().getSubject(), item.getItemMsg().getTitle());
        viewHolder.tvOriPrice.setText(item.getItemMsg().getOriPrice());
        // OR-ing keeps the existing paint flags, and setting the same flag again on a recycled
        // holder changes nothing.
        viewHolder.tvOriPrice.getPaint().setFlags(viewHolder.tvOriPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        PriceUtil.setPrice(viewHolder.tvCurPrice, item.getItemMsg().getPricePrefix(), item.getItemMsg().getSalePrice());
        viewHolder.ivTeacherImg.setBackgroundResource(AVATAR_BG[i % AVATAR_BG.length]);
        // Placeholder and error share one drawable, so a failed load looks the same as a pending
        // one, drawn over the background chosen just above.
        ImageLoader.with(mContext).load(item.getItemMsg().getTeacherAvatar())
                .scaleType(ImageView.ScaleType.FIT_CENTER)
                .placeHolder(R.drawable.shape_corners_8dp_dcdee2)
                .error(R.drawable.shape_corners_8dp_dcdee2)
                .rectRoundCorner(16)
                .into(viewHolder.ivTeacherImg);
        viewHolder.flowLayout.setData(item.getItemMsg().getTeacherTag());
        // This is captured with item by the listener, which is replaced on every bind, so a
        // recycled holder never acts on its previous entry.
        JumpMsgBean jumpMsg = item.getJumpMsg();
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpMsg != null) {
                    // mContext has to be an Activity here or the cast throws. Navigation is
                    // skipped when the item has no jump data, but the click tracking below still
                    // runs.
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                }
                SectionBuryHelper.click(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A null list gives an empty list and a single item gives one fixed card. Otherwise
     * Integer.MAX_VALUE is reported so scrolling never reaches an end, and positions are folded
     * back by getRealPosition.
     */
    @Override
    public int getItemCount() {
        if (list == null) {
            return 0;
        }
        if (list.size() == 1) {
            return 1;
        }

        return Integer.MAX_VALUE;
    }

    public int getRealItemCount() {
        return mCount;
    }


    /**
     * Maps an adapter position to a list index. With mCount 3, position 7 gives 7 % 3 = 1, while
     * an mCount of 0 or 1 gives 0 without dividing.
     */
    public int getRealPosition(int position) {
        if (mCount <= 1) {
            return 0;
        }

        return position % mCount;
    }

    /**
     * Gives the same index with 0 replaced by mCount, so the results run from 1 to mCount. With
     * mCount 3, positions 3, 4 and 5 give 3, 1 and 2.
     */
    public int getLoopPosition(int position) {
        int p = getRealPosition(position);
        return p == 0 ? mCount : p;
    }

    /**
     * 缓存的ViewHolder
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvTeacherName;
        private AppCompatTextView tvTeacherDesc;
        private AppCompatTextView tvTeacherComment;
        private AppCompatTextView tvOriPrice;
        private AppCompatTextView tvCurPrice;
        private AppCompatTextView tvActionText;
        private AppCompatImageView ivTeacherImg;
        private SingleLineFlowLayout flowLayout;
        private TagTextView tvTitle;

        /**
         * Passes parent so layout params are resolved, but attachToRoot is false because
         * RecyclerView attaches the view itself.
         */
        static TextViewHolder createViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_center_template_teacher_course_item, parent, false);
            return new TextViewHolder(itemView);
        }

        TextViewHolder(View itemView) {
            super(itemView);
            tvTeacherName = itemView.findViewById(R.id.tv_teacher_name);
            tvTeacherDesc = itemView.findViewById(R.id.tv_teacher_desc);
            tvTeacherComment = itemView.findViewById(R.id.tv_teacher_comment);
            tvOriPrice = itemView.findViewById(R.id.tv_ori_price);
            tvCurPrice = itemView.findViewById(R.id.tv_cur_price);
            tvActionText = itemView.findViewById(R.id.tv_action_text);
            ivTeacherImg = itemView.findViewById(R.id.iv_teacher_avatar);
            flowLayout = itemView.findViewById(R.id.single_flow_layout);
            tvTitle = itemView.findViewById(R.id.tv_course_title);
            // Tag styling is fixed per holder here, so onBindViewHolder only supplies the tag and
            // content strings.
            tvTitle.setTagTextSizePX((int) itemView.getResources().getDimension(R.dimen.xes_dp_value_12));
            tvTitle.setTagTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
            tvTitle.setTagsBackgroundStyle(R.drawable.shape_corners_2dp_dcaf80);
            tvTitle.setGravity(Gravity.NO_GRAVITY);
        }

    }
}
