/*
 * Holds one page of comments together with its title block and count string. The comments serve as
 * the data list for the paging and empty checks inherited from CtLiteracyDetailReturnData.
 * setExtraObjects puts one comment at the top of the list and removes an earlier entry with the
 * same id, so that id never appears twice.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;

import java.util.ArrayList;
import java.util.List;

public class CommentListReturnData extends CtLiteracyDetailReturnData {
    private CommentTitle title;
    private String msgCount;
    private List<CommentInfo> list;

    public CommentTitle getTitle() {
        return title;
    }

    public void setTitle(CommentTitle title) {
        this.title = title;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public List<CommentInfo> getList() {
        return list;
    }

    public void setList(List<CommentInfo> list) {
        this.list = list;
    }

    @Override
    public List<CommentInfo> getDataList() {
        return list;
    }

    @Override
    public boolean checkResultEmpty() {
        // The result is empty when the list is null or has no items.
        return null == getDataList() || getDataList().isEmpty();
    }

    @Override
    public CtPageError checkResultError() {
        return null;
    }

    @Override
    public void setExtraObjects(List<Object> objects) {
        // 判断是否有回复信息
        if (null == objects || objects.isEmpty()) {
            return;
        }
        // Only the first extra object is used, and the rest are ignored.
        Object object = objects.get(0);
        if (!(object instanceof CommentInfo)) {
            return;
        }

        CommentInfo tempCommentInfo = (CommentInfo) object;
        String tempId = tempCommentInfo.getId();
        // A comment without an id is dropped, because it could not be matched against existing
        // entries.
        if (TextUtils.isEmpty(tempId)) {
            return;
        }

        if (null == list) {
            list = new ArrayList<>();
        }

        int size = list.size();
        // Example: the ids are [a,b,c] and the new comment's id is b. b is found at index 1 and
        // removed, then inserted at index 0, which gives [b,a,c]. Only the first match is removed.
        int position = -1;
        if (size > 0 ) {
            for (int i = 0; i < size; i ++) {
                CommentInfo info = list.get(i);
                if (TextUtils.equals(tempId, info.getId())) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                list.remove(position);
            }
        }

        list.add(0, tempCommentInfo);

    }
}
