/*
 * Renders a brand banner template showing a single image taken from the first entry of the
 * entity's item list. FACTORY creates controllers. onCreateView inflates the layout and keeps the
 * image view and its container, and onBindData fills them, so onCreateView must run first. The
 * image's aspect ratio comes from the template layout size, and its padding and corner style come
 * from the item type. A tap follows the item's jump scheme and reports a brand click to
 * SearchIndexActivity. Attaching to the window sends a show event when the entity has a show id.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.searchbrand;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.SearchIndexActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

public class SearchBrandController extends TemplateController<SearchBrandEntity> {

    /**
     * Each get call builds a new controller from the context.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<SearchBrandController>() {
        @Override
        public SearchBrandController get(Context context, LifecycleOwner lifecycleOwner) {
            return new SearchBrandController(context);
        }
    };
    private ImageView ivContent;
    private ConstraintLayout clSearchBrand;

    public SearchBrandController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parentView) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.content_template_search_brand, parentView, false);
        ivContent = contentView.findViewById(R.id.iv_content_search_brand);
        clSearchBrand = contentView.findViewById(R.id.cl_search_brand);
        return contentView;
    }

    /**
     * A null entity leaves the views as they are, including any content from an earlier bind.
     */
    public void onBindData(final View view, final TemplateEntity baseM, final int position, boolean marginEnd) {
        if (baseM == null) {
            return;
        }
        final SearchBrandEntity mbrandContentM = (SearchBrandEntity) baseM;
        final List<SearchBrandEntity.ItemListBean> lists = mbrandContentM.getItemList();
        if (XesEmptyUtils.isNotEmpty(lists)) {
            ivContent.setVisibility(View.VISIBLE);
            // Only the first item is displayed, and any further items are not shown.
            final SearchBrandEntity.ItemListBean itemListBean = lists.get(0);
            final SearchBrandEntity.ItemListBean.ItemMsgBean itemMsg = itemListBean.getItemMsg();
            if (itemMsg != null && !TextUtils.isEmpty(itemMsg.getMainImg())) {
                // The ratio changes only when both sizes are positive. Otherwise the view keeps
                // the ratio it already has, which may come from an earlier bind.
                if (mbrandContentM.getTemplateLayout() != null && mbrandContentM.getTemplateLayout().getWidth() > 0 && mbrandContentM.getTemplateLayout().getHeight() > 0) {
                    ConstraintLayout.LayoutParams ivLayoutParams = (ConstraintLayout.LayoutParams) ivContent.getLayoutParams();
                    // Width 750 and height 200 give "H,750:200", so ConstraintLayout works out the
                    // height from the width in that proportion.
                    ivLayoutParams.dimensionRatio = "H," + mbrandContentM.getTemplateLayout().getWidth() + ":" + mbrandContentM.getTemplateLayout().getHeight();
                    ivContent.setLayoutParams(ivLayoutParams);
                }
                // Type "1" fills the width with no side padding and square corners. Any other
                // type, including null, gets 12dp side padding and rounded corners of 8.
                if (TextUtils.equals("1", itemMsg.getType())) {
                    clSearchBrand.setPadding(XesDensityUtils.dp2px(0), XesDensityUtils.dp2px(8), XesDensityUtils.dp2px(0), XesDensityUtils.dp2px(8));
                    ImageLoader.with(mContext).load(itemMsg.getMainImg()).scaleType(ImageView.ScaleType.CENTER_CROP).into(ivContent);
                } else {
                    clSearchBrand.setPadding(XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(8), XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(8));
                    ImageLoader.with(mContext).load(itemMsg.getMainImg()).scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(8).into(ivContent);
                }
            }
            // The listener is attached whenever the list is non-empty, even when no image URL was
            // present and nothing was loaded.
            ivContent.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    // The cast requires mContext to be an Activity.
                    TemplateUtil.jumpScheme((Activity) mContext, itemListBean.getJumpMsg());
                    // The brand click is reported only inside SearchIndexActivity and only when
                    // itemMsg exists, so the type lookup never runs on a null message.
                    if (mContext instanceof SearchIndexActivity && itemMsg != null) {
                        ((SearchIndexActivity) mContext).buryChannelBrandClick(itemListBean.getItemMsg().getType());
                    }
                }
            });
        } else {
            // An empty or null list hides only the image. The container keeps its padding.
            ivContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindData(View view, SearchBrandEntity baseM, int position) {
        // The typed entry point calls the four-argument overload with marginEnd set to false.
        onBindData(view, baseM, position, false);
    }

    @Override
    public void onViewAttachedToWindow(SearchBrandEntity detailsM, int adapterPosition, int viewPosition) {
        super.onViewAttachedToWindow(detailsM, adapterPosition, viewPosition);
        // The show event fires only for a non-null show id. The show parameters merged by
        // SearchBrandDataParser are sent as JSON.
        if (detailsM.getShowId() != null) {
            XrsBury.showBury4id(detailsM.getShowId(), GSONUtil.GsonString(detailsM.getShowParameter()));
        }
    }
}
