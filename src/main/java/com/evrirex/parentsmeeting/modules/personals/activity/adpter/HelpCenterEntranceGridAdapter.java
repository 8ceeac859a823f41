/*
 * Feeds a grid of entrance tiles, each with a name and an icon loaded from a URL over a
 * placeholder. A tap logs a click event and sends a logged-out user to login. For a logged-in user
 * it opens the item's link, except the key "resetPassword", which fetches the account's safety
 * info and routes to one of three account screens. That fetch posts a loading event before the
 * request and a success event on both outcomes, so the loading state ends either way.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.adpter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.util.LoginEnter;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.HelpCenterItemEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.List;

public class HelpCenterEntranceGridAdapter extends BaseAdapter {
    Context mContext;
    List<HelpCenterItemEntity> lstItem;

    public HelpCenterEntranceGridAdapter(Context context, List<HelpCenterItemEntity> lstItem) {
        this.lstItem = lstItem;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null.
        return lstItem.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the entity, so callers needing the entity read lstItem.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder vHolder;
        // The holder is stored as the view's tag on first inflation and reused when the grid
        // recycles the view. Inflating with a null root drops the layout's own root params.
        if (convertView == null) {
            vHolder = new Holder();
            convertView = View.inflate(mContext, R.layout.item_help_center_entrance, null);
            vHolder.vRoot = convertView;
            vHolder.tvItemText = (TextView) convertView.findViewById(R.id.tv_item_help_center_entrance_text);
            vHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_help_center_entrance_icon);
            convertView.setTag(vHolder);
        } else {
            vHolder = (Holder)convertView.getTag();
        }
        setData(lstItem.get(i),vHolder, i);
        return convertView;
    }

    private void setData(HelpCenterItemEntity dataObject, Holder holder, int position) {
        holder.tvItemText.setText(dataObject.getName());
        // A new listener on each bind captures this tile's entity, so a recycled view opens its
        // current target.
        holder.vRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is logged before the login check, so taps by logged-out users are
                // recorded too.
                XrsBury.clickBury(mContext.getResources().getString(R.string.click_05_29_016),dataObject.getKey());
                if (AppBll.getInstance().isAlreadyLogin()){
                    if ("resetPassword".equals(dataObject.getKey())){
                        resetPwd();
                    } else {
                        // The cast requires the context to be an Activity.
                        StartPath.start((Activity) mContext,dataObject.getLink());
                    }
                } else {
                    LoginEnter.openLogin(mContext,false,null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ImageLoader.with(mContext)
                .load(dataObject.getImg())
                .placeHolder(R.drawable.bg_default_image)
                .into(holder.ivIcon);
    }

    private void resetPwd() {
        final DataLoadEntity loadEntity = new DataLoadEntity(mContext);
        BaseBll.postDataLoadEvent(loadEntity.beginLoading());
        // The account SDK is initialised before its request API is used.
        LoginTalAccUtils.initTalAccSDK();
        TalAccApiFactory.getTalAccRequestApi().getUserSafeInfo(new TalAccApiCallBack<TalAccResp.SafeInfoResp>() {
            @Override
            public void onSuccess(TalAccResp.SafeInfoResp resp) {
                BaseBll.postDataLoadEvent(loadEntity.webDataSuccess());
                if (resp != null) {
                    String password = resp.password;
                    String phone = resp.phone;
                    // The password check comes first. "0" opens reset-password with from 7,
                    // whatever the phone is. Otherwise an empty or "0" phone opens set-phone with
                    // from 4, and any other phone opens verify-identity with from 5 and the phone
                    // as hidePhone. Example: password "1" and phone "" opens set-phone.
                    if ("0".equals(password)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("from", 7);
                        EvriRexRouter.startModule(mContext,"/fusionlogin/resetpassword/xrsmodule", bundle);
                    } else {
                        if (TextUtils.isEmpty(phone) || "0".equals(phone)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("from", 4);
                            EvriRexRouter.startModule(mContext,"/fusionlogin/setphonenumber", bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("from", 5);
                            bundle.putString("hidePhone", phone);
                            EvriRexRouter.startModule(mContext,"/fusionlogin/verifyIdentity", bundle);
                        }
                    }
                } else {
                    // A null response shows a toast asking the user to retry later.
                    XesToastUtils.showToast("数据异常，请稍后重试");
                }
            }

            @Override
            public void onError(TalAccErrorMsg msg) {
                super.onError(msg);
                // The error path also posts webDataSuccess, which ends the loading state, then
                // shows the server's message.
                BaseBll.postDataLoadEvent(loadEntity.webDataSuccess());
                XesToastUtils.showToast(msg.getMsg());
            }
        });
    }

    class Holder {
        private View vRoot;
        private ImageView ivIcon;
        private TextView tvItemText;
    }
}
