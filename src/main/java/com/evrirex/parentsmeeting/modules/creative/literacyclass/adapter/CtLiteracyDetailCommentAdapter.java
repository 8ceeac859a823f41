/*
 * Drives a course detail comment list whose body can be a loading, empty, network-error,
 * server-error or content page, inherited from the page-state base adapter. Content rows show an
 * avatar, a hot badge, the comment and the first teacher reply. Each row also has a like button
 * that updates the row data and views at once and then fires a like or unlike POST without a
 * result callback. The host must set the course id and origin before any like click, because both
 * are sent in every request. The host also sets the footer placeholder height and the retry
 * listener, which both error pages call.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.base.adpter.CtPageStateBodyHFAdapter;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtBuryUtil;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtContextUtil;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtLiteracyItemCommentListBinding;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CommentInfo;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CommentReply;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtCommonConfigEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.store.CtLiteracyApiEndPoint;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.viewholder.CtLiteracyDetailCommentPageStateViewHolder;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.viewholder.CtLiteracyDetailCommentViewHolder;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CtLiteracyDetailCommentAdapter extends CtPageStateBodyHFAdapter<CommentInfo, CtLiteracyDetailCommentViewHolder> {
    /**
     * Sent as "cid" in every like and unlike request; it stays null until setCourseId is called.
     */
    private String mCourseId;
    private String mOrigin;
    /**
     * Main-thread handler that ends like animations; each row's pending callback is posted with
     * that row's like layout as its token.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Height given to the footer when its view is tagged as the comment placeholder; see
     * onBindFooter.
     */
    private int commentPlaceHolderHeight;

    public CtLiteracyDetailCommentAdapter(Context context) {
        super(context);
    }
    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }
    public void setOrigin(String origin) {
        mOrigin = origin;
    }
    public void setCommentPlaceHolderHeight(int commentPlaceHolderHeight) {
        this.commentPlaceHolderHeight = commentPlaceHolderHeight;
    }
    @Override
    public RecyclerView.ViewHolder onCreatePageLoadingDataItemViewHolder(ViewGroup parent, int viewType) {
        // The page-state rows inflate their own layouts but bind nothing, so their content comes
        // only from the XML.
        View view = layoutInflater.inflate(R.layout.ct_literacy_layout_comment_page_state_loading, parent, false);
        return new CtLiteracyDetailCommentPageStateViewHolder(view);
    }
    @Override
    protected void onBindPageLoadingDataItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
    @Override
    public RecyclerView.ViewHolder onCreatePageEmptyDataItemViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.ct_literacy_layout_comment_page_state_empty, parent, false);
        return new CtLiteracyDetailCommentPageStateViewHolder(view);
    }
    @Override
    protected void onBindPageEmptyDataItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
    @Override
    public RecyclerView.ViewHolder onCreatePageErrorNetDataItemViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.ct_literacy_layout_comment_page_state_error_net, parent, false);
        CtLiteracyDetailCommentPageStateViewHolder viewHolder = new CtLiteracyDetailCommentPageStateViewHolder(view);
        // retryView can be null when the inflated layout has no retry control; the page is then
        // shown without a retry action.
        if (viewHolder.retryView != null) {
            viewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener can be set after this holder is created, because the field is
                    // read on each click rather than captured when the holder is built.
                    if (handCommentErrorRetryListener != null) {
                        handCommentErrorRetryListener.handCommentErrorRetry();
                    }
                    // Reports the click to the analytics SDK after the retry has been forwarded.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return viewHolder;
    }
    @Override
    protected void onBindPageErrorNetDataItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
    @Override
    public RecyclerView.ViewHolder onCreatePageErrorServerDataItemViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.ct_literacy_layout_comment_page_state_error_server, parent, false);
        CtLiteracyDetailCommentPageStateViewHolder viewHolder = new CtLiteracyDetailCommentPageStateViewHolder(view);
        if (viewHolder.retryView != null) {
            // Same retry wiring as the network-error page, so both error pages ask the host to
            // reload through one listener.
            viewHolder.retryView.setOnClickListener(v -> {
                if (handCommentErrorRetryListener != null) {
                    handCommentErrorRetryListener.handCommentErrorRetry();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        return viewHolder;
    }
    @Override
    protected void onBindPageErrorServerDataItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
    @Override
    public CtLiteracyDetailCommentViewHolder onCreatePageContentDataItemViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's context for inflation, while image loading below uses the app context
        // from CtContextUtil.
        ViewDataBinding dataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.ct_literacy_item_comment_list, parent, false);
        return new CtLiteracyDetailCommentViewHolder(dataBinding);
    }
    @Override
    protected void onBindPageContentDataItemViewHolder(CtLiteracyDetailCommentViewHolder holder, int position) {
        CtLiteracyItemCommentListBinding binding = holder.binding;
        // Failed or still-loading avatars fall back to the default square head image.
        ImageLoader.with(CtContextUtil.getContext()).load(mList.get(position).getAvatarPath())
                .placeHolder(R.drawable.ic_default_head_square)
                .error(R.drawable.ic_default_head_square)
                .into(holder.binding.civPortrait);
        //设置hot图标
        if ("1".equals(mList.get(position).getHotStatus())) {
            // Hot status "1" puts the placement icon to the right of the nickname and "2" puts the
            // hot icon there. Any other value clears the right drawable, so a recycled row never
            // keeps the previous comment's icon.
            binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ct_literacy_message_placement_icon, 0);
        } else if ("2".equals(mList.get(position).getHotStatus())) {
            binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ct_literacy_message_hot_icon, 0);
        } else {
            binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        binding.tvTitle.setText(mList.get(position).getNickname());
        //评论时间与内容
        binding.tvContent.setText(mList.get(position).getCreateTime());
        binding.tvComment.setText(mList.get(position).getMessage());
        binding.tvLikeCount.setText(mList.get(position).getLikeCount());
        //设置点赞状态图标
        handler.removeCallbacksAndMessages(binding.llLike);
        binding.llLike.setEnabled(true);
        // The static drawable ending in 00024 marks a liked comment and the one ending in 00001 an
        // unliked one; startLikeAni also settles on 00024 when its animation ends.
        if ("1".equals(mList.get(position).getIsLike())) {
            binding.imgLike.setImageDrawable(CtContextUtil.getContext().getResources().getDrawable(R.drawable.ct_literacy_like_small_00024));
        } else {
            binding.imgLike.setImageDrawable(CtContextUtil.getContext().getResources().getDrawable(R.drawable.ct_literacy_like_small_00001));
        }
        //判断老师是否有回复评论，做相应布局处理
        List<CommentReply> reply = mList.get(position).getReply();
        // Only the first reply is shown. A null or empty list, or a null first entry, hides the
        // reply block so a recycled row drops an earlier reply.
        if (reply != null&&!reply.isEmpty()) {
            CommentReply commentReply = reply.get(0);
            if (commentReply != null) {
                binding.llReplay.setVisibility(View.VISIBLE);
                binding.tvTeacherReply.setText("老师回复：");
                binding.tvReplyContent.setText(commentReply.getMessage());
            } else {
                binding.llReplay.setVisibility(View.GONE);
            }
        } else {
            binding.llReplay.setVisibility(View.GONE);
        }
        // Like clicks are wired on every bind, using the position passed to this bind.
        clicks(holder, position);
    }

    @Override
    public void onBindFooter(RecyclerView.ViewHolder viewHolder) {
        // Only footers that carry a Boolean placeholder tag set to true get resized; other footers
        // keep their layout height.
        if (viewHolder.itemView.getTag(R.id.tag_literacy_detail_recyclerView_foot_comment_place) instanceof Boolean) {
            if ((Boolean)viewHolder.itemView.getTag(R.id.tag_literacy_detail_recyclerView_foot_comment_place)) {
                // The layout params are changed in place, so requestLayout is needed for the new
                // height to take effect.
                viewHolder.itemView.getLayoutParams().height = commentPlaceHolderHeight;
                viewHolder.itemView.requestLayout();
            }
        }
    }

    /**
     * 控件点击
     *
     * @param holder
     * @param position
     */
    private void clicks(final CtLiteracyDetailCommentViewHolder holder, int position) {
        RxView.clicks(holder.binding.llLike)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(click -> {
                    // -1 marks a likeCount that could not be parsed. A null or non-numeric value
                    // makes parseInt throw NumberFormatException, and a value that parses to -1
                    // takes the same path.
                    int count = -1;
                    try {
                        count = Integer.parseInt(mList.get(position).getLikeCount());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Without a usable count the click stops at a toast: no request is sent and
                    // the like state stays as it was.
                    if (count == -1) {
                        XesToastUtils.showToast("服务端返回likeCount异常");
                        return;
                    }
                    //点击点赞、取消点赞
                    if ("1".equals(mList.get(position).getIsLike())) {
                        // The unlike request goes out first and the row is then updated without
                        // waiting for a reply. For example, a liked row with count "5" becomes
                        // unliked with "4", and the static unliked image replaces the heart.
                        getApiUnlike(mList.get(position).getId());
                        mList.get(position).setIsLike("0");
                        mList.get(position).setLikeCount("" + (count - 1));
                        holder.binding.tvLikeCount.setText(mList.get(position).getLikeCount());
                        holder.binding.imgLike.setImageDrawable(CtContextUtil.getContext().getResources().getDrawable(R.drawable.ct_literacy_like_small_00001));
                    } else {
                        if (mContext != null) {
                            // Before a like, a click event is recorded with the course id, course
                            // type and plan id from the shared CtCommonConfigEntity config; this
                            // is skipped when no context is held.
                            CtBuryUtil.clickBury(mContext.getString(R.string.find_click_03_50_015), CtCommonConfigEntity.courseId, CtCommonConfigEntity.courseType, CtCommonConfigEntity.planId);
                        }
                        getApiLike(mList.get(position).getId());
                        mList.get(position).setIsLike("1");
                        // A like works the same way in reverse: count "5" becomes "6" and isLike
                        // becomes "1". The heart animation then replaces the static image.
                        mList.get(position).setLikeCount("" + (count + 1));
                        holder.binding.tvLikeCount.setText(mList.get(position).getLikeCount());
                        startLikeAni(holder.binding.llLike, holder.binding.imgLike);
                    }
                });
    }

    /**
     * 帧动画开始
     */
    private void startLikeAni(LinearLayout llLike, ImageView imgLike) {
        // The like button stays disabled until the animation-end callback runs, so clicks during
        // the animation are ignored.
        llLike.setEnabled(false);
        imgLike.setImageDrawable(CtContextUtil.getContext().getResources().getDrawable(R.drawable.ct_literacy_like_small_anim));
        // The cast requires ct_literacy_like_small_anim to be a frame-animation drawable.
        AnimationDrawable likeAni = (AnimationDrawable) imgLike.getDrawable();
        int numberOfFrames = likeAni.getNumberOfFrames();
        int duration = 0;
        // Adds up every frame's duration to get the full run time; for example, three frames of 40
        // ms give 120 ms.
        for (int i = 0; i < numberOfFrames; i++) {//获取这个AnimationDrawable对象的总时长
            duration += likeAni.getDuration(i);
        }
        likeAni.start();
        // Posted with llLike as the token, so the rebind in onBindPageContentDataItemViewHolder
        // can cancel it. When the run time has passed, it shows the final liked image and
        // re-enables the button.
        handler.postAtTime(() -> {
            imgLike.setImageDrawable(CtContextUtil.getContext().getResources().getDrawable(R.drawable.ct_literacy_like_small_00024));
            llLike.setEnabled(true);
        }, llLike, SystemClock.uptimeMillis() + duration);
    }

    @Override
    public int getPageContentDataItemType(int position) {
        // Every content row has the same view type.
        return 0;
    }

    /**
     * 点赞
     */
    private void getApiLike(String mid) {
        // Both like and unlike send the same three body fields, origin, cid and mid, to different
        // endpoints. A null callback means neither success nor failure is handled, so a failed
        // request leaves the local count and state already changed.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("origin", mOrigin);
        httpRequestParams.addBodyParam("cid", mCourseId);
        httpRequestParams.addBodyParam("mid", mid);
        new BaseHttpBusiness(CtContextUtil.getContext()).sendPost(CtLiteracyApiEndPoint.ENDPOINT_EVALUATE_LIKE,
                httpRequestParams,
                null);
    }

    /**
     * 取消点赞
     */
    public void getApiUnlike(String mid) {
        // Public, unlike getApiLike, but it builds the same request against the unlike endpoint.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.addBodyParam("origin", mOrigin);
        httpRequestParams.addBodyParam("cid", mCourseId);
        httpRequestParams.addBodyParam("mid", mid);
        new BaseHttpBusiness(CtContextUtil.getContext()).sendPost(CtLiteracyApiEndPoint.ENDPOINT_EVALUATE_UNLIKE,
                httpRequestParams,
                null);
    }

    /**
     * Called by both the network-error and the server-error page when their retry view is clicked;
     * while it is null, retry clicks only reach analytics.
     */
    private HandCommentErrorRetryListener handCommentErrorRetryListener;
    public void setHandCommentErrorRetryListener(HandCommentErrorRetryListener handCommentErrorRetryListener) {
        this.handCommentErrorRetryListener = handCommentErrorRetryListener;
    }
    public interface HandCommentErrorRetryListener {
        void handCommentErrorRetry();
    }
}
