/*
 * Shows each CommentListBean as a vertical row of two text views built in code, with the
 * commenter's nickname above the comment text. onCreateDefViewHolder builds the row without a
 * layout file, and convert fills it by child position, so the two methods must keep the same child
 * order.
 */
package com.evrirex.contentcommon.comment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.contentcommon.comment.entity.CommentListBean;
import com.evrirex.contentcommon.comment.view.FooterBaseQuickAdapter;

import java.util.List;

/**
 * 课程详情的评论列表：每条评论显示评论人昵称和内容。详情页的课程信息等作为列表头放在评论前面。
 */
public class CommentAdapter extends FooterBaseQuickAdapter<CommentListBean, BaseViewHolder> {

    private final String mEventId;
    private final int mType;

    /**
     * @param eventId 评论所属的内容id
     * @param type    列表类型：评论列表或评论详情
     */
    public CommentAdapter(List<CommentListBean> data, String eventId, int type) {
        super(data);
        this.mEventId = eventId;
        this.mType = type;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Padding is given in dp and converted with the screen density, e.g. 12 dp at density 3
        // becomes 36 px; the int cast drops any fraction.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * density);
        item.setPadding(padding, padding, padding, padding);
        TextView name = new TextView(context);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        name.setTextColor(Color.parseColor("#999999"));
        item.addView(name);
        TextView content = new TextView(context);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.setTextColor(Color.parseColor("#333333"));
        item.addView(content);
        // The row spans the list's width and is only as tall as its two lines of text.
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return createBaseViewHolder(item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListBean item) {
        // Child 0 is the name and child 1 the content, matching the order they were added; a
        // comment with no userList shows an empty name instead of throwing.
        LinearLayout layout = (LinearLayout) helper.itemView;
        ((TextView) layout.getChildAt(0)).setText(item.userList != null ? item.userList.nickName : "");
        ((TextView) layout.getChildAt(1)).setText(item.content);
    }
}
