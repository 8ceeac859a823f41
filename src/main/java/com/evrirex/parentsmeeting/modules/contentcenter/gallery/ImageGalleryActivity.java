/*
 * Shows a full-screen, swipeable gallery of images described by an ImageGalleryEntity passed in
 * the launching Intent, with an optional "n/total" counter and an optional save button. onCreate
 * fades the background in, then initGallery reads the extras, builds an ImageGalleryAdapter and
 * jumps to the entity's starting page. Back presses go to the adapter, which reports the start and
 * end of its exit animation through ImageGalleryListener. The activity then fades the background
 * out and finishes. The counter counts normal image URLs, while saving takes the original URL at
 * the same index.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.gallery;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.entity.ImageGalleryEntity;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.ImageBusinessUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.ui.widget.BounceBackViewPager;

import java.util.List;
import java.util.Map;

public class ImageGalleryActivity extends XesBaseActivity {

    public static final String KEY_ENTITY = "KEY_ENTITY";
    public static final String KEY_SHOW_COUNT = "KEY_SHOW_COUNT";
    public static final String KEY_SHOW_DOWN = "KEY_SHOW_DOWN";
    public static final String KEY_BURY_IMAGE_SAVE = "KEY_BURY_IMAGE_SAVE";
    public static final String KEY_BURY_IMAGE_SAVE_PARAMS = "KEY_BURY_IMAGE_SAVE_PARAMS";
    private Logger logger = LoggerFactory.getLogger(ImageGalleryActivity.class.getSimpleName());
    public ImageGalleryEntity entity;
    private View container;
    private BounceBackViewPager vpContent;
    private ImageGalleryAdapter adapter;
    private TextView tvCount; //图片数量
    /** 保存 */
    private ImageView mIvDown;
    private String mBuryId;
    private Map<String, String> mBuryParams;
    private boolean mIsShowDown;

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        //全屏，不用管状态栏与否
        statusBarConfig.setFullScreen(true);
        statusBarConfig.setFullScreenStable(true);
    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    public void setPadOrientationIfNeed() {
        //do nothing
    }

    /**
     * Starts true and is overwritten from the KEY_SHOW_COUNT extra, which also defaults to true
     * when absent.
     */
    private boolean showCount = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Entry and exit window transitions are both set to none (see finish), so the background
        // alpha fade is the only visible transition.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contentcenter_image_gallery);
        container = findViewById(R.id.container);
        // Fades the container background's alpha from 0 to 255 over 300 ms; onExitAnimStarted runs
        // the same fade in reverse.
        ObjectAnimator.ofInt(container.getBackground(), "alpha", 0, 255).setDuration(300).start();
        vpContent = findViewById(R.id.vp_image_gallery_content);
        tvCount = findViewById(R.id.tv_count);
        mIvDown = findViewById(R.id.iv_down);
        initGallery();
    }

    private void initGallery() {
        mBuryId = getIntent().getStringExtra(KEY_BURY_IMAGE_SAVE);
        // Yields null when the extra is absent, and saveImage checks for that before reporting the
        // click.
        mBuryParams = (Map<String, String>) getIntent().getSerializableExtra(KEY_BURY_IMAGE_SAVE_PARAMS);
        entity = getIntent().getParcelableExtra(KEY_ENTITY);
        showCount = getIntent().getBooleanExtra(KEY_SHOW_COUNT, true);
        mIsShowDown = getIntent().getBooleanExtra(KEY_SHOW_DOWN, false);
        // With no entity there is nothing to show, so the activity closes before any adapter or
        // listener is attached.
        if (entity == null) {
            logger.w("ImageGalleryEntity is null!");
            finish();
            return;
        }
        if (showCount) {
            setTvCount(entity.getCurrentPosition());
        } else {
            tvCount.setVisibility(View.GONE);
        }
        mIvDown.setVisibility(mIsShowDown ? View.VISIBLE : View.GONE);
        // Keeps two pages on each side of the current one alive in the pager.
        vpContent.setOffscreenPageLimit(2);
        adapter = new ImageGalleryAdapter(entity, listener, this);
        vpContent.setAdapter(adapter);
        vpContent.addOnPageChangeListener(onPageChangeListener);
        mIvDown.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View view) {
                saveImage();
            }
        });
        setImagePosition();
    }

    private void saveImage() {
        if (!TextUtils.isEmpty(mBuryId) && mBuryParams != null) {
            BuryUtil.click4(mBuryId, mBuryParams);
        }
        // The pager index refers to the normal image list, but the saved file comes from the
        // original list at that index.
        int currentItem = vpContent.getCurrentItem();
        List<String> imgUrls = entity.getOriginalImgUrls();
        // If the original list is shorter, saving does nothing: with 5 normal and 3 original URLs,
        // page index 4 returns here.
        if (XesEmptyUtils.isEmpty(imgUrls) || currentItem >= imgUrls.size()) {
            return;
        }
        ImageBusinessUtils.saveBmpToAlbum(ImageGalleryActivity.this, imgUrls.get(currentItem));
    }

    private void setImagePosition() {
        // A start position that is not below the total is ignored and the pager stays on its first
        // page; for example, position 5 of 5 images is ignored.
        if (entity.getCurrentPosition() < getImgTotal()) {
            vpContent.setCurrentItem(entity.getCurrentPosition());
        }
    }

    private void setTvCount(int position) {
        // Shows a one-based position: index 0 of 4 images displays "1/4".
        tvCount.setText(String.format("%d/%d", position + 1, getImgTotal()));
    }

    private int getImgTotal() {
        // Counts 0 when the entity or its normal URL list is null.
        return entity != null && entity.getNormalImgUrls() != null ? entity.getNormalImgUrls().size() : 0;
    }

    private ImageGalleryListener listener = new ImageGalleryListener() {
        @Override
        public void onExitAnimStarted() {
            // Exit callbacks are ignored once the activity is already finishing, so the fade and
            // finish run at most once from here.
            if (!isFinishing()) {
                ObjectAnimator.ofInt(container.getBackground(), "alpha", 255, 0).setDuration(300).start();
            }
        }

        @Override
        public void onExitAnimFinished() {
            if (!isFinishing()) {
                finish();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            // Runs only on a real finish, not when the activity is merely backgrounded. It drops
            // this field and the page listener so the counter is no longer updated.
            listener = null;
            vpContent.removeOnPageChangeListener(onPageChangeListener);
        }
    }

    @Override
    public void onBackPressed() {
        // The adapter gets the current index and handles the exit itself. Default back handling
        // runs only when no adapter was built.
        if (adapter != null) {
            adapter.onBackPressed(vpContent.getCurrentItem());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the closing window animation is also suppressed.
        overridePendingTransition(0, 0);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the counter in step with swipes, even when the counter is hidden.
            setTvCount(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     *
     * @param activity
     * @param entity entity需要中有原图和普通图两个链接
     */
    public static void startImageGalleryActivity(Context activity, ImageGalleryEntity entity) {
        // Sends only the entity, so the counter defaults to shown and the save button stays
        // hidden.
        Intent intent = new Intent(activity, ImageGalleryActivity.class);
        intent.putExtra(KEY_ENTITY, entity);
        activity.startActivity(intent);
    }

    /**
     * 对外接口
     *
     * @param activity
     * @param entity    entity需要中有原图和普通图两个链接
     * @param showCount 是否要显示图片数量
     */
    public static void startImageGalleryActivity(Context activity, ImageGalleryEntity entity, boolean showCount) {
        // Neither launcher sets KEY_SHOW_DOWN or the save-click reporting extras.
        Intent intent = new Intent(activity, ImageGalleryActivity.class);
        intent.putExtra(KEY_ENTITY, entity);
        intent.putExtra(KEY_SHOW_COUNT, showCount);
        activity.startActivity(intent);
    }
}
