/*
 * Shows a card's title, subtitle and icon from a CardEntity. setData first reports an exposure
 * event chosen by type, then installs a click listener that routes the card's jump URL by type.
 * The coin type opens the browser module with the URL and a token flag. The grown type opens the
 * browser with the user's grade code and URL-encoded avatar appended. Any other type hands the URL
 * to StartPath. A click with an empty jump URL does nothing, and sends no click event either.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.browser.activity.BrowserActivity;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.CardEntity;
import com.evrirex.parentsmeeting.modules.personals.utils.LoginUnDoubleClickListener;

import java.net.URLEncoder;
import java.util.HashMap;

public class MineEncourageNormalView extends RelativeLayout {

    /**
     * Any type value other than TYPE_COIN or TYPE_GROWN, including DEFAULT, takes the default
     * branches in setData.
     */
    public static final int DEFAULT = 0;
    public static final int TYPE_COIN = 1;
    public static final int TYPE_GROWN = 2;
    private Context context;
    private TextView tvTitle;
    private ImageView ivIcon;
    private TextView tvSubtitle;

    public MineEncourageNormalView(Context context) {
        this(context, null);
    }

    public MineEncourageNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.view_encourage_normal_card, this);
        tvTitle = view.findViewById(R.id.tv_title);
        ivIcon = view.findViewById(R.id.iv_icon);
        tvSubtitle = view.findViewById(R.id.tv_subtitle);
    }

    /**
     * cardEntity must be non-null. Each call replaces the click listener, which captures this
     * call's type and URL.
     */
    public void setData(CardEntity cardEntity, int type) {
        switch (type) {
            case TYPE_COIN:
                // Coin and grown cards report fixed event ids. Other cards report the show bury id
                // carried by the entity.
                XrsBury.show("show_uRbT4Bls");
                break;
            case TYPE_GROWN:
                XrsBury.show("show_QtQIPpMZ");
                break;
            default:
                XrsBury.showBury4id(cardEntity.getShowBury(), new HashMap<>());
                break;
        }
        tvTitle.setText(cardEntity.getTitle());
        tvSubtitle.setText(cardEntity.getSubTitle());
        ImageLoader.with(context).load(cardEntity.getIcon()).into(ivIcon);
        String jumpUrl = cardEntity.getJumpUrl();
        setOnClickListener(new LoginUnDoubleClickListener() {
            @Override
            public void onUnDoubleLoginClick(View v) {
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                switch (type) {
                    case TYPE_COIN:
                        Bundle bundle = new Bundle();
                        bundle.putString("url", jumpUrl);
                        bundle.putBoolean("token", true);
                        EvriRexRouter.startModule(context, "/module/Browser", bundle);
                        break;
                    case TYPE_GROWN:
                        String gradeCode = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
                        // The avatar URL is encoded so its own '?', '&' and '/' do not break the
                        // query string. The grade code is appended as is.
                        String headImg = URLEncoder.encode(UserBll.getInstance().getMyUserInfoEntity().getHeadImg());
                        // Appended with '&', so the parameters extend an existing query. For
                        // example, "page?a=1" with grade code "g" gives
                        // "page?a=1&grade=g&avatar=...".
                        BrowserActivity.openBrowser(context, jumpUrl + "&grade=" + gradeCode + "&avatar=" + headImg);
                        break;
                    default:
                        // The view's context must be an Activity here, or the cast throws
                        // ClassCastException.
                        StartPath.start((Activity) context, jumpUrl);
                        break;
                }
                // Sent after routing for every type, with the subtitle as the extra value.
                XrsBury.clickBury4id(cardEntity.getClickBury(), cardEntity.getSubTitle());
            }
        });
    }
}
