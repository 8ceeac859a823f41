/*
 * Extends the titled tab with three badge views anchored to the icon, all hidden at first: a
 * message shape over the icon, a plain red dot at its top edge and a numbered badge past its right
 * edge. init() first builds the icon and title through the parent, then generates ids and adds the
 * badges, because their constraints and offsets read the icon's id and layout params. Callers show
 * badges through showNormalPoint, hideNormalPoint or the getters, and updateViews only delegates
 * to the parent.
 */
package com.evrirex.common.widget.navigation;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.common.entity.HomeTabLoadEntity;
import com.evrirex.common.redpoint.widget.DigitPointGroup;
import com.evrirex.common.redpoint.widget.MsgShapeView;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * 带有消息提示点view的MainTab的子view
 */
public class RedPointBottomItem extends AnimTitleBottomItem {
    //消息提示view 显示文字个数 未读消息
    private MsgShapeView msgShapeView;
    private int msgShapeViewId;

    //一般的红色提示点 普通无需配个数的消息
    private DigitPointGroup normalRedPoint;
    private int normalRedPointId;

    //多个提示点 带个数的消息点
    private DigitPointGroup numberRedPoint;
    private int numberRedPointId;

    public RedPointBottomItem(Context context) {
        super(context);
        init();
    }
    public RedPointBottomItem(Context context, boolean  bean) {
        super(context);
        // online and the cached load flag are set before init(), so the numbered badge built there
        // gets the offsets for the large online icon.
        online  = bean;
        //从缓存读取线上资源是否已加载完成
         sourceLoadComplete = ShareDataManager.getInstance().getInt("sp_home_tab_source_load_complete_cache", 0,2)==LOAD_SOURCE;
        Log.e("yetest","RedPointBottomItem: "+sourceLoadComplete);
        Log.e("yetest1-02","init: "+HomeTabLoadEntity.SOURCE_NUM);
        init();
    }


    @Override
    protected void init() {
        super.init();
        msgShapeViewId = generateViewId();
        normalRedPointId = generateViewId();
        numberRedPointId = generateViewId();
        initMsgShapeView();
        initNormalPointGroup();
        initNumberPointGroup();
    }

    /**
     * 初始化实体消息提示
     */
    private void initMsgShapeView() {
        msgShapeView = new MsgShapeView(getContext());
        msgShapeView.setId(msgShapeViewId);
        msgShapeView.setSupportPad(true);
        //默认隐藏
        msgShapeView.setVisibility(View.GONE);
        int iconSize;
            // This is always the 24dp default icon size, whatever size the icon itself was given.
            iconSize =  XesDensityUtils.dp2px(defaultIconSizeDp);

        //与icon四边对齐
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(iconSize, iconSize);
        // Constraining all four sides to the icon centers the shape on the icon at that default
        // size.
        lp.leftToLeft = iconId;
        lp.topToTop = iconId;
        lp.rightToRight = iconId;
        lp.bottomToBottom = iconId;

        msgShapeView.setLayoutParams(lp);
        addView(msgShapeView);
    }

    /**
     * 初始化一般数字提示 红色点
     * 相对于icon所在
     */
    private void initNormalPointGroup() {
        normalRedPoint = new DigitPointGroup(getContext());
        normalRedPoint.setId(normalRedPointId);
        //默认隐藏
        normalRedPoint.setVisibility(View.GONE);
        int size = XesDensityUtils.dp2px(10);
        normalRedPoint.setMinimumHeight(size);
        normalRedPoint.setMinimumWidth(size);
        normalRedPoint.setGravity(Gravity.CENTER);

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lp.topToTop = iconId;
        lp.leftToLeft = iconId;
        if(icon.getLayoutParams()!=null){
            if(icon.getLayoutParams().width>0){
                // The dot starts two thirds of the way across the icon: a 72px icon (24dp at 3px
                // per dp) puts it 48px from the icon's left edge. With no positive icon width, the
                // dot stays at that left edge.
                lp.leftMargin = icon.getLayoutParams().width*2/3;
            }
        }
        normalRedPoint.setLayoutParams(lp);

        addView(normalRedPoint);
    }

    /**
     * 初始化数字提示
     * 相对于icon所在
     */
    private void initNumberPointGroup() {
        numberRedPoint = new DigitPointGroup(getContext());
        numberRedPoint.setId(numberRedPointId);
        //默认隐藏
        numberRedPoint.setVisibility(View.GONE);
        int size = XesDensityUtils.dp2px(10);
        numberRedPoint.setMinimumHeight(size);
        numberRedPoint.setMinimumWidth(size);
        numberRedPoint.setGravity(Gravity.CENTER);

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        lp.topToTop = iconId;
        //相对icon的右边
        lp.leftToRight = iconId;

        //线上资源未加载完成时使用本地资源对应的偏移
        if(online&&sourceLoadComplete){
            // With the large online icon the badge moves 18dp left and 4dp down; with the local
            // icon it moves 8dp left and 4dp up.
            numberRedPoint.setTranslationX(- (XesDensityUtils.dp2px(18)));
            numberRedPoint.setTranslationY( XesDensityUtils.dp2px(4));
        }else{
            numberRedPoint.setTranslationX(- (XesDensityUtils.dp2px(8)));
            numberRedPoint.setTranslationY(-( XesDensityUtils.dp2px(4)));
        }

        numberRedPoint.setLayoutParams(lp);

        addView(numberRedPoint);
    }

    /**
     * 显示 普通点的红点提示
     */
    public void showNormalPoint() {
        // Show and hide differ only in the first argument passed to setData.
        normalRedPoint.setData(true, 4, 0);
    }

    /**
     * 隐藏 普通的红色提示点
     */
    public void hideNormalPoint() {
        normalRedPoint.setData(false, 4, 0);
    }

    /**
     * 获取实体消息提示view
     */
    public MsgShapeView getMsgShapeView() {
        return msgShapeView;
    }

    /**
     * 获取一般的数字消息提示
     */
    public DigitPointGroup getNormalRedPoint() {
        return normalRedPoint;
    }

    /**
     * 获取带数字的消息提示
     */
    public DigitPointGroup getNumberRedPoint() {
        return numberRedPoint;
    }


    /**
     * 获取图标view
     */
    public View getIcon() {
        return icon;
    }
    @Override
    public void updateViews(){
        super.updateViews();
    }



}
