/*
 * Bottom action sheet for one comment with reply, pin and delete buttons, each forwarding to the
 * CommentCallback set through setCommentCallback. Reply and pin hide the sheet first. Delete opens
 * a confirmation alert built in the constructor, and only that alert's confirm button calls
 * deleteComment. The pin button's label switches between the pin and unpin texts, and isTop
 * records which label is showing so the next call can name it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.CommentCallback;
import com.evrirex.ui.dialog.BottomSelectionDialog;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

@SuppressLint({"ResourceType"})
public class CommentDialog extends BottomSelectionDialog {

    // Pinned state last passed to showTopReplyDeleteButton. It also tells which label the pin
    // button shows now, since hideButton and changeButtonText are given a button's current label.
    private boolean isTop;
    private Context context;
    private CommentCallback commentCallback;
    private ConfirmAlertDialog alertDialog;

    public CommentDialog(@NonNull Context context) {
        super(context);
        this.context = context;

        // Built once here so its two handlers are attached up front. Cancelling closes only this
        // alert and leaves the sheet as it was.
        alertDialog = new ConfirmAlertDialog(context,null,false,6);
        alertDialog.initInfo(null, "确定删除评论？");
        alertDialog.setContentTextColor(Color.parseColor("#333333"));
        alertDialog.setCancelShowText("取消");
        alertDialog.setVerifyShowText("删除");
        alertDialog.setCancelBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                alertDialog.cancelDialog();
            }
        });
        alertDialog.setVerifyBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The sheet is hidden before the callback runs, so no menu is left on screen while
                // the comment is deleted.
                hide();
                commentCallback.deleteComment();
            }
        });
    }

    public void setCommentCallback(CommentCallback commentCallback) {
        this.commentCallback = commentCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addButton("回复评论", new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                hide();
                commentCallback.showCommentEditDialog(true);
            }
        });
        addButton( "置顶评论", new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                hide();
                commentCallback.topComment();
            }
        });
        addButton( "删除评论", new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                alertDialog.showDialog();
            }
        });

    }

    public void showReplyAndDeleteButton() {
        show();
        showAllButton();
        // Removes the pin button, named by whichever label isTop says it carries, and leaves reply
        // and delete visible.
        hideButton(isTop ? "取消置顶" : "置顶评论");
    }

    public void showTopReplyDeleteButton(boolean isTop) {
        show();
        showAllButton();
        // The old label comes from the stored isTop and the new one from the argument. For
        // example, stored false and argument true renames the pin text to the unpin text. isTop
        // must be updated after this call, or the old label passed in would be wrong.
        changeButtonText(this.isTop ? "取消置顶" : "置顶评论",!isTop ? "置顶评论" : "取消置顶");
        this.isTop = isTop;
    }
}
