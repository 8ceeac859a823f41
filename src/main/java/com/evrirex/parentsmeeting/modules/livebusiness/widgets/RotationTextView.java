/*
 * A LinearLayout that shows one short purchase notice at a time, slides it in from the right or
 * the left, and hides itself when nothing is waiting. addMessage sorts JSON messages by msgType
 * into two one-slot queues, adding the "num" of a repeat into the waiting entry, and posts
 * mShowTextRunnable on the main-thread Handler when no cycle is running. The runnable takes the
 * next message, type 4 before type 3, renders it through ShowText and reposts itself every 3000 ms
 * until both queues are empty. addMessage and the runnable both lock on the view, so the queues
 * and isposting change together.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class RotationTextView  extends LinearLayout {

    private Handler mHandler;
    /**
     * True from the moment a display cycle is posted until the runnable finds both queues empty;
     * guarded by the view's monitor so that addMessage starts at most one chain of posts.
     */
    private boolean isposting = false;
    private Runnable mShowTextRunnable;
    /**
     * Each queue is created with capacity 1 in initView, so at most one message per type waits and
     * later ones are merged into it.
     */
    private ArrayBlockingQueue<JSONObject> messageBuyingQueue;
    private ArrayBlockingQueue<JSONObject> messageBuySucQueue;
    private LinearLayout mContentLayout;
    private TextView mTextView;
    private ImageView mImageView;
    private TranslateAnimation mInFromRight;
    private TranslateAnimation mInFromLeft;
    private TranslateAnimation mAnimatiom;
    private int mEmterStyle = 1; //1:进入方式为从右到左  0:进入方式为从左到右
    /**
     * Set from the showicon attribute; the icon appears only when this is true and the message
     * carries a non-empty icon URL.
     */
    private boolean isShowIcon = false;

    /**
     * No attributes are read here, so mEmterStyle stays 1 (enter from the right) and isShowIcon
     * stays false.
     */
    public RotationTextView(Context context) {
        super(context);
        initView(context);
    }

    public RotationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(context,attrs);
        initView(context);
    }

    public RotationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context,attrs);
        initView(context);
    }

    public RotationTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(context,attrs);
        initView(context);
    }
    /**
     * Must run before initView, which picks the animation, size, gravity and background from
     * mEmterStyle; defaults are 1 for enterstyle and false for showicon.
     */
    private void initAttr(Context context , AttributeSet attrs) {
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RotationTextView);
        mEmterStyle = mTypedArray.getInt(R.styleable.RotationTextView_enterstyle, 1);
        isShowIcon = mTypedArray.getBoolean(R.styleable.RotationTextView_showicon, false);
        mTypedArray.recycle();
    }

    private void initView(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.livebusiness_view_rotation_tv,this, true);
        mContentLayout = view.findViewById(R.id.rotatiron_content);
        mTextView = view.findViewById(R.id.rotatiron_tv);
        mImageView = view.findViewById(R.id.rotatiron_iv);
        //从右侧进入：不可见->可见
        mInFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        mInFromRight.setDuration(500);//设置动画持续时间
        mInFromRight.setInterpolator(context, android.R.anim.decelerate_interpolator);
        mInFromRight.setFillAfter(true);
        /** 从左侧进入：不可见->可见 */
        mInFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        mInFromLeft.setDuration(500);
        mInFromLeft.setInterpolator(context, android.R.anim.decelerate_interpolator);
        mInFromLeft.setFillAfter(true);
        // Any enterstyle other than 0 selects the entry from the right.
        mAnimatiom = mEmterStyle == 0 ? mInFromLeft : mInFromRight;
        LayoutParams contentLP = (LayoutParams) mContentLayout.getLayoutParams();
        // Style 0 gives a wrap-content, left-aligned rounded pill (padding 2dp left and 8dp right,
        // 24dp icon); any other value gives a full-width centred bar (padding 6dp left, 16dp
        // icon).
        contentLP.width = mEmterStyle == 0 ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        mContentLayout.setLayoutParams(contentLP);
        //竖直居中
        mContentLayout.setGravity(mEmterStyle == 0 ? Gravity.CENTER_VERTICAL | Gravity.LEFT : Gravity.CENTER_VERTICAL | Gravity.CENTER);
        mContentLayout.setBackgroundResource(mEmterStyle == 0 ? R.drawable.live_business_shape_rotationtv_roundbg : R.drawable.live_business_shape_rotationtv_bg);
        mContentLayout.setPadding(XesDensityUtils.dp2px(mEmterStyle == 0 ? 2 : 6), 0, XesDensityUtils.dp2px(mEmterStyle == 0 ? 8 : 0), 0);
        ViewGroup.LayoutParams mLayoutParams = mImageView.getLayoutParams();
        mLayoutParams.height = XesDensityUtils.dp2px(mEmterStyle == 0 ? 24 : 16);
        mLayoutParams.width = XesDensityUtils.dp2px(mEmterStyle == 0 ? 24 : 16);
        mImageView.setLayoutParams(mLayoutParams);

        messageBuyingQueue = new ArrayBlockingQueue<JSONObject>(1);
        messageBuySucQueue = new ArrayBlockingQueue<JSONObject>(1);

        // Bound to the main looper so the runnable updates views on the UI thread even when
        // addMessage is called from another thread.
        mHandler = new Handler(Looper.getMainLooper());
        mShowTextRunnable = new Runnable() {
            @Override
            public void run() {
                // Holding the same lock as addMessage means a message is either seen by getMessage
                // here or added after isposting is cleared, in which case addMessage posts a new
                // cycle, so none is left waiting.
                synchronized (RotationTextView.this) {
                    JSONObject mJsonObject = getMessage();
                    if (mJsonObject != null) {
                        ShowText(mJsonObject);
                        // Each shown message stays for 3000 ms before the next run replaces it;
                        // the repost happens even when ShowText skipped a malformed message.
                        mHandler.postDelayed(this, 3000);
                        isposting = true;
                    } else {
                        setVisibility(View.GONE);
                        isposting = false;
                    }
                }
            }
        };
        // Hidden until the first message is displayed.
        setVisibility(View.GONE);
    }

    /**
     * Needs msgContent with from, num, content and icon; a missing key throws JSONException, which
     * is printed and leaves the display as it was. Example: from "A", num 3, content "bought"
     * gives "A等3人 bought"; num 1 or less leaves the sender alone.
     */
    private void ShowText(JSONObject openCardMessge){
        try {
            JSONObject moreMrg =  openCardMessge.getJSONObject("msgContent");
            String sender = moreMrg.getString("from");
            int num = moreMrg.getInt("num");
            sender += num <= 1 ? "" : "等"+num+"人";
            String content = " "+moreMrg.getString("content");
            String url = moreMrg.getString("icon");
            final String msg = sender + content;
            setVisibility(View.VISIBLE);
            // Restarting the animation for every message makes each new text slide in again.
            mContentLayout.startAnimation(mAnimatiom);
            mTextView.setText(msg);
            if(isShowIcon && !TextUtils.isEmpty(url)){
                Glide.with(this).load(url).into(mImageView);
                mImageView.setVisibility(View.VISIBLE);
            }else{
                mImageView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加滚动文字信息
     * @param openCardMessge
     */
    public boolean addMessage(JSONObject openCardMessge){
        // Returns true when the message was queued or merged, false for null, an unknown msgType
        // or missing keys. Merge example: a waiting type-3 message with num 2 plus a new one with
        // num 3 leaves the waiting object at num 5, keeping its own sender, and drops the new
        // object.
        synchronized (this){
            if(openCardMessge != null){
                try {
                    int msgType = openCardMessge.getInt("msgType");
                    /**
                     * 消息类型 3：购买中 4：购买成功
                     */
                    if(msgType == 3){
                        if(messageBuyingQueue.peek() != null){
                            JSONObject soureJson = messageBuyingQueue.peek();
                            int sorNum = soureJson.getJSONObject("msgContent").getInt("num");
                            int newNum = openCardMessge.getJSONObject("msgContent").getInt("num");
                            soureJson.getJSONObject("msgContent").put("num",(sorNum+newNum));
                        }else {
                            // The queue is empty here, so offer into the one-slot queue succeeds.
                            messageBuyingQueue.offer(openCardMessge);
                        }
                    }else if(msgType == 4){
                        if(messageBuySucQueue.peek() != null){
                            JSONObject soureJson = messageBuySucQueue.peek();
                            int sorNum = soureJson.getJSONObject("msgContent").getInt("num");
                            int newNum = openCardMessge.getJSONObject("msgContent").getInt("num");
                            soureJson.getJSONObject("msgContent").put("num",(sorNum+newNum));
                        }else {
                            messageBuySucQueue.offer(openCardMessge);
                        }
                    }else {
                        // Other types are rejected before any display cycle is started.
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return false;
                }
                if(!isposting){
                    mHandler.post(mShowTextRunnable);
                    isposting = true;
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Success messages (type 4) are shown before buying messages (type 3); called only under the
     * view's lock from the runnable.
     */
    private JSONObject getMessage(){
        if (messageBuySucQueue.peek() != null) {
            return messageBuySucQueue.poll();
        }else if (messageBuyingQueue.peek() != null) {
            return messageBuyingQueue.poll();
        }
        return null;
    }

    /**
     * Removes only the pending repost of the runnable; the queued messages and isposting are left
     * as they are.
     */
    public void onDestory() {
        mHandler.removeCallbacks(mShowTextRunnable);
    }
}
