/*
 * Stores each legacy red point as a JSON-serialized RedPointEntity in ShareDataManager, keyed by
 * the point's view ID as a string; a point counts as lit while its redData list of ID strings is
 * non-empty. changeRedPointState adds or removes the point's own ID in its own record, then
 * parentRedPoint walks the parent links upward, adding or removing the child's ID in each
 * ancestor; records marked broadcast post an EventBus change event at each level. setRedPointState
 * reads a record back and shows or hides the matching view in an Activity. Both state methods
 * re-register the RedPointConfig list first so the records exist.
 */
package com.evrirex.common.redpoint;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.entity.AppInfoEntity;
import com.evrirex.common.sharedata.ShareDataManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 红点管理类
 *
 */
@Deprecated
public class RedPointInstance {

    private static RedPointInstance instance;
    /**
     * Static and assigned only inside the first getInstance call, so every instance method depends
     * on the singleton having been obtained through getInstance.
     */
    private static ShareDataManager mShareDataManager;

    public static RedPointInstance getInstance() {
        if (instance == null) {
            instance = new RedPointInstance();
            mShareDataManager = BaseApplication.getInstance().getShareDataManager();
        }
        return instance;
    }

    /**
     * 注册红点,给定红点初始化状态
     *
     * @param mRedPointEntity
     */
    public void registerRedPoint(RedPointEntity mRedPointEntity) {
        //判断是否存在
        String lstStr = mShareDataManager.getString(String.valueOf(mRedPointEntity.getRedPointId()), "", 1);
        RedPointEntity redPointEntity = null;
        if (TextUtils.isEmpty(lstStr)) {
            redPointEntity = new RedPointEntity();
        } else {
            // The stored redData list survives re-registration because this parsed record, not a
            // new one, is updated and written back; only the ID, parent, broadcast flag and
            // version are overwritten.
            redPointEntity = JSON.parseObject(lstStr, RedPointEntity.class);

            if (redPointEntity.getVersion() == mRedPointEntity.getVersion()) {
                // A matching version means the stored record is kept as it is and nothing is
                // written.
                return;
            }
        }
        redPointEntity.setRedPointId(mRedPointEntity.getRedPointId());
        redPointEntity.setParentRedPointId(mRedPointEntity.getParentRedPointId());
        redPointEntity.setBroadcast(mRedPointEntity.isBroadcast());
        redPointEntity.setVersion(RedPointConfig.VERSION);
        mShareDataManager.put(String.valueOf(mRedPointEntity.getRedPointId())
                , JSON.toJSONString(redPointEntity)
                , 1);
    }

    /**
     * 改变红点状态
     *
     * @param id    红点ID
     * @param state 状态
     */
    public synchronized void changeRedPointState(int id, int state) {
        try {
            AppInfoEntity appInfoEntity = AppBll.getInstance().getAppInfoEntity();
            // With no app info or no logged-in user name, nothing is changed or broadcast.
            if (appInfoEntity == null || TextUtils.isEmpty(appInfoEntity.getUserName())) {
                return;
            }
            //注册所有红点
            registerRedPointAll();

            String redpointEntityStr = mShareDataManager.getString(String.valueOf(id), "", 1);
            // ID 0 equals defaultRedPoint, and an ID with no stored record, such as one never
            // registered, is ignored.
            if (id == 0 || TextUtils.isEmpty(redpointEntityStr)) {
                return;
            }
            RedPointEntity parentEntity = JSON.parseObject(redpointEntityStr, RedPointEntity.class);

            if (parentEntity == null) {
                return;
            }

            //取出父ID
            int parentId = parentEntity.getParentRedPointId();
            //修改自己状态
            if (state == RedPointConfig.REDPOINT_HIDE) {
                // Any state other than REDPOINT_HIDE (0) counts as show; the add is skipped when
                // the ID is already present, so repeated shows keep a single entry.
                parentEntity.getRedData().remove(String.valueOf(id));
            } else {
                if (!parentEntity.getRedData().contains(String.valueOf(id))) {
                    parentEntity.getRedData().add(String.valueOf(id));
                }
            }
            //存入自己状态
            mShareDataManager.put(String.valueOf(id), JSON.toJSONString(parentEntity),
                    1);

            // The event is posted after the record is saved and before the parent is updated.
            if (parentEntity.isBroadcast()) {
                EventBus.getDefault().post(new RedPointEvent.OnRedPointChange(parentEntity, state));
            }

            //如果父ID不为空，修改父状态
            if (parentId != 0) parentRedPoint(id, parentId, state);
        } catch (Exception e) {
            // Any failure, including JSON that cannot be parsed, is swallowed here, and records
            // already written stay written.
            e.printStackTrace();
        }
    }

    /**
     * 父红点改变
     *
     * @param id
     * @param parentId
     * @param state
     */
    public synchronized void parentRedPoint(int id, int parentId, int state) {
        try {
            String parentEntityStr = mShareDataManager.getString(String.valueOf(parentId), "", 1);
            // A missing parent record ends the upward walk at this level.
            if (TextUtils.isEmpty(parentEntityStr)) {
                return;
            }
            RedPointEntity parentEntity = JSON.parseObject(parentEntityStr, RedPointEntity.class);

            //修改自己状态
            if (state == RedPointConfig.REDPOINT_HIDE) {
                // Example: showing the customer point C, whose parent is the Mine tab M, puts "C"
                // in C's own list and then "C" in M's list; hiding C removes "C" from M, yet M
                // stays lit while other children's IDs remain there.
                parentEntity.getRedData().remove(String.valueOf(id));
            } else {
                if (!parentEntity.getRedData().contains(String.valueOf(id))) {
                    parentEntity.getRedData().add(String.valueOf(id));
                }
            }
            //存入自己状态
            mShareDataManager.put(String.valueOf(parentId),
                    JSON.toJSONString(parentEntity), 1);

            // The recursion passes parentId on as the next child ID and ends at a record whose
            // parent is defaultRedPoint (0).
            if (parentEntity.isBroadcast()) {
                EventBus.getDefault().post(new RedPointEvent.OnRedPointChange(parentEntity, state));
            }

            //递归
            if (parentEntity.getParentRedPointId() != RedPointConfig.defaultRedPoint)
                parentRedPoint(parentId, parentEntity.getParentRedPointId(), state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册 RedPointConfig 红点
     */
    public void registerRedPointAll() {
        try {
            // Entries register in list order; because the catch is outside the loop, one throwing
            // entry stops the remaining ones.
            for (RedPointEntity redPointEntity : RedPointConfig.redPointLst) {
                registerRedPoint(redPointEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  设置单个红点
     */
    public synchronized void setRedPointState(int id, Activity ac) {
        try {
            //注册所有红点
            registerRedPointAll();
            String redpointEntityStr = mShareDataManager.getString(String.valueOf(id), "", 1);
            RedPointEntity parentEntity = null;
            if (!TextUtils.isEmpty(redpointEntityStr)){
                parentEntity = JSON.parseObject(redpointEntityStr, RedPointEntity.class);
            }
            boolean visible = true;
            // A missing record, a null parse result or an empty redData list all mean hidden.
            if (parentEntity == null || parentEntity.getRedData().size() == 0) {
                visible = false;
            }

            // The red point ID doubles as the view ID; if the Activity has no such view, nothing
            // changes.
            View homeTchat = ac.findViewById(id);
            if (visible && homeTchat != null) {
                homeTchat.setVisibility(View.VISIBLE);
            } else if (homeTchat != null) {
                homeTchat.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
