/*
 * Shows a creator's published albums as a row of tappable labels, one per album, built from the
 * list passed to setAlbumInfo. Each label carries its album as a view tag, and the shared click
 * handler reads that tag back, logs the click and opens the album's jump URL through the app's
 * jump module. Exposure and click events go to CreatorLogViewModel, which is obtained from the
 * context. The view's context must therefore be a FragmentActivity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.futuredetailui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorLogViewModel;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.FollowContentCardEntity;

import java.util.List;

/**
 * 讲师主页 --- 上架专辑
 */
public class CreatorDetailAlbumLayout extends LinearLayout implements View.OnClickListener {

    private List<CreatorDetailInfoEntity.AlbumInfo> mAlbumInfo;
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    private CreatorAlbumCallback mCallback;
    private Context mContext;
    private LinearLayout llAlbum;

    public CreatorDetailAlbumLayout(Context context) {
        super(context);
        init(context);
    }

    public CreatorDetailAlbumLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CreatorDetailAlbumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the album layout into this view and keeps the inner container, which addAlbumViews
     * clears and refills on each data update.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_future_detail_album, this, true);
        llAlbum = (LinearLayout) findViewById(R.id.ll_content_creator_album);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Replaces the stored list and rebuilds the labels at once. A null list leaves the labels from
     * the previous call on screen.
     */
    public void setAlbumInfo(List<CreatorDetailInfoEntity.AlbumInfo> albumInfo) {
        mAlbumInfo = albumInfo;
        addAlbumViews();
    }

    private void addAlbumViews() {
        if (mAlbumInfo == null) {
            return;
        }
        llAlbum.removeAllViews();
        int size = mAlbumInfo.size();
        CreatorLogViewModel logViewModel = CreatorLogViewModel.getInstance((FragmentActivity) getContext());
        for (int i = 0; i < size; i++) {
            CreatorDetailInfoEntity.AlbumInfo albumInfo = mAlbumInfo.get(i);
            TextView albumView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_creator_detail_album, null);
            // Each label is 38dp high and as wide as its text. Only the first label gets a 12dp
            // left margin, and every label gets a 12dp right margin, so labels sit 12dp apart with
            // 12dp at the start.
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, XesDensityUtils.dp2px(38));
            if (i == 0) {
                lp.leftMargin = (XesDensityUtils.dp2px(12));
            }
            lp.rightMargin = (XesDensityUtils.dp2px(12));
            albumView.setText(albumInfo.title + " · " + albumInfo.totalNum);
            albumView.setLayoutParams(lp);
            // The tag is how onClick finds which album was tapped.
            albumView.setTag(albumInfo);
            albumView.setOnClickListener(this);
            llAlbum.addView(albumView);
            // One exposure event is logged per album added, so a list of three albums logs three
            // times.
            logViewModel.show_04_09_020();
        }
    }

    public void setAlbumCallback(CreatorAlbumCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // A view without an album tag is only reported to the analytics tracker. A tagged view
        // also logs a click and opens the album's jump URL when it is non-empty; with an empty
        // URL, only the logging happens.
        if (v.getTag() == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        CreatorDetailInfoEntity.AlbumInfo albumInfo = (CreatorDetailInfoEntity.AlbumInfo) v.getTag();
        CreatorLogViewModel logViewModel = CreatorLogViewModel.getInstance((FragmentActivity) getContext());
        logViewModel.click_04_09_020();
        if (!TextUtils.isEmpty(albumInfo.jumpUrl)) {
            JumpBll.getInstance(mContext).startMoudle(Uri.parse(albumInfo.jumpUrl));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface CreatorAlbumCallback {
        void onSelected(FollowContentCardEntity.CategoryBean category, int position);
    }

}
