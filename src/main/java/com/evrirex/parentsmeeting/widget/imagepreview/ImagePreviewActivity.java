/*
 * Shows a set of images full screen on a black background, one per page of a swipeable pager, with
 * a line of text at the top. The static starter packs the gallery entity and two display flags
 * into the intent. onCreate reads them back and picks the original image URLs, or the normal ones
 * when those are null or empty. It then builds the whole layout in code. The pager adapter makes
 * one zoomable view per page, which loads its URL and closes the screen on a tap, and each page
 * change rewrites the top text through updateTop.
 */
package com.evrirex.parentsmeeting.widget.imagepreview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.evrirex.common.entity.ImageGalleryEntity;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：左右滑动查看一组图片，点击图片返回。顶部可显示标题或"当前/总数"。
 */
public class ImagePreviewActivity extends Activity {

    /**
     * Extra keys shared by the starter, which writes them, and onCreate, which reads them, so both
     * sides must use the same names.
     */
    private static final String EXTRA_ENTITY = "entity";
    private static final String EXTRA_SHOW_COUNT = "showCount";
    private static final String EXTRA_SHOW_TITLE = "showTitle";

    private TextView mTvTop;
    /**
     * Starts as an empty list rather than null, so the adapter's count is zero when the entity or
     * both of its URL lists are missing.
     */
    private List<String> mUrls = new ArrayList<>();
    private ImageGalleryEntity mEntity;
    private boolean mShowCount;
    private boolean mShowTitle;

    public static void startImagePreviewActivity(Context context, ImageGalleryEntity entity) {
        // The short form shows the count and not the title, which matches the defaults onCreate
        // falls back to when an extra is absent.
        startImagePreviewActivity(context, entity, true, false);
    }

    /**
     * @param showCount 顶部显示"当前/总数"
     * @param showTitle 顶部显示图片的标题（优先于数量）
     */
    public static void startImagePreviewActivity(Context context, ImageGalleryEntity entity, boolean showCount,
                                                 boolean showTitle) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(EXTRA_ENTITY, entity);
        intent.putExtra(EXTRA_SHOW_COUNT, showCount);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        // Starting an activity from a context that is not an activity, such as an application
        // context, needs a new task, otherwise the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing; every later use of the entity checks for that.
        mEntity = getIntent().getParcelableExtra(EXTRA_ENTITY);
        mShowCount = getIntent().getBooleanExtra(EXTRA_SHOW_COUNT, true);
        mShowTitle = getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, false);
        if (mEntity != null) {
            List<String> urls = mEntity.getOriginalImgUrls();
            // Original URLs win, and the normal ones are used only when the original list is null
            // or empty.
            if (urls == null || urls.isEmpty()) {
                urls = mEntity.getNormalImgUrls();
            }
            if (urls != null) {
                // Builds a new list, so the pager reads its own list and not the entity's.
                mUrls = new ArrayList<>(urls);
            }
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mTvTop = new TextView(this);
        mTvTop.setTextColor(Color.WHITE);
        mTvTop.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvTop.setGravity(Gravity.CENTER);
        // 12 dp in whole pixels, used for the side and bottom padding, with three times as much on
        // top; at density 2.0 that is 24 px and 72 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mTvTop.setPadding(padding, padding * 3, padding, padding);
        // Added after the pager, so the text is drawn over the images.
        root.addView(mTvTop, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A fresh view for each page; destroyItem removes it again, so a page that leaves
                // the pager's kept range is rebuilt and reloaded when it comes back.
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setOnViewTapListener(new OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        finish();
                    }
                });
                // Bound to this activity, so Glide ties the request to the activity's lifecycle.
                Glide.with(ImagePreviewActivity.this).load(mUrls.get(position)).into(photoView);
                container.addView(photoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTop(position);
            }
        });
        // Opening page taken from the entity; 0 or any value outside the list leaves the pager on
        // the first page, e.g. position 5 with 3 URLs shows page 0.
        int current = mEntity != null ? mEntity.getCurrentPosition() : 0;
        if (current > 0 && current < mUrls.size()) {
            viewPager.setCurrentItem(current, false);
        }
        // No page change is reported when the pager stays on page 0, so the text for the starting
        // page is set here directly.
        updateTop(viewPager.getCurrentItem());
    }

    /**
     * The title wins when showTitle is on and the title is not empty, and it stays the same on
     * every page. Otherwise the count shows only with showCount and more than one image, e.g.
     * position 1 of 3 reads "2/3". In every other case the line is hidden.
     */
    private void updateTop(int position) {
        if (mShowTitle && mEntity != null && !TextUtils.isEmpty(mEntity.getTitleName())) {
            mTvTop.setText(mEntity.getTitleName());
            mTvTop.setVisibility(View.VISIBLE);
        } else if (mShowCount && mUrls.size() > 1) {
            mTvTop.setText((position + 1) + "/" + mUrls.size());
            mTvTop.setVisibility(View.VISIBLE);
        } else {
            mTvTop.setVisibility(View.GONE);
        }
    }
}
