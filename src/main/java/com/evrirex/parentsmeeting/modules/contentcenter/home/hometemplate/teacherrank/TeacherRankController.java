/*
 * Renders a ranking card of up to three creators inside the home template list. onViewCreated
 * caches the views once; onBindData clears them, shows the first creator in a dedicated header
 * block, appends inflated rows for the second and third into llContent, and wires a card click to
 * the item's jump scheme. createItemView builds those rows, and onViewAttachedToWindow reports
 * card exposure. The fields ivImg, clContent and mContext come from BaseCardController and are
 * used alongside the fields declared here.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.teacherrank;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.utils.NormalItemListUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.BaseCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;
import com.evrirex.ui.widget.CircleImageView;

import java.util.List;

/**
 * @description 创作者排行榜
 */
@Deprecated
public class TeacherRankController extends BaseCardController<NormalItemList> {
    /**
     * Creates a controller from the context alone; the lifecycle owner passed in is not used.
     */
    public static TemplateController.Factory<TeacherRankController> FACTORY = new TemplateController.Factory<TeacherRankController>() {
        @Override
        public TeacherRankController get(Context context, LifecycleOwner lifecycleOwner) {
            return new TeacherRankController(context);
        }
    };

    private CircleImageView ivTeacherHeadFirst;
    private TextView tvTeachNameFirst;
    /**
     * Container for the rows of the second and third creators; it is emptied and rebuilt on every
     * bind.
     */
    private LinearLayout llContent;
    /**
     * Header block for the top creator, kept hidden until a first entry is bound.
     */
    private LinearLayout llRankFirst;

    public TeacherRankController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.content_template_teacher_rank_card;
    }

    @Override
    public void onViewCreated(View itemView) {
        llContent = itemView.findViewById(R.id.content_ll_rank_layout);
        llRankFirst = itemView.findViewById(R.id.ll_home_teacher_head_first);
        ivTeacherHeadFirst = itemView.findViewById(R.id.iv_home_teacher_head_first);
        tvTeachNameFirst = itemView.findViewById(R.id.tv_home_teacher_name_first);
        // Starts hidden so a card that has not been bound, or has no creators, never shows the
        // top-creator block.
        llRankFirst.setVisibility(View.GONE);
    }

    @Override
    public void onBindData(View itemView, NormalItemList itemList, int pos) {
        super.onBindData(itemView, itemList, pos);
        if (llContent == null) {
            return;
        }

        // Clearing and hiding happen before the null checks so that a recycled view bound to new
        // data never keeps rows or a header from an earlier item, even when one of the early
        // returns below fires.
        llContent.removeAllViews();
        llRankFirst.setVisibility(View.GONE);
        if (itemList == null) {
            return;
        }

        NormalEntity itemMsg = itemList.getItemMsg();
        if (itemMsg == null) {
            return;
        }

        // The background is applied as soon as the entity exists, so it is set even when there is
        // no creator list to show.
        initBackground(NormalItemListUtils.isInColumns(itemList), itemMsg.getLocation(), 1);
        if (itemMsg.getContentMsg() == null) {
            return;
        }
        List<NormalEntity.TeacherRankEntity> creatorList = itemMsg.getContentMsg().creatorList;
        if (XesEmptyUtils.isEmpty(creatorList)) {
            return;
        }

        // show at most the top three creators
        for (int j = 0; j < creatorList.size(); j++) {
            if (j >= 3) {
                break;
            }
            NormalEntity.TeacherRankEntity entity = creatorList.get(j);

            // Index 0 fills the header, while indexes 1 and 2 become rows; any further entries are
            // skipped by the break above.
            if (j == 0) {
                llRankFirst.setVisibility(View.VISIBLE);

                // Loads a fixed rank background into the inherited ivImg, with its top corners
                // rounded by the home_corner_8 resource value.
                ImageLoader.with(mContext).load(R.drawable.bg_contentcenter_home_card_teacher_rank)
                        .scaleType(ImageView.ScaleType.CENTER_CROP)
                        .rectRoundCorner(ivImg.getResources()
                                        .getInteger(R.integer.home_corner_8),
                                RoundedCornersTransformation.CornerType.TOP)
                        .placeHolder(R.drawable.shape_corners_top8dp_33878e9a)
                        .error(R.drawable.shape_corners_top8dp_33878e9a)
                        .into(ivImg);

                ImageLoader.with(mContext).load(entity.getCreatorAvatar()).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(6)
                        .placeHolder(R.color.avatar_placeholder).error(R.color.avatar_placeholder)
                        .setDataLengthListener(new DataLengthListener() {
                            @Override
                            public void onGetDataLength(int bytes, DataSource dataSource) {
                                // Only images fetched from the network that are at least 400000
                                // bytes are reported as oversized; images served from a local
                                // source are not reported.
                                if (dataSource == DataSource.REMOTE && bytes >= 400000) {
                                    UmsAgentManager.bigImgWarningLog("home_big_img", entity.getCreatorAvatar(), bytes, mContext);
                                }
                            }
                        }).into(ivTeacherHeadFirst);
                tvTeachNameFirst.setText(entity.getCreatorName());
            } else {
                View view = createItemView(entity, j);
                // A spacer of 15dp on tablets or 11dp otherwise is inserted between the second and
                // third rows, so a list of exactly two creators gets no spacer.
                if (j == 2 && view != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(XesDeviceInfoUtils.isTablet(mContext) ? 15.0F : 11.0F));
                    Space space = new Space(mContext);
                    space.setLayoutParams(layoutParams);
                    llContent.addView(space);
                }
                llContent.addView(view);
            }
        }

        final JumpMsgBean jumpMsg = itemList.getJumpMsg();
        // The jump message is captured at bind time, and when it is null a click does nothing:
        // there is no navigation and no click report. The cast requires mContext to be an
        // Activity.
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                    HomeListBuryHelper.clickCard(itemList);
                }
            }
        });

    }

    private View createItemView(NormalEntity.TeacherRankEntity entity, int j) {
        // Inflating with a null parent means the item root's layout params from XML are not
        // applied; addView later supplies default LinearLayout params.
        View item = LayoutInflater.from(mContext).inflate(R.layout.content_template_teacher_rank_card_item, null);

        ImageView ivRank = item.findViewById(R.id.iv_home_teacher_rank);
        CircleImageView ivTeacherHead = item.findViewById(R.id.iv_home_teacher_head);
        TextView tvTeachName = item.findViewById(R.id.tv_home_teacher_name);

        // j is only 1 or 2 here, so any value other than 1 gets the third-place icon.
        if (j == 1) {
            ivRank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_ranking_creator_item_no2));
        } else {
            ivRank.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_ranking_creator_item_no3));
        }
        tvTeachName.setTextColor(ContextCompat.getColor(mContext, R.color.COLOR_333333));

        tvTeachName.setText(entity.getCreatorName());
        ImageLoader.with(mContext).load(entity.getCreatorAvatar()).scaleType(ImageView.ScaleType.CENTER_CROP).placeHolder(R.color.avatar_placeholder)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int bytes, DataSource dataSource) {
                        if (dataSource == DataSource.REMOTE && bytes >= 400000) {
                            UmsAgentManager.bigImgWarningLog("home_big_img", entity.getCreatorAvatar(), bytes, mContext);
                        }
                    }
                })
                .error(R.color.avatar_placeholder)
                .into(ivTeacherHead);
        return item;
    }

    @Override
    public void onViewAttachedToWindow(NormalItemList itemList, int targetViewPos, int topOrBottom) {
        super.onViewAttachedToWindow(itemList, targetViewPos, topOrBottom);
        if (itemList == null) {
            return;
        }

        // Exposure is reported on every attach except when topOrBottom equals 3.
        if (topOrBottom != 3) {
            HomeListBuryHelper.showCard(itemList);
        }
    }

    @Override
    public boolean isSupportUnlike(NormalItemList data) {
        return false;
    }
}
