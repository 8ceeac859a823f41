/*
 * Binds the home page's top search bar: the search area, the grade label, the rotating word
 * switcher, the voice icon and a mirror header. The constructor registers this view with the
 * presenter, builds a HomeSearchBannerViewCategory over the switcher that reports shown words to
 * the same presenter, and sets click listeners that hand actions to the presenter. setEntity
 * followed by showView starts the rotation; onPause stops it and onResume restarts it after one
 * interval. Two style methods switch the bar between a white-on-image look and a normal look by
 * swapping drawables and colors, and tsColor carries the text color to the switcher's child views.
 * After onDestroy clears the context, the style and mirror-image methods return early.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.advertmanager.entity.SecondFloorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

/**
 * 首页顶部搜索栏
 */

public class HomeSearchWordBannerView implements HomeSearchWordContract.BaseView<HomeSearchWordViewModel> {
    //----------view-----
    //基类容器
    private ConstraintLayout clRootView;
    //搜索的容器
    private View searchLayout;
    //年级的view
    private TextView gradeView;
    //滚动的view
    private TextSwitcher textSwitcher;
    /**
     * Text color read by the switcher factory; the style methods update it and also recolor the
     * child views that already exist.
     */
    private int tsColor = 0xFFABB1B9;
    private ImageView ivSearchBarBg;
    private ImageView ivSearchLeftIcon;
    //语音的view--
    private ImageView ivVoiceSearch;

    //-----逻辑处理类
    private Context mContext;

    /**
     * The last model passed to setEntity; it is forwarded to the presenter with each word click.
     */
    HomeSearchWordViewModel viewModel;
    HomeSearchWordContract.IHomeSearchViewCategory iHomeSearchViewCategory;
    private HomeSearchWordContract.BasePresenter basePresenter;
    //----镜面头图
    private ConstraintLayout clMirrorRootView;
    private TextView tvMirrorGradeView;
    private ImageView ivMirrorSearchBg;


    /**
     * mInflaterView must contain every id looked up below, and the activity serves as both the
     * context and the click source.
     */
    public HomeSearchWordBannerView(Activity mActivity, View mInflaterView, HomeSearchWordContract.BasePresenter presenter) {
        basePresenter = presenter;
        // Registering here lets the presenter's default-word and style calls reach this view.
        basePresenter.setView(this);
        mContext = mActivity;
        // 顶部父布局
        clRootView = (ConstraintLayout) mInflaterView.findViewById(R.id.cl_home_top_search);
        //搜索的容器---
        searchLayout = mInflaterView.findViewById(R.id.constraint_home_search_word);
        //年级的view
        gradeView = (TextView) mInflaterView.findViewById(R.id.tv_home_grade_text);
        //滚动的view
        textSwitcher = mInflaterView.findViewById(R.id.ts_home_search_banner);
        //搜索栏的背景view
        ivSearchBarBg = (ImageView) mInflaterView.findViewById(R.id.iv_home_search_word_background);
        ivSearchLeftIcon = (ImageView) mInflaterView.findViewById(R.id.iv_home_search_word_left_icon);
        // The category receives the constructor's presenter, so shown words are reported to it.
        iHomeSearchViewCategory = HomeSearchBannerViewCategory.getInstance(textSwitcher, presenter);
        //语音的view
        ivVoiceSearch = mInflaterView.findViewById(R.id.iv_content_center_title_search);
        onClick(mActivity);
        //滚动词条的文字样式
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            // setFactory calls this twice straight away to create the switcher's two children,
            // each using the current tsColor.
            public View makeView() {
                // 创建新的TextView
                TextView t = new TextView(mActivity);
                // 设置文本居左
                t.setGravity(Gravity.START | Gravity.CENTER);
                // 设置文本颜色
                t.setTextColor(tsColor);
                // Limits each word to a single line inside the bar.
                t.setMaxLines(1);
                t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
                // 返回一个TextView对象
                return t;
            }
        });
        //镜面头图
        initMirrorView(mInflaterView);
        // Must follow initMirrorView, because it also sets the visibility of the mirror grade
        // label.
        setGradeViewVisibility(true);
    }



    /**
     * 点击事件
     */
    public void onClick(Activity activity) {
        if (null != searchLayout) {
            searchLayout.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    if (basePresenter != null) {
                        // Passes the word last shown by the category, or null if none has been
                        // shown, so the search opens for the word the user saw.
                        basePresenter.clickWord(activity, iHomeSearchViewCategory.getNowViewModelContent(), viewModel);
                    }
                }
            });
        }
        //年级---
        if (null != gradeView) {
            gradeView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    if (basePresenter != null) {
                        basePresenter.clickGrade();
                    }
                }
            });
        }
        //语音搜索----
        if (ivVoiceSearch != null) {
            ivVoiceSearch.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    if (basePresenter != null) {
                        // The icon is passed as the view that the presenter forwards to the
                        // bridge's voice view.
                        basePresenter.clickVoice(ivVoiceSearch);

                    }
                }
            });
        }
    }

    @Override
    public void setPresenter(HomeSearchWordContract.BasePresenter presenter) {
        // Swaps the presenter used by the click listeners only; setView is not called on the new
        // one, and the category keeps the constructor's presenter.
        basePresenter = presenter;
    }

    @Override
    public void showPosView(int pos) {

    }

    @Override
    public void showNextView() {

    }

    @Override
    public void showView() {
        // Requires an earlier setEntity with a non-null model, because starting reads the word
        // list.
        if (iHomeSearchViewCategory != null) {
            iHomeSearchViewCategory.startBannerView();
        }
    }

    @Override
    public void updateGradeText(String contentGradeId) {
        if (gradeView != null) {
            // The same text goes to the main grade label and the mirror grade label.
            gradeView.setText(contentGradeId);
        }
        if(tvMirrorGradeView!=null){
            tvMirrorGradeView.setText(contentGradeId);
        }
    }

    @Override
    public void setVoiceShow(boolean flag) {
        if (ivVoiceSearch != null) {
            ivVoiceSearch.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setEntity(HomeSearchWordViewModel viewModel) {
        this.viewModel = viewModel;
        if (iHomeSearchViewCategory != null) {
            // The category resets its index to the first word of the new list.
            iHomeSearchViewCategory.setEntity(viewModel);
        }
    }

    @Override
    public void setDefaultSearchWord(String searchWord) {
        // A null or empty word leaves the current text in place.
        if(!TextUtils.isEmpty(searchWord)){
            textSwitcher.setText(searchWord);
        }
    }

    @Override
    public void showSecondFloorSearchStyle(boolean isExistSecondFloor) {
        // After onDestroy the context is null, and this method returns without doing anything.
        if(mContext==null){
            return;
        }
        ivSearchBarBg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.icon_contentcenter_home_search_bar_bg));
        ivSearchLeftIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_content_icon_home_search_white));
        ivVoiceSearch.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.content_icon_home_voice_microphone_white));
        searchLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        gradeView.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        setDrawableRight(R.drawable.icon_centercontent_home_grade_switch_arrow_new_white,gradeView);
        tsColor = ContextCompat.getColor(mContext, R.color.white);
        // The factory has already built both children, so both have to be recolored here for the
        // change to show.
        if(textSwitcher.getCurrentView() instanceof TextView){
            ((TextView)textSwitcher.getCurrentView()).setTextColor(tsColor);
        }
        if(textSwitcher.getNextView() instanceof TextView){
            ((TextView)textSwitcher.getNextView()).setTextColor(tsColor);
        }
        // The root background is cleared only when a second floor exists; otherwise it is left as
        // it was.
        if(isExistSecondFloor){
            if(clRootView!=null){
                clRootView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.transparent));
            }
        }
    }

    @Override
    public void showNormalSearchStyle() {
        if(mContext==null){
            return;
        }
        ivSearchBarBg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_content_corners_18_1a999999_solid));
        ivSearchLeftIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_xes_resource_common_search));
        ivVoiceSearch.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_xes_resource_common_voice_microphone));
        searchLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        gradeView.setTextColor(ContextCompat.getColor(mContext,R.color.COLOR_000000));
        setDrawableRight(R.drawable.icon_centercontent_home_grade_switch_arrow_new,gradeView);
        tsColor = ContextCompat.getColor(mContext, R.color.COLOR_CC999999);
        if(textSwitcher.getCurrentView() instanceof TextView){
            ((TextView)textSwitcher.getCurrentView()).setTextColor(tsColor);
        }
        if(textSwitcher.getNextView() instanceof TextView){
            ((TextView)textSwitcher.getNextView()).setTextColor(tsColor);
        }
        // The root background is reset to white, which reverses the transparent background the
        // second-floor style may have set.
        clRootView.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
    }

    /**
     * 设置右侧图片
     */
    private void setDrawableRight(int resId, TextView textView) {
        if (textView == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(mContext, resId);
        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    //初始化镜面头图的view
    private void initMirrorView(View mInflaterView){
        clMirrorRootView = (ConstraintLayout) mInflaterView.findViewById(R.id.cl_mirror_top_home_search_view);
        tvMirrorGradeView = (TextView)mInflaterView.findViewById(R.id.tv_mirror_home_grade_text);
        ivMirrorSearchBg = (ImageView)mInflaterView.findViewById(R.id.iv_mirror_home_search_bg);
    }

    //二楼图的数据
    public void setMirrorSecondFloorView(SecondFloorEntity headerEntity){
        if(headerEntity==null){
            return;
        }
        if(mContext==null){
            return;
        }
        // Loads the entity's image URL into the mirror header's search background.
        ImageLoader.with(mContext).load(headerEntity.imgUrl).into(ivMirrorSearchBg);
    }

    public void setSearchLayoutAlpha(){
        if(searchLayout==null){
            return;
        }
        // Restores full opacity to the search area if its alpha was lowered.
        if(searchLayout.getAlpha()<1){
            searchLayout.setAlpha(1);
        }

    }

    public void showMirrorView(boolean visible) {
        clMirrorRootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        if (iHomeSearchViewCategory != null) {
            iHomeSearchViewCategory.destory();
        }
        // Clearing the context makes the style and mirror-image methods return early from then on.
        mContext = null;
    }

    public void onPause() {
        if (iHomeSearchViewCategory != null) {
            // Removes pending runs; the current word stays on screen.
            iHomeSearchViewCategory.endBannerView();
        }
    }

    public void onResume() {
        if (iHomeSearchViewCategory != null) {
            // Restarts the rotation after one full interval.
            iHomeSearchViewCategory.resumeBannerView();
        }
    }

    public void setGradeViewVisibility(boolean isShow) {
        if (isShow) {
            // Both grade labels are shown or hidden together.
            gradeView.setVisibility(View.VISIBLE);
            tvMirrorGradeView.setVisibility(View.VISIBLE);
        } else {
            gradeView.setVisibility(View.GONE);
            tvMirrorGradeView.setVisibility(View.GONE);
        }
    }


}
