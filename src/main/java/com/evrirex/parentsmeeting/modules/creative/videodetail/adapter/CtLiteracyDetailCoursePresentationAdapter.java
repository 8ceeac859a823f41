/*
 * Binds chapter rows with cover, duration, lock and not-started badge, and keeps the highlighted
 * playing row in step with the activity-scoped CtVideoClassDetailViewModel. setPlayingIndex posts
 * the index to playIndex, whose observer writes playingIndex back and refreshes the whole list; a
 * LoginTip change resets the login flag and the index the same way. Binding the selected row
 * pushes its cover URL and name into the view model, and showing a row may send a CtDetailLog
 * event. The context passed in must be a FragmentActivity, since it is cast for the view model,
 * the log and the observers.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.util.ViewUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterDetailEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.LoginTip;
import com.evrirex.parentsmeeting.modules.creative.videodetail.viewholder.CtLiteracyDetailCoursePresentationViewHolder;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtDetailLog;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

import java.util.List;

/**
 * 课程presentation 列表
 */
public class CtLiteracyDetailCoursePresentationAdapter extends BaseCtLiteracyDetailCourseAdapter<CtLiteracyDetailCoursePresentationViewHolder> {
    private Logger logger = LoggerFactory.getLogger("CtLiteracyDetailCoursePresentationAdapter");

    private CtVideoClassDetailViewModel ctVideoClassDetailViewModel;
    private CtDetailLog ctDetailLog;

    public CtLiteracyDetailCoursePresentationAdapter(Context context) {
        super(context);
        logger.setLogMethod(false);
        // Both lookups cast mContext, so constructing with a non-activity context throws
        // ClassCastException.
        ctDetailLog = CtDetailLog.getInstance((FragmentActivity) mContext);
        ctVideoClassDetailViewModel = CtVideoClassDetailViewModel.getInstance((FragmentActivity) mContext);

        ctVideoClassDetailViewModel.playIndex.observe((FragmentActivity) mContext, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }
                // Negative values are ignored, and the list is refreshed only when the index
                // actually changes, so repeated posts of the same value cause no rebind.
                if (integer >= 0) {
                    //开始播放，选中view
                    if (playingIndex != integer) {
                        playingIndex = integer;
                        notifyDataSetChanged();
                    }
                }
            }
        });

        ctVideoClassDetailViewModel.loginTipMutableLiveData.observe((FragmentActivity) mContext, new Observer<LoginTip>() {
            @Override
            public void onChanged(LoginTip loginTip) {
                if (loginTip == null) {
                    return;
                }
                // Only a change of login state resets playingIndex to the tip's index and rebinds;
                // a tip with the same login state but a new index is ignored.
                if (isAlreadyLogin != loginTip.isAlreadyLogin) {
                    isAlreadyLogin = loginTip.isAlreadyLogin;
                    playingIndex = loginTip.index;
                    notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void itemBuryShow(int position) {//打点
        CtLiteracyChapterDetailEntity entity = getItemAt(position);
        // A null item is not logged as shown; it is reported to the crash log with its position
        // and the item count instead.
        if (entity != null) {
            logger.d("itemBuryShow:position1=" + position + ",itemId=" + entity.getItemId());
            if (!TextUtils.equals(ctDetailLog.getItemId(), entity.getItemId())) {//多次展示，只打一次点
                ctDetailLog.show_12_03_010(entity.getItemId());
            }
        } else {
            XrsCrashReport.d("CtLiteracyDetailCoursePresentationAdapter", "itemBuryShow:position2=" + position + ",count=" + getItemCount());
        }
    }

    @Override
    public void setPlayingIndex(int index) {
        super.setPlayingIndex(index);
        // With graduateStatus the posted value is one less than the row: setPlayingIndex(3) stores
        // 3 and posts 2, the observer then sets playingIndex to 2, and binding highlights position
        // 3 because it compares against playingIndex + 1.
        int position = graduateStatus ? index - 1 : index;
        ctVideoClassDetailViewModel.playIndex.setValue(position);
    }

    @Override
    public CtLiteracyDetailCoursePresentationViewHolder onCreateDataItemViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.ct_video_course_presentation_item, parent, false);
        return new CtLiteracyDetailCoursePresentationViewHolder(view);
    }

    @Override
    public void onBindDataItemViewHolder(CtLiteracyDetailCoursePresentationViewHolder holder, int position) {
        setData(holder, position, getItemAt(position));
    }

    @Override
    public void onBindDataItemViewHolder(CtLiteracyDetailCoursePresentationViewHolder holder, int position, List<Object> payloads) {
        // This overload recolors only the title after the base call; the other views keep whatever
        // the base call or the last full bind left.
        super.onBindDataItemViewHolder(holder, position, payloads);
        CtLiteracyChapterDetailEntity ctLiteracyChapterDetailEntity = getItemAt(position);
        if (ctLiteracyChapterDetailEntity == null) {
            return;
        }

        // Same offset rule as setPlayingIndex: with graduateStatus, the highlighted row is
        // playingIndex + 1.
        boolean isSelf = graduateStatus ? position == playingIndex + 1 : position == playingIndex;
        if (isSelf) {
            //播放的那一集，标题高亮
            holder.presentationDescription.setTextColor(0xFFFF5E50);
        } else {
            //其他的，灰色
            holder.presentationDescription.setTextColor(0xFF212831);
        }
    }

    private void setClassDetailImg(String coverUrl) {
        // The field is set in the constructor; this fallback fetches the activity-scoped view
        // model through ViewModelProviders if it is ever null.
        if (ctVideoClassDetailViewModel == null) {
            ctVideoClassDetailViewModel = ViewModelProviders.of((FragmentActivity) mContext).get(CtVideoClassDetailViewModel.class);
        }
        // Each bind of the playing row reposts its cover URL to observers of
        // noBuryCourseBackgroundBgUrl.
        ctVideoClassDetailViewModel.noBuryCourseBackgroundBgUrl.setValue(coverUrl);
    }

    private void setData(CtLiteracyDetailCoursePresentationViewHolder holder, int position, CtLiteracyChapterDetailEntity ctLiteracyChapterDetailEntity) {


        String imageCover = ctLiteracyChapterDetailEntity.getThumbnailPath();
        String imageTag = imageCover;
        // A null thumbnail becomes an empty string, so neither the loader nor setClassDetailImg
        // receives null.
        if (TextUtils.isEmpty(imageTag)) {
            imageTag = "";
        }

        ImageLoader.with(holder.itemView.getContext())
                .load(imageTag)
                .placeHolder(R.drawable.ct_videodetail_common_place_holder_icon)
                .rectRoundCorner(4)
                .error(R.drawable.ct_videodetail_common_place_holder_icon)
                .into(holder.presentationCover);

        // The mask shows whenever the chapter has any play time text, whatever its value.
        if (TextUtils.isEmpty(ctLiteracyChapterDetailEntity.getPlayTime())) {
            holder.presentationMask.setVisibility(View.GONE);
        } else {
            holder.presentationMask.setVisibility(View.VISIBLE);
        }
        int duration = ctLiteracyChapterDetailEntity.getDuration();
        // Duration is in seconds and is multiplied by 1000 before formatting, so 95 becomes 95000.
        // Zero or negative hides the label and its shadow and clears the text, so a recycled view
        // shows no stale time.
        if (duration > 0) {
            String durationStr = XesTimerUtils.generateTime(duration * 1000);
            holder.tvCoursePresentationVideoTime.setText(durationStr);
            ViewUtils.visibility(holder.viewVideoTimeShadow, View.VISIBLE);
            ViewUtils.visibility(holder.tvCoursePresentationVideoTime, View.VISIBLE);

        } else {
            ViewUtils.visibility(holder.viewVideoTimeShadow, View.GONE);
            ViewUtils.visibility(holder.tvCoursePresentationVideoTime, View.GONE);
            holder.tvCoursePresentationVideoTime.setText("");
        }

        // Graduation rows return early: they never get the highlight, never post a cover or name
        // to the view model, and always hide the badge, lock, tvBury and play icon.
        if (ctLiteracyChapterDetailEntity.isGraduateStatus()) {
            //毕业典礼
            holder.presentationPunch.setVisibility(View.GONE);
            holder.presentationDescription.setTextColor(0xFF212831);
            holder.presentationDescription.setText(ctLiteracyChapterDetailEntity.getName());

            //毕业典礼没有锁
            holder.iv_course_presentation_lock.setVisibility(View.GONE);
            holder.tvBury.setVisibility(View.GONE);
            holder.vpl_course_presentation_play.setVisibility(View.GONE);
            return;
        }

        holder.presentationDescription.setText(ctLiteracyChapterDetailEntity.getName());
        int isStartPlay = ctLiteracyChapterDetailEntity.getChapterStatus();
        // The badge background must be a GradientDrawable in the layout, otherwise this cast
        // throws ClassCastException.
        GradientDrawable textViewDrawable = (GradientDrawable) holder.presentationPunch.getBackground();
        boolean notStart = false;
        int red = 1;
        // Only status 1 takes the not-started branch; any other value is treated as started.
        if (red != isStartPlay) {
            //已开始
            holder.presentationPunch.setVisibility(View.GONE);
            textViewDrawable.setColor(Color.BLACK);
            holder.presentationDescription.setTextColor(0xFF212831);
        } else {
            //未开始【即将开始】
            notStart = true;
            holder.presentationDescription.setTextColor(0xFF9EA1AC);
            holder.presentationPunch.setVisibility(View.VISIBLE);
            holder.presentationPunch.setText(mContext.getResources().getString(R.string.ct_literacy_course_not_started));
            textViewDrawable.setColor(mContext.getResources().getColor(R.color.COLOR_9DB2CE));
        }

        boolean isSelf = graduateStatus ? position == playingIndex + 1 : position == playingIndex;
        if (isSelf) {
            //播放的那一集，标题高亮
            setClassDetailImg(imageTag);
            setCurrentVideoName(ctLiteracyChapterDetailEntity.getName());

            holder.presentationDescription.setTextColor(0xFFEB002A);

            // The play icon appears only on the playing row, and only when the chapter can be
            // played and the user is logged in; otherwise the icon is hidden and not-started rows
            // keep their badge.
            if (ctLiteracyChapterDetailEntity.isCanPlay() && isAlreadyLogin) {
                //播放暂停时处理
                holder.presentationPunch.setVisibility(View.GONE);
                holder.vpl_course_presentation_play.setVisibility(View.VISIBLE);
            } else {
                if (notStart) {
                    //隐藏 即将开始 的话，再显示
                    holder.presentationPunch.setVisibility(View.VISIBLE);
                }
                holder.vpl_course_presentation_play.setVisibility(View.GONE);
            }
        } else {
            holder.vpl_course_presentation_play.setVisibility(View.GONE);
        }

        // The lock icon and tvBury depend only on isCanPlay, not on login state or selection.
        if (ctLiteracyChapterDetailEntity.isCanPlay()) {
            holder.iv_course_presentation_lock.setVisibility(View.GONE);
            holder.tvBury.setVisibility(View.GONE);
        } else {
            holder.iv_course_presentation_lock.setVisibility(View.VISIBLE);
            holder.tvBury.setVisibility(View.VISIBLE);
        }
    }

    //设置视频播放的标题
    void setCurrentVideoName(String name) {
        // Same lazy fallback as setClassDetailImg, but through
        // CtVideoClassDetailViewModel.getInstance.
        if (ctVideoClassDetailViewModel == null) {
            ctVideoClassDetailViewModel = CtVideoClassDetailViewModel.getInstance((FragmentActivity) mContext);
        }
        ctVideoClassDetailViewModel.currentPlayVideoName.setValue(name);
    }
}
