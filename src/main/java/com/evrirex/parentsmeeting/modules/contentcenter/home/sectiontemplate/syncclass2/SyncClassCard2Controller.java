/*
 * Renders one synchronised-course card. onViewCreated caches the layout's views and converts the
 * star and avatar sizes to pixels; onBindData then fills those views from the item's ItemMsg.
 * Binding loads the cover image and sets the title, subtitle and difficulty label. It rebuilds a
 * row of star icons, one per difficulty point, and a row of up to two avatars with spacers between
 * them, then formats the price through PriceUtil. Remote image downloads of 400000 bytes or more
 * are reported through UmsAgentManager, and taps go to TemplateUtil.jumpScheme, which needs
 * mContext to be an Activity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.syncclass2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.DataLengthListener;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.card.BaseChildCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.PriceUtil;

import java.util.List;

/**
 * 同步课程卡片
 */
public class SyncClassCard2Controller extends BaseChildCardController<BaseItemListTemplateEntity.ItemListBean<SyncClassSectionEntity.ItemMsg>> {

    private ImageView iconIV = null;
    private AppCompatTextView titleTV = null;
    private TextView subTitleTV = null;
    private TextView difficultyTV = null;
    private TextView priceTV = null;
    private LinearLayout avatarsLL = null;
    private LinearLayout difficultyLL = null;
    /**
     * Side length in pixels of each difficulty star, taken from the 13dp dimension in
     * onViewCreated.
     */
    private int startSize = 0;
    /**
     * Side length in pixels of each avatar image, taken from the 30dp dimension in onViewCreated.
     */
    private int avatarSize = 0;

    public SyncClassCard2Controller(Context context) {
        super(context);
    }

    @Override
    public int getCardLayout() {
        return R.layout.content_template_card2_sync_course;
    }

    @Override
    public void onViewCreated(View view) {
        iconIV = view.findViewById(R.id.iv_icon);
        titleTV = view.findViewById(R.id.tv_title);
        subTitleTV = view.findViewById(R.id.tv_sub_title);
        difficultyTV = view.findViewById(R.id.tv_difficulty);
        priceTV = view.findViewById(R.id.tv_price);
        avatarsLL = view.findViewById(R.id.ll_avatars);
        difficultyLL = view.findViewById(R.id.ll_difficulty_imgs);
        // getDimension returns a float pixel value and the cast truncates it; for example, 13dp at
        // density 2.75 gives 35.75, stored as 35.
        startSize = (int) view.getResources().getDimension(R.dimen.xes_dp_value_13);
        avatarSize = (int) view.getResources().getDimension(R.dimen.xes_dp_value_30);
    }

    @Override
    public void onBindData(BaseItemListTemplateEntity.ItemListBean<SyncClassSectionEntity.ItemMsg> data, int positionInSection) {
        super.onBindData(data, positionInSection);

        titleTV.setText(data.getItemMsg().getTitle());

        final SyncClassSectionEntity.ItemMsg itemMsg = data.getItemMsg();

        // The grey rounded shape covers both the loading and the failure states. The listener
        // receives the byte length and the source of the fetched data.
        ImageLoader.with(mContext)
                .load(itemMsg.getMainImg())
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(8)
                .placeHolder(R.drawable.shape_corners_8dp_dcdee2)
                .error(R.drawable.shape_corners_8dp_dcdee2)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int length, DataSource dataSource) {
                        //检测大图加载
                        if (dataSource == DataSource.REMOTE && length >= 400000 && itemMsg != null) {
                            // Only network fetches are counted: a 450000-byte image from REMOTE is
                            // logged with its URL, while the same image from any other data source
                            // is not.
                            UmsAgentManager.bigImgWarningLog("home_big_img", itemMsg.getMainImg(), length, mContext);
                        }
                    }
                })
                .into(iconIV);

        titleTV.setText(itemMsg.getTitle());

        subTitleTV.setText(itemMsg.getDesc());

        difficultyTV.setText(itemMsg.getDiffTitle());

        //难度星级
        int diffCount = itemMsg.getDiff();
        // Clearing first is needed because the same card view can be bound again; without it, a
        // second binding with difficulty 3 would leave 6 stars.
        difficultyLL.removeAllViews();
        // Adds one startSize-square star per difficulty point, each with a 2dp right margin; a
        // difficulty of 0 leaves the row empty.
        for (int i = 0; i < diffCount; i++) {
            ImageView imgCommon = new ImageView(mContext);
            imgCommon.setImageResource(R.drawable.icon_contentcenter_difficulty_star);
            imgCommon.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(startSize, startSize);
            marginLayoutParams.rightMargin = XesDensityUtils.dp2px(2);
            imgCommon.setLayoutParams(marginLayoutParams);
            difficultyLL.addView(imgCommon);
        }

        //展示头像
        List<String> avatarUrlList = itemMsg.getAvatarList();
        // Cleared for the same reason as the stars, so avatars do not pile up across bindings.
        avatarsLL.removeAllViews();
        if (XesEmptyUtils.isNotEmpty(avatarUrlList)) {
            avatarsLL.setVisibility(View.VISIBLE);
            // Shows at most the first two URLs and puts a spacer before every avatar except the
            // first, so three URLs give avatar, 8dp space, avatar.
            for (int i = 0; i < avatarUrlList.size() && i < 2; i++) {
                String avatar = avatarUrlList.get(i);
                if (avatarsLL.getChildCount() > 0) {
                    avatarsLL.addView(getAvatarSpace(mContext));
                }
                avatarsLL.addView(getAvatarView(mContext, avatar));
            }
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout when there are no
            // avatars.
            avatarsLL.setVisibility(View.INVISIBLE);
        }
        PriceUtil.setPrice(priceTV, itemMsg.getPricePrefix(), itemMsg.getOriPrice());
    }

    /**
     * Overload that takes a jump message directly; a null message does nothing instead of jumping.
     */
    public void onItemClick(JumpMsgBean jumpMsg) {
        if (jumpMsg != null) {
            TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
        }
    }

    /**
     * Builds one avatarSize-square image with a circular background drawable, which is also used
     * as placeholder and error image, and applies a large corner radius to the loaded picture.
     */
    private View getAvatarView(Context context, String avatorUrl) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
        imageView.setBackgroundResource(R.drawable.bg_teach_avatar_e0e1ef_circle);
        ImageLoader.with(context)
                .placeHolder(R.drawable.bg_teach_avatar_e0e1ef_circle)
                .error(R.drawable.bg_teach_avatar_e0e1ef_circle)
                .load(avatorUrl)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(100)
                .setDataLengthListener(new DataLengthListener() {
                    @Override
                    public void onGetDataLength(int length, DataSource dataSource) {
                        //检测大图加载
                        if (dataSource == DataSource.REMOTE && length >= 400000) {
                            // Same 400000-byte remote threshold as the cover image; here the
                            // avatar URL and the passed context are logged.
                            UmsAgentManager.bigImgWarningLog("home_big_img", avatorUrl, length, context);
                        }
                    }
                })
                .into(imageView);
        return imageView;
    }

    /**
     * An 8dp horizontal gap between avatars; the height is zero because the Space only needs to
     * take up width.
     */
    private View getAvatarSpace(Context context) {
        Space space = new Space(context);
        int width = XesDensityUtils.dp2px(8);
        space.setLayoutParams(new LinearLayout.LayoutParams(width, 0));
        return space;
    }


    /**
     * The list-item click path; unlike the overload above, it passes the item's jump message on
     * without a null check.
     */
    @Override
    public void onItemClick(BaseItemListTemplateEntity.ItemListBean<SyncClassSectionEntity.ItemMsg> data) {
        TemplateUtil.jumpScheme((Activity) mContext, data.getJumpMsg());
    }
}
