/*
 * A LinearLayout that shows chat interaction items in a vertical RecyclerView. Nothing is inflated
 * when the view is constructed. setCommentList inflates the layout into this view and binds a
 * LinearLayoutManager and a new adapter built from the list and a Rect. refreshList and clearList
 * do nothing until setCommentList has created that adapter, and each then asks the adapter to
 * redraw every row.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecchatinteract.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecchatinteract.adapter.ChatInteractAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecchatinteract.entity.ChatInteractBean;

import java.util.ArrayList;

public class ChatInteractListView extends LinearLayout {

    private Context mContext;

    /*评论互动展示*/
    private RecyclerView rvCommentShow;
    private ChatInteractAdapter commentShowAdapter;

    public ChatInteractListView(Context context) {
        super(context);
        initView(context);
    }

    public ChatInteractListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatInteractListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Only stores the context; the layout and list are not built until setCommentList runs.
     */
    private void initView(Context context){
        mContext = context;
    }

    public void setCommentList(ArrayList<ChatInteractBean> list, Rect rect){
        // Inflating with this view as parent attaches the layout and returns this view itself, so
        // the cast holds and the next lookup searches this view's children.
        LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_livebusiness_lec_comment_show,this);
        rvCommentShow = root.findViewById(R.id.cpcr_chatinteract_recycleview);

        rvCommentShow.setLayoutManager(new LinearLayoutManager(mContext));
        commentShowAdapter = new ChatInteractAdapter(mContext, list, rect);
        rvCommentShow.setAdapter(commentShowAdapter);
    }

    /**
     * Does nothing if the list is null or setCommentList has not run yet; notifyDataSetChanged
     * then rebinds every row rather than only the changed ones.
     */
    public void refreshList(ArrayList<ChatInteractBean> list){
        if (commentShowAdapter != null && list != null){
            commentShowAdapter.refreshList(list);
            commentShowAdapter.notifyDataSetChanged();
        }
    }

    public void clearList(){
        if (commentShowAdapter != null){
            commentShowAdapter.clear();
            commentShowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returning false means touches on this view's own area are not consumed, so they can reach
     * views underneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
