/*
 * Comment-list result that adds a title and a message count to its parent return type and exposes
 * its comment list as the data list. getList and getDataList return the same live list.
 * setExtraObjects mutates that list by moving or inserting a single comment at its head, so
 * callers see the change through either getter.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;

import java.util.ArrayList;
import java.util.List;

public class CommentListReturnData extends CtLiteracyDetailReturnData {
    private CommentTitle title;
    private int msgCount;
    private List<CommentInfo> list = new ArrayList<>();

    public CommentTitle getTitle() {
        return title;
    }

    public void setTitle(CommentTitle title) {
        this.title = title;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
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
        // A null list counts as empty as well as an empty one, so callers need not null-check
        // getDataList first.
        return ((getDataList() == null || getDataList().isEmpty()));
    }

    @Override
    public CtPageError checkResultError() {
        // Always returns null, so this result never signals an error; emptiness is reported only
        // through checkResultEmpty.
        return null;
    }

    @Override
    public void setExtraObjects(List<Object> extraObjects) {
        // Only the first extra object is used. A first item that is not a CommentInfo, or whose id
        // is empty, leaves the list untouched.
        if (extraObjects == null || extraObjects.isEmpty()) {
            return;
        }
        Object obj = extraObjects.get(0);
        if (!(obj instanceof CommentInfo)) {
            return;
        }

        CommentInfo info = (CommentInfo) obj;
        String comId = info.getId();
        if (TextUtils.isEmpty(comId)) {
            return;
        }

        // setList can leave the field null, so the list is recreated before inserting.
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        // Only the first comment with a matching id is removed. For example, list [A, B, C] with
        // an incoming B gives [B', A, C], and a new id D gives [D, A, B, C].
        int positionInList = -1;
        int size = this.list.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String id = this.list.get(i).getId();
                if (TextUtils.equals(comId, id)) {
                    positionInList = i;
                    break;
                }
            }
            if (positionInList >= 0) {
                this.list.remove(positionInList);
            }
        }

        this.list.add(0, info);
    }
}
