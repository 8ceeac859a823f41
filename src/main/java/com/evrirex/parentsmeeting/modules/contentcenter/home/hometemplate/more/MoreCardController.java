/*
 * Drives a "more" entry card in one of two modes. onCreateView inflates the layout, caches its
 * views and reads three dimension resources; it must run before onBindData. When the item's toast
 * value is "1", binding shows the title, up to two overlapping teacher avatars, and the arrow and
 * red point indicators. Otherwise it shows the default title, falling back to the plain title,
 * with avatars cleared and indicators hidden. Clicks open the jump message and report a click, and
 * every bind reports a show.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.more;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.SectionBuryHelper;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content.ContentCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content.ContentItemMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.ui.widget.CircleImageView;
import com.evrirex.ui.widget.drawable.RichDrawableTextView;

import java.util.List;

public class MoreCardController extends TemplateController<ContentCardEntity> {

    public MoreCardController(Context context) {
        super(context);
    }

    public static Factory<MoreCardController> FACTORY = new Factory<MoreCardController>() {
        @Override
        public MoreCardController get(Context context, LifecycleOwner owner) {
            return new MoreCardController(context);
        }
    };
    private View rootView;
    private RichDrawableTextView tv_title;
    private View arrawIV;
    private FrameLayout avatarsLL;
    private View redPointView;
    /**
     * These hold pixel sizes read from dimension resources in onCreateView. startSize is how far
     * each later avatar overlaps the previous one, avatarSize is each avatar's side, and
     * boardWidth is the avatar border width.
     */
    private int startSize = 0;
    private int avatarSize = 0;
    private int boardWidth = 0;
    private ContentCardEntity mContentCardEntity = null;


    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        rootView = LayoutInflater.from(context).inflate(R.layout.template_home_content_more_in_section, null, false);
        tv_title = rootView.findViewById(R.id.tv_title);
        avatarsLL = rootView.findViewById(R.id.ll_avatars);
        arrawIV = rootView.findViewById(R.id.tv_red_icon);
        redPointView = rootView.findViewById(R.id.red_arraw_iv);
        startSize = (int) context.getResources().getDimension(R.dimen.xes_dp_value_8);
        avatarSize = (int) context.getResources().getDimension(R.dimen.xes_dp_value_24);
        boardWidth = (int) context.getResources().getDimension(R.dimen.xes_dp_value_1);
        return rootView;
    }

    @Override
    public void onViewAttachedToWindow(ContentCardEntity data, int position, int uniqueTag) {
        super.onViewAttachedToWindow(data, position, uniqueTag);
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();

    }


    @Override
    public void onBindData(View view, ContentCardEntity data, int position) {
        // data must be non-null here. A null item message returns early and leaves the previous
        // title, avatars and listener in place.
        ContentItemMsg contentItemMsg = data.getContentItemMsg();
        if (contentItemMsg == null) return;
        // TextUtils.equals also accepts null, so a null or any other toast value selects the plain
        // mode.
        boolean showAvator = TextUtils.equals("1", contentItemMsg.getToast());
        if (showAvator) {
            tv_title.setText(data.getContentItemMsg().getTitle());
            initTeacherAvatars(contentItemMsg);
        } else {
            // A null or empty default title falls back to the regular title.
            tv_title.setText(!TextUtils.isEmpty(data.getContentItemMsg().getDefaultTitle()) ? data.getContentItemMsg()
                    .getDefaultTitle() : data.getContentItemMsg().getTitle());
            avatarsLL.removeAllViews();
        }
        setArrowVisibility(showAvator ? View.VISIBLE : View.GONE);
        JumpMsgBean jumpMsg = data.getJumpMsg();
        // The debounce delay comes from AppConfig. The whole JumpMsgBean is passed, not just its
        // URL, and a null jump message makes the click a no-op.
        rootView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                    SectionBuryHelper.click(data);
                }
            }
        });
        SectionBuryHelper.show(data);
    }

    /**
     * Resets the card to its plain state: it removes avatars, hides both indicators, and shows the
     * stored entity's default title or, when that entity or its message is null, a fixed fallback
     * text.
     */
    private void clearRedDot() {
        if (avatarsLL != null) {
            avatarsLL.removeAllViews();
        }
        setArrowVisibility(View.GONE);
        if (tv_title != null) {
            if (mContentCardEntity != null && mContentCardEntity.getContentItemMsg() != null) {
                tv_title.setText(mContentCardEntity.getContentItemMsg().getDefaultTitle());
            } else {
                tv_title.setText("查看老师更多精彩动态");
            }
        }
    }


    /**
     * Both indicator views always take the same visibility, so the arrow and red point appear and
     * hide together.
     */
    private void setArrowVisibility(int visible) {
        arrawIV.setVisibility(visible);
        redPointView.setVisibility(visible);
    }

    private void initTeacherAvatars(ContentItemMsg contentItemMsg) {
        //创建一个图片
        List<String> headImgList = contentItemMsg.getHeadImgList();
        // Old avatars are removed before the empty check, so an empty or null list still clears
        // them. The container's visibility is left as it was on that early return.
        avatarsLL.removeAllViews();
        if (headImgList == null || headImgList.isEmpty()) return;
        if (XesEmptyUtils.isNotEmpty(headImgList)) {
            avatarsLL.setVisibility(View.VISIBLE);
            // At most two avatars are drawn, however long the list is.
            int length = Math.min(headImgList.size(), 2);
            for (int i = 0; i < length; i++) {
                String headImg = headImgList.get(i);
                // The first avatar gets margin 0. The second gets avatarSize minus startSize, for
                // example 24dp − 8dp = 16dp, so it overlaps the first by 8dp. Each view is
                // inserted at index 0, and a FrameLayout draws earlier children first, so the
                // first avatar is drawn on top of the second.
                avatarsLL.addView(getAvatarView(mContext, headImg, avatarSize, i > 0 ? i * avatarSize - startSize : 0), 0);
            }
        } else {
            avatarsLL.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a square circular avatar of the given size with a white border of boardWidth. The
     * circle drawable is used as background, placeholder and error image, so a missing URL still
     * shows an empty circle.
     */
    private View getAvatarView(Context context, String url, int size, int marginStart) {
        CircleImageView imageView = new CircleImageView(context);
        imageView.setBorderWidth(boardWidth);
        imageView.setBorderColor(context.getColor(R.color.COLOR_FFFFFF));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.setMarginStart(marginStart);
        imageView.setLayoutParams(lp);
        imageView.setBackgroundResource(R.drawable.bg_teach_avatar_e0e1ef_circle);
        ImageLoader.with(context)
                .placeHolder(R.drawable.bg_teach_avatar_e0e1ef_circle)
                .error(R.drawable.bg_teach_avatar_e0e1ef_circle)
                .load(url)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(100)
                .into(imageView);
        return imageView;
    }
}
