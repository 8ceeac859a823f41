/*
 * Shows the audit parent's text-live feed newest-first in a RecyclerView and merges related
 * messages. Messages with merge type 2 are nested under the type 1 message that shares their
 * interactId. Type 2 messages whose parent has not arrived yet are kept in subMsgs until it comes.
 * The constructor merges the initial list. initView creates the views, initData builds the
 * adapter, and onNewMsg uses both, so it needs initView and then initData to have run. onNewMsg
 * puts new top-level messages at index 0, moves the latest flag, and shows a "new message" hint
 * when the user has scrolled away from the top.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.common.base.BasePager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.AuditClassLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.auditparent.entity.TextLiveMsgEntity;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TextLiveMsgPager extends BasePager {

    private RecyclerView mRecyclerView;
    private View vNewMsg;
    private LinearLayoutManager mLayoutManager;
    private RCommonAdapter<TextLiveMsgEntity> mAdapter;
    private List<TextLiveMsgEntity> mMsgList;
    private final ILiveRoomProvider liveRoomProvider;
    private Map<String, String> mParamMap;

    /**
     * Sub messages that arrived before their parent; they are removed here when a matching type 1
     * message arrives.
     */
    private List<TextLiveMsgEntity> subMsgs = new ArrayList<>();
    private View btnTestAdd;
    private boolean setFooter = false;

    public TextLiveMsgPager(Context context, List<TextLiveMsgEntity> msgList, Map<String, String> paramMap, ILiveRoomProvider liveRoomProvider) {
        super(context);
        mMsgList = msgList;
        prepareSubMsg();
        mParamMap = paramMap;
        this.liveRoomProvider = liveRoomProvider;
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.pager_text_live_msg, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_text_live_msg_list);
        mRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reaching the top of the list means the user has seen the newest messages, so the
                // hint is hidden.
                if (mLayoutManager.findFirstVisibleItemPosition() <= 0) {
                    vNewMsg.setVisibility(View.GONE);
                }
                if (mLayoutManager.findLastVisibleItemPosition() < mMsgList.size() - 1 && !setFooter) {
                    setFooter = true;
                }
            }
        });
        // The listener above reads mLayoutManager lazily, so it is safe that the manager is
        // assigned after the listener is set.
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        vNewMsg = view.findViewById(R.id.tv_text_live_msg_new_msg);
        vNewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerView.scrollToPosition(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return view;
    }

    private void showTest(View view) {
        btnTestAdd = view.findViewById(R.id.bt_audit_msg_test_add);
        btnTestAdd.setVisibility(View.VISIBLE);
        btnTestAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextLiveMsgEntity msg = JsonUtil.jsonToObject(
                        "{\"eventType\":1,\"viewType\":1,\"interactId\":2222,\"parentInteractId\":111,\"isMerge\":false,\"stuId\":1111,\"timestamp\":1231242141,\"params\":{\"text\":\"纯文本\"}}",
                        TextLiveMsgEntity.class
                );
                msg.setTimestamp(System.currentTimeMillis());
                onNewMsg(msg);
                msg = JsonUtil.jsonToObject(
                        "{\"eventType\":10,\"interactId\":\"\",\"isMerge\":false,\"params\":{\"avatar\":\"{teacherAvatar}\",\"duration\":2,\"text\":\"班主任给{stuName}同学发送了一条私信\",\"url\":\"http://audio.example/tutorAudio/sample_audio.aac\"},\"parentInteractId\":\"\",\"stuId\":59634,\"timestamp\":1623658969,\"viewType\":5}",
                        TextLiveMsgEntity.class
                );
                msg.setTimestamp(System.currentTimeMillis());
                onNewMsg(msg);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void initData() {
        if (mMsgList == null) {
            mMsgList = new ArrayList<>();
        }
        if (mMsgList.size() > 0) {
            // The list is ordered newest-first, so index 0 is the row marked latest.
            mMsgList.get(0).setLatest(true);
        }
        mAdapter = new RCommonAdapter<TextLiveMsgEntity>(mContext, mMsgList) {
            @Override
            public void itemBuryShow(int position) {
                super.itemBuryShow(position);
                if (mMsgList != null && mMsgList.size() > position
                        && position >= 0
                        && mMsgList.get(position).getViewType() != -1) {
                    StableLogHashMap logHashMap = new StableLogHashMap("content");
                    logHashMap.addEx("" + mMsgList.get(position).getViewType());
                    AuditClassLog.getInstance().snoPv(AuditClassLog.EVENT_TYPE_VERTICAL, "100.1", "1", logHashMap);
                }
            }
        };
        mAdapter.addItemViewDelegate(new TextLiveMsgItem(mContext, mParamMap, liveRoomProvider));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(0);//top
    }

    public void onNewMsg(final TextLiveMsgEntity msg) {
        // A result of 0 means the message was nested into an existing row or parked, so no row is
        // added. -1 means the message took over rows that were then removed, so the whole list is
        // refreshed. 1 means a plain insert.
        final int newMsgRes = prepareSubMsgForNewMsg(msg);
        XesLog.it("TextLiveMsg", "newMsgRes:" + newMsgRes);
        if (newMsgRes == 0) {
            return;
        }
        if (mMsgList.size() > 0) {
            mMsgList.get(0).setLatest(false);
        }
        msg.setLatest(true);
        mMsgList.add(0, msg);
        if (newMsgRes < 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyItemInserted(0);
            // Row 1 is the former latest message; it is redrawn so its dot switches to the
            // inactive style.
            mAdapter.notifyItemChanged(1);
        }
        // Within the top three rows the view follows new messages; further down it keeps its
        // position and shows the hint instead.
        if (mLayoutManager.findFirstVisibleItemPosition() <= 2) {
            mRecyclerView.scrollToPosition(0);//top
            vNewMsg.setVisibility(View.GONE);
        } else {
            vNewMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each type 2 message is attached to the first type 1 message in the list with an equal
     * interactId. If no such parent exists, it is parked in subMsgs. Either way it is dropped from
     * the top-level list.
     */
    private void prepareSubMsg() {
        if (mMsgList == null) {
            return;
        }
        List<Integer> toDel = new ArrayList<>();
        for (int i = 0; i < mMsgList.size(); i++) {
            if (mMsgList.get(i).getMergeType() == 2) {
                toDel.add(i);
                boolean parentIsFound = false;
                for (int j = 0; j < mMsgList.size(); j++) {
                    if (mMsgList.get(j).getMergeType() == 1 &&
                            TextUtils.equals(mMsgList.get(j).getInteractId(), mMsgList.get(i).getInteractId())) {
                        parentIsFound = true;
                        mMsgList.get(j).getSubMsgList().add(mMsgList.get(i));
                        break;
                    }
                }
                if (!parentIsFound) {
                    subMsgs.add(mMsgList.get(i));
                }
            }
        }
        // Indices were gathered in ascending order, so removing from the end keeps earlier indices
        // valid. For example, toDel [1, 4] removes 4 and then 1.
        for (int i = toDel.size() - 1; i >= 0; i--) {
            int j = toDel.get(i);
            mMsgList.remove(j);
        }
    }

    private int prepareSubMsgForNewMsg(TextLiveMsgEntity msg) {
        // Merge types other than 1 and 2 return 1, as type 0 does, and are inserted as ordinary
        // rows.
        if (msg.getMergeType() == 0) {
            return 1;
        }
        if (mMsgList == null) {
            return 1;
        }
        if (msg.getMergeType() == 2) {
            // Searches from the oldest row for a parent with the same interactId, then redraws
            // that row in place. If that row is the first visible one, the view scrolls so that it
            // stays aligned at the top.
            for (int i = mMsgList.size() - 1; i >= 0; i--) {
                if (mMsgList.get(i).getMergeType() == 1 &&
                        TextUtils.equals(mMsgList.get(i).getInteractId(), msg.getInteractId())) {
                    mMsgList.get(i).getSubMsgList().add(msg);
                    mAdapter.notifyItemChanged(i);
                    if (mLayoutManager.findFirstVisibleItemPosition() == i) {
                        mRecyclerView.scrollToPosition(i);//top
                    }
                    return 0;
                }
            }
            subMsgs.add(msg);
            return 0;
        } else if (msg.getMergeType() == 1) {
            List<Integer> toDel = new ArrayList<>();
            // Type 2 rows for this interactId that are already in the list are moved under the new
            // parent, collected from the end so that their indices come out in descending order.
            for (int i = mMsgList.size() - 1; i >= 0; i--) {
                if (mMsgList.get(i).getMergeType() == 2 &&
                        TextUtils.equals(mMsgList.get(i).getInteractId(), msg.getInteractId())) {
                    msg.getSubMsgList().add(mMsgList.get(i));
                    toDel.add(i);
                }
            }

            // Parked orphans for this interactId are moved under the new parent too, removed from
            // the back so that earlier indices stay valid.
            for (int i = subMsgs.size() - 1; i >= 0; i--) {
                if (subMsgs.get(i).getMergeType() == 2 &&
                        TextUtils.equals(subMsgs.get(i).getInteractId(), msg.getInteractId())) {
                    msg.getSubMsgList().add(subMsgs.get(i));
                    subMsgs.remove(i);
                }
            }
            // indices were collected in descending order, so removing front to back stays valid
            for (int i = 0; i < toDel.size(); i++) {
                int j = toDel.get(i);
                mMsgList.remove(j);
            }
            return -1;
        }
        return 1;
    }
}
