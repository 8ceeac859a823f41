/*
 * Renders a row of teacher cards for one content template. onCreateView inflates the container and
 * keeps its holder layout, and it must run before binding. onBindData then rebuilds the holder
 * from the entity's item list, adding one sized card per item with a spacer between neighbours.
 * Each card shows an avatar on a cycling background colour, a name, a description and an optional
 * tag. On click a card follows the item's jump message and then sends a click tracking event, and
 * a show event is sent when the view is attached to the window.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.literacymaster;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonPrimitive;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.SearchIndexActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

import java.util.List;

/**
 * 描述 : 识字大师控制器
 */
public class LiteracyMasterController extends TemplateController<LiteracyMasterEntity> {

    /**
     * Set in onCreateView, not in the constructor, so every card, spacer and image load depends on
     * onCreateView having run first.
     */
    private Context mContext;
    /**
     * Row that receives the cards; it is also assigned only in onCreateView.
     */
    private LinearLayout holder;

    public LiteracyMasterController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context mContext, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.content_template_literacy_master_new, parent, false);
        holder = view.findViewById(R.id.holder);
        this.mContext = mContext;
        return view;
    }

    @Override
    public void onBindData(View itemView, LiteracyMasterEntity data, int position) {
        // Clearing first matters because the same holder is rebound; without it, cards from an
        // earlier bind would pile up. Null or empty data leaves the row empty.
        holder.removeAllViews();
        if (data == null || XesEmptyUtils.isEmpty(data.getItemList())) {
            return;
        }
        List<LiteracyMasterEntity.ItemListBean> list = data.getItemList();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            holder.addView(getCard(list.get(i), i, count));
            // Each card is followed by a spacer except the last, so n cards get n - 1 gaps.
            addSpace(holder, i, count);
        }
    }

    private void addSpace(LinearLayout linearLayout, int position, int count) {
        if (position + 1 < count) {
            // The spacer has zero height and only adds its width: 6dp when there are exactly three
            // cards and 8dp otherwise.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getCardSpaceWidth(count), 0);
            Space space = new Space(mContext);
            space.setLayoutParams(lp);
            linearLayout.addView(space);
        }
    }

    private View getCard(LiteracyMasterEntity.ItemListBean itemData, int position, int count) {
        int layoutId = R.layout.content_template_literacy_master_vertical_item;
        // Inflated without a parent, so the layout params from getLayoutParams are set right after
        // instead of coming from the XML root.
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        view.setLayoutParams(getLayoutParams(position, count));
        ImageView avatar = view.findViewById(R.id.iv_teacher_head);
        View avatarBg = view.findViewById(R.id.iv_teacher_head_bg);
        TextView name = view.findViewById(R.id.tv_teacher_name);
        TextView description = view.findViewById(R.id.tv_teacher_description);
        TextView tag = view.findViewById(R.id.tv_teacher_tag);
        LiteracyMasterEntity.ItemMsgBean bean = itemData.getItemMsg();
        // With no item message the card keeps its layout defaults but still gets a click listener.
        if (bean != null) {
            setAvatar(avatar, avatarBg, bean.getImage(), position, count);
            // A missing title or description object shows as empty text, so a rebuilt card never
            // shows a null.
            name.setText(bean.getTitle()!= null? bean.getTitle().getText() : "");
            description.setText(bean.getDescription() != null? bean.getDescription().getText() : "");
            // The tag is shown only when it is non-empty; GONE also removes the space it would
            // take.
            if (TextUtils.isEmpty(bean.getTag())) {
                tag.setVisibility(View.GONE);
            } else {
                tag.setText(bean.getTag());
                tag.setVisibility(View.VISIBLE);
            }
        }
        // Clicks go through a listener built with the app's configured click delay.
        view.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (itemData == null) {
                    return;
                }
                // Navigation runs before tracking, whichever tracking branch follows.
                TemplateUtil.jumpScheme((Activity) mContext, itemData.getJumpMsg());
                if (mContext instanceof SearchIndexActivity) {
                    // On the search page the teacher id is read from the click parameters, where
                    // it may be a Gson JsonPrimitive or already a String, and is handed to that
                    // page's own tracking method.
                    Object object = itemData.getClickParameter().get("teacher_id");
                    String teacher_id = object instanceof JsonPrimitive ? ((JsonPrimitive) object).getAsString() : (String) object;
                    ((SearchIndexActivity) mContext).buryChannelCreatorClick(teacher_id);
                } else {
                    // Outside the search page the generic click event fires only when a click id
                    // is present, with the click parameters sent as JSON.
                    if (itemData.getClickId() != null) {
                        XrsBury.clickBury4id(itemData.getClickId(), GSONUtil.GsonString(itemData.getClickParameter()));
                    }
                }
            }
        });
        return view;
    }

    private LinearLayout.LayoutParams getLayoutParams(int position, int count) {
        int wh = XesDensityUtils.dp2px(127f);
        int width = getCardWidth(count);
        // The width depends only on count; -2 is a wrap-content height.
        return new LinearLayout.LayoutParams(width, -2);
    }

    /**
     * Returns each card's width in pixels, falling back to 88dp when the suggested screen width is
     * 0 or the count is 0.
     */
    private int getCardWidth(int count) {
        int cardWidth = XesDensityUtils.dp2px(88f);
        if (count <= 3 && count > 0) {
            int width = XesScreenUtils.getSuggestWidth(mContext);
            if (width != 0) {
                // Up to three cards share the width left after 12dp margins on both sides and two
                // spacers. Example at density 3 with a 1080px width and two cards: (1080 - 72 -
                // 48) / 2 = 480px. With three cards the spacers are 6dp, giving (1080 - 72 - 36) /
                // 3 = 324px.
                cardWidth = (width - XesDensityUtils.dp2px(12f) * 2 - (getCardSpaceWidth(count) * 2)) / count;
            }
        } else if (count > 3) {
            int width = XesScreenUtils.getSuggestWidth(mContext);
            if (width != 0) {
                // With more than three cards, one 12dp margin and three spacers are removed and
                // the rest is divided by 3.8, so about 3.8 cards span the width, never below 88dp.
                // Example at density 3 with 1080px: (1080 - 36 - 72) / 3.8 gives 255px, so the
                // 264px minimum wins.
                cardWidth = Math.max(cardWidth, (int) ((width - XesDensityUtils.dp2px(12f) - (getCardSpaceWidth(count) * 3)) / 3.8f));
            }
        }
        return cardWidth;
    }

    private int getCardSpaceWidth(int count) {
        return XesDensityUtils.dp2px(count == 3? 6f : 8f);
    }

    /**
     * Four top-rounded background drawables, chosen by card position.
     */
    private final int[] AVATAR_BG = new int[] {
            R.drawable.shape_corners_top_8_f1e7e7,
            R.drawable.shape_corners_top_8_d2dae3,
            R.drawable.shape_corners_top_8_e9dfd8,
            R.drawable.shape_corners_top_8_cfd2e0
    };

    private void setAvatar(ImageView avatar, View avatarBg, String head, int position, int count) {
        // position % 4 repeats the colours every four cards, so the fifth card reuses the first
        // colour.
        avatarBg.setBackgroundResource(AVATAR_BG[position % 4]);
        ImageLoader.with(mContext).load(head).scaleType(ImageView.ScaleType.FIT_CENTER).into(avatar);
    }

    @Override
    public void onViewAttachedToWindow(LiteracyMasterEntity data, int position, int count) {
        super.onViewAttachedToWindow(data, position, count);
        // A show event needs a non-empty item list and a show id, and it is skipped when the count
        // argument is 3.
        if (XesEmptyUtils.isNotEmpty(data.getItemList()) && data.getShowId() != null) {
            if (count != 3) {
                XrsBury.showBury4id(data.getShowId(), GSONUtil.GsonString(data.getShowParameter()));
            }
        }
    }

    /**
     * Factory the template framework uses to build this controller; the lifecycle owner is not
     * passed on.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<LiteracyMasterController>() {
        @Override
        public LiteracyMasterController get(Context context, LifecycleOwner lifecycleOwner) {
            return new LiteracyMasterController(context);
        }
    };
}
