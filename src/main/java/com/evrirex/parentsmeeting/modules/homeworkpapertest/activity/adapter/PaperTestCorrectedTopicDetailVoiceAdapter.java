/*
 * A list adapter that shows one numbered badge per voice entity: the badge at the selected
 * position is drawn red and the others gray. The caller chooses the highlighted row with
 * setSeclection, and the highlight appears only once the list redraws its rows. While binding a
 * row, getView also writes the current-play flag into that row's entity, so the flags follow the
 * most recent bind of each row. The list passed to the constructor is held by reference.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkCorrectInfoVoiceEntity;

import java.util.List;

public class PaperTestCorrectedTopicDetailVoiceAdapter extends BaseAdapter {

    private List<HomeWorkCorrectInfoVoiceEntity> mLstHomeWorkCorrectVoiceEntity;

    private ViewHolder holder;
    Context mContext;
    private LayoutInflater inflater;
    /**
     * -1 selects no row, because no list index is negative.
     */
    private int mClickTemp = -1;
    private boolean mIsAnim;


    private AnimationDrawable animationDrawable;


    /**
     * 数据适配器
     *
     * @param context 上下文
     */
    public PaperTestCorrectedTopicDetailVoiceAdapter(Context context,List<HomeWorkCorrectInfoVoiceEntity> lstHomeWorkCorrectVoiceEntity) {
        inflater = LayoutInflater.from(context.getApplicationContext());
        this.mContext=context;
        mLstHomeWorkCorrectVoiceEntity=lstHomeWorkCorrectVoiceEntity;


    }


    /**
     * Only stores the values. The new highlight shows when the list next rebinds its rows, for
     * example after notifyDataSetChanged.
     */
    public void setSeclection(int position, boolean isAnim) {

        mClickTemp = position;
        mIsAnim = isAnim;
    }


    @Override
    public int getCount() {
        return mLstHomeWorkCorrectVoiceEntity.size();
    }

    @Override
    public Object getItem(int position) {
        return mLstHomeWorkCorrectVoiceEntity == null ? 0 : mLstHomeWorkCorrectVoiceEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The entity is fetched first because the highlight branch below also updates its
        // current-play flag.
        final HomeWorkCorrectInfoVoiceEntity mCorrectVoiceEntity=mLstHomeWorkCorrectVoiceEntity.get(position);
        // A view holder pattern: a new row view is inflated and its holder attached as the tag,
        // and a recycled view reuses its stored holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_homework_papertest_correct_detail_voice, null);
           holder = new ViewHolder();
            holder.rlVoiceBackground= (RelativeLayout) convertView
                    .findViewById(R.id.rl_activity_papertest_correctvoice_detail_item);
            holder.mVoiceName = (TextView) convertView.findViewById(R.id.tv_papertest_correct_voice_detail_item_evalution_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Pads to two digits: position 0 shows "01", position 8 shows "09", and position 9 shows
        // "10".
        if(position<9) {
            holder.mVoiceName.setText(String.format("%s%s",0,position+1));
        }else{
            holder.mVoiceName.setText(String.valueOf(position+1));
        }
        // Both branches set the flag and the background, so a recycled row view never keeps the
        // red badge of the row it showed before.
        if (mClickTemp == position) {
            mCorrectVoiceEntity.setIsCurrentPlay(true);
            holder.mVoiceName.setBackgroundResource(R.drawable.shape_homework_mult_voice_red);
        } else {
              mCorrectVoiceEntity.setIsCurrentPlay(false);
            holder.mVoiceName.setBackgroundResource(R.drawable.shape_homework_mult_voice_gray);
        }
        return convertView;
    }


    private class ViewHolder {
        private TextView mVoiceName;
        private RelativeLayout rlVoiceBackground;
    }

}
