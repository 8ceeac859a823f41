/*
 * Shows a course's chapters as a list and marks the chapter that is playing. Each row shows its
 * cover, name, play time, duration, a "not started" label, and the play, lock and buy indicators,
 * which depend on whether the chapter can be played and on the login state. The playing position
 * and the login state are shared with the activity's CtVideoClassDetailViewModel. The constructor
 * observes that view model, and setPlayingIndex writes back to it. Any change the observers accept
 * rebinds the whole list. The context must be a FragmentActivity, because it is cast to one both
 * for the view model and as the lifecycle owner.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.util.ViewUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.base.adpter.CtHFRecyclerViewAdapter;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterDetailEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.LoginTip;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

import java.util.ArrayList;
import java.util.List;

public class CtLiteracyShowAllCourseAdapter extends CtHFRecyclerViewAdapter<CtLiteracyChapterDetailEntity, CtLiteracyShowAllCourseAdapter.ViewHolder> {
    /**
     * Login state is assumed true until the view model or setAlreadyLogin reports otherwise. It
     * only affects whether the play indicator shows on the playing row.
     */
    private boolean isAlreadyLogin=true;
    /**
     * Adapter position of the playing chapter. The value -1 matches no row, so nothing is
     * highlighted.
     */
    private int playingIndex = -1;
    public Context mContext;
    public CtLiteracyShowAllCourseAdapter(Context context) {
        super(context);
        this.mContext = context;
        // 监听播放位置的变化
        CtVideoClassDetailViewModel viewModel = CtVideoClassDetailViewModel.getInstance((FragmentActivity) mContext);
        // Observing with the activity as lifecycle owner ties both subscriptions to that activity.
        // LiveData drops them when the activity is destroyed, so there is nothing to unregister
        // here.
        viewModel.playIndex.observe((FragmentActivity)mContext, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }
                // Negative indices are ignored, and so is a repeat of the current index. For
                // example, if playIndex emits 3 while playingIndex is already 3, no full refresh
                // happens. This is also why the echo from setPlayingIndex does not redraw the
                // list.
                if (integer>=0&&playingIndex!=integer){
                    playingIndex = integer;
                    notifyDataSetChanged();
                }
            }
        });
        viewModel.loginTipMutableLiveData.observe((FragmentActivity)mContext, new Observer<LoginTip>() {
            @Override
            public void onChanged(LoginTip loginTip) {
                if (loginTip==null){
                    return;
                }
                // Only a change in login state is acted on. When it changes, the tip's index also
                // replaces playingIndex without the >= 0 check used above. A tip whose login flag
                // matches the current state is ignored, even if its index differs.
                if (isAlreadyLogin!= loginTip.isAlreadyLogin){
                    isAlreadyLogin = loginTip.isAlreadyLogin;
                    // 通知刷新
                    playingIndex = loginTip.index;
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void setData(List<CtLiteracyChapterDetailEntity> mList) {
        // The list is copied so that removing the leading item does not change the caller's list.
        // Only the first element is checked. A graduate item further down stays in the list and is
        // drawn by the graduate branch of the bind method.
        List<CtLiteracyChapterDetailEntity> list = new ArrayList<>(mList);
        if (list.size()>0){
            CtLiteracyChapterDetailEntity detailEntity = list.get(0);
            if (detailEntity.isGraduateStatus()){
                list.remove(0);
            }
        }
        super.setData(list);
    }

    @Override
    public int getDataItemType(int position) {
        // All data rows use one view type.
        return 0;
    }

    @Override
    public CtLiteracyShowAllCourseAdapter.ViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ct_video_item_show_all_course, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindDataItemViewHolder(CtLiteracyShowAllCourseAdapter.ViewHolder holder, int position) {
        // The list is the one passed through the base class by setData, so positions count from
        // the first non-graduate item. A null entry is skipped without binding.
        CtLiteracyChapterDetailEntity chapterDetailEntity = mList.get(position);
        if (chapterDetailEntity == null) {
            return;
        }
        setData(holder, position, chapterDetailEntity);

    }

    @Override
    public void onBindDataItemViewHolder(CtLiteracyShowAllCourseAdapter.ViewHolder holder, int position, List<Object> payloads) {
        // The payload path only recolors the name based on playingIndex and leaves the rest of the
        // row as the last full bind drew it. The playing color here is not the same constant as
        // the one the full bind uses.
        super.onBindDataItemViewHolder(holder, position, payloads);
        CtLiteracyChapterDetailEntity detailEntity = mList.get(position);
        if (detailEntity == null) {
            return;
        }
        if (position == playingIndex) {
            holder.courseName.setTextColor(0xFFFF5E50);
        } else {
            holder.courseName.setTextColor(0xFF212831);
        }

    }

    /**
     * Full bind of one row. The order matters: the graduate case returns early, then the status
     * colors the name, and then the playing check may recolor the name again.
     */
    private void setData(final CtLiteracyShowAllCourseAdapter.ViewHolder holder, int position, CtLiteracyChapterDetailEntity entity) {
        String coverUrl = entity.getThumbnailPath();
        if (TextUtils.isEmpty(coverUrl)) {
            // A null thumbnail path becomes an empty string, so the loader always receives a
            // non-null URL.
            coverUrl = "";
        }
        ImageLoader.with(holder.itemView.getContext())
                .load(coverUrl)
                .placeHolder(R.drawable.ct_videodetail_common_place_holder_icon)
                .rectRoundCorner(4)
                .error(R.drawable.ct_videodetail_common_place_holder_icon)
                .into(holder.courseUrlIv);
        holder.courseName.setText(entity.getName());
        //设置播放人数是否可见
        if (!TextUtils.isEmpty(entity.getLiveNum())){
            holder.coursePeople.setText(entity.getLiveNum());
            holder.coursePeople.setVisibility(View.VISIBLE);
        }else {
            holder.coursePeople.setVisibility(View.INVISIBLE);
        }
        holder.courseDurationTv.setText(entity.getPlayTime());

        final int durationSecond = entity.getDuration();
        if (durationSecond > 0) {
            // Seconds are converted to milliseconds in int arithmetic. For example, 90 becomes
            // 90000 before formatting. The product stays exact only up to 2147483 seconds.
            final String durationTime = XesTimerUtils.generateTime(durationSecond * 1000);
            holder.tvAllCourseViewVideoTime.setText(durationTime);
            ViewUtils.visibility(holder.tvAllCourseViewVideoTime, View.VISIBLE);
        } else {
            ViewUtils.visibility(holder.tvAllCourseViewVideoTime, View.GONE);
            // The text is cleared as well as hidden, so a recycled holder carries no old duration.
            holder.tvAllCourseViewVideoTime.setText("");
        }


        //当时间为空时隐藏遮罩层
        if (TextUtils.isEmpty(entity.getPlayTime())){
            // The mask follows the play-time text, not the duration. An empty play time removes it
            // even when a duration is shown.
            holder.maskRl.setVisibility(View.GONE);
        } else {
            holder.maskRl.setVisibility(View.VISIBLE);
        }

        // A graduate chapter hides the status label, the play time, and the play, buy and lock
        // indicators. It always stays visible, ignoring getShow. It returns before the playing-row
        // logic, so it is never highlighted.
        if (entity.isGraduateStatus()) {
            holder.courseStatusTv.setVisibility(View.GONE);
            holder.courseName.setTextColor(0xFF212831);
            holder.courseDurationTv.setVisibility(View.GONE);
            holder.vpl_course_presentation_play.setVisibility(View.GONE);
            holder.tvBuy.setVisibility(View.GONE);
            holder.iv_course_presentation_lock.setVisibility(View.GONE);
            holder.setVisibility(true);
            return;
        } else {
            holder.courseDurationTv.setVisibility(View.VISIBLE);
            final int status = entity.getChapterStatus();
            // The status label's background must be a GradientDrawable, or this cast throws.
            GradientDrawable myGrad = (GradientDrawable) holder.courseStatusTv.getBackground();
            // A status of 1 shows the "not started" label and dims the name. Any other value hides
            // the label and uses the normal name color.
            if (1 != status) {
                holder.courseStatusTv.setVisibility(View.GONE);
                myGrad.setColor(Color.BLACK);
                holder.courseName.setTextColor(mContext.getResources().getColor(R.color.COLOR_212831));
            } else {
                holder.courseName.setTextColor(mContext.getResources().getColor(R.color.COLOR_9EA1AC));
                holder.courseStatusTv.setVisibility(View.VISIBLE);
                holder.courseStatusTv.setText(mContext.getResources().getString(R.string.ct_literacy_course_not_started));
                myGrad.setColor(mContext.getResources().getColor(R.color.COLOR_9DB2CE));
            }
        }
        // The playing row overrides the name color chosen above. Its play indicator shows only
        // when the chapter can be played and the user is logged in. Every other row hides it.
        if (position==playingIndex){
            holder.courseName.setTextColor(0xFFEB002A);
            if (entity.isCanPlay()){
                if (isAlreadyLogin){
                    holder.vpl_course_presentation_play.setVisibility(View.VISIBLE);
                }else {
                    holder.vpl_course_presentation_play.setVisibility(View.GONE);
                }
            }else {
                holder.vpl_course_presentation_play.setVisibility(View.GONE);
            }
        }else {
            holder.vpl_course_presentation_play.setVisibility(View.GONE);
        }
        // When the chapter cannot be played, the lock and buy indicators show regardless of login
        // or playing state.
        if (entity.isCanPlay()){
            holder.tvBuy.setVisibility(View.GONE);
            holder.iv_course_presentation_lock.setVisibility(View.GONE);
        }else {
            holder.tvBuy.setVisibility(View.VISIBLE);
            holder.iv_course_presentation_lock.setVisibility(View.VISIBLE);
        }
        holder.setVisibility(entity.getShow());
    }


    /**
     * Holds the views of one chapter row, looked up once when the row is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private View iv_course_presentation_lock;
        private ImageView courseUrlIv;
        private TextView courseStatusTv;
        private TextView courseDurationTv;
        private TextView courseName;
        private TextView coursePeople;
        private View vpl_course_presentation_play;
        private TextView tvBuy;
        private RelativeLayout maskRl;//遮罩
        private TextView tvAllCourseViewVideoTime;

        public ViewHolder(View itemView) {
            super(itemView);
            maskRl = itemView.findViewById(R.id.tv_detail_pre_mask);//遮罩
            courseUrlIv = itemView.findViewById(R.id.item_course_url_iv);
            courseStatusTv = itemView.findViewById(R.id.item_course_status_tv);
            courseDurationTv = itemView.findViewById(R.id.item_course_duration_tv);
            tvAllCourseViewVideoTime = itemView.findViewById(R.id.tvAllCourseViewVideoTime);
            courseName = itemView.findViewById(R.id.item_course_name);
            coursePeople = itemView.findViewById(R.id.item_course_people);
            vpl_course_presentation_play = itemView.findViewById(R.id.vpl_course_presentation_play);
            iv_course_presentation_lock = itemView.findViewById(R.id.iv_course_presentation_lock);
            tvBuy = itemView.findViewById(R.id.tv_iv_all_course_presentation_cover_right_bury);
        }

        /**
         * Hiding alone would still leave the RecyclerView item occupying space, so a hidden row is
         * also shrunk to 0x0. Because holders are recycled, the shown branch must restore
         * WRAP_CONTENT height and MATCH_PARENT width. The cast requires the item to be attached
         * with RecyclerView layout params.
         */
        public void setVisibility(boolean show) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (show) {
                //设置展示
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * Only sets the field. Nothing is redrawn until the caller or a later refresh rebinds.
     */
    public void setAlreadyLogin(boolean alreadyLogin){
        isAlreadyLogin = alreadyLogin;
    }

    /**
     * The local field is set before publishing, so the observer sees an equal value and skips
     * notifyDataSetChanged. The caller must refresh the rows itself. LiveData requires setValue to
     * be called on the main thread.
     */
    public void setPlayingIndex(int index){
        playingIndex = index;
        CtVideoClassDetailViewModel viewModel = CtVideoClassDetailViewModel.getInstance((FragmentActivity) mContext);
        viewModel.playIndex.setValue(index);
    }

    public int getPlayingIndex(){
        return playingIndex;
    }
}
