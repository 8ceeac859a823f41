/*
 * Shows an anti-addiction notice whose message and button text depend on an integer intent extra.
 * If the shared AntiAddictionManager config has the feature switched off, the screen closes itself
 * at once. Otherwise onCreate picks a landscape or portrait layout and fills the text for types 1
 * to 3, with types 1 and 2 also logging a show event. It then wires a confirm button that closes
 * the screen and a settings link that opens the settings module before closing. Every call to
 * overridePendingTransition, from any caller, gets fade animations.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.manager.AntiAddictionManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;

/**
 * 防沉迷提示弹窗，按 ANTI_ADDICTION_TYPE 展示不同文案
 */
public class AntiAddictionActivity extends XesBaseActivity {
    /**
     * Intent extra key for the notice type: 0 closes the screen, and 1, 2 and 3 pick the message.
     */
    public static final String TAG_AA_TYPE = "ANTI_ADDICTION_TYPE";
    /**
     * 统一使用淡入淡出动画
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // The passed animation ids are ignored, so every transition in this activity, including
        // the ones in the click handlers below, fades in and out.
        super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AntiAddictionManager.ConfigParams params=AntiAddictionManager.getInstance().getConfig();
        // The return matters: no layout has been set yet, so the findViewById calls below would
        // return null.
        if(!params.isSupportAntiAddi()){
            finish();
            return;
        }
        // Both layouts must define the same view ids, because the lookups below do not check which
        // layout was chosen.
        if(XesScreenUtils.isLandscape()){
            setContentView(R.layout.activity_main_anti_condiction_h);
        }else {
            setContentView(R.layout.activity_main_anti_condiction);
        }
        TextView tvTiltle = (TextView) findViewById(R.id.tv_tiltle);
        // Lets a long description scroll inside the title view instead of being cut off.
        tvTiltle.setMovementMethod(ScrollingMovementMethod.getInstance());
        View tvAntiSettings = findViewById(R.id.tv_antiSettings);
        TextView tvComfirm = (TextView) findViewById(R.id.tv_comfirm);


        Intent intent = getIntent();
        if(intent!=null){
            // A missing extra reads as 0, so the screen closes. Values other than 0 to 3 match no
            // case and leave the layout's own text in place.
            int type = intent.getIntExtra(TAG_AA_TYPE, 0);
            switch (type){
                case 0:
                    finish();
                    break;
                case 1:
                    tvTiltle.setText(params.getLevel1Desc());
                    tvComfirm.setText("我知道了");
                    BuryUtil.show(R.string.show_12_03_030);
                    break;
                case 2:
                    tvTiltle.setText(params.getLevel2Desc());
                    tvComfirm.setText("好的");
                    BuryUtil.show(R.string.show_12_03_032);
                    break;
                case 3:
                    tvTiltle.setText("好好睡一觉吧");
                    tvComfirm.setText("好的");
                    break;
            }
        }

        tvComfirm.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        tvAntiSettings.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // Opens the settings module by route path, then finishes so this notice is not
                // left on the back stack underneath it.
                EvriRexRouter.startModule(AntiAddictionActivity.this,"/contentbase/antiAddiction/settings/xrsmodule");
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });
    }
    //取消pad平板背景
    @Override
    public void setDefaultPadWindowBackgroud() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
