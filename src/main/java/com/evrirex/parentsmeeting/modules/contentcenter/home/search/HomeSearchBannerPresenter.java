/*
 * Handles the home search bar's user actions and tracking. Grade and voice clicks are forwarded to
 * the bridge. A tapped word is recorded, then turned into a search-list route whose JSON parameter
 * carries the word and its jump schema. Shown words are recorded through showHotWord, which the
 * rotating banner calls each time it displays a word. Default-word and style requests reach the
 * view only after setView has supplied it. onDestory passes teardown on to that view.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.search;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;

import org.json.JSONObject;

public class HomeSearchBannerPresenter implements HomeSearchWordContract.BasePresenter {
    /**
     * Set by setView and null until then; the default-word and style methods do nothing while it
     * is null.
     */
    HomeSearchWordContract.BaseView mView;
    private Context context;
    /**
     * May be null; clickGrade and clickVoice check it before use, and both still record their
     * click events when it is null.
     */
    HomeSearchWordContract.IHomeSearchPVBridge iHomeSearchPVBridge;
    /**
     * Holds the last word name passed to showHotWord.
     */
    private String clickHotWord;
    protected Logger logger = LoggerFactory.getLogger(HomeSearchBannerPresenter.class.getSimpleName());

    protected ShareDataManager mShareDataManager;
    protected BaseApplication mBaseApplication;

    public HomeSearchBannerPresenter(Context context, HomeSearchWordContract.IHomeSearchPVBridge iHomeSearchPVBridge) {
        this.context = context;
        this.iHomeSearchPVBridge = iHomeSearchPVBridge;
    }

    @Override
    public void setView(HomeSearchWordContract.BaseView mView) {
        this.mView = mView;
    }

    /**
     *
     * 搜索词click
     */
    void buryCLickWord(String hotWord) {
        // Click events take the profile grade first and the currently selected grade second.
        String setUserGradeId = getSetUserGradeId();
        String curUserGradeId = getCurUserGradeId();
        BuryUtil.click(R.string.click_08_35_001, setUserGradeId, curUserGradeId, "", hotWord);
    }

    /**
     *
     * 点击语音图标
     */
    void buryClickVoice() {
        String setUserGradeId = getSetUserGradeId();
        String curUserGradeId = getCurUserGradeId();
        BuryUtil.click(R.string.click_08_35_002, setUserGradeId, curUserGradeId);
    }

    /**
     * 搜索词和跳转schema拼接成路由参数
     */
    String createARouterViewModel(HomeSearchWordViewModel.WordContent keywordcontent) {
        JSONObject postEventObject = new JSONObject();
        try {
            postEventObject.put("homeSearchWord", keywordcontent.getName());
            if (!TextUtils.isEmpty(keywordcontent.getJump())) {
                // The jump is encoded twice, so a character such as & becomes %26 after the first
                // pass and %2526 after the second; an empty or null jump leaves the key out.
                postEventObject.put("hotWordSchema", Uri.encode(Uri.encode(keywordcontent.getJump())));
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.e(Log.getStackTraceString(e));
        }
        // A null content throws inside the try above, and the exception is caught and logged; this
        // check then returns the empty string, so the route carries no d parameter.
        if (keywordcontent != null) {
            // Builds a suffix such as &d={"p":{"homeSearchWord":"math"}}; a null name is left out,
            // because JSONObject.put with a null value removes the key.
            return "&d={\"p\":" + postEventObject.toString() + "}";
        }
        return "";
    }

    @Override
    public void clickGrade() {
        if(iHomeSearchPVBridge!=null){
            iHomeSearchPVBridge.showGrade();
        }
        // Recorded even when there is no bridge to open the grade picker.
        BuryUtil.click(R.string.click_08_09_003);
    }

    @Override
    public void clickVoice(View view) {
        // The click is recorded before the voice view is shown.
        buryClickVoice();
        if(iHomeSearchPVBridge!=null){
            iHomeSearchPVBridge.showVoiceView(view);
        }
    }

    @Override
    public void clickWord(Context context, HomeSearchWordViewModel.WordContent keywordcontent, HomeSearchWordViewModel data) {
        // A null content or a null name is recorded as an empty word.
        if (keywordcontent != null && keywordcontent.getName() != null) {
            buryCLickWord(keywordcontent.getName());
        } else {
            buryCLickWord("");
        }

        // The route opens only from an Activity context; any other context gets only the click
        // event.
        if(context instanceof Activity){
            StartPath.start(((Activity) context),"xeswangxiao://xrsApp?m=mall/searchList&en=0"+createARouterViewModel(keywordcontent));
        }
    }


    /**
     * 搜索热词展示埋点
     * @param name                          关键词名称
     * @param currentActivity               当前Activity
     * @param currentFragmentVisibleable    当前Fragment的显隐状态
     */
    @Override
    public void showHotWord(String name, String currentActivity, boolean currentFragmentVisibleable) {
        clickHotWord = name;
        // Show events order the fields as current grade, word, profile grade, an empty field, then
        // the page label; for example "HomeV2Activity true" when that activity is on top and the
        // fragment is visible.
        BuryUtil.show(R.string.show_08_35_003, getCurUserGradeId(), name, getSetUserGradeId(), "", currentActivity + " " + currentFragmentVisibleable);
    }

    @Override
    public void setDefaultSearchWord() {
        // The context is needed to read the default word from resources.
        if(mView!=null){
            if(context!=null){
                mView.setDefaultSearchWord(context.getString(R.string.home_search_word_banner_deafult_word));
            }
        }
    }

    @Override
    public void setSecondFloorSearchStyle(boolean isVisible) {
        // Both the view and the context must be present, matching the check in
        // setDefaultSearchWord.
        if(mView==null||context==null){
            return;
        }
        mView.showSecondFloorSearchStyle(isVisible);
    }

    @Override
    public void setNormalSearchStyle() {
        if(mView==null||context==null){
            return;
        }
        mView.showNormalSearchStyle();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onDestory() {
            if(mView!=null){
                mView.onDestroy();
            }
    }

    //设置的年级
    private String getSetUserGradeId() {
        // Reads the profile grade again on each call, giving the same value as
        // BuryCommonUtils.getSetGradeId.
        return UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
    }

    //当前的年级
    private String getCurUserGradeId() {
        return BuryCommonUtils.getCurGradeId();
    }


}
