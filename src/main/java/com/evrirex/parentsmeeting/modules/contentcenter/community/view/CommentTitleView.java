/*
 * Shows a comment-section header with a fixed title and a formatted comment count. The header uses
 * one of two layouts, picked when the view is built. The XML constructors always use the in-top
 * layout, and the boolean constructor chooses between the two.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.utils.CommentUtil;

public class CommentTitleView extends FrameLayout {

    private LinearLayout llCommentSort;
    private TextView     tvCommentTitle;
    private TextView     tvCommentNum;

    /**
     * Picks the layout in initView: true inflates view_comment_title_community, and false, the
     * default, inflates view_comment_title_community_in_top.
     */
    private boolean isNotTop = false;

    private Context context;

    public CommentTitleView(Context context) {
        this(context, null);
    }

    public CommentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CommentTitleView(Context context, boolean isNotTop) {
        super(context, null);
        this.context = context;
        // The flag must be set before initView, because it decides which layout is inflated.
        this.isNotTop = isNotTop;
        initView();
    }

    private void initView() {
        View view = inflate(context, isNotTop ? R.layout.view_comment_title_community : R.layout.view_comment_title_community_in_top, this);
        tvCommentTitle = view.findViewById(R.id.tv_comment_title);
        tvCommentNum = view.findViewById(R.id.tv_comment_num);
        llCommentSort = view.findViewById(R.id.ll_comment_sort);
        // The whole header gets a fixed background color, whichever layout was inflated.
        setBackgroundColor(Color.parseColor("#F7F7F8"));
    }


    public void setCommentNum(int commentNum) {
        // Each call sets the title to the literal for "comments" and formats the count through the
        // same CommentUtil helper as the like and comment counts.
        tvCommentTitle.setText("评论" );
        tvCommentNum.setText(CommentUtil.setPraiseFormat(commentNum));
    }
}
