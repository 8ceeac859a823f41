/*
 * Pager adapter that turns each course package item into a card page. A card has background and
 * icon images, a title, difficulty text with star icons, up to three teacher avatars, a price, and
 * a click that opens the item's jump target. It reports Integer.MAX_VALUE pages whenever it has
 * items and maps each page to an item with position % list size, which lets the controller's pager
 * loop. Because getItemPosition returns POSITION_NONE, every refresh from setBannerItemList
 * rebuilds the pages instead of reusing them.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursepackage;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.SearchIndexActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;

import java.util.List;

/**
 * 课程包空间
 */
public class CoursePackageItemAdapter extends PagerAdapter {
    private static final String TAG = "CoursePackageController";
    private LayoutInflater mInflater;
    private List<CoursePackageEntity.ItemListBean> mList;
    private Context mContext;
    /**
     * Type string from the bound entity, forwarded with click tracking when the context is the
     * search screen.
     */
    private String typeSpecial;

    CoursePackageItemAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * The list is replaced even when empty, and every replacement triggers a refresh.
     */
    public void setBannerItemList(List<CoursePackageEntity.ItemListBean> list) {
        this.mList = list;
        if (XesEmptyUtils.isEmpty(list)) {
            notifyDataSetChanged();
            return;
        }
        notifyDataSetChanged();
    }

    public void setBuryTypeSpecial(String typeSpecial){
        this.typeSpecial = typeSpecial;
    }

    @Override
    public int getCount() {
        if (XesEmptyUtils.isEmpty(mList)) {
            return 0;
        }
        // A near-infinite count lets swiping continue in both directions; with an empty or null
        // list the pager shows no pages.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes notifyDataSetChanged destroy and rebuild all live
        // pages, so a new list always shows new content.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Loger.d(TAG, "instantiateItem----" + position);
        View view = mInflater.inflate(R.layout.content_template_course_package_item, container, false);
        // The page is added to the container before any data checks, so the early returns below
        // still leave an attached blank page that destroyItem can remove.
        container.addView(view);

        if (XesEmptyUtils.isEmpty(mList)) {
            return view;
        }
        // With 4 items, position 1073741826 maps to index 1073741826 % 4 = 2.
        CoursePackageEntity.ItemListBean data = mList.get(position % mList.size());
        LinearLayout mLlTeachImg = view.findViewById(R.id.ll_syncclass_difficulty_imgs);
        ImageView mIvSyncclassBg = view.findViewById(R.id.iv_syncclass_bg);
        ImageView mIvSyncclassIcon = view.findViewById(R.id.iv_syncclass_icon);
        TextView mTvSyncclassTitle = view.findViewById(R.id.tv_syncclass_title);
        TextView mTvSyncclassDifficulty = view.findViewById(R.id.tv_syncclass_difficulty);
        TextView mTvSyncclassSubTitle = view.findViewById(R.id.tv_syncclass_sub_title);
        TextView mTvSyncclassLeftMark = view.findViewById(R.id.tv_syncclass_left_mark);
        LinearLayout mLLTeachAvatars = view.findViewById(R.id.ll_syncclass_avatar_container);
        TextView mTvSyncclassPrice = view.findViewById(R.id.tv_syncclass_price);
        if (data == null) {
            return view;
        }
        CoursePackageEntity.ItemListBean.ItemMsg itemMsg = data.getItemMsg();
        if (itemMsg == null) {
            return view;
        }
        ImageLoader.with(mContext)
                .load(itemMsg.getBgImage())
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(8)
                .placeHolder(R.drawable.shape_corners_8dp_white)
                .error(R.drawable.shape_corners_8dp_white)
                .into(mIvSyncclassBg);
        ImageLoader.with(mContext)
                .load(itemMsg.getIcon())
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(8)
                .placeHolder(R.drawable.shape_corners_8dp_dcdee2)
                .error(R.drawable.shape_corners_8dp_dcdee2)
                .into(mIvSyncclassIcon);
        TemplateUtil.setTextInfo(mTvSyncclassTitle, itemMsg.getTitle());
        // The left mark is hidden on every page this adapter builds.
        mTvSyncclassLeftMark.setVisibility(View.GONE);

        CoursePackageEntity.ItemListBean.ItemMsg.Difficulty difficulty = itemMsg.getDifficulty();
        // Cleared first so a rebuilt page shows no stale text. With no difficulty text, the
        // subtitle goes in this view instead, and the star row and subtitle view are left
        // untouched.
        mTvSyncclassDifficulty.setText("");
        if (difficulty==null || TextUtils.isEmpty(difficulty.text)){
            TemplateUtil.setTextInfo(mTvSyncclassDifficulty, itemMsg.getSubTitle());
        }else {
            if (TextUtils.isEmpty(difficulty.getDesc())){
                mTvSyncclassDifficulty.setText(difficulty.getText());
            }else {
                // With a description, the label reads the text, a full-width colon, then the
                // description.
                mTvSyncclassDifficulty.setText(difficulty.getText()+"："+difficulty.getDesc());
            }
            int count = difficulty.getCount();
            // Stars are rebuilt from scratch, one 12dp icon with a 2dp right margin per count; a
            // count of zero or less adds none.
            mLlTeachImg.removeAllViews();
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.icon_contentcenter_difficulty_star);
                //修改布局宽
                ViewGroup.MarginLayoutParams params =
                        new ViewGroup.MarginLayoutParams(XesDensityUtils.dp2px((float) 12), XesDensityUtils.dp2px((float) 12));
                params.rightMargin = XesDensityUtils.dp2px((float) 2);
                mLlTeachImg.addView(imageView, params);
            }
            TemplateUtil.setTextInfo(mTvSyncclassSubTitle, itemMsg.getSubTitle());
        }

        List<CoursePackageEntity.ItemListBean.ItemMsg.Teacher> teacherList = itemMsg.getTeachers();
        mLLTeachAvatars.removeAllViews();
        if (XesEmptyUtils.isNotEmpty(teacherList)) {
            mLLTeachAvatars.setVisibility(View.VISIBLE);
            for (int i = 0; i < teacherList.size(); i++) {
                // At most the first three list entries are used; a null teacher among them is
                // skipped and adds no view.
                if (i>=3) break;
                CoursePackageEntity.ItemListBean.ItemMsg.Teacher teacher = teacherList.get(i);
                if (teacher != null) {
                    // An 8dp spacer goes before every avatar except the first one actually added.
                    if (mLLTeachAvatars.getChildCount() > 0) {
                        mLLTeachAvatars.addView(getAvatarSpace(mLLTeachAvatars.getContext()));
                    }
                    mLLTeachAvatars.addView(getAvatarView(mLLTeachAvatars.getContext(), teacher));
                }
            }
        }else {
            // INVISIBLE rather than GONE keeps the avatar row's space in the layout.
            mLLTeachAvatars.setVisibility(View.INVISIBLE);
        }

        setPrice(mTvSyncclassPrice, itemMsg.getPrice());
        // Captured as final so the click listener can read it when a click arrives.
        final JumpMsgBean jumpMsg = data.getJumpMsg();
        view.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    // The context is cast to Activity, so the adapter must be created with an
                    // Activity context for this click to work.
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                    if (mContext instanceof SearchIndexActivity) {
                        ((SearchIndexActivity) mContext).buryChannelPackageClick(itemMsg.getId(),typeSpecial);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Loger.d(TAG, "destroyItem----" + position);
        // instantiateItem inflates a fresh view every time, so removing the view is all the
        // cleanup a page needs.
        container.removeView((View) object);
    }

    // 显示老师头像view
    private View getAvatarView(Context context, CoursePackageEntity.ItemListBean.ItemMsg.Teacher teacher) {
        ImageView imageView = new ImageView(context);
        // A 30dp square with a corner radius of 100; the same circle drawable serves as
        // background, placeholder and error image.
        int length = XesDensityUtils.dp2px((float) 30);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(R.drawable.bg_teach_avatar_e0e1ef_circle);// 初始化默认图片
        ImageLoader.with(context)
                .placeHolder(R.drawable.bg_teach_avatar_e0e1ef_circle)
                .error(R.drawable.bg_teach_avatar_e0e1ef_circle)
                .load(teacher.getAvatar())
                .scaleType(ImageView.ScaleType.CENTER_CROP)// 缩放方式
                .rectRoundCorner(100)
                .into(imageView);
        return imageView;

    }

    // 老师头像间距
    private View getAvatarSpace(Context context) {
        Space space = new Space(context);
        int length = XesDensityUtils.dp2px((float) 8);
        // Zero height and 8dp width, so the space only adds a horizontal gap between avatars.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, 0);
        space.setLayoutParams(params);
        return space;
    }

    // 设置价格
    private void setPrice(TextView view, CoursePackageEntity.ItemListBean.ItemMsg.Price entity) {
        // Text is cleared first, and the view hidden for a null price, so the page never shows an
        // earlier value.
        view.setText("");
        if (entity == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        SpannableString ss = new SpannableString(entity.getPrefix() + entity.getText());
        // Shrinks only the first character of prefix followed by text to 70% of normal size; the
        // rest keeps the view's text size.
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(ss);
    }
}
