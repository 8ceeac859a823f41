/*
 * The "follow news" list page, built on RecommendationListFragment. It creates the follow
 * presenter and the not-like helper, then sends analytics events for card shows and clicks through
 * the adapter's BurySender. A one-time "my teacher" tip banner is shown or hidden from flags in
 * ShareDataManager. When loading finishes, a "find more" footer is stretched to fill the space
 * under the list. Follow events from EventBus update the follow state of creator cards in the data
 * and, where the row is on screen, its button.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.fragment;

import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.entity.MomentEntity;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.event.UserPrivacyChangedEvent;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.memory.MemoryUtil;
import com.evrirex.common.util.memory.RamInfo;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.contentflow.notlike.NotLikeBll;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.adapter.RecommendationListAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.presenter.FollowNewsPresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.RecommendContentSmallCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.recommendcreator.RecommendCreatorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.BuryValueUtils;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;
import com.evrirex.parentsmeeting.share.business.follow.FollowEvent;
import com.evrirex.ui.widget.button.follow.FollowButton;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowNewsFragment extends RecommendationListFragment {

    /**
     * Set to true in store mode 2 when the user taps either tip action, so the tip never shows
     * again.
     */
    public static final String SP_HAS_SHOWN_TIPS = "sp_follow_fragment_has_show_tips";
    Logger logger = new Logger(FollowNewsFragment.class.getSimpleName()) {
    };
    /**
     * Set to true only when a follow event reports a follow. It is never reset here.
     */
    boolean isFollowNumChange;
    boolean hasFirstRefresh = false;
    /**
     * Makes getMemory report memory use at most once per fragment instance.
     */
    boolean memoryFlag = false;

    /**
     * These three flags cache values read in checkShowTips.
     */
    boolean hasMyTeacher = false;
    boolean hasShownTips = false;
    boolean followHasMyTeacher = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.i("onCreate() savedInstanceState = " + savedInstanceState);
        // The presenter supplies the trace id that the card analytics events carry.
        presenter = new FollowNewsPresenter(getContext());
        notLikeBll = new NotLikeBll(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        logger.i("onViewCreated() savedInstanceState = " + savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
        // rlTips is a field of the superclass. It is checked for null inside checkShowTips, so
        // this call runs after super.onViewCreated.
        checkShowTips();
        adapter.setCurPageType(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        UmsAgentManager.umsAgentDebug(ContextManager.getContext(), "follow_new_fragment", "onTabSelect__isselect:" + isVisibleToUser + "_ishidden:" + !isVisibleToUser);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.i("onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.i("onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        logger.i("onStop()");
    }

    @Override
    public void initSubTab() {

    }

    /**
     * The tip shows only when the user is logged in, has not dismissed it, both my-teacher flags
     * are true, and the user is not flagged as new. In every other case the tip is hidden. The
     * my-teacher and new-user flags come from store mode 1, while the dismissal flag comes from
     * mode 2.
     */
    private void checkShowTips() {
        if (rlTips == null) return;
        boolean alreadyLogin = AppBll.getInstance().isAlreadyLogin();
        hasShownTips = ShareDataManager.getInstance().getBoolean(SP_HAS_SHOWN_TIPS, false, 2);
        if (hasShownTips || !alreadyLogin) {
            if (rlTips.getVisibility() == View.VISIBLE) {
                rlTips.setVisibility(View.GONE);
            }
            return;
        }
        hasMyTeacher = ShareDataManager.getInstance().getBoolean("sp_follow_fragment_has_my_teacher", false, 1);
        followHasMyTeacher = ShareDataManager.getInstance().getBoolean("sp_follow_fragment_list_has_my_teacher", false, 1);

        boolean isNewUser = ShareDataManager.getInstance().getBoolean("sp_is_new_suer", false, 1);
        if (hasMyTeacher && followHasMyTeacher && !isNewUser) {
            showMyTeacherTips();
        } else {
            if (rlTips.getVisibility() == View.VISIBLE) {
                rlTips.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Both actions write SP_HAS_SHOWN_TIPS before hiding the banner, so the next checkShowTips
     * keeps it hidden. The show event is sent each time this runs.
     */
    private void showMyTeacherTips() {
        rlTips.setVisibility(View.VISIBLE);
        TextView tvLearnMore = rlTips.findViewById(R.id.tv_discover_follow_tips_learn_more);
        ImageView ivClose = rlTips.findViewById(R.id.iv_discover_follow_tips_close);
        // setFlags replaces every paint flag with the underline flag, so anti-aliasing has to be
        // turned back on in the next line.
        tvLearnMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvLearnMore.getPaint().setAntiAlias(true);
        tvLearnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDataManager.getInstance().put(SP_HAS_SHOWN_TIPS, true, 2);
                // Opens the app-home module through the deep-link URI given here.
                JumpBll.getInstance(getContext()).startMoudle(Uri.parse("xeswangxiao://xrsApp?m=apphome&d={\"p\":{\"index\":1,\"subIndex\":2}}"));
                rlTips.setVisibility(View.GONE);
                XrsBury.clickBury4id("click_12_01_012",new HashMap<String, String>());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDataManager.getInstance().put(SP_HAS_SHOWN_TIPS, true, 2);
                rlTips.setVisibility(View.GONE);
                XrsBury.clickBury4id("click_12_01_013",new HashMap<String, String>());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        XrsBury.showBury4id("show_12_01_012",new HashMap<String, String>());
    }

    @Override
    protected void addListener() {
        super.addListener();

        // Only card shows, card clicks, likes, comments and avatar clicks send events. The other
        // callbacks are left empty on purpose.
        adapter.setContentCardClickBurySender(new RecommendationListAdapter.BurySender() {
            @Override
            public void onShowCardBury(MomentEntity momentEntity, String title) {
                // An empty creator id is sent when the card has no author message.
                String creatorId = momentEntity.getAuthorMsg() == null ? "" : momentEntity.getAuthorMsg().getCreatorId();
                logger.i("show_20202020" + momentEntity.getContentMsg());
                // The last argument is 1 when the card has extra messages and 0 otherwise, as
                // computed by haveQuestion.
                BuryUtil.show(R.string.show_12_02_003, BuryValueUtils.correctionBusinessType(momentEntity.getBusinessType()), momentEntity.getItemId(), creatorId, XesGradeUtils.getSelectGradeId(), presenter.getTraceId(), haveQuestion(momentEntity));
                // The first card show, or the footer show, triggers the one-time memory report.
                getMemory();
            }

            @Override
            public void onShowCardBury(RecommendContentSmallCardEntity contentSmallCardEntity) {
            }

            @Override
            public void onShowFooterView() {
                BuryUtil.show(R.string.show_12_02_007);
                getMemory();
            }

            @Override
            public void onClickCardBury(MomentEntity momentEntity, String title) {
                String creatorId = momentEntity.getAuthorMsg() == null ? "" : momentEntity.getAuthorMsg().getCreatorId();
                BuryUtil.click(R.string.click_12_02_003, BuryValueUtils.correctionBusinessType(momentEntity.getBusinessType()), momentEntity.getItemId(), creatorId, XesGradeUtils.getSelectGradeId(), presenter.getTraceId(), haveQuestion(momentEntity));
            }

            @Override
            public void onClickCardBury(NormalItemList contentSmallCardEntity, int position) {
            }

            @Override
            public void onClickFollowBury(MomentEntity momentEntity, String title, boolean isFollow) {
            }

            @Override
            public void onClickLikeBury(MomentEntity momentEntity, boolean liked, String tip) {
                String creatorId = momentEntity.getAuthorMsg() == null ? "" : momentEntity.getAuthorMsg().getCreatorId();
                if (liked) {
                    // Like the card burys above, an empty creator id is sent when there is no
                    // author message.
                    BuryUtil.click(R.string.click_12_02_010, momentEntity.getItemId(), creatorId, BuryValueUtils.correctionBusinessType(momentEntity.getBusinessType()));
                } else {
                    BuryUtil.click(R.string.click_12_02_011, momentEntity.getItemId(), creatorId, BuryValueUtils.correctionBusinessType(momentEntity.getBusinessType()));
                }
            }

            @Override
            public void onClickExtraBury(MomentEntity momentEntity) {
            }

            @Override
            public void onClickCommentBury(MomentEntity momentEntity, String tip) {
                String creatorId = momentEntity.getAuthorMsg() == null ? "" : momentEntity.getAuthorMsg().getCreatorId();
                BuryUtil.click(R.string.click_12_02_009, momentEntity.getItemId(), creatorId, BuryValueUtils.correctionBusinessType(momentEntity.getBusinessType()));
            }

            @Override
            public void onClickOutsideCommentBury(MomentEntity momentEntity) {
                String creatorId = momentEntity.getAuthorMsg() == null ? "" : momentEntity.getAuthorMsg().getCreatorId();
                // This event also carries the id of the card's first comment.
                BuryUtil.click(R.string.click_12_02_012, momentEntity.getItemId(), BuryValueUtils.correctionBusinessType(momentEntity.getBusinessType()), creatorId, momentEntity.getCommentMsg().get(0).getCommentId());
            }

            @Override
            public void onClickHeadBury(MomentEntity momentEntity, String tip) {
                String creatorId = momentEntity.getAuthorMsg() == null ? "" : momentEntity.getAuthorMsg().getCreatorId();
                BuryUtil.click(R.string.click_12_02_008, momentEntity.getItemId(), creatorId, BuryValueUtils.correctionBusinessType(momentEntity.getBusinessType()));
            }
        });
    }

    /**
     * The flag is set before the lookup, so a null RamInfo is not retried later.
     */
    private void getMemory() {
        if (memoryFlag) return;
        memoryFlag = true;
        RamInfo ramInfo = MemoryUtil.getRamInfo(ContextManager.getContext());
        if (ramInfo != null) {
            long useMemMb = ramInfo.getUseMemMb();
            UmsAgentManager.systemLog(ContextManager.getContext(), "memory_contentpage","" + useMemMb);
        }
    }

    @Override
    protected void loadMoreEnd() {
        adapter.removeAllFooterView();
        RelativeLayout rlFindMore = (RelativeLayout) getLayoutInflater().inflate(R.layout.footer_follow_news_adapter, null);
        TextView tvFindMore = rlFindMore.findViewById(R.id.tv_footer_follow_news_adapter_find_more);
        tvFindMore.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                AppEvent.OnHomeActivitySelectTabEvent event = new AppEvent.OnHomeActivitySelectTabEvent("follow");
                event.followFragmentTabTip = "recommendation";
                EventBus.getDefault().post(event);
                BuryUtil.click(R.string.click_12_02_007, "", "", "", XesGradeUtils.getSelectGradeId());
            }
        });
        adapter.addFooterView(rlFindMore);
        // Stretch the footer so it fills the space left below the list
        rlFindMore.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = rlFindMore.getHeight();
                // A height of 0 means the footer has not been laid out yet. The listener stays
                // registered and tries again on the next layout pass.
                if (measuredHeight == 0) return;
                ViewGroup.LayoutParams layoutParams = rlFindMore.getLayoutParams();
                ViewGroup parent1 = (ViewGroup) recyclerView.getParent();
                int recyclerViewHeight = parent1.getHeight();
                int height = recyclerView.getHeight();
                // The footer grows by the gap between the list and its parent. For example, a
                // parent of 1800, a list of 1500 and a footer of 200 give 300 + 200 = 500.
                layoutParams.height = recyclerViewHeight - height + measuredHeight;
                rlFindMore.setLayoutParams(layoutParams);
                // Removed after the first resize. setLayoutParams triggers another layout, and
                // without removal this listener would run again on it.
                rlFindMore.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        if (adapter != null) {
            adapter.loadMoreEnd(true);
        }
    }

    @Override
    protected void finishLoadMore() {
        super.finishLoadMore();
        if (adapter != null) {
            adapter.removeAllFooterView();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        if (event.isFollowed) {
            isFollowNumChange = true;
        }
        try {
            List<TemplateEntity> datas = adapter.getData();
            for (int i = 0; i < datas.size(); i++) {
                TemplateEntity entity = datas.get(i);
                if (entity.getTemplateId() == 302) {
                    RecommendCreatorEntity recommendCreatorEntity = (RecommendCreatorEntity) entity;
                    for (int j = 0; j < recommendCreatorEntity.getItemList().size(); j++) {
                        // The id is turned into a string so it can be compared with
                        // event.creatorId.
                        String creatorId = "" + recommendCreatorEntity.getItemList().get(j).getItemMsg().getCreatorId();
                        if (event.creatorId.equals(creatorId)) {
                            recommendCreatorEntity.getItemList().get(j).getItemMsg().setIsFollowed(event.isFollowed ? 1 : 0);
                            LinearLayout ll_content = (LinearLayout) adapter.getViewByPosition(i, R.id.ll_content);
                            View child = null;
                            if (ll_content != null) {
                                child = ll_content.findViewWithTag(creatorId);
                            }
                            FollowButton follow = null;
                            if (child != null) {
                                follow = child.findViewById(R.id.btn_follow);
                            }
                            if (follow != null) {
                                follow.setFollowed(event.isFollowed, creatorId, "7");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onUserPrivacyChangedEvent(UserPrivacyChangedEvent event) {
        // A privacy change reloads the list through onTabClick, but only when the list already
        // holds data.
        if (event != null && hasData()) {
            onTabClick();
        }
    }

    /**
     * Returns 0 for both a null and an empty extra-message list.
     */
    private int haveQuestion(MomentEntity item) {
        if (item.getExtraMsg() != null && item.getExtraMsg().size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
