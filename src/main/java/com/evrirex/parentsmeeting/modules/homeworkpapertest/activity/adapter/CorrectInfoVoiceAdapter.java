/*
 * Lists a teacher's voice corrections, each row showing the teacher avatar, a voice bubble, a
 * duration label and an unread red point. Playback and red point state live in
 * CorrectVoiceTopicPager. The adapter asks the pager whether to show each row's red point. On a
 * bubble tap it tells the pager to clear that point and to play the row's voice URL into the row's
 * animation view and duration label. mPlayingPosition remembers the last tapped row, so rebinding
 * does not wipe that row's playback display.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.page.CorrectVoiceTopicPager;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.CorrectTeacherVoiceEntity;
import com.evrirex.ui.widget.CircleImageView;

import java.util.List;

public class CorrectInfoVoiceAdapter extends BaseAdapter {
    private Context mContext;
    private List<CorrectTeacherVoiceEntity> mVoiceList;
    private String mTeacherImageUrl;
    /**
     * -1 means no row has been tapped yet.
     */
    private int mPlayingPosition = -1;
    private CorrectVoiceTopicPager mCorrectVoiceTopicPager;

    public CorrectInfoVoiceAdapter(Context context, String teacherImageUrl, List<CorrectTeacherVoiceEntity> list,
                                   CorrectVoiceTopicPager correctVoiceTopicPager) {
        this.mContext = context;
        this.mTeacherImageUrl = teacherImageUrl;
        this.mVoiceList = list;
        this.mCorrectVoiceTopicPager = correctVoiceTopicPager;
        mPlayingPosition = -1;
    }

    @Override
    public int getCount() {
        return mVoiceList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is exposed; the click handling looks up entries by position
        // in mVoiceList instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder viewHolder;
        View result;
        // Rows are recycled: a new view gets a Holder stored in its tag, and a recycled view
        // reuses that Holder.
        if (convertView == null) {
            viewHolder = new Holder();
            View view = View.inflate(mContext, R.layout.item_correctinfo_voice_history, null);
            viewHolder.circleImageView = (CircleImageView) view.findViewById(R.id
                    .civ_activity_correct_voice_teacher);
            viewHolder.ivVoiceCornerBg = (ImageView) view.findViewById(R.id.iv_item_correctinfo_voice_history_voice_bg);
            viewHolder.ivVoiceAnimation = (ImageView) view.findViewById(R.id
                    .iv_item_correctinfo_voice_history_voice_animation);
            viewHolder.tvDuration = (TextView) view.findViewById(R.id
                    .tv_item_correctinfo_voice_history_duration);
            viewHolder.ivRedPoint = (ImageView) view.findViewById(R.id.iv_item_correctinfo_voice_history_red_point);
            view.setTag(viewHolder);
            result = view;
        } else {
            viewHolder = (Holder) convertView.getTag();
            result = convertView;
        }
        // A blank or whitespace-only URL leaves whatever avatar the recycled row already showed.
        if (!XesStringUtils.isSpace(mTeacherImageUrl)) {
            ImageLoader.with(ContextManager.getContext()).load(mTeacherImageUrl).placeHolder(R
                    .drawable.ic_default_head_square).error(R.drawable.ic_default_head_square).into
                    (viewHolder.circleImageView);
        }
        // Any row other than the last tapped one is reset to an empty duration and the idle bubble
        // background, so a recycled view does not carry another row's playback display; the tapped
        // row is left as the pager set it.
        if (mPlayingPosition != position) {
            viewHolder.tvDuration.setText("");
            viewHolder.ivVoiceAnimation.setBackgroundResource(R.drawable.bg_correctvoice_mypronounce);
        }
        mCorrectVoiceTopicPager.getShowRedPoint(viewHolder.ivRedPoint, mVoiceList.get(position).getCorrectInfoId());

        // A final copy lets the click listener reach this row's views.
        final Holder clickHolder = viewHolder;
        viewHolder.ivVoiceCornerBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getResources().getString(R.string
                        .homeworkpapertest_1107013));
                // The bubble is reset first, then the red point is hidden locally and recorded as
                // cleared in the pager before playback starts.
                clickHolder.ivVoiceAnimation.setBackgroundResource(R.drawable.bg_correctvoice_mypronounce);
                clickHolder.ivRedPoint.setVisibility(View.GONE);
                mCorrectVoiceTopicPager.clickSaveCancelRedPoint(mVoiceList.get(position).getCorrectInfoId());
                mCorrectVoiceTopicPager.playTeacherVoice(mVoiceList.get(position).getTeacherVoiceUrl(),
                        clickHolder.ivVoiceAnimation, clickHolder.tvDuration);
                // Set after playback starts, so later rebinds keep this row's display; the
                // previously tapped row resets on its next bind.
                mPlayingPosition = position;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return result;
    }

    class Holder {
        private CircleImageView circleImageView;
        private ImageView ivVoiceCornerBg;
        private ImageView ivVoiceAnimation;
        private TextView tvDuration;
        private ImageView ivRedPoint;
    }
}
