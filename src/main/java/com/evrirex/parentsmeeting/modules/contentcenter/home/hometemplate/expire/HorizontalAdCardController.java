/*
 * Renders a list item as an image card in the same layout as the other card controller, but
 * handles the image differently and logs more. onCreateView stores the image and container views
 * that onBindData later uses. Binding sets the margins and sizes the image from the item's width
 * and height strings across the screen width minus 24dp. It loads the first image with
 * 8dp-cornered placeholder and error drawables and a scale type that depends on the device. A
 * click opens the jump target and reports the click through XrsBury, when a click id exists, and
 * through HomeListBuryHelper; an attach reports exposure the same two ways.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.expire;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

@Deprecated
public class HorizontalAdCardController extends TemplateController<NormalItemList> {

    /**
     * Builds the controller from the context alone; the lifecycle owner is not used.
     */
    public static TemplateController.Factory FACTORY = new Factory<HorizontalAdCardController>() {
        @Override
        public HorizontalAdCardController get(Context context, LifecycleOwner lifecycleOwner) {
            return new HorizontalAdCardController(context);
        }
    };

    ImageView ivImg;
    ConstraintLayout clContent;
    public HorizontalAdCardController(Context context) {
        super(context);
    }
	private int contentWidth = XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(24);

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.template_home_horizontal_ad_card, parent, false);
        ivImg = view.findViewById(R.id.iv_img);
        clContent = view.findViewById(R.id.cl_content);
        return view;
    }

    @Override
    public void onBindData(View view, NormalItemList listBean, int position) {
		// Only a missing item stops the bind. Missing content or images leave imgUrl null, and the
		// card is still sized and handed to the loader with that null URL.
		if (listBean.getItemMsg() == null) {
			return;
		}
		NormalEntity.ContentMsg contentMsg = listBean.getItemMsg().getContentMsg();
		String imgUrl = null;
		if (contentMsg != null && contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {
			imgUrl = contentMsg.getImageList()[0];
        }

       	if (listBean.getItemMsg() == null) {
        	return;
		}

		// Margins are 12dp on tablets and 8dp on phones, and are reset to 0 otherwise so recycled
		// cards do not keep old margins.
		if (listBean.getItemMsg().isShowTopAndBottomMargin()) {
        	int margin = XesDensityUtils.dp2px(XesDeviceInfoUtils.isTablet(view.getContext()) ? 12 : 8);
        	RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) clContent.getLayoutParams();
        	layoutParams.topMargin = margin;
        	layoutParams.bottomMargin = margin;
		} else {
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) clContent.getLayoutParams();
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
		}

		// Example: height "200" and width "1000" with a 1008px contentWidth give 200 / 1000 * 1008
		// = 201.6, stored as 201px.
		int height = Integer.parseInt(listBean.getItemMsg().getHeight());
		int width = Integer.parseInt(listBean.getItemMsg().getWidth());
		ivImg.getLayoutParams().height = (int) (1.0f * height / width * contentWidth);

		SingleConfig.ConfigBuilder builder = ImageLoader.with(mContext)
				.load(imgUrl)
				.placeHolder(R.drawable.shape_corners_8dp_33878e9a)
				.error(R.drawable.shape_corners_8dp_33878e9a);

		// Tablets stretch the image to fill the sized view with FIT_XY, while phones use
		// CENTER_CROP, which keeps the aspect ratio and crops the overflow.
		ImageView.ScaleType fitXy = XesDeviceInfoUtils.isTablet(view.getContext()) ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER_CROP;
		builder.scaleType(fitXy);
		builder.into(ivImg);

        JumpMsgBean jumpMsg = listBean.getJumpMsg();
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    // Needs mContext to be an Activity. All reporting below runs only after a
                    // jump, so a card without jump data neither navigates nor logs clicks.
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);

					// The XrsBury click is sent only when log data and a click id are present, and
					// it carries the click business info as a string.
					if (listBean.getItemMsg().getLogMsg() != null) {
						String clickId = listBean.getItemMsg().getLogMsg().getClickId();
						if (clickId != null) {
							XrsBury.clickBury4id(clickId, listBean.getItemMsg().getLogMsg().getClickBusinessInfo().toString());
						}
					}

					if (listBean.getJumpMsg() != null) {
						String jumpUrl = listBean.getJumpMsg().getJumpUrl();
					}

					// Sent in addition to any XrsBury click above, so one tap can produce two
					// click reports.
					HomeListBuryHelper.clickCard(listBean);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(NormalItemList listBean, int position, int total) {
        super.onViewAttachedToWindow(listBean, position, total);
		NormalEntity.ContentMsg contentMsg = listBean.getItemMsg() == null ? null : listBean.getItemMsg().getContentMsg();
		String imgUrl = null;
		if (contentMsg != null && contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {
			imgUrl = contentMsg.getImageList()[0];
		}

		// Exposure through XrsBury needs item data, log data and a show id, while
		// HomeListBuryHelper.showCard runs on every attach regardless.
		if (listBean.getItemMsg() != null && listBean.getItemMsg().getLogMsg() != null) {
			String showId = listBean.getItemMsg().getLogMsg().getShowId();
			if (showId != null) {
				XrsBury.showBury4id(showId, listBean.getItemMsg().getLogMsg().getShowBusinessInfo().toString());
			}
		}

		if (listBean.getJumpMsg() != null) {
			String jumpUrl = listBean.getJumpMsg().getJumpUrl();
		}

        HomeListBuryHelper.showCard(listBean);
    }

}
