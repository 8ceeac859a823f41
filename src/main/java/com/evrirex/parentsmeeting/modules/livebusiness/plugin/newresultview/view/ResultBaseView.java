/*
 * Builds the answer-result panel shown after a live question, showing per-item rewards and gold
 * and energy counters with their fly-in animations. A subclass inflates goldEnergyToastView, calls
 * initGoldAndEnergy to bind the counter views, then getGoldAndEnergy to fill them, and
 * updateItemView to lay out the result items. flyGoldOrEnergy schedules a delayed runnable that
 * either plays the Lottie fly animation and counts the number up, or skips straight to
 * broadcasting. goldFlyAndUpdate and energyFlyAndUpdate merge the pending amounts into a shared
 * AchievementEntity before sending them through AchieveEventBridge and PkBridge. onDestroy
 * releases the sound pool and player and cancels the pending runnable.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.pk.PkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.business.mainclass.weight.SmoothChangeView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.GoldEnergyView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.ResultPlaySound;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataNotifyEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;

import org.json.JSONObject;

public abstract class ResultBaseView extends GoldEnergyView{
    private TextView tvQuestionAnswerGold;
    private TextView tvQuestionAnswerEnergy;
    private RelativeLayout llQuestionAnswerGold;
    private RelativeLayout llQuestionAnswerEnergy;
    private LottieAnimationView flyGoldLottieView;
    private LottieAnimationView flyEnergyLottieView;
    /**
     * Created once on the first flyGoldOrEnergy call and reused, so a repeat call can cancel the
     * earlier pending post by identity.
     */
    private Runnable flyGoldOrEnergyRunnable;
    public boolean hasGold;    //用于隐藏金币
    public boolean hasEnergy;  //用于隐藏能量值
    protected int showTip;
    protected LottieAnimationView toastRewardLottieView;
    /**
     * The one sound task that is current; playVoice stops it before starting a new one, so fly
     * sounds never overlap.
     */
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    protected LiveSoundPool liveSoundPool;
    public String LOTTIE_RES_ASSETS_FLY_GOLD_DIR = "live_business_toast_reward_fly_gold_energy";


    /**
     * Per-slot view ids for the four item positions, indexed by the item's position in
     * resultItems, not by its id.
     */
    protected int[] ivNameId = new int[]{R.id.iv_name_1, R.id.iv_name_2,R.id.iv_name_3, R.id.iv_name_4};
    protected int[] tvNameId = new int[]{R.id.tv_name_1, R.id.tv_name_2,R.id.tv_name_3, R.id.tv_name_4};
    protected int[] iconId = new int[]{R.id.iv_icon_1, R.id.iv_icon_2,R.id.iv_icon_3, R.id.iv_icon_4};
    protected int[] numId = new int[]{R.id.tv_num_1, R.id.tv_num_2,R.id.tv_num_3, R.id.tv_num_4};
    protected int[] itemId = new int[]{R.id.ll_item1, R.id.ll_item2,R.id.ll_item3, R.id.ll_item4};


    protected TextView tvLiveBusinessToastGoldctrl;
    protected TextView tvLiveBusinessToastGoldctrlup;
    protected ILiveRoomProvider iLiveRoomProvider;

    public ResultDataEntity resultDataEntity;
    protected AchievementEntity entity;
    protected View goldEnergyToastView;  //父View
    /**
     * goldNum and energyNum are the amounts earned by this answer; totalEnergy is the running
     * total read from the team PK plugin.
     */
    protected int totalEnergy,goldNum, energyNum,releaseGold;   //最终能量值，金币，能量值
    private boolean isPlayBack = false;
    public ResultDataNotifyEvent resultDataNotifyEvent;
    protected Handler mainHandler;
    protected BaseLivePluginDriver baseLivePluginDriver;
    protected ResultPlaySound resultPlaySound; // 音频播放管理

    /**
     * Only stores the arguments and creates the sound player; the counter views stay unbound until
     * initGoldAndEnergy runs.
     */
    public ResultBaseView(Context context, BaseLivePluginDriver baseLivePluginDriver,boolean isPlayBack, ResultDataNotifyEvent resultDataNotifyEvent, ResultDataEntity resultDataEntity) {
        super(context);
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.isPlayBack = isPlayBack;
        this.resultDataNotifyEvent = resultDataNotifyEvent;
        this.resultDataEntity = resultDataEntity;
        ILiveRoomProvider iLiveRoomProvider = baseLivePluginDriver.getLiveRoomProvider();
        // The player is built from a module looked up on the room provider by a fixed key.
        resultPlaySound = new ResultPlaySound(iLiveRoomProvider.getModule("1105"));
        if(isPlayBack&&resultDataEntity.getPageStyle() != 7&&llQuestionAnswerGold != null){  //回放不显示金币值
            llQuestionAnswerGold.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化进场构造实体类
     */
    protected void getEntityData() {
        // Copies the streak data from the event's result JSON into entity; callers must create
        // entity first, since it is used unchecked once contiRight is present.
        if(resultDataNotifyEvent != null){
            JSONObject con = resultDataNotifyEvent.getResultData().optJSONObject("contiRight");
            if(con!= null) {
                // Writes the earned amounts only when contiRight exists; otherwise entity keeps
                // what it already held.
                entity.setEnergy(energyNum);
                entity.setGold(goldNum);
                int contiRights = con.optInt("contiRights");
                int num = con.optInt("num");
                // num wins when it is at least 2 or when contiRights is missing or non-positive.
                // For example contiRights 3 and num 1 keeps 3, contiRights 0 and num 1 gives 1,
                // and contiRights 3 and num 4 gives 4.
                if(num >= 2 ||contiRights <= 0){
                    contiRights = num;
                }
                entity.setContiRights(contiRights);
                entity.setRightLabel(con.optInt("rightLabel"));
            }
        }
    }

    /**
     * 初始化金币、能量值视图
     */
    protected void initGoldAndEnergy() {
        // The lookups run only when the subclass has set the parent view; otherwise every counter
        // view stays null and the methods that use them cannot run.
        if (goldEnergyToastView != null) {
            llQuestionAnswerGold = (RelativeLayout) findViewById(R.id.ll_live_business_question_answer_gold);
            llQuestionAnswerEnergy = (RelativeLayout) findViewById(R.id.ll_live_business_question_answer_energy);
            tvQuestionAnswerGold = (TextView) findViewById(R.id.tv_live_business_question_answer_gold);
            tvQuestionAnswerEnergy=(TextView)findViewById(R.id.tv_live_business_question_answer_energy);
            flyGoldLottieView = (LottieAnimationView) findViewById(R.id.flyGoldLottieView);
            flyEnergyLottieView = (LottieAnimationView) findViewById(R.id.flyEnergyLottieView);
        }
    }

    /**
     * 创建结束显示页面
     */
    protected void updateItemView(ViewGroup container) {
        if (container == null) return;
        int icon;
        View view;
        boolean hasName = false; //刷新View 的Marga
        boolean isThreeItem = false;
        // More than two items picks the three-item layout with small icons; one or two items use
        // the layout with large icons.
        if(resultDataEntity.getResultItems().size()>2){
            view = View.inflate(mContext, R.layout.live_business_result_view_data_type_2_threeitem, null);
            isThreeItem = true;
        }else {
            view = View.inflate(mContext, R.layout.live_business_result_view_data_type_1_noneitem, null);
        }
        ImageView ivName;
        TextView tvName;
        SmoothChangeView tvNum;
        // Each item's id picks its icon and optional label. Id 1 gets the gold icon, ids 2 to 5
        // the energy icon and id 6 the praise icon. Ids 3 and 5 show a text name and id 4 a buff
        // image. Other ids get no icon.
        for (int i = 0; i < resultDataEntity.getResultItems().size(); i++) {
            // Reset for every item so a label or icon from the previous item is not reused.
            icon = 0;
            ivName = null;
            tvName = null;
            ResultDataEntity.ResultItem resultItem = resultDataEntity.getResultItems().get(i);
            switch (resultItem.getId()) {
                case 1:
                    icon = getIcon(1,isThreeItem);
                    break;

                case 2:
                    icon = getIcon(2,isThreeItem);
                    break;
                case 3:
                    icon = getIcon(2,isThreeItem);
                    tvName = (TextView) view.findViewById(tvNameId[i]);
                    break;
                case 4:
                    icon = getIcon(2,isThreeItem);
                    ivName = (ImageView) view.findViewById(ivNameId[i]);
                    ivName.setImageResource(R.drawable.live_business_entityclasspk_buff);
                    break;
                case 5:
                    tvName = (TextView) view.findViewById(tvNameId[i]);
                    icon = getIcon(2,isThreeItem);
                    break;
                case 6:
                    icon = getIcon(3,isThreeItem);
                    break;
                default:
                    break;
            }

            if(tvName!=null){
                tvName.setVisibility(View.VISIBLE);
                hasName = true;
                // An empty name leaves the layout's own text in place.
                if(!TextUtils.isEmpty(resultItem.getName())){
                    tvName.setText(resultItem.getName());
                }
            }
            if(ivName!=null){
                ivName.setVisibility(View.VISIBLE);
                hasName = true;
            }
            // Zero means no icon was chosen, so the layout's default image stays.
            if(icon>0){
                ImageView ivIcon = (ImageView) view.findViewById(iconId[i]);
                ivIcon.setImageResource(icon);
            }

            tvNum = (SmoothChangeView) view.findViewById(numId[i]);
            tvNum.getTextView().setGravity(Gravity.CENTER_VERTICAL);
            tvNum.getTextView().setIncludeFontPadding(false);
            // The number is shown through SmoothChangeView's smooth change rather than set
            // directly.
            tvNum.setNumSmoothChange(resultItem.getNum());
        }
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The result view is centered in the container at full width, so its measured width equals
        // the container's width when the margins are computed.
        container.addView(view, relativeParams);
        /*  调整所有Item 间距  */
        View finalView1 = view;
        boolean finalHasName = hasName;
        // Margins depend on the real width, which is only known after layout. The listener removes
        // itself so it runs once, and returning false cancels this frame so the first frame drawn
        // already has the new margins.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                finalView1.getViewTreeObserver().removeOnPreDrawListener(this);
                reChangeItemShow(finalHasName, finalView1);
                return false;
            }
        });
    }

    /**
     * Mode 1 is gold, 2 energy and 3 praise; isThreeItem picks the small icon variant. Any other
     * mode returns 0, which callers treat as no icon.
     */
    protected int getIcon(int getMode,boolean isThreeItem) {
        if(getMode == 1){
            return isThreeItem ?R.drawable.live_business_result_view_icon_gold_small : R.drawable.live_business_icon_gold_primary;
        }else if( getMode == 2){
            return isThreeItem ?R.drawable.live_business_result_view_icon_energy_small : R.drawable.live_business_icon_energy_primary;
        }else if( getMode == 3){
            return isThreeItem ?R.drawable.live_business_result_view_icon_praise_small : R.drawable.live_business_result_view_icon_praise;
        }
        return 0;
    }

    /**
     * 重新调整各个Item 距离父View 的距离
     * @param hasName
     * @param view
     */
    protected void reChangeItemShow(boolean hasName,View view){

        // The margins scale with the measured width as fractions of 228, with multiplication
        // before the integer division. For example width 456 with names gives 62 and 246, and
        // without names gives 70 and 256.
        int width = view.getWidth();
        int marginOne;
        int marginTwo ;
        if(hasName){
            marginOne = width*31/228;
            marginTwo = width*123/228;
        }else {
            marginOne = width*35/228;
            marginTwo = width*128/228;
        }
        // Item slots form two columns, so positions 0 and 2 take the first margin and 1 and 3 the
        // second. Three items hide the fourth slot, and one item hides the second slot and centers
        // the first. Sizes outside 1 to 4 change nothing.
        switch (resultDataEntity.getResultItems().size()){
            case 4:
                changeMargnLeft(view.findViewById(itemId[0]), marginOne);
                changeMargnLeft(view.findViewById(itemId[2]), marginOne);  //第一列Margn
                changeMargnLeft(view.findViewById(itemId[1]), marginTwo);
                changeMargnLeft(view.findViewById(itemId[3]), marginTwo);
                break;
            case 3:
                view.findViewById(itemId[3]).setVisibility(View.GONE);
                changeMargnLeft(view.findViewById(itemId[0]), marginOne);
                changeMargnLeft(view.findViewById(itemId[2]), marginOne);  //第一列Margn
                changeMargnLeft(view.findViewById(itemId[1]), marginTwo);
                break;
            case 2:
                changeMargnLeft(view.findViewById(itemId[0]), marginOne);
                changeMargnLeft(view.findViewById(itemId[1]), marginTwo);
                break;
            case 1:
                view.findViewById(itemId[1]).setVisibility(View.GONE);
                // The new params replace the old ones, dropping any margin or position rule the
                // layout had set on that item.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.findViewById(itemId[0]).setLayoutParams(relativeParams);
                break;
        }
    }


    /**
     * 设置Item 线距离父View 距离
     * @param view
     * @param marginLeft
     */
    private void changeMargnLeft(View view,int marginLeft){
        // Skips missing slots. The cast needs the item's parent to be a RelativeLayout.
        if(view == null) return;
        RelativeLayout.LayoutParams itemPrams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        itemPrams.leftMargin = marginLeft;
        view.setLayoutParams(itemPrams);
    }

    /**
     * 金币/能量值飞动画展示
     */
    protected void flyGoldOrEnergy() {
        // Runs only when there is an event, and either an amount is non-zero or an entity already
        // exists.
        if((goldNum != 0 || energyNum != 0||entity != null )&& resultDataNotifyEvent != null){
            if(flyGoldOrEnergyRunnable == null){
                flyGoldOrEnergyRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // 金币跳动效果
                        if (goldNum > 0 && resultDataNotifyEvent.isFlyGold()) {
                            flyGoldInfo();
                            playFlyGoldVoice();
                        } else {
                            goldFlyAndUpdate(resultDataNotifyEvent.isFlyGold());
                        }

                        // Positive energy with fly enabled animates. Zero energy still reports an
                        // energy add of 0. Positive energy without the fly flag, or a negative
                        // amount, sends nothing here.
                        if (energyNum > 0 && resultDataNotifyEvent.isFlyEnergy()) {
                            flyEnergyInfo();
                        } else if (energyNum==0) {
                            PkBridge.onEnergyAdd(ResultBaseView.class, 59, energyNum);
                        }
                    }
                };
            }else {
                // Calling again before the delay ends cancels the pending run, so only the latest
                // call fires one second later.
                getMainHandler().removeCallbacks(flyGoldOrEnergyRunnable);
            }
            /* 1000毫秒后执行金币变化和动画 */
            if(resultDataNotifyEvent != null){
                getMainHandler().postDelayed(flyGoldOrEnergyRunnable, 1000);
            }
        }
    }

    /**
     * 金币跳动效果
     */
    protected void flyGoldInfo() {
        // With the counters not shown, the Lottie animation is skipped and the gold is broadcast
        // at once, marked as a fly.
        if(notShowGoldAndEnergy()){  //没有金币/能量值时
            goldFlyAndUpdate(true);
            return;
        }
        flyGoldLottieInfo();
    }

    /**
     * 能量值跳动效果
     */
    protected void flyEnergyInfo() {
        if(notShowGoldAndEnergy()){
            energyFlyAndUpdate();
            return;
        }
        flyEnergyLottieInfo();
    }

    /**
     * 隐藏金币内容
     */
    protected void hideGoldAndEnergy(){
        // Needs initGoldAndEnergy to have bound both layouts first.
        llQuestionAnswerGold.setVisibility(View.GONE);
        llQuestionAnswerEnergy.setVisibility(View.GONE);
    }


    /**
     * 初始化获取能量值和金币
     */
    protected void getGoldAndEnergy() {
        //金币
        PluginActionData pluginActionData = iLiveRoomProvider.doPluginAction(PluginActionData.obtainData("achieve_action"));
        if (pluginActionData != null) {
            int gold_total = pluginActionData.getInt("achieve_gold_total");
            showGold(gold_total, hasGold);
        } else {
            showGold(0, hasGold);
        }

        //能量值
        PluginActionData pluginActionDataEnergy = iLiveRoomProvider.doPluginAction(PluginActionData.obtainData("teampk_action"));
        if (pluginActionDataEnergy != null) {
            totalEnergy = pluginActionDataEnergy.getInt("totalEnergy");
            showEnergy(totalEnergy, hasEnergy);
        } else {
            showEnergy(0, hasEnergy);
        }
    }


    /**
     * 给金幣赋值显示，根據hasGold 变量是否显示
     */
    private void showGold(int goldTotal, boolean hasGold) {
        if (hasGold) {
            // In playback the gold row is hidden even when hasGold is set, but its text is still
            // updated.
            if (isPlayBack) {  //回放不显示
                llQuestionAnswerGold.setVisibility(View.GONE);
            } else {
                llQuestionAnswerGold.setVisibility(View.VISIBLE);
            }
            tvQuestionAnswerGold.setText(String.valueOf(goldTotal));
        } else {
            llQuestionAnswerGold.setVisibility(View.GONE);
        }

    }

    /**
     * 给能量值赋值显示，根據hasEnergy 变量是否显示
     */
    private void showEnergy(int total, boolean hasEnergy) {
        //能量值
        if (hasEnergy) {
            llQuestionAnswerEnergy.setVisibility(View.VISIBLE);
            tvQuestionAnswerEnergy.setText(String.valueOf(total));
        } else {
            llQuestionAnswerEnergy.setVisibility(View.GONE);
        }
    }

    /**
     * 金币跳动动画
     */
    public void flyGoldLottieInfo() {
        String images = LOTTIE_RES_ASSETS_FLY_GOLD_DIR + "/gold/images";
        String json = LOTTIE_RES_ASSETS_FLY_GOLD_DIR + "/gold/data.json";
        final LottieEffectInfo lottieEffectInfo = new LottieEffectInfo(images, json);
        // The JSON is read from assets under the gold subfolder, and the images come through the
        // delegate from the matching images folder.
        flyGoldLottieView.setAnimationFromJson(lottieEffectInfo.getJsonStrFromAssets(mContext), "gold_reward_fly_gold");
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return lottieEffectInfo.fetchBitmapFromAssets(flyGoldLottieView, asset.getFileName(),
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        flyGoldLottieView.setImageAssetDelegate(imageAssetDelegate);

        flyGoldLottieView.playAnimation();
        // Each call adds another end listener to the same view, and removeAllListener clears them.
        flyGoldLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Counts up from the number shown now by goldNum. Text that is not plain digits
                // skips the count-up, but the broadcast below still goes out.
                String string = tvQuestionAnswerGold.getText().toString();
                if (!TextUtils.isEmpty(string)) {
                    if (TextUtils.isDigitsOnly(string)) {
                        int oldGold=Integer.parseInt(string);
                        updateNum(tvQuestionAnswerGold,oldGold,goldNum);
                    }
                }
                //更新金币
                goldFlyAndUpdate(true);
            }
        });
    }

    /**
     * new 一个AchievementEntity 广播，插件层更新金币和金币动画 ,isFly true 飞动画并更新，fale ，只更新
     */
    protected void goldFlyAndUpdate(boolean isFly) {
        // The entity is created lazily and shared by the gold and energy paths, so each path sees
        // the values the other wrote.
        if (entity == null) {
            entity = new AchievementEntity();
        }
        getEntityData();
        // Zero gold after getEntityData means no streak data supplied it, so the local goldNum is
        // used.
        if(entity.getGold() == 0){
            entity.setGold(goldNum);
        }
        // Counters hidden: the fly event carries the real gold so the receiver animates it, and
        // without a fly a plain update is sent.
        if(notShowGoldAndEnergy){  //没有金币/能量值时
            if(resultDataNotifyEvent.isUpdateGold()&&isFly){
                AchieveEventBridge.achieveGoldFly(getClass(), 219, entity.getGold(), true);
            }else if(resultDataNotifyEvent.isUpdateGold()){
                AchieveEventBridge.achieveUpdate(getClass(), resultDataNotifyEvent.getPluginId(), entity);
            }else {
                // Without isUpdateGold the update goes out with gold set to 0, so streak and
                // energy sync without a gold change, and then the value is restored in the entity.
                int gold = entity.getGold();
                entity.setGold(0);
                AchieveEventBridge.achieveUpdate(getClass(), resultDataNotifyEvent.getPluginId(), entity);
                entity.setGold(gold);
            }
        }else {
            // Counters shown: the local view has already counted up, so the fly event carries 0.
            if(isFly){
                AchieveEventBridge.achieveGoldFly(getClass(), 219, 0, true);
            }
            if(resultDataNotifyEvent.isUpdateGold()){
                AchieveEventBridge.achieveUpdate(getClass(), resultDataNotifyEvent.getPluginId(), entity);
            }else {
                int gold = entity.getGold();
                entity.setGold(0);
                AchieveEventBridge.achieveUpdate(getClass(), resultDataNotifyEvent.getPluginId(), entity);
                entity.setGold(gold);
            }
        }

    }

    /* 同步能量值 */
    protected void energyFlyAndUpdate() {
        if (entity == null) {
            entity = new AchievementEntity();
        }
        getEntityData();
        // Same fallback as gold: zero energy from getEntityData is replaced by the local energyNum
        // before reporting.
        if(entity.getEnergy() == 0){
            entity.setEnergy(energyNum);
        }
        PkBridge.onEnergyAdd(ResultBaseView.class, 59, energyNum);
    }

    /*能量值跳动动画 */
    protected void flyEnergyLottieInfo() {
        String images = LOTTIE_RES_ASSETS_FLY_GOLD_DIR + "/energy/images";
        String json = LOTTIE_RES_ASSETS_FLY_GOLD_DIR + "/energy/data.json";
        final LottieEffectInfo lottieEffectInfo = new LottieEffectInfo(images, json);
        ImageAssetDelegate imageAssetDelegate = new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return lottieEffectInfo.fetchBitmapFromAssets(flyEnergyLottieView, asset.getFileName(),
                        asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
            }
        };
        // The energy JSON loads from the energy subfolder; the delegate is attached before play so
        // the frames get their images.
        flyEnergyLottieView.setAnimationFromJson(lottieEffectInfo.getJsonStrFromAssets(mContext), "gold_reward_fly_energy");
        flyEnergyLottieView.setImageAssetDelegate(imageAssetDelegate);
        flyEnergyLottieView.playAnimation();
        flyEnergyLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // On end the energy counter counts up from its current value, then the energy is
                // reported, as in the gold path.
                String string = tvQuestionAnswerEnergy.getText().toString();
                if (!TextUtils.isEmpty(string)) {
                    if (TextUtils.isDigitsOnly(string)) {
                        int oldEnergy=Integer.parseInt(string);
                        updateNum(tvQuestionAnswerEnergy,oldEnergy,energyNum);
                    }
                }
                energyFlyAndUpdate();
            }
        });
    }

    /**
     * 开启属性动画
     *
     * @param oldNum
     * @param newNum
     */
    private void updateNum(TextView textView, int oldNum,int newNum) {
        // Counts from oldNum to oldNum plus the earned amount over 500 ms; for example 120 and 5
        // shows 120 through 125.
        ValueAnimator animator = ValueAnimator.ofInt(oldNum,oldNum+newNum);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(animation.getAnimatedValue().toString());
            }
        });
        animator.start();
    }

    /**
     * 能量值,成就能量值是否可以同步数据，插件 400 和 100100137 不同步
     *
     * @return true 可以同步
     */
    protected boolean enableSyncGlobAndEnergy() {
        // A missing event counts as syncable; only the two listed plugin ids return false.
        return resultDataNotifyEvent == null
                || (resultDataNotifyEvent.getPluginId() != 400 && resultDataNotifyEvent.getPluginId() != 100100137);
    }

    protected void playFlyGoldVoice(){
        int type = R.raw.live_business_fly_gold_bg_audio;
        playVoice(type);
    }

    protected void stopFlyGoldVoice(){
        stopVoice();
    }

    /**
     * 播放音频 ，resId 为 0 时不播放
     *  resId 为 int 类型 使用 R.raw.***
     * */
    public void playVoice(int resId) {
        // The pool is created lazily on the first sound. Any sound still playing is stopped, then
        // a new task plays the resource once at full volume.
        if (resId == 0) return;
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        if (soundGoldPlayTask != null) {
            liveSoundPool.stop(soundGoldPlayTask);
        }
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(resId, 1.0f, false);
        // A failure to play is logged and swallowed, so the animation goes on silently.
        try {
            LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
        } catch (Exception e) {
            Loger.e("播放音频失败：", e.getMessage());
        }

    }

    /**
     * 增加停止 音频播放
     */
    public  void stopVoice() {
        // Does nothing when no sound has been played or the pool has already been released.
        if (soundGoldPlayTask != null) {
            if (liveSoundPool != null) {
                liveSoundPool.stop(soundGoldPlayTask);
            }
        }
    }

    /**
     * Clears every end listener on both fly views, so a finished animation no longer updates
     * counters or broadcasts.
     */
    protected void removeAllListener() {
        if(flyGoldLottieView != null){
            flyGoldLottieView.removeAllAnimatorListeners();
        }
        if(flyEnergyLottieView != null){
            flyEnergyLottieView.removeAllAnimatorListeners();
        }
    }

    /**
     * Lazily bound to the main looper, so posted runnables always run on the UI thread.
     */
    protected Handler getMainHandler() {
        if(mainHandler == null){
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }


    /**
     * The pool reference is nulled after release, so a later playVoice builds a fresh pool.
     * Removing the pending runnable stops a delayed fly from firing after teardown.
     */
    public void onDestroy() {
        if(liveSoundPool != null){
            liveSoundPool.release();
        }
        liveSoundPool = null;
        if(flyGoldOrEnergyRunnable != null){
            getMainHandler().removeCallbacks(flyGoldOrEnergyRunnable);
        }

        if (resultPlaySound != null){
            resultPlaySound.release();
            resultPlaySound = null;
        }
    }
}
