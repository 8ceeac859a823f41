/*
 * Base for fallback pages that show either a loading layout or a message layout with an image, a
 * tip line, a main button and an optional left button. The constructor inflates the layout and
 * then applies default tip and button styling. setAttrByConfig later overrides only the fields a
 * GeneralPageConfig sets, treating -1 and null as unset. Subclasses supply initData, and callers
 * chain the click and show listeners, which return this; showView notifies its listener before
 * making the page visible.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

public abstract class BaseGeneralPage extends RelativeLayout {
    protected RelativeLayout rlLoadingPage;
    protected RelativeLayout rlGeneralPage;
    private ImageView ivGeneralPicture;
    private TextView tvGeneralTip;
    private TextView tvGeneralButton;
    private LinearLayout llButtonList;
    private TextView tvLeftButton;
    /**
     * Only stored and returned for callers; nothing in this class reads it.
     */
    private int status;
    public void setStatus(int status) {
        this.status = status;
    }
    public int getStatus() {
        return status;
    }
    public BaseGeneralPage(Context context) {
        this(context, null);

    }
    public BaseGeneralPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseGeneralPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView is protected and called from the constructor, so any override runs before the
        // subclass's own field initializers.
        initView();
        initDefaultData();
    }
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_general_page,this);
        rlLoadingPage = findViewById(R.id.rl_loading_page);
        rlGeneralPage = findViewById(R.id.rl_general_page);
        ivGeneralPicture = findViewById(R.id.iv_general_picture);
        tvGeneralTip = findViewById(R.id.tv_general_tip);
        tvGeneralButton = findViewById(R.id.tv_general_button);
        llButtonList = findViewById(R.id.ll_button_list);
    }

    private void initDefaultData(){
        setTipText("兜底页面Tip");
        setTipTextSize(14);
        setTipTextColor(R.color.studycenter_color_858c96);
        // setButtonWidth runs before setButtonHeight, and each keeps the other dimension, so the
        // button ends at 140 by 40 dp.
        setButtonWidth(140);
        setButtonHeight(40);
        setButtonText("确定");
        setButtonVisible(VISIBLE);
        setButtonTextSize(14);
        setButtonTextColor(R.color.COLOR_FFFFFF);
        setButtonBackground(R.drawable.shape_corners_45dp_solid_eb002a);
    }

    public void setAttrByConfig(GeneralPageConfig config){
        // A null config leaves the current styling as it is.
        if (config == null) {
            return;
        }
        // Each field applies only when it is set: int fields use -1 and strings use null to mean
        // unset, so an empty string still counts as set.
        if (-1!=config.getImage()) {
            setImage(config.getImage());
        }
        if (null!=config.getTipText()) {
            setTipText(config.getTipText());
        }
        if (-1!=config.getTipTextSize()) {
            setTipTextSize(config.getTipTextSize());
        }
        if (-1!=config.getTipTextColor()) {
            setTipTextColor(config.getTipTextColor());
        }
        if (null!=config.getButtonText()) {
            setButtonText(config.getButtonText());
        }
        if (-1!=config.getButtonVisible()) {
            setButtonVisible(config.getButtonVisible());
        }
        if (-1!=config.getButtonTextSize()) {
            setButtonTextSize(config.getButtonTextSize());
        }
        if (-1!=config.getButtonTextColor()) {
            setButtonTextColor(config.getButtonTextColor());
        }
        if (-1!=config.getButtonBackground()) {
            setButtonBackground(config.getButtonBackground());
        }

    }
    public abstract BaseGeneralPage initData(GeneralPageConfig config);

    public BaseGeneralPage setButtonClickListener(View.OnClickListener clickListener){
        tvGeneralButton.setOnClickListener(clickListener);
        return this;
    }


    private void setImage(int drawableId) {
        ivGeneralPicture.setImageResource(drawableId);
    }


    private void setTipText(String tip) {
        tvGeneralTip.setText(tip);
    }

    /**
     * setTextSize with a plain number uses sp units.
     */
    private void setTipTextSize(int size) {
        tvGeneralTip.setTextSize(size);
    }

    private void setTipTextColor(int colorId){
        // colorId is a resource id, turned into a colour through UIUtil.getColor.
        tvGeneralTip.setTextColor(UIUtil.getColor(colorId));
    }

    private void setButtonText(String buttonText){
        tvGeneralButton.setText(buttonText);
    }

    public void setButtonVisible(int visible){
        tvGeneralButton.setVisibility(visible);
    }
    private void setButtonTextColor(int colorId){
        tvGeneralButton.setTextColor(UIUtil.getColor(colorId));
    }
    private void setButtonTextSize(int size){
        tvGeneralButton.setTextSize(size);
    }
    private void setButtonWidth(int width){
        // Replaces the params with new LinearLayout params that keep only the current height; the
        // width is converted from dp, so 140 becomes 140dp in pixels.
        int originHeight=tvGeneralButton.getLayoutParams().height;
        tvGeneralButton.setLayoutParams(new LinearLayout.LayoutParams(XesDensityUtils.dp2px(width),originHeight));
    }
    private void setButtonHeight(int height){
        int originWidth=tvGeneralButton.getLayoutParams().width;
        tvGeneralButton.setLayoutParams(new LinearLayout.LayoutParams(originWidth,XesDensityUtils.dp2px(height)));
    }

    private void setButtonBackground(int backgroundId){
        tvGeneralButton.setBackgroundResource(backgroundId);
    }

    public void showLeftButton(GeneralPageConfig config,boolean needMarginRight){
        // Only the first call builds the button; later calls return at once, even with a different
        // config.
        if (tvLeftButton!=null){
            return;
        }
        tvLeftButton=new TextView(getContext());
        // Styling comes from the config's button fields under the same -1 and null rules, without
        // the main button's defaults.
        if (null!=config.getButtonText()) {
            tvLeftButton.setText(config.getButtonText());
        }
        if (-1!=config.getButtonTextSize()) {
            tvLeftButton.setTextSize(config.getButtonTextSize());
        }
        if (-1!=config.getButtonTextColor()) {
            tvLeftButton.setTextColor(UIUtil.getColor(config.getButtonTextColor()));
        }
        if (-1!=config.getButtonBackground()) {
            tvLeftButton.setBackgroundResource(config.getButtonBackground());
        }
        tvLeftButton.setGravity(Gravity.CENTER);
        // The left button is a fixed 140 by 40 dp; the optional 20dp right margin separates it
        // from the main button, and index 0 puts it first in the row.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(XesDensityUtils.dp2px(140),XesDensityUtils.dp2px(40));
        if (needMarginRight){
            layoutParams.setMargins(0,0,XesDensityUtils.dp2px(20),0);
        }else {
            layoutParams.setMargins(0,0,0,0);
        }
        tvLeftButton.setLayoutParams(layoutParams);
        llButtonList.addView(tvLeftButton,0);
    }
    public BaseGeneralPage setLeftButtonClickListener(View.OnClickListener onClickListener){
        // The listener is dropped if showLeftButton has not run yet, so that call must come first.
        if (tvLeftButton!=null){
            tvLeftButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    private ShowViewListener showViewListener;

    interface ShowViewListener {
        void OnShowView(View view);
    }

    public BaseGeneralPage setShowListener(ShowViewListener listener) {
        this.showViewListener=listener;
        return this;
    }

    public void showView() {
        // A page that is already visible returns early, so the listener fires only when the page
        // becomes visible, just before it appears.
        if (VISIBLE == getVisibility()) {
            return;
        }
        if (showViewListener!= null) {
            this.showViewListener.OnShowView(this);
        }
        setVisibility(VISIBLE);
    }

    public void hideView() {
        setVisibility(GONE);
    }
}
