/*
 * Shows the end-of-class 3v3 team PK result: a Lottie animation themed by the win state, an energy
 * bar comparing both teams, and a two-column grid with three slots per team. The caller builds the
 * pager with a result entity and data storage, then calls classEnd after initViews has run. That
 * triggers initPkResult, which starts a 10-second countdown, plays the animation, fills the energy
 * bar and binds the grid. The energy readout and the grid appear once the animation passes 30
 * percent. Tapping a member's title opens a popup that describes it, and closing by button or by
 * countdown hides the panel and notifies the PagerCloseListener.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.pkresult.PkResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.pkresult.PkResultGroupInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.pkresult.PkResultGroupStudent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.widgets.PkResultLottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.widgets.ProgressView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TeamPkRecyclerView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TimeCountDowTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 3v3分组
 */
public class Group3v3EndClassPager extends BaseLivePluginView {

    /**
     * Popup that explains a tapped member title; created once in initViews and dismissed again on
     * close.
     */
    private PopupWindow group3v3ItemTitleWindow;
    private TextView tvPopGroup3v3PkresultItem;
    @Override
    public int getLayoutId() {
        return R.layout.live_business_3v3_end_class_pager;
    }

    /**
     * 下课结算相关
     */
    private TimeCountDowTextView pkResultCountDowTextView;
    private LottieAnimationView pkResultLottieView;
    private View tvClose;
    private View pkResultEneryGroup;
    private TextView pkResultOtherEneryView;
    private TextView pkResulMyEneryView;
    private ProgressView pkResultSeekBar;
    private View pkResultGroup;
    private TeamPkRecyclerView pkResultTeamView;
    /**
     * Optional; closePkResult calls it only when it is set, so the pager works without one.
     */
    PagerCloseListener closeListener;

    /**
     * Asset folder prefix; showPkResultAnimation appends "pkresult/images" and
     * "pkresult/data.json" to it.
     */
    private static final String LOTTIE_RES_ASSETS_ROOTDIR = "livebusiness_3v3_groups/";

    /**
     * Logged-in student's id, left at 0 when storage or user info is missing. It moves that
     * student to the front of their team and picks the highlighted item style.
     */
    long myStuId = 0;

    /**
     * pkresult
     */
    private PkResultEntity mPkResultEntity;

    DataStorage dataStorage;

    public Group3v3EndClassPager(Context context, PkResultEntity pkResultEntity, DataStorage dataStorage) {
        super(context);
        this.mPkResultEntity = pkResultEntity;
        this.dataStorage = dataStorage;
        // tryParseLong falls back to 0 when the id cannot be parsed, the same as when no user info
        // is available.
        if (dataStorage != null && dataStorage.getUserInfo() != null) {
            myStuId = XesConvertUtils.tryParseLong(dataStorage.getUserInfo().getId(), 0L);
        }
    }

    @Override
    public void initViews() {
        pkResultCountDowTextView = findViewById(R.id.tdtx_3v3_end_class_countdown);
        pkResultLottieView =  findViewById(R.id.lav_pkresult_anim);
        // The energy group's top margin depends on the animation view's real height, which is only
        // known after layout, so the margin is set from a layout callback.
        pkResultLottieView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pkResultEneryGroup.getLayoutParams();
                // Puts the energy group at a fixed fraction of the animation's height; for a 300
                // px tall view the margin is (int) 162.4 = 162 px.
                layoutParams.topMargin = (int) (pkResultLottieView.getHeight() * 0.5413333f);
                pkResultEneryGroup.setLayoutParams(layoutParams);
                // Removing the listener makes this run only after the first layout, so later
                // layouts never reset the margin.
                pkResultLottieView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        pkResultEneryGroup = findViewById(R.id.ll_pkresult_enery_group);
        pkResultOtherEneryView = findViewById(R.id.tv_other_team_enery_totalnum);
        pkResulMyEneryView = findViewById(R.id.tv_my_team_enery_totalnum);
        pkResultSeekBar = findViewById(R.id.prv_pkresult_energy_progress);
        pkResultGroup = findViewById(R.id.rl_3v3pkreuslt_group);
        tvClose = findViewById(R.id.tv_close);

        pkResultTeamView = findViewById(R.id.tpkrv_pkresult_team_member);
        // Two columns; getTeamData puts the opponent team in the left column and the own team in
        // the right.
        pkResultTeamView.setLayoutManager(new GridLayoutManager(mContext,
                2, GridLayoutManager.VERTICAL, false));
        pkResultTeamView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int topOffset = 0;
                // Positions 0 and 1 make up the first row, so only later rows get the 4 dp gap
                // above them.
                if (position >= 2) {
                    topOffset = XesDensityUtils.dp2px(4f);
                }
                // Odd positions are the right column, which gets a 20 dp left inset to separate
                // the two teams.
                outRect.set( position % 2 == 1 ? XesDensityUtils.dp2px(20f) : 0, topOffset ,0, 0);
            }
        });

        // Manual close; it shares closePkResult with the countdown's auto-close.
        tvClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                closePkResult();
            }
        });

        initGroup3v3ItemTitleWindow();
    }

    /**
     * 初始化
     */

    private void initGroup3v3ItemTitleWindow(){
        View view = View.inflate(mContext, R.layout.pop_group3v3_pkresult_item, null);
        group3v3ItemTitleWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        group3v3ItemTitleWindow.setOutsideTouchable(true);
        tvPopGroup3v3PkresultItem = view.findViewById(R.id.tv_pop_group3v3_pkresult_item);
        // The popup is measured once here so that showGroup3v3ItemTitleWindow has a measured width
        // and height for positioning before the popup is first shown.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Anchors the title popup above the tapped title view and centers it horizontally. titleType
     * is the visible title text, which getTitleDetail turns into its description.
     */
    private void showGroup3v3ItemTitleWindow(View view, String titleType){
        if(group3v3ItemTitleWindow != null) {
            // Dismissing first means that tapping another title moves the single popup instead of
            // stacking popups.
            group3v3ItemTitleWindow.dismiss();
            if(tvPopGroup3v3PkresultItem != null){
                tvPopGroup3v3PkresultItem.setText(getTitleDetail(titleType));
            }

            int[] location = new int[2];
            view.getLocationInWindow(location);
            // Centers horizontally: with an anchor at x = 100 that is 60 px wide and a popup 120
            // px wide, x = 100 - (120 - 60) / 2 = 70.
            int x = location[0] - (group3v3ItemTitleWindow.getContentView().getMeasuredWidth() - view.getMeasuredWidth()) / 2;
            // Subtracting the popup's height places its bottom edge on the anchor's top edge.
            int y = location[1] - group3v3ItemTitleWindow.getContentView().getMeasuredHeight();
            group3v3ItemTitleWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        }

    }

    /**
     * Maps the labels that getTitle produces to their descriptions. Any other text, including the
     * empty label of an unknown code, yields an empty string.
     */
    private String getTitleDetail(String titleType) {
        String titleDetail = "";
        switch (titleType) {
            case "功勋卓著":
                titleDetail = "互动参与最多";
                break;
            case "眼疾手快":
                titleDetail = "答题时间最短";
                break;
            case "持之以恒":
                titleDetail = "在线时间最长";
                break;
            case "妙语连珠":
                titleDetail = "语音题平均分最高";
                break;
            case "不可或缺":
                titleDetail = "最佳队友";
                break;
            case "贡献之星":
                titleDetail = "贡献最大";
                break;
        }
        return titleDetail;
    }

    /**
     * Entry point for showing the result. It does nothing without a result entity, because every
     * later step reads mPkResultEntity.
     */
    public void classEnd() {
        if (mPkResultEntity == null) {
            return;
        }
        initPkResult();
    }


    /**
     * Starts the visible countdown with an "auto close in N s" suffix, and closes the result when
     * it finishes.
     */
    private void startPkResultTimeCountDow(int timeCount) {
        pkResultCountDowTextView.setTimeDuration(timeCount);
        pkResultCountDowTextView.setTimeSuffix("s后自动关闭");
        pkResultCountDowTextView.startCountDow();

        pkResultCountDowTextView.setTimeCountDowListener(new TimeCountDowTextView.TimeCountDowListener() {
            @Override
            public void onFinish() {
                // The finish callback is re-posted to the main handler so that the view changes in
                // closePkResult run there.
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        closePkResult();
                    }
                });
            }
        });
    }

    /**
     * Shared by the close button and the countdown. It hides the popup and the result panel,
     * detaches animation listeners, then notifies the close listener.
     */
    private void closePkResult() {
        if(group3v3ItemTitleWindow != null){
            group3v3ItemTitleWindow.dismiss();
            tvPopGroup3v3PkresultItem.setVisibility(View.GONE);
        }
        pkResultLottieView.removeAllAnimatorListeners();
        pkResultLottieView.clearAnimation();
        pkResultGroup.setVisibility(View.GONE);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }


    private void initPkResult() {
        // Makes the panel, countdown and close button visible first. The energy group and the
        // member grid are revealed later by the animation update listener.
        pkResultGroup.setVisibility(View.VISIBLE);
        pkResultCountDowTextView.setVisibility(View.VISIBLE);
        tvClose.setVisibility(View.VISIBLE);
        // The result auto-closes after 10 seconds unless the user closes it first.
        startPkResultTimeCountDow(10);
        showPkResultAnimation();
        initSeekBar();
        initTeamMembers();

    }

    /**
     * Shows each team's total energy and sets the bar from the opponent's share; a missing group
     * counts as 0 energy.
     */
    private void initSeekBar() {
        int myTotalCount = 0;
        int otherTotalCount = 0;
        PkResultGroupInfo myGroup = mPkResultEntity.getMyGroup();

        if (myGroup != null) {
            pkResulMyEneryView.setText(myGroup.getEnergy() + "");
            myTotalCount = myGroup.getEnergy();

        }

        PkResultGroupInfo opponentGroup = mPkResultEntity.getOpponentGroup();
        if (opponentGroup != null) {
            pkResultOtherEneryView.setText(opponentGroup.getEnergy() + "");
            otherTotalCount = opponentGroup.getEnergy();
        }

        // totalCount is a float, so the division below is floating-point and does not truncate to
        // 0.
        float totalCount = myTotalCount + otherTotalCount;
        if (totalCount == 0) {
            pkResultSeekBar.setProgress(50);
        } else {
            // Progress is the opponent's percentage: own 30 and opponent 10 give 10 / 40 * 100 =
            // 25. With both at 0, the bar sits at 50.
            pkResultSeekBar.setProgress((int) (otherTotalCount / totalCount * 100));
        }
    }

    /**
     * Always returns exactly six entries for the two-column grid. Each team is padded to three
     * with placeholder students, and only the first three of each are used. A missing own group
     * counts as no members; when present, its member list must be non-null here.
     */
    private List<PkResultGroupStudent> getTeamData() {
        // Linked lists so that the logged-in student can be pushed to the front in constant time.
        LinkedList<PkResultGroupStudent> myTeamlist = new LinkedList<>();
        LinkedList<PkResultGroupStudent> otherTeamList = new LinkedList<>();
        PkResultGroupInfo myGroup = mPkResultEntity.getMyGroup();
        List<PkResultGroupStudent> mList = myGroup != null ? myGroup.getMembers() : new ArrayList<PkResultGroupStudent>();

        for (int i = 0; i < mList.size(); i++) {
            PkResultGroupStudent student = mList.get(i);
            // The current student goes first so that they land in the top slot of the own-team
            // column; the others keep their order behind them.
            if (student.getStuId() == myStuId) {
                myTeamlist.addFirst(student);
            } else {
                myTeamlist.addLast(student);
            }
        }

        // Pads the own team with invisible placeholders up to three, so the interleave below can
        // always read indexes 0 to 2.
        int mSize = mList.size();
        if (mSize < 3) {
            for (int i = mSize; i < 3; i++) {
                PkResultGroupStudent student = new PkResultGroupStudent();
                student.setPlaceHoder(true);
                myTeamlist.addLast(student);
            }
        }

        PkResultGroupInfo opponentGroup = mPkResultEntity.getOpponentGroup();
        // The opponent team is copied in its given order with no reordering. A null or empty
        // member list is replaced by three placeholders.
        if (opponentGroup != null && opponentGroup.getMembers() != null && opponentGroup.getMembers().isEmpty() == false) {
            List<PkResultGroupStudent> oList = opponentGroup.getMembers();
            otherTeamList.addAll(oList);
            int oSize = oList.size();

            if (oSize < 3) {
                for (int j = oSize; j < 3; j++) {
                    PkResultGroupStudent student = new PkResultGroupStudent();
                    student.setPlaceHoder(true);
                    otherTeamList.add(student);
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                PkResultGroupStudent studentNew = new PkResultGroupStudent();
                studentNew.setPlaceHoder(true);
                otherTeamList.add(studentNew);
            }
        }

        // Interleaves the two teams: even indexes take opponents and odd indexes take own members,
        // giving rows (other0, my0), (other1, my1), (other2, my2) in the two-column grid.
        ArrayList<PkResultGroupStudent> students = new ArrayList<>(6);
        int my = 0;
        int other = 0;
        for (int i = 0; i < 6; i++) {
            if (i % 2 == 0) {
                students.add(i, otherTeamList.get(other));
                other += 1;
            } else {
                students.add(i, myTeamlist.get(my));
                my += 1;
            }
        }

        return students;
    }

    /**
     * 学习小组
     */

    private TeamAdapter teamMemberAdapter;

    /**
     * Rebinds the grid with a fresh adapter on each call, then schedules the grid layout animation
     * from the anim resource so the cells animate in.
     */
    private void initTeamMembers() {
        List<PkResultGroupStudent> datas = getTeamData();

        // Clears any child views left from an earlier display before the new adapter is attached.
        pkResultTeamView.removeAllViews();
        teamMemberAdapter = new TeamAdapter(datas);
        pkResultTeamView.setAdapter(teamMemberAdapter);

        GridLayoutAnimationController controller = (GridLayoutAnimationController) AnimationUtils.loadLayoutAnimation(mContext, R.anim.group3v3_anim_teammember_list);
        pkResultTeamView.setLayoutAnimation(controller);
        pkResultTeamView.scheduleLayoutAnimation();
    }

    /**
     * Builds the result animation from asset JSON and images. It hides some image layers according
     * to the win state, swaps group icons into others, then plays the animation.
     */
    private void showPkResultAnimation() {
        // Clears listeners from a previous run so that replaying the result does not stack
        // callbacks.
        pkResultLottieView.removeAllAnimatorListeners();
        pkResultLottieView.clearAnimation();
        pkResultLottieView.removeAllLottieOnCompositionLoadedListener();

        final String[] lottieImgs = {
                "img_0.png",
                "img_1.png",
                "img_2.png",
                "img_3.png",
                "img_4.png",
                "img_5.png",
                "img_6.png",
                "img_7.png",
                "img_8.png",
                "img_9.png",
                "img_10.png"
        };

        // The win state picks which set of six image layers is hidden. Values 1 and 2 have their
        // own sets, and any other value falls into the last set.
        int winStat = mPkResultEntity.getWinStat();
        PkResultGroupInfo myInfo = mPkResultEntity.getMyGroup();
        PkResultGroupInfo otherInfo = mPkResultEntity.getOpponentGroup();

        final PkResultLottieEffectInfo effectInfo = new PkResultLottieEffectInfo(mContext, LOTTIE_RES_ASSETS_ROOTDIR + "pkresult/images", LOTTIE_RES_ASSETS_ROOTDIR + "pkresult" + "/data.json", lottieImgs);
        effectInfo.setWinState(winStat); // 设置赢得方

        // Image names here must match entries of lottieImgs, because effectInfo resolves layers by
        // these file names.
        ArrayList<String> needHideimgList = new ArrayList<>();
        if (winStat == 1) {
            needHideimgList.add("img_4.png");
            needHideimgList.add("img_6.png");
            needHideimgList.add("img_1.png");
            needHideimgList.add("img_7.png");
            needHideimgList.add("img_9.png");
            needHideimgList.add("img_10.png");
        } else if (winStat == 2) {
            needHideimgList.add("img_4.png");
            needHideimgList.add("img_6.png");
            needHideimgList.add("img_3.png");
            needHideimgList.add("img_5.png");
            needHideimgList.add("img_8.png");
            needHideimgList.add("img_10.png");
        } else {
            needHideimgList.add("img_2.png");
            needHideimgList.add("img_3.png");
            needHideimgList.add("img_5.png");
            needHideimgList.add("img_0.png");
            needHideimgList.add("img_8.png");
            needHideimgList.add("img_9.png");
        }

        effectInfo.setNeedHideImgList(needHideimgList);

        // The own group's icon fills two image layers and the opponent's icon fills two others. A
        // missing group leaves its layers with their default images.
        if (myInfo != null) {
            effectInfo.addLogo("img_3.png", myInfo.getGroupIcon());
            effectInfo.addLogo("img_7.png", myInfo.getGroupIcon());
        }

        if (otherInfo != null) {
            effectInfo.addLogo("img_2.png", otherInfo.getGroupIcon());
            effectInfo.addLogo("img_4.png", otherInfo.getGroupIcon());
        }

        // The JSON is read through effectInfo, so the hide list and logos set above must be in
        // place before this call.
        String jsonString = effectInfo.getJsonStrFromAssets(mContext);
        pkResultLottieView.setAnimationFromJson(jsonString, null);

        // Lottie requests each image asset through this delegate, which lets effectInfo supply the
        // logo or the hidden version per file name.
        pkResultLottieView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return effectInfo.fetchBitmapFromAssets(
                        pkResultLottieView,
                        asset.getFileName(),
                        asset.getId(),
                        asset.getWidth(),
                        asset.getHeight(),
                        mContext);
            }
        });

        // Reveals the energy readout and the member grid partway through the animation rather than
        // at its start.
        pkResultLottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private boolean isInit = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Animated fraction runs from 0 to 1, so the reveal happens after 30 percent of
                // the playback.
                if (animation.getAnimatedFraction() > 0.3f) {
                    if (isInit == false) {
                        pkResultEneryGroup.setVisibility(View.VISIBLE);
                        pkResultTeamView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Rendering is requested on the hardware layer before playback starts.
        pkResultLottieView.useHardwareAcceleration(true);
        pkResultLottieView.playAnimation();
    }

    public void setPagerCloseListener(PagerCloseListener listener) {
        closeListener = listener;
    }

    /**
     * Adapter over the six interleaved entries from getTeamData; a null list reports zero items.
     */
    private class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<PkResultGroupStudent> items;

        public TeamAdapter(List<PkResultGroupStudent> _items) {
            this.items = _items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell inflates the member item layout without attaching it, so the RecyclerView
            // handles placement.
            return new TeamMemberHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group3v3_pkresult_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binding relies on every holder being a TeamMemberHolder, which onCreateViewHolder
            // always creates.
            PkResultGroupStudent student = items.get(position);
            ((TeamMemberHolder) holder).bindData(student);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
    }


    /**
     * One grid cell showing a member's avatar, name, gold, energy and up to two titles. Tapping a
     * title opens the explanation popup above it.
     */
    private class TeamMemberHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemGroup;
        private ImageView ivHead;
        private ImageView ivHeadMark;
        private TextView tvName;

        private TextView tvGoldNum;
        private TextView tvEnergyNum;

        private View titlesGroup;
        private TextView tvTitle1;
        private TextView tvTitle2;

        public TeamMemberHolder(View itemView) {
            super(itemView);

            itemGroup = itemView.findViewById(R.id.rl_group3v3_item_pkresult_group);
            ivHead =  itemView.findViewById(R.id.iv_group3v3_pkresult_head);
            ivHeadMark =  itemView.findViewById(R.id.iv_group3v3_pkresult_head_mask);
            tvName =  itemView.findViewById(R.id.tv_group3v3_pkresult_item_name);
            tvGoldNum =  itemView.findViewById(R.id.tv_group3v3_pkresult_item_gold_num);
            tvEnergyNum =  itemView.findViewById(R.id.tv_group3v3_pkresult_item_energy_num);

            titlesGroup =  itemView.findViewById(R.id.item_group3v3_titles_group);

            tvTitle1 =  itemView.findViewById(R.id.tv_group3v3_item_title1);
            tvTitle1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the shown title text, which getTitleDetail maps back to its
                    // description.
                    showGroup3v3ItemTitleWindow(tvTitle1, tvTitle1.getText().toString());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvTitle2 =  itemView.findViewById(R.id.tv_group3v3_item_title2);
            tvTitle2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroup3v3ItemTitleWindow(tvTitle2, tvTitle2.getText().toString());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Fills one cell from a student, or hides the cell for a placeholder.
         */
        public void bindData(PkResultGroupStudent student) {

            // INVISIBLE, not GONE, so the empty slot still takes its grid cell and the columns
            // stay aligned.
            if (student.isPlaceHoder()) {
                itemGroup.setVisibility(View.INVISIBLE);
            } else {

                // The logged-in student gets the highlighted background and name color; everyone
                // else gets the default style.
                if (student.getStuId() == myStuId) {
                    itemGroup.setBackgroundResource(R.drawable.item_group3v3_pkresult_my_item);
                    tvName.setTextColor(mContext.getResources().getColor(R.color.COLOR_FF6E41));
                } else {
                    tvName.setTextColor(mContext.getResources().getColor(R.color.COLOR_90432B));
                    itemGroup.setBackgroundResource(R.drawable.bg_group3v3_pkresult_item_bg);
                }

                // Avatar, head mask and name are only set when extra data is present; otherwise
                // those views keep what they already show.
                if (student.getExtra() != null) {
                    ImageLoader.with(ContextManager.getContext())
                            .asCircle()
                            .load(student.getExtra().getIconUrl())
                            .placeHolder(R.drawable.ic_group3v3_head_default)
                            .into(ivHead);
                    // The head mask color depends on the student's own-group flag rather than on
                    // the grid column.
                    if (student.isMyGroup()) {
                        ivHeadMark.setBackgroundResource(R.drawable.bg_group3v3_item_result_mult_head_red);
                    } else {
                        ivHeadMark.setBackgroundResource(R.drawable.bg_group3v3_item_result_mult_head_blue);
                    }
                    String name = "";
                    if (BusinessDataUtil.isEnglish(dataStorage)) {
                        name = student.getExtra().getEnglishName();
                    } else {
                        name = student.getExtra().getChineseName();
                    }
                    // Falls back to a generic student label when the chosen language's name is
                    // empty or null.
                    if (TextUtils.isEmpty(name)) {
                        name = "网校学员";
                    }
                    tvName.setText(name);
                }

                tvGoldNum.setText(student.getGold() + "");
                tvEnergyNum.setText(student.getEnergy() + "");

                // Only the first two title codes are shown; any further codes are ignored.
                List<Integer> titles = student.getTitles();
                if (titles != null && !titles.isEmpty()) {
                    titlesGroup.setVisibility(View.VISIBLE);
                    if (titles.size() > 1) {
                        tvTitle1.setVisibility(View.VISIBLE);
                        tvTitle2.setVisibility(View.VISIBLE);
                        tvTitle1.setText(getTitle(titles.get(0).intValue()));
                        tvTitle2.setText(getTitle(titles.get(1).intValue()));
                    } else if (titles.size() == 1) {
                        tvTitle1.setVisibility(View.VISIBLE);
                        tvTitle2.setVisibility(View.GONE);
                        tvTitle1.setText(getTitle(titles.get(0).intValue()));
                    } else {
                        tvTitle1.setVisibility(View.GONE);
                        tvTitle2.setVisibility(View.GONE);
                    }

                } else {
                    titlesGroup.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Converts a title code into its label. Codes 1 to 5 and 7 have labels, and any other code
         * gives an empty string, which then has no description in getTitleDetail.
         */
        private String getTitle(int titleIntValue) {
            String result = "";
            switch (titleIntValue) {
                case 1:
                    result = "贡献之星";
                    break;

                case 2:
                    result = "功勋卓著";
                    break;

                case 3:
                    result = "眼疾手快";
                    break;

                case 4:
                    result = "持之以恒";
                    break;

                case 5:
                    result = "妙语连珠";
                    break;

                case 7:
                    result = "不可或缺";
                    break;
            }

            return result;
        }

    }

    /**
     * Called at the end of closePkResult, after the result panel has been hidden.
     */
    public interface PagerCloseListener {
        void onClose();
    }

    public void onDestroy() {

    }
}
