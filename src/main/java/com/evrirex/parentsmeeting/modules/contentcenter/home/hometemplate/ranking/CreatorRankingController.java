/*
 * Renders a ranking template as a row of creator cards built by hand inside one container. Each
 * item that has author info becomes a card with an avatar, a name, an introduction and a rank
 * badge chosen from the item's sort value. The framework creates the controller through FACTORY
 * and inflates the shell in onCreateView. It then calls onBindData, which discards the old cards
 * and rebuilds every card on each bind. Tapping a card opens the item's jump scheme and records a
 * click, and attaching the view to the window records one show event for the whole ranking.
 * Avatars fetched over the network at 400000 bytes or more are logged as big images.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.ranking;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.RankItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

/**
 * 不在使用
 * 创作者排行模板-创作者排行
 */
@Deprecated
public class CreatorRankingController extends TemplateController<RankItemList> {

    /**
     * Builds a controller from the context alone; the LifecycleOwner argument is not passed on.
     */
    public static Factory<CreatorRankingController> FACTORY =
            new Factory<CreatorRankingController>() {
                @Override
                public CreatorRankingController get(Context context, LifecycleOwner lifecycleOwner) {
                    return new CreatorRankingController(context);
                }
            };

    public CreatorRankingController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        // The shell is inflated without being attached; cards are added into its ll_maincontent
        // container at bind time.
        return LayoutInflater.from(context).inflate(R.layout.template_home_creator_column,
                parent, false);
    }

    @Override
    public void onBindData(View holder, RankItemList entity, int position) {
        LinearLayout linearLayout = holder.findViewById(R.id.ll_maincontent);
        // The holder view is reused across binds, so cards from the previous bind must be cleared
        // first or they would stack up.
        linearLayout.removeAllViews();
        if (entity != null && !XesEmptyUtils.isEmpty(entity.getItemList())) {
            for (int i = 0; i < entity.getItemList().size(); i++) {
                NormalItemList item = entity.getItemList().get(i);
                // The raw loop index is passed on, not a count of visible cards. If item 0 yields
                // no card, item 1 still gets the larger avatar.
                View view = getCard(item, i);
                // Every card gets the same weight of 1.0, so the container splits its space evenly
                // among the cards along its orientation.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                // getCard returns null for an item with no itemMsg or no authorMsg, and such items
                // are skipped.
                if (view != null) {
                    linearLayout.addView(view, params);
                }
            }
        }
    }

    private View getCard(NormalItemList item, int itemPosition) {
        View view = null;
        // The card needs author data for its avatar and texts, so an incomplete item produces no
        // view at all.
        if (item == null || item.getItemMsg() == null || item.getItemMsg().getAuthorMsg() == null) {
            return view;
        }
        NormalEntity.AuthorMsg authorMsg = item.getItemMsg().getAuthorMsg();
        //获取children节点的布局
        view = LayoutInflater.from(mContext).inflate(R.layout.template_home_creator_column_item, null);
        ImageView ivTeacherHead = view.findViewById(R.id.iv_teacher_head);
        TextView tvTeacherName = view.findViewById(R.id.tv_teacher_name);
        TextView tvTeacherDescription = view.findViewById(R.id.tv_teacher_description);
        ImageView ivRanking = view.findViewById(R.id.iv_ranking);
        view.findViewById(R.id.base_point);

        // Only index 1, the second card, gets a 68dp avatar with corner 34; every other index gets
        // 56dp with corner 28. In both cases the corner value is half the side.
        if (itemPosition == 1) {
            ivTeacherHead.getLayoutParams().height = XesDensityUtils.dp2px(68);
            ivTeacherHead.getLayoutParams().width = XesDensityUtils.dp2px(68);
            ImageLoader.with(mContext)
                    .load(authorMsg.getCreatorAvatar())
                    .rectRoundCorner(34)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .placeHolder(R.drawable.shape_oval_e0e1ef)
                    .error(R.drawable.shape_oval_e0e1ef)
                    .setDataLengthListener(new DataLengthListener() {
                        @Override
                        public void onGetDataLength(int dataLength, DataSource dataSource) {
                            // Only loads that Glide reports as coming from the remote source are
                            // checked, so cache hits are never logged. For example, 400000 bytes
                            // is logged with the avatar URL and 399999 is not.
                            if (dataSource == DataSource.REMOTE) {
                                if (dataLength >= 400000) {
                                    UmsAgentManager.bigImgWarningLog("home_big_img", authorMsg.getCreatorAvatar(), dataLength, mContext);
                                }
                            }
                        }
                    })
                    .into(ivTeacherHead);
        } else {
            ivTeacherHead.getLayoutParams().height = XesDensityUtils.dp2px(56);
            ivTeacherHead.getLayoutParams().width = XesDensityUtils.dp2px(56);
            ImageLoader.with(mContext)
                    .load(authorMsg.getCreatorAvatar())
                    .rectRoundCorner(28)
                    .scaleType(ImageView.ScaleType.CENTER_CROP)
                    .placeHolder(R.drawable.shape_oval_e0e1ef)
                    .error(R.drawable.shape_oval_e0e1ef)
                    .setDataLengthListener(new DataLengthListener() {
                        @Override
                        public void onGetDataLength(int dataLength, DataSource dataSource) {
                            if (dataSource == DataSource.REMOTE) {
                                if (dataLength >= 400000) {
                                    UmsAgentManager.bigImgWarningLog("home_big_img", authorMsg.getCreatorAvatar(), dataLength, mContext);
                                }
                            }
                        }
                    })
                    .into(ivTeacherHead);
        }
        tvTeacherName.setText(authorMsg.getCreatorName());
        tvTeacherDescription.setText(authorMsg.getCreatorIntroduction());

        // A sort of 1 shows the no1 badge and 2 shows no2; any other value, such as 0 or 4, falls
        // through to the no3 badge.
        if (item.getSort() == 1) {
            ivRanking.setImageResource(R.drawable.icon_home_template_creator_no1);
        } else if (item.getSort() == 2) {
            ivRanking.setImageResource(R.drawable.icon_home_template_creator_no2);
        } else {
            ivRanking.setImageResource(R.drawable.icon_home_template_creator_no3);
        }

        view.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // With no jump target the tap does nothing: no navigation and no click event.
                if (item.getJumpMsg() == null) {
                    return;
                }
                // mContext must be an Activity, because this cast throws ClassCastException
                // otherwise. The click event is recorded only after the jump call returns.
                TemplateUtil.jumpScheme((Activity) mContext, item.getJumpMsg());

                HomeListBuryHelper.clickCard(item);
            }
        });
        return view;
    }

    @Override
    public void onViewAttachedToWindow(RankItemList entity, int position, int viewType) {
        // The superclass is notified before any early return, so it sees every attach, including
        // ones with an empty list.
        super.onViewAttachedToWindow(entity, position, viewType);
        if (entity == null || XesEmptyUtils.isEmpty(entity.getItemList())) {
            return;
        }

        // The loop only looks for the first non-null item, and showCard receives the whole entity
        // rather than that item. For example, [null, a, b] sends one event when it reaches index
        // 1, while a list of only nulls sends none.
        for (int i = 0; i < entity.getItemList().size(); i++) {
            NormalItemList item = entity.getItemList().get(i);
            if (item == null) {
                continue;
            }

            // No show event is sent for viewType 3. For other view types, the ranking's own show
            // event is sent once, for the first non-null item.
            if (viewType != 3) {
                HomeListBuryHelper.showCard(entity);
            }
            return;
        }
    }
}
