package com.evrirex.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.listener.XesShareClickListener;
import com.evrirex.lib.share.listener.XesShareItemClickListener;
import com.evrirex.lib.share.listener.XesShareListener;

/**
 * The share panel as a page of its own, over the page that shares: it shows the
 * {@link ShareFragment} and closes with it.
 */
public class XesShareActivity extends FragmentActivity {

    private static final String EXTRA_SHARE_ENTITY = "shareEntity";
    private static final String EXTRA_WX_APP_ID = "wxAppID";
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_CALLBACK_ITEM_CLICK = "isCallbackItemOnClick";

    /** The listener of the panel opened last. */
    private static XesShareListener sCallBack;
    private XesShareListener mCallBack;

    /**
     * @param appId  the WeChat app id
     * @param source passed on to the share logic with the app id
     */
    public static void intentTo(Activity context, ShareEntity entity, String appId, String source) {
        intentTo(context, entity, appId, source, false);
    }

    /**
     * @param isCallbackItemOnClick whether a tapped channel is also told to an
     *                              {@link XesShareItemClickListener}, with the channel's type
     */
    public static void intentTo(Activity context, ShareEntity entity, String appId, String source, boolean isCallbackItemOnClick) {
        Intent intent = new Intent(context, XesShareActivity.class);
        intent.putExtra(EXTRA_SHARE_ENTITY, (android.os.Parcelable) entity);
        intent.putExtra(EXTRA_WX_APP_ID, appId);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_CALLBACK_ITEM_CLICK, isCallbackItemOnClick);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    public static void setCallBack(XesShareListener callBack) {
        sCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallBack = sCallBack;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (savedInstanceState != null) {
            // a panel is not brought back after the process was gone
            finish();
            return;
        }
        Intent intent = getIntent();
        ShareEntity entity = intent.getParcelableExtra(EXTRA_SHARE_ENTITY);
        if (entity == null) {
            finish();
            return;
        }
        // the page closes when the panel does
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                if (f instanceof ShareFragment && !isFinishing()) {
                    finish();
                }
            }
        }, false);
        ShareFragment fragment = ShareFragment.openXesShare(this, entity, intent.getStringExtra(EXTRA_WX_APP_ID),
                intent.getStringExtra(EXTRA_SOURCE), sCallBack);
        if (fragment == null) {
            finish();
            return;
        }
        if (intent.getBooleanExtra(EXTRA_CALLBACK_ITEM_CLICK, false) && sCallBack instanceof XesShareItemClickListener) {
            final XesShareItemClickListener itemClickListener = (XesShareItemClickListener) sCallBack;
            fragment.setXesShareClickListener(new XesShareClickListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onItemClick(int position, XesShareEntity item) {
                    itemClickListener.onClickAndCanShare(item.getType());
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // a newer panel may already have set its own listener
        if (sCallBack == mCallBack) {
            sCallBack = null;
        }
        // the share logic made for this page lets go of it on this broadcast
        Intent finished = new Intent(XesShareBll.ACTION_ACTIVITY_FINISH);
        finished.setPackage(getPackageName());
        sendBroadcast(finished);
    }
}
