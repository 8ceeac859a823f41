/*
 * Adapts a mixed list of TemplateEntity items into rows. Four entity classes map to fixed view
 * types, each with its own layout and binder. Any other entity maps to its template id plus a
 * large offset; for those types a TemplateController is created per view holder and kept in a map,
 * so convert can find it again. Show events fire when rows attach to the window and click events
 * fire from the row listeners; both go to the BurySender the page sets, with the page type as
 * source text.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.entity.MomentEntity;
import com.evrirex.common.util.NineGridViewUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.FollowContentCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.RecommendContentSmallCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.recommendcreator.RecommendCreatorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.remind.FollowRemindEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Template;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.CommonConvertUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.FollowProvider;
import com.evrirex.ui.widget.NineGridView;
import com.evrirex.ui.widget.button.follow.FollowButton;

import java.util.HashMap;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The list of the follow feed and of a creator's moments: moment cards (templates 303, 304, 305),
 * recommended creators (302), notice lines (301), pairs of small content cards (402) and any other
 * template that has a registered controller (e.g. the advertising card 113). Shows and clicks go
 * to the page's BurySender.
 */
public class RecommendationListAdapter extends BaseQuickAdapter<TemplateEntity, BaseViewHolder> {
    /**
     * These fixed types are chosen by entity class in getDefItemViewType, not by the entity's
     * template id.
     */
    private static final int TYPE_REMIND = 301;
    private static final int TYPE_RECOMMEND_CREATOR = 302;
    private static final int TYPE_CONTENT_CARD = 303;
    private static final int TYPE_SMALL_CARDS = 402;
    /**
     * Other templates use their template id plus this offset, far from the adapter's own header,
     * footer and load-more types.
     */
    private static final int TYPE_CONTROLLER_OFFSET = 100000;
    /**
     * Channel sent with a follow change made from this list.
     */
    private static final String FOLLOW_CHANNEL = "7";

    /**
     * 0 the follow feed, 2 a creator's own page (which shows no way to that same page again).
     */
    private int curPageType;
    /**
     * Optional: when it is null no show or click events are sent, but clicks still navigate.
     */
    private BurySender burySender;
    /**
     * Holds one controller per holder of a controller-backed type. It is filled in
     * onCreateDefViewHolder and read in convert; holders of the empty fallback view have no entry.
     */
    private final Map<BaseViewHolder, TemplateController> controllers = new HashMap<>();

    public RecommendationListAdapter() {
        // Calls the data-list constructor with null; onCreateDefViewHolder picks a layout per view
        // type, so no single layout id is given.
        super(null);
    }

    /**
     * Read at click time and show time, so a change also affects rows that are already bound.
     */
    public void setCurPageType(int curPageType) {
        this.curPageType = curPageType;
    }

    /**
     * Show events start only once this is set; rows attached before that are reported only when
     * they attach again.
     */
    public void setContentCardClickBurySender(BurySender burySender) {
        this.burySender = burySender;
    }

    /**
     * The value handed to the BurySender as the source of an event.
     */
    private String getPageSource() {
        // E.g. "2" on a creator's own page.
        return String.valueOf(curPageType);
    }

    @Override
    protected int getDefItemViewType(int position) {
        TemplateEntity entity = getItem(position);
        // A null entity falls back to the base adapter's default type.
        if (entity == null) {
            return super.getDefItemViewType(position);
        }
        if (entity instanceof FollowContentCardEntity) {
            return TYPE_CONTENT_CARD;
        }
        if (entity instanceof RecommendCreatorEntity) {
            return TYPE_RECOMMEND_CREATOR;
        }
        if (entity instanceof FollowRemindEntity) {
            return TYPE_REMIND;
        }
        if (entity instanceof RecommendContentSmallCardEntity) {
            return TYPE_SMALL_CARDS;
        }
        // Worked example: the advertising template 113 gives type 100113, and
        // onCreateDefViewHolder subtracts the offset to get 113 back. Rows with the same template
        // id share a type, and so share recycled holders.
        return TYPE_CONTROLLER_OFFSET + entity.getTemplateId();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_CONTENT_CARD:
                // Each fixed type inflates its own layout, and the matching binder in convert
                // relies on that layout's view ids.
                return createBaseViewHolder(parent, R.layout.item_follow_content_card);
            case TYPE_RECOMMEND_CREATOR:
                return createBaseViewHolder(parent, R.layout.item_follow_recommend_creator);
            case TYPE_REMIND:
                return createBaseViewHolder(parent, R.layout.item_follow_remind);
            case TYPE_SMALL_CARDS:
                return createBaseViewHolder(parent, R.layout.item_follow_small_cards);
            default:
                break;
        }
        // Only types above the offset can get a controller; a template id of 0 would give exactly
        // 100000 and so get the empty view. The lifecycle owner is passed only when the context is
        // one, otherwise null.
        TemplateController controller = viewType > TYPE_CONTROLLER_OFFSET
                ? Template.createController(viewType - TYPE_CONTROLLER_OFFSET, mContext,
                mContext instanceof LifecycleOwner ? (LifecycleOwner) mContext : null)
                : null;
        if (controller == null) {
            // A template without a controller takes no room.
            View empty = new View(parent.getContext());
            // Full width and zero height, so the item stays in the data but takes no room on
            // screen.
            empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return createBaseViewHolder(empty);
        }
        // The controller makes the row view, and the holder is mapped to it so every later bind of
        // this holder reuses the same controller.
        BaseViewHolder holder = createBaseViewHolder(controller.onCreateView(mContext, parent));
        controllers.put(holder, controller);
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, TemplateEntity item) {
        // The adapter position minus the header rows, so the first data item is 0; it is passed on
        // to small cards and controllers.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        if (item instanceof FollowContentCardEntity) {
            convertContentCard(helper, (FollowContentCardEntity) item);
        } else if (item instanceof RecommendCreatorEntity) {
            convertRecommendCreator(helper, (RecommendCreatorEntity) item);
        } else if (item instanceof FollowRemindEntity) {
            // Notice rows bind only their title text.
            helper.setText(R.id.tv_follow_remind_title, ((FollowRemindEntity) item).getTitle());
        } else if (item instanceof RecommendContentSmallCardEntity) {
            convertSmallCards(helper, (RecommendContentSmallCardEntity) item, position);
        } else {
            TemplateController controller = controllers.get(helper);
            // A holder with the empty view has no controller, so nothing is bound for it.
            if (controller != null) {
                controller.onBindData(helper.itemView, item, position);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (burySender == null) {
            return;
        }
        // The footer is checked before the position math because its position lies past the data
        // range.
        if (holder.getItemViewType() == FOOTER_VIEW) {
            burySender.onShowFooterView();
            return;
        }
        // RecyclerView calls this each time a row scrolls back into view, so a card may be
        // reported as shown more than once.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        // Headers give a negative position and are skipped, as are positions past the data.
        if (position < 0 || position >= getData().size()) {
            return;
        }
        TemplateEntity entity = getData().get(position);
        if (entity instanceof FollowContentCardEntity) {
            MomentEntity moment = getMoment((FollowContentCardEntity) entity);
            // A moment card without a moment is not reported.
            if (moment != null) {
                burySender.onShowCardBury(moment, getPageSource());
            }
        } else if (entity instanceof RecommendContentSmallCardEntity) {
            burySender.onShowCardBury((RecommendContentSmallCardEntity) entity);
        }
    }

    /**
     * The first moment of a card; a card shows one moment.
     */
    private MomentEntity getMoment(FollowContentCardEntity cardEntity) {
        // A null or empty item list and a null first item all give null, which callers treat as
        // nothing to show.
        if (cardEntity.getItemList() == null || cardEntity.getItemList().isEmpty() || cardEntity.getItemList().get(0) == null) {
            return null;
        }
        return cardEntity.getItemList().get(0).getItemMsg();
    }

    // ---------------- moment card ----------------

    private void convertContentCard(BaseViewHolder helper, FollowContentCardEntity cardEntity) {
        // Without a moment the method returns before touching any view or listener.
        final MomentEntity moment = getMoment(cardEntity);
        if (moment == null) {
            return;
        }
        final MomentEntity.AuthorMsg authorMsg = moment.getAuthorMsg();
        ImageView ivAvatar = helper.getView(R.id.iv_follow_card_avatar);
        ImageLoader.with(mContext)
                .load(authorMsg == null ? "" : authorMsg.getCreatorAvatar())
                .asCircle()
                .placeHolder(R.drawable.shape_oval_e0e1ef)
                .error(R.drawable.shape_oval_e0e1ef)
                .into(ivAvatar);
        helper.setText(R.id.tv_follow_card_name, authorMsg == null ? "" : authorMsg.getCreatorName());
        // One listener serves both the avatar and the name, so either one sends the same head
        // event.
        OnUnDoubleClickListener headClick = new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (burySender != null) {
                    burySender.onClickHeadBury(moment, getPageSource());
                }
                // On the creator's own page the head leads nowhere new.
                if (curPageType != 2 && authorMsg != null && !TextUtils.isEmpty(authorMsg.getCreatorId())) {
                    openCreatorPage(authorMsg.getCreatorId());
                }
            }
        };
        ivAvatar.setOnClickListener(headClick);
        helper.getView(R.id.tv_follow_card_name).setOnClickListener(headClick);

        MomentEntity.ContentMsg contentMsg = moment.getContentMsg();
        String title = contentMsg == null ? "" : contentMsg.getTitle();
        helper.setText(R.id.tv_follow_card_title, title == null ? "" : title.trim());
        helper.setGone(R.id.tv_follow_card_title, !TextUtils.isEmpty(title));
        // The image array is wrapped as a list; null content or a null array hides the grid.
        setGridImages(helper, contentMsg == null || contentMsg.getImageList() == null ? null : Arrays.asList(contentMsg.getImageList()));

        MomentEntity.ToolBarMsg toolBarMsg = moment.getToolBarMsg();
        helper.setText(R.id.tv_follow_card_like_num, toolBarMsg == null ? "" : toolBarMsg.getLikeNum());
        helper.setText(R.id.tv_follow_card_comment_num, toolBarMsg == null ? "" : toolBarMsg.getCommentNum());
        // The like count is drawn as selected only when isLiked is 1; any other value reads as not
        // liked.
        helper.getView(R.id.tv_follow_card_like_num).setSelected(moment.getIsLiked() == 1);
        // The comment count and the whole card both open the moment, but each sends its own click
        // event.
        helper.getView(R.id.tv_follow_card_comment_num).setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (burySender != null) {
                    burySender.onClickCommentBury(moment, getPageSource());
                }
                openMoment(moment);
            }
        });
        helper.itemView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (burySender != null) {
                    burySender.onClickCardBury(moment, getPageSource());
                }
                openMoment(moment);
            }
        });
    }

    /**
     * At most three images; the last one shown carries the count of the hidden ones, e.g. "+2".
     */
    private void setGridImages(BaseViewHolder helper, final List<String> images) {
        NineGridView gridView = helper.getView(R.id.ngv_follow_card_images);
        final TextView tvImageNum = helper.getView(R.id.tv_follow_card_image_num);
        if (images == null || images.isEmpty()) {
            // Both the grid and the counter are hidden, so a recycled row shows no old images.
            gridView.setVisibility(View.GONE);
            tvImageNum.setVisibility(View.GONE);
            return;
        }
        gridView.setVisibility(View.VISIBLE);
        // A new grid adapter is set on every bind; it captures this row's image list and counter
        // view.
        gridView.setAdapter(new NineGridView.NineGridAdapter() {
            @Override
            public int getCount() {
                return Math.min(images.size(), 3);
            }

            @Override
            public ImageView getView(int position, ImageView convertView) {
                // A recycled cell view is reused; otherwise a new ImageView is made.
                ImageView imgView = convertView != null ? convertView : new ImageView(mContext);
                imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The corner style depends on the cell's place and the number of cells; when it is
                // null, no rounding is applied.
                RoundedCornersTransformation.CornerType corner = NineGridViewUtils.getCornerType(position, getCount());
                SingleConfig.ConfigBuilder builder = ImageLoader.with(mContext).scaleType(ImageView.ScaleType.CENTER_CROP);
                if (corner != null) {
                    builder.rectRoundCorner(4, corner);
                }
                builder.load(images.get(position)).into(imgView);
                // Worked example: five images give three cells, and binding cell 2 shows "+2" (5 -
                // 3). With three or fewer images the last cell hides the counter, which may still
                // hold a value from a recycled row.
                if (position == getCount() - 1 && images.size() > 3) {
                    tvImageNum.setVisibility(View.VISIBLE);
                    tvImageNum.setText("+" + (images.size() - getCount()));
                } else if (position == getCount() - 1) {
                    tvImageNum.setVisibility(View.GONE);
                }
                return imgView;
            }
        }, 3);
    }

    private void openMoment(MomentEntity moment) {
        // Needs an Activity context and a jump message; otherwise the click only sends its event.
        if (mContext instanceof Activity && moment.getJumpMsg() != null) {
            TemplateUtil.jumpScheme((Activity) mContext, CommonConvertUtil.convertCommonJumpMsgBean(moment.getJumpMsg()));
        }
    }

    private void openCreatorPage(String creatorId) {
        // Builds the app's creator-detail route with the id as its creatorId parameter, then hands
        // the parsed Uri to JumpBll.
        String url = "xeswangxiao://xrsApp?m=contentcenter/creatorDetail&d={\"p\":{\"creatorId\":" + creatorId + "}}";
        JumpBll.getInstance(mContext).startMoudle(Uri.parse(url));
    }

    // ---------------- recommended creators ----------------

    /**
     * Each creator row carries its creator id as tag, so a follow change made elsewhere can find
     * the row's button (id btn_follow) inside ll_content.
     */
    private void convertRecommendCreator(BaseViewHolder helper, RecommendCreatorEntity entity) {
        helper.setText(R.id.tv_follow_recommend_creator_title, entity.getTitle());
        LinearLayout llContent = helper.getView(R.id.ll_content);
        // Cleared first because a recycled holder still holds the creator rows of its earlier
        // item.
        llContent.removeAllViews();
        if (entity.getItemList() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final RecommendCreatorEntity.ItemListBean itemBean : entity.getItemList()) {
            // Items without a body are skipped, so the row may show fewer creators than the list
            // holds.
            if (itemBean == null || itemBean.getItemMsg() == null) {
                continue;
            }
            final RecommendCreatorEntity.ItemMsgBean itemMsg = itemBean.getItemMsg();
            // String concatenation turns the id into text whatever its type.
            final String creatorId = "" + itemMsg.getCreatorId();
            View child = inflater.inflate(R.layout.item_follow_recommend_creator_child, llContent, false);
            child.setTag(creatorId);
            ImageView ivAvatar = child.findViewById(R.id.iv_follow_recommend_creator_avatar);
            ImageLoader.with(mContext)
                    .load(itemMsg.getCreatorAvatar())
                    .asCircle()
                    .placeHolder(R.drawable.shape_oval_e0e1ef)
                    .error(R.drawable.shape_oval_e0e1ef)
                    .into(ivAvatar);
            ((TextView) child.findViewById(R.id.tv_follow_recommend_creator_name)).setText(itemMsg.getCreatorName());
            ((TextView) child.findViewById(R.id.tv_follow_recommend_creator_desc)).setText(itemMsg.getCreatorIntroduction());
            FollowButton followButton = child.findViewById(R.id.btn_follow);
            followButton.registerFollowProvider(new FollowProvider());
            // An isFollowed of 1 means followed; the id and channel tell the button which account
            // a toggle changes.
            followButton.setFollowed(itemMsg.getIsFollowed() == 1, creatorId, FOLLOW_CHANNEL);
            child.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    // The item's own jump message takes priority; without it, or without an
                    // Activity context, the creator page is opened by id.
                    if (itemBean.getJumpMsg() != null && mContext instanceof Activity) {
                        TemplateUtil.jumpScheme((Activity) mContext, itemBean.getJumpMsg());
                    } else {
                        openCreatorPage(creatorId);
                    }
                }
            });
            llContent.addView(child);
        }
    }

    // ---------------- two small content cards ----------------

    private void convertSmallCards(BaseViewHolder helper, RecommendContentSmallCardEntity entity, int position) {
        // Only the first two item lists are bound, left then right; a missing one hides its slot,
        // and any beyond two are not shown.
        NormalItemList[] itemLists = entity.getItemLists();
        bindSmallCard(helper.getView(R.id.cl_follow_small_card_left), (ImageView) helper.getView(R.id.iv_follow_small_card_left),
                (TextView) helper.getView(R.id.tv_follow_small_card_left),
                itemLists != null && itemLists.length > 0 ? itemLists[0] : null, position);
        bindSmallCard(helper.getView(R.id.cl_follow_small_card_right), (ImageView) helper.getView(R.id.iv_follow_small_card_right),
                (TextView) helper.getView(R.id.tv_follow_small_card_right),
                itemLists != null && itemLists.length > 1 ? itemLists[1] : null, position);
    }

    /**
     * An empty slot (the second of an odd count) keeps its space but shows nothing.
     */
    private void bindSmallCard(View card, ImageView ivCover, TextView tvTitle, final NormalItemList itemList, final int position) {
        if (itemList == null || itemList.getItemMsg() == null) {
            // INVISIBLE keeps the slot's width, so a single card stays on the left. The listener
            // is cleared so a recycled slot cannot open its old item.
            card.setVisibility(View.INVISIBLE);
            card.setOnClickListener(null);
            return;
        }
        card.setVisibility(View.VISIBLE);
        NormalEntity.ContentMsg contentMsg = itemList.getItemMsg().getContentMsg();
        String[] images = contentMsg == null ? null : contentMsg.getImageList();
        // The first image is the cover; with no images an empty address is passed and the
        // placeholder drawable shows.
        ImageLoader.with(mContext)
                .load(images != null && images.length > 0 ? images[0] : "")
                .rectRoundCorner(4)
                .placeHolder(R.drawable.shape_corners_top8dp_e7e8eb)
                .error(R.drawable.shape_corners_top8dp_e7e8eb)
                .into(ivCover);
        tvTitle.setText(contentMsg == null ? "" : contentMsg.getTitle());
        card.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (burySender != null) {
                    // The position is the row's data position, the same for both cards of a row.
                    burySender.onClickCardBury(itemList, position);
                }
                if (itemList.getJumpMsg() != null && mContext instanceof Activity) {
                    TemplateUtil.jumpScheme((Activity) mContext, itemList.getJumpMsg());
                }
            }
        });
    }

    /**
     * Show and click events of the list, sent by the page that owns it. The String passed with a
     * moment is the page source (setCurPageType).
     */
    public interface BurySender {
        /**
         * The String is the value of getPageSource(), e.g. "0" in the follow feed.
         */
        void onShowCardBury(MomentEntity momentEntity, String title);

        void onShowCardBury(RecommendContentSmallCardEntity contentSmallCardEntity);

        void onShowFooterView();

        void onClickCardBury(MomentEntity momentEntity, String title);

        void onClickCardBury(NormalItemList contentSmallCardEntity, int position);

        void onClickFollowBury(MomentEntity momentEntity, String title, boolean isFollow);

        void onClickLikeBury(MomentEntity momentEntity, boolean liked, String tip);

        void onClickExtraBury(MomentEntity momentEntity);

        void onClickCommentBury(MomentEntity momentEntity, String tip);

        void onClickOutsideCommentBury(MomentEntity momentEntity);

        void onClickHeadBury(MomentEntity momentEntity, String tip);
    }
}
