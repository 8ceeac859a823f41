package com.evrirex.parentsmeeting.modules.personals.msg.biz.center.item;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.MsgStackEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * Binds one message entry. Title, time and action use the fields set in initView, while convert
 * looks up the other views from the holder on each bind.
 */
public class MsgStackItem implements RItemViewInterface<MsgStackEntity.MsgStackItemEntity> {

    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvAction;
    private ImageView civContentImg;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_stack;
    }

    @Override
    public boolean isShowView(MsgStackEntity.MsgStackItemEntity item, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        tvTitle = (TextView) holder.getConvertView().findViewById(R.id.tv_msg_stack_title);
        tvTime = (TextView) holder.getConvertView().findViewById(R.id.tv_msg_stack_time);
        tvAction = (TextView) holder.getConvertView().findViewById(R.id.tv_msg_stack_action);
        civContentImg = (ImageView) holder.getConvertView().findViewById(R.id.civ_msg_stack_content_img);
    }

    @Override
    public void convert(ViewHolder holder, MsgStackEntity.MsgStackItemEntity data, int position) {
        LottieAnimationView lavRed = (LottieAnimationView) holder.getConvertView().findViewById(R.id.lav_msg_stack_red);
        TextView tvExpand = (TextView) holder.getConvertView().findViewById(R.id.tv_msg_stack_expand);
        TextView tvContent = (TextView) holder.getConvertView().findViewById(R.id.tv_msg_stack_content);
        View line = holder.getConvertView().findViewById(R.id.tv_msg_stack_line);
        ImageView civContentImg = (ImageView) holder.getConvertView().findViewById(R.id.civ_msg_stack_content_img);

        setMsgBaseInfo(data);
        setMsgRedPot(data, lavRed);
        setMsgContent(data, lavRed, tvExpand, tvContent, line, position);
        setMsgEvent(holder, data, position, lavRed, tvExpand, tvContent);

        String imgUrl = data.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            civContentImg.setVisibility(View.VISIBLE);
            ImageLoader.with(civContentImg.getContext())
                    .placeHolder(R.drawable.bg_personals_cs_bg)
                    .load(imgUrl)
                    .asBitmap(new SingleConfig.BitmapListener() {
                        @Override
                        public void onSuccess(Drawable resource) {
                            if (null != civContentImg) {
                                civContentImg.setImageDrawable(resource);
                                civContentImg.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFail() {
                            if (null != civContentImg) {
                                civContentImg.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            civContentImg.setVisibility(View.GONE);
        }
    }


    private void setMsgContent(MsgStackEntity.MsgStackItemEntity data, LottieAnimationView lavRed, TextView tvExpand, TextView tvContent, View line, int position) {
        tvContent.setText(data.getContent());

        // Without a link name, only msgFirstType "3" is collapsible. Other types show the full
        // text and are marked read at once through play. With a link name, the full text shows
        // together with the action button.
        if (TextUtils.isEmpty(data.getLinkName())) {
            tvAction.setVisibility(View.GONE);
            if ("3".equals(data.getMsgFirstType())) {
                setMsgContentShowExpand(data, tvExpand, tvContent, line, lavRed, position);
            } else {
                setMsgContentAll(data, tvExpand, tvContent, line, lavRed, position);
            }
        } else {
            setMsgContentWithAction(data, tvExpand, tvContent, line);
        }
    }

    private void setMsgContentWithAction(MsgStackEntity.MsgStackItemEntity data, TextView tvExpand, TextView tvContent, View line) {
        // 500 serves as an effectively unlimited line cap.
        tvContent.setMaxLines(500);
        tvExpand.setVisibility(View.GONE);
        line.setVisibility(View.VISIBLE);
        tvAction.setText(data.getLinkName());
        tvAction.setVisibility(View.VISIBLE);
    }

    private void setMsgContentAll(MsgStackEntity.MsgStackItemEntity data, TextView tvExpand, TextView tvContent, View line, LottieAnimationView lavRed, int position) {
        play(data, lavRed, position);
        tvContent.setMaxLines(500);
        tvExpand.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }

    private void setMsgContentShowExpand(MsgStackEntity.MsgStackItemEntity data, TextView tvExpand, TextView tvContent, View line, LottieAnimationView lavRed, int position) {
        tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.isExpand() ? R.drawable.personal_arrow_up_black : R.drawable.personal_arrow_down_black, 0);
        tvExpand.setText(data.isExpand() ? "收起" : "展开");
        if (data.isExpand()) {
            // 完全展开
            tvContent.setMaxLines(500);
            tvExpand.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            // The line count is cached on the entity, and 0 means "not measured yet". Content that
            // measures to 0 lines is therefore measured again on every bind.
            if (data.getLineCount() > 0) {
                // 已经计算过行数，无需计算，直接处理是否需要展开按钮
                setMsgContentMore(data, tvContent, tvExpand, line);
            } else {
                // 没有计算过行数，需要计算
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(86), View.MeasureSpec.EXACTLY);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                tvContent.measure(widthMeasureSpec, heightMeasureSpec);
                // 用离屏的TextView测量内容行数
                if (null == this.tvContent) {
                    this.tvContent = new TextView(tvContent.getContext());
                    this.tvContent.setTextSize(14);
                    this.tvContent.setLineSpacing(4, 1);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(86), ViewGroup.LayoutParams.WRAP_CONTENT);
                    this.tvContent.setLayoutParams(layoutParams);
                }
                this.tvContent.setText(data.getContent());
                this.tvContent.measure(widthMeasureSpec, heightMeasureSpec);
                data.setLineCount(this.tvContent.getLineCount());
                // 折叠消息没有展开按钮，且未读，动画强制为阅读状态
                if (this.tvContent.getLineCount() <= 3 && data.isUnRead()) {
                    play(data, lavRed, position);
                }
                setMsgContentMore(data, tvContent, tvExpand, line);
            }
        }
    }

    private void play(MsgStackEntity.MsgStackItemEntity data, LottieAnimationView lavRed, int position) {
        // The red-dot animation and onRead fire only for an unread item whose dot is visible and
        // only when a listener is set. The link opens only when both URL and name are present. The
        // click is tracked in every case.
        if (data.isUnRead() && lavRed.getVisibility() == View.VISIBLE && null != onReadListener) {
            setMsgLottie(data, lavRed);
            onReadListener.onRead(data.getMsgId(), position);
        }
        if (!TextUtils.isEmpty(data.getLinkUrl()) && !TextUtils.isEmpty(data.getLinkName()) && null != onReadListener) {
            onReadListener.start(data.getLinkUrl());
        }
        BuryUtil.click(R.string.me_click_05_36_007, data.getMsgSecondType());
    }

    private void setMsgRedPot(MsgStackEntity.MsgStackItemEntity data, LottieAnimationView lavRed) {
        lavRed.setVisibility(data.isUnRead() ? View.VISIBLE : View.GONE);
        if (data.isUnRead()) {
            lavRed.setImageResource(R.drawable.shape_rc_ff5e50_6dp);
        }
    }

    private void setMsgLottie(MsgStackEntity.MsgStackItemEntity data, LottieAnimationView lavRed) {
        // The check is skipped while the animation is running, so repeated taps do not restart it.
        if (data.isUnRead() && !lavRed.isAnimating()) {
            lavRed.setImageAssetsFolder("msg_center/images");
            lavRed.setAnimation("msg_center/data.json");
            lavRed.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The dot stays hidden once the read animation finishes.
                    lavRed.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            lavRed.playAnimation();
        }
    }

    private void setMsgEvent(ViewHolder holder, MsgStackEntity.MsgStackItemEntity data, int position, LottieAnimationView lavRed, TextView tvExpand, TextView tvContent) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap marks the message read only when no expand button is showing.
                // Otherwise the expand button does it.
                if (tvExpand.getVisibility() != View.VISIBLE) {
                    play(data, lavRed, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(data, lavRed, position);
                // 首先展开按钮，根据展开状态进行行数设置
                tvContent.setMaxLines(data.isExpand() ? 3 : 500);
                tvExpand.setText(data.isExpand() ? "展开" : "收起");
                data.setExpand(!data.isExpand());
                tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, data.isExpand() ? R.drawable.personal_arrow_up_black : R.drawable.personal_arrow_down_black, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setMsgBaseInfo(MsgStackEntity.MsgStackItemEntity data) {
        tvTitle.setText(data.getTitle());
        tvTime.setText(data.getTime());
    }

    private TextView tvContent;
    private void setMsgContentMore(MsgStackEntity.MsgStackItemEntity data, TextView tvContent, TextView tvExpand, View line) {
        int lineCount = data.getLineCount();
        // A collapsed view is always capped at 3 lines. The expand button and divider appear only
        // when the cached count exceeds 3.
        tvContent.setMaxLines(3);
        if (lineCount > 3) {
            tvExpand.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            tvExpand.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    private OnReadListener onReadListener;

    public void setOnReadListener(OnReadListener onReadListener) {
        this.onReadListener = onReadListener;
    }

    /**
     * onRead reports the message id with its adapter position, and start receives the link URL to
     * open.
     */
    public interface OnReadListener {
        void onRead(String msgId, int position);

        void start(String url);
    }
}
