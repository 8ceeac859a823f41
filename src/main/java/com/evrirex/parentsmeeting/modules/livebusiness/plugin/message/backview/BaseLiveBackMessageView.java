/*
 * Base for replay chat panels that keeps a capped list of message entities, shown by a
 * RecyclerView adapter that each subclass builds over that same list. The constructor calls
 * initRecycleListView, which creates mMsgAdapter. addMsg, removeAllMsg and removeOverMsg then
 * change the shared list inside runnables passed to LiveMainHandler.post, and refresh the adapter
 * afterwards. filterMsg uses the filter type and group id set earlier to decide whether each
 * incoming message is dropped.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 直播间消息
 *
 */
public abstract class BaseLiveBackMessageView extends BaseLivePluginView {
    protected int[] msgColors;
    protected int[] nameColors;
    protected RecyclerView rvMessage;
    protected RecyclerView.Adapter mMsgAdapter;
    protected int messageSize = 0;
    protected boolean isTouch = false;
    /**
     * Subclass adapters are built over this list. Field initializers run before the constructor
     * body, so the list already exists when initRecycleListView is called.
     */
    protected ArrayList<LiveMsgEntity> mMsgList = new ArrayList<>();
    /**
     * 0 keeps every message, 1 drops type-2 entities, and 2 drops type-2 entities from other
     * groups. Any other value keeps everything.
     */
    private int mFilterType;
    private String mGroupId;

    protected ImageView mMsgIvMarkUnknow;
    protected View mMsgLineMarkUnknow;

    public BaseLiveBackMessageView(Context context) {
        super(context);
        initRecycleListView();
    }

    public void addMsg(final LiveMsgEntity entity) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgList != null && mMsgAdapter != null) {
                    // Caps the list at 30. With 30 entries the oldest is removed, leaving 29, and
                    // the new one is appended, giving 30 again. The trim runs before filtering, so
                    // a discarded message still evicts one entry.
                    if (mMsgList.size() > 29) {
                        mMsgList.remove(0);
                    }
                    if (!filterMsg(entity)) {
                        mMsgList.add(entity);
                    }
                    mMsgAdapter.notifyDataSetChanged();
                    // Scrolls to the newest entry only while isTouch is false. A list with a
                    // single item is not scrolled.
                    if (!isTouch) {
                        if (mMsgList.size() > 1) {
                            rvMessage.scrollToPosition(mMsgList.size() - 1);
                        }
                    }
                }
            }
        });
    }

    public void setFilterType(int type) {
        mFilterType = type;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    /**
     * 消息过滤
     *
     * @param entity
     */
    protected boolean filterMsg(LiveMsgEntity entity) {
        // Returns true to discard the entity. TextUtils.equals treats two nulls as equal, so under
        // type 2 with no group id set, chat entities whose group id is null are kept.
        if (mFilterType == 0) {
            return false;
        } else {
            if (mFilterType == 1) {
                if (entity.getType() == 2) {
                    return true;
                }
            } else if (mFilterType == 2) {
                // 只保留本组的聊天消息
                if (entity.getType() == 2 && !TextUtils.equals(mGroupId, entity.getGroupId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void removeAllMsg() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgList != null && mMsgAdapter != null) {
                    mMsgList.clear();
                    mMsgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void removeOverMsg(final long pos) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mMsgList != null && mMsgAdapter != null) {
                    Iterator<LiveMsgEntity> iterator = mMsgList.iterator();
                    while (iterator.hasNext()) {
                        LiveMsgEntity msgEntity = iterator.next();
                        // Drops every entity whose id is greater than pos. For example, pos 100
                        // keeps ids up to 100. Removing through the iterator avoids a
                        // ConcurrentModificationException during the loop.
                        if (msgEntity.getId() > pos) {
                            iterator.remove();
                        }
                    }
                    mMsgAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void showMsgList(final boolean show) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rvMessage != null) {
                    if (show) {
                        rvMessage.setVisibility(View.VISIBLE);
                    } else {
                        rvMessage.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    protected abstract void initRecycleListView();

    /**
     * Empty hook. Subclasses that have a top spacer override it.
     */
    public void setTopHeight(int height) {

    }

    public void onDestroy() {

    }

    /**
     * Runs directly on the caller's thread, unlike the posted methods above. Either view may be
     * missing from a subclass layout, hence the null checks.
     */
    public void showUnknown(boolean show) {

        if (mMsgIvMarkUnknow != null) {
            mMsgIvMarkUnknow.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mMsgLineMarkUnknow != null) {
            mMsgLineMarkUnknow.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
