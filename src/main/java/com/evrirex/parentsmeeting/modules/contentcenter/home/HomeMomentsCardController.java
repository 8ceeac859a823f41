/*
 * Binds one moment-style item from NormalItemList to a card. The card shows the author name and
 * avatar, an optional tag, trimmed text and the first topic, then either an audio title line or a
 * grid of at most three images with a "+N" badge. The description's max line count is set in
 * several steps during onBindData, later calls overriding earlier ones, depending on which of tag,
 * topic, audio and images are present. Views are looked up once in onViewCreated and reused on
 * every bind, so each bind resets the visibility of optional parts. A card click opens the item's
 * jump scheme and calls HomeListBuryHelper.clickCard; attaching to the window calls showCard
 * unless the exposure mode is 3.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.entity.MomentEntity;
import com.evrirex.common.util.NineGridViewUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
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
import com.evrirex.parentsmeeting.modules.contentcenter.utils.ContextUtil;
import com.evrirex.ui.widget.NineGridView;
import com.evrirex.ui.widget.drawable.RichDrawableTextView;

import java.util.List;

public class HomeMomentsCardController extends BaseCardController<NormalItemList> {

    /**
     * The lifecycle owner is ignored; each call builds a new controller from the context alone.
     */
    public static TemplateController.Factory<HomeMomentsCardController> FACTORY = new TemplateController.Factory<HomeMomentsCardController>() {

        @Override
        public HomeMomentsCardController get(Context context, LifecycleOwner lifecycleOwner) {
            return new HomeMomentsCardController(context);
        }
    };

    public HomeMomentsCardController(Context context) {
        super(context);
    }

    private ImageView ivTeacherAvatar;
    private RichDrawableTextView mTvTopic;
    private TextView tvNameTag;
    private NineGridView mNgvCommentImages;
    private TextView tvDescription;
    private TextView tvTeacherName;
    private TextView tvMusicDescription;
    private TextView tvImageNum;

    @Override
    public void onViewCreated(View view) {
        // onBindData dereferences these fields without null checks, so every id must exist in the
        // layout returned by getLayoutID.
        tvNameTag = view.findViewById(R.id.tv_name_tag);
        tvTeacherName = view.findViewById(R.id.tv_teacher_name);
        tvDescription = view.findViewById(R.id.tv_description);
        tvMusicDescription = view.findViewById(R.id.tv_music_description);
        tvImageNum = view.findViewById(R.id.tv_image_num);
        ivTeacherAvatar = view.findViewById(R.id.iv_teacher_avatar);
        mTvTopic = view.findViewById(R.id.tv_recommend);
        mNgvCommentImages = view.findViewById(R.id.grid_home_moments_images);
    }

    @Override
    public int getLayoutID() {
        return R.layout.template_home_moments_card;
    }

    @Override
    public void onBindData(View view, final NormalItemList listBean, int position) {
        super.onBindData(view, listBean, position);
        final NormalEntity item = listBean.getItemMsg();
        // A missing item, contentMsg or authorMsg returns before any view is touched, so a reused
        // view keeps the previous item's content and click listener.
        if (item == null) {
            return;
        }
        NormalEntity.ContentMsg contentMsg = item.getContentMsg();
        final NormalEntity.AuthorMsg authorMsg = item.getAuthorMsg();

        if (contentMsg == null || authorMsg == null) {
            return;
        }

        boolean isInColumns = NormalItemListUtils.isInColumns(listBean);
        initBackground(isInColumns, item.getLocation(), 1);

        String tagInfo = contentMsg.getTagInfo();
        if (!TextUtils.isEmpty(tagInfo)) {
            tvNameTag.setVisibility(View.VISIBLE);
            tvNameTag.setText(tagInfo);
            // This limit never survives the bind: both branches below call setTvDesLines or
            // setTvDesMaxLines, which set it again.
            tvDescription.setMaxLines(5);
        } else {
            tvNameTag.setVisibility(View.GONE);
        }

        String creatorName = authorMsg.getCreatorName();
        String creatorAvatar = authorMsg.getCreatorAvatar();
        // Name and avatar are written only when non-empty, so an empty value leaves whatever a
        // reused view showed before.
        if (!TextUtils.isEmpty(creatorName)) {
            tvTeacherName.setText(creatorName);
        }
        if (!TextUtils.isEmpty(creatorAvatar)) {
            loadContentImg(ivTeacherAvatar, creatorAvatar);
        }

        String title = contentMsg.getTitle();
        // The title is trimmed before display, and an empty one clears the text so no stale
        // description remains on a reused card.
        if (!TextUtils.isEmpty(title)) {
            title = title.trim();
            tvDescription.setText(title);
        } else {
            tvDescription.setText("");
        }

        List<MomentEntity.Topic> topicList = contentMsg.getTopicList();
        MomentEntity.Topic topic = null;
        if (topicList != null && topicList.size() > 0) {
            // Only the first topic is shown. topic stays null when the list is missing or empty
            // and is passed to the line-count helpers, which treat a null or empty title as no
            // topic.
            topic = topicList.get(0);
            if (topic != null && topic.getTitle() != null && !TextUtils.isEmpty(topic.getTitle())) {
                mTvTopic.setVisibility(View.VISIBLE);
                mTvTopic.setText(topic.getTitle());
            } else {
                mTvTopic.setVisibility(View.GONE);
            }
        } else {
            mTvTopic.setVisibility(View.GONE);
        }

        NormalEntity.ReaderInfoEntity readerInfo = contentMsg.getReaderInfo();
        String tag = contentMsg.getTagInfo();
        // The image-count badge is hidden first; setGridImages shows it again only for the last
        // cell when more than three images exist.
        tvImageNum.setVisibility(View.GONE);
        // With an audio title, the music line replaces the image grid and the longer limits of
        // setTvDesLines apply; otherwise the grid is shown with the shorter limits of
        // setTvDesMaxLines.
        if (readerInfo != null && readerInfo.getTitle() != null && !TextUtils.isEmpty(readerInfo.getTitle())) {
            tvMusicDescription.setText(readerInfo.getTitle());
            tvMusicDescription.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(tag)) {
                setTvDesLines(tag, topic);
            } else {
                setTvDesLines("", topic);
            }
            mNgvCommentImages.setVisibility(View.GONE);
        } else {
            mNgvCommentImages.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(tag)) {
                setTvDesMaxLines(tag, topic);
            } else {
                setTvDesMaxLines("", topic);
            }
            tvMusicDescription.setVisibility(View.GONE);
            String[] images = contentMsg.getImageList();
            setGridImages(images);
            // With no images this overrides the helper's choice. For example, tag and topic both
            // present would give 1 line, but the text gets 4 because the grid is hidden.
            if (images == null || images.length <= 0) {
                tvDescription.setMaxLines(4);
            }
        }
        final JumpMsgBean jumpMsg = listBean.getJumpMsg();
        // The listener is replaced on each bind and captures this bind's jumpMsg and listBean.
        // mContext must be an Activity here or the cast throws ClassCastException.
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                    HomeListBuryHelper.clickCard(listBean);
                }
            }
        });
    }

    /**
     * Limits used beside the audio line: tag and topic give 3, tag only 4, topic only 4, neither
     * 6, so each extra header row takes lines from the description.
     */
    private void setTvDesLines(String tag, MomentEntity.Topic topic) {
        if (!TextUtils.isEmpty(tag)) {
            if (topic != null && topic.getTitle() != null && !TextUtils.isEmpty(topic.getTitle())) {
                tvDescription.setMaxLines(3);
            } else {
                tvDescription.setMaxLines(4);
            }
        } else {
            if (topic != null && topic.getTitle() != null && !TextUtils.isEmpty(topic.getTitle())) {
                tvDescription.setMaxLines(4);
            } else {
                tvDescription.setMaxLines(6);
            }
        }
    }

    /**
     * Limits used beside the image grid: tag and topic give 1, tag only 2, topic only 2, neither
     * 3.
     */
    private void setTvDesMaxLines(String tag, MomentEntity.Topic topic) {
        if (!TextUtils.isEmpty(tag)) {
            if (topic != null && topic.getTitle() != null && !TextUtils.isEmpty(topic.getTitle())) {
                tvDescription.setMaxLines(1);
            } else {
                tvDescription.setMaxLines(2);
            }
        } else {
            if (topic != null && topic.getTitle() != null && !TextUtils.isEmpty(topic.getTitle())) {
                tvDescription.setMaxLines(2);
            } else {
                tvDescription.setMaxLines(3);
            }
        }
    }

    private void setGridImages(String[] images) {

        // The anonymous adapter captures images, so getCount and getView read this bind's array.
        if (images != null && images.length > 0) {
            mNgvCommentImages.setAdapter(new NineGridView.NineGridAdapter() {
                @Override
                public int getCount() {
                    //最多显示3张
                    return Math.min(images.length, 3);
                }

                @Override
                public ImageView getView(int position, ImageView convertView) {
                    ImageView imgView;
                    if (convertView == null) {
                        imgView = new ImageView(ContextUtil.getContext());
                    } else {
                        imgView = convertView;
                    }
                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Corner rounding depends on the cell's position among the shown count; a null
                    // corner type loads the image without rounding, otherwise with radius 4.
                    RoundedCornersTransformation.CornerType corner = NineGridViewUtils.getCornerType(position, getCount());
                    SingleConfig.ConfigBuilder builder = ImageLoader.with(BaseApplication.getContext()).scaleType(ImageView.ScaleType.CENTER_CROP);
                    if (corner != null) {
                        builder.rectRoundCorner(4, corner);
                    }
                    builder.load(images[position]).into(imgView);

                    // Example: 7 images give getCount() 3; cells 0 and 1 hide the badge and cell 2
                    // shows "+4". With exactly 3 images the badge stays hidden.
                    if (position == getCount() - 1 && images.length > 3) {
                        tvImageNum.setVisibility(View.VISIBLE);
                        String text = "+" + (images.length - getCount());
                        tvImageNum.setText(text);
                    } else {
                        tvImageNum.setVisibility(View.GONE);
                    }
                    return imgView;
                }
            }, 3);
        } else {
            // Undoes the VISIBLE set by the caller when there is nothing to show.
            mNgvCommentImages.setVisibility(View.GONE);
        }


    }


    @Override
    public void onViewAttachedToWindow(NormalItemList item, int position, int isAutoExposure) {
        super.onViewAttachedToWindow(item, position, isAutoExposure);
        if (item == null) {
            return;
        }
        // Exposure mode 3 skips the showCard report; any other value reports the card on attach.
        if (isAutoExposure != 3) {
            HomeListBuryHelper.showCard(item);
        }
    }

}
