/*
 * Buffers raw JSON message strings and hands them out one at a time on the handler of the thread
 * that created the queue, with a 300 ms wait before each one. For each message, the "data" field
 * is parsed into a MsgCustomEntity. Type 13 goes to the revert listener and any other type goes to
 * the custom-message listener. addMsg only enqueues, so checkTask must be called to start
 * draining. The taskStarted flag keeps a single chain of delayed posts alive until the queue is
 * empty.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgCustomEntity;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class MsgCustomMessageQueue {

    /**
     * Milliseconds to wait before each message is handled, so a burst of 5 queued messages is
     * delivered over about 1.5 seconds.
     */
    private static final long DELAY_TIME = 300;

    private LinkedList<String> customMessage = new LinkedList<>();

    private OnProcessCustomMessageListener mOnProcessCustomMessageListener;
    private OnProcessCustomMessageRevertListener onProcessCustomMessageRevertListener;

    /** 处理消息任务 **/
    private Handler mHandler = new Handler(Looper.myLooper());
    /**
     * True while a post of taskRunnable is pending or running, which stops checkTask from starting
     * a second chain.
     */
    private AtomicBoolean taskStarted = new AtomicBoolean(false);//定时任务

    /**
     * 设置自定义消息监听
     *
     * @param l
     */
    public void setOnProcessCustomMessageListener(OnProcessCustomMessageListener l) {
        this.mOnProcessCustomMessageListener = l;
    }

    /**
     * 设置撤回消息监听
     *
     * @param l
     */
    public void setOnProcessCustomMessageRevertListener(OnProcessCustomMessageRevertListener l) {
        this.onProcessCustomMessageRevertListener = l;
    }

    /**
     * 添加自定义消息
     *
     * @param msg
     */
    public void addMsg(String msg) {
        // Empty strings are never queued, and nothing is added once onDestroy has cleared the
        // queue.
        if (!TextUtils.isEmpty(msg) && customMessage != null) {
            customMessage.add(msg);
        }
    }

    public void checkTask() {
        // A call made while a chain is running does not post again; the running chain picks up the
        // new messages.
        if (!taskStarted.get()) {
            taskStarted.set(true);
            mHandler.postDelayed(taskRunnable, DELAY_TIME);
        }
    }

    private Runnable taskRunnable = new Runnable() {

        @Override
        public void run() {
            processCustomMessage();
        }
    };


    private void processCustomMessage() {
        if (customMessage.isEmpty() == false) {
            String str = "";
            try {
                // Takes the oldest entry, so listeners receive messages in arrival order.
                str = customMessage.get(0);
                customMessage.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    String dta = jsonObject.optString("data");
                    // optInt returns 0 when "type" is missing, so such a message is treated as a
                    // custom message rather than a revert.
                    int type = jsonObject.optInt("type");
                    MsgCustomEntity entity = GSONUtil.fromJson(dta, MsgCustomEntity.class);
                    // Entities without a conversation or message are still taken off the queue but
                    // get no callback.
                    if (entity == null || entity.getConversation() == null || entity.getMessage() == null) {
                        // skipped
                    } else if (type == 13) {//撤回消息
                        if (onProcessCustomMessageRevertListener != null) {
                            onProcessCustomMessageRevertListener.onRecvRevertMsg(entity);
                        }
                    } else {//自定义消息
                        if (mOnProcessCustomMessageListener != null) {
                            mOnProcessCustomMessageListener.onAddCustomMessage(entity);
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();

                }
            }
        }
        //判断消息队列是否有值
        if (customMessage.isEmpty()) {
            taskStarted.set(false);
            mHandler.removeCallbacksAndMessages(null);
        } else {
            //继续执行
            mHandler.postDelayed(taskRunnable, DELAY_TIME);
        }
    }

    /**
     * 页面销毁时，释放资源： 监听 ,handler、队列
     */
    public void onDestroy() {
        // Drops the listener references and any pending post, so no callback reaches a destroyed
        // page.
        this.mOnProcessCustomMessageListener = null;
        this.onProcessCustomMessageRevertListener = null;
        mHandler.removeCallbacksAndMessages(null);
        taskRunnable = null;
        mHandler = null;
        customMessage = null;
    }

    /** ---------接口-----------**/

    /**
     * 自定义消息 回调
     */
    public interface OnProcessCustomMessageListener {
        void onAddCustomMessage(MsgCustomEntity msgCustomEntity);
    }

    /**
     * 撤回消息 回调
     */
    public interface OnProcessCustomMessageRevertListener {
        void onRecvRevertMsg(MsgCustomEntity msgCustomEntity);
    }
}
