/*
 * Binds one non-empty liked item. It picks which icons and texts to show from the item's type and
 * moment type, loads a cover, formats the duration, and wires the check box and row clicks. Each
 * bind copies the adapter's mode and that mode's checked set into shared fields, so click handlers
 * read whatever the most recent bind stored. Selection is never edited here: the check box, and
 * the row in edit mode, send a CheckMyLikeActionEvent with the toggled state to the adapter's
 * OnActionListener. In normal mode, a row tap opens the item's jump schema or shows an upgrade
 * toast, then logs the click.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.adpter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.HandleHtmlTagUtil;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.event.CheckMyLikeActionEvent;
import com.evrirex.parentsmeeting.modules.personals.config.BuryConstants;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashSet;

public class MyLikeItemViewDelegate implements RItemViewInterface<MyLikeEntity>, View.OnClickListener {

    private int mCheckMode;
    private HashSet<MyLikeEntity> mCheckedList;
    private Logger logger = LoggerFactory.getLogger("MyLikeItemViewDelegate");
    private MyLikeAdapter adapter;

    public MyLikeItemViewDelegate(MyLikeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_mylike_list;
    }

    @Override
    public boolean isShowView(MyLikeEntity item, int position) {
        logger.d("isShowView:position=" + position);
        // Entries whose isEmpty() is true are left to other delegates.
        return !item.isEmpty();
    }

    @Override
    public void convert(ViewHolder holder, final MyLikeEntity courseListEntity, int position) {
        // Refreshed on every bind because mode and selection live in the adapter; showCheckBox and
        // the click handlers read these fields.
        mCheckMode = adapter.getMode();
        mCheckedList = adapter.getCheckedList(mCheckMode);

        TextView tv_mine2_mylike_item_name = (TextView) holder.getView(R.id.tv_mine2_mylike_item_name);
        ImageView iv_personals_mylike_video_play = (ImageView) holder.getView(R.id.iv_personals_mylike_video_play);
        TextView tv_mine2_mylike_item_time = (TextView) holder.getView(R.id.tv_mine2_mylike_item_time);
        ImageView ivPersonalMylikeArticleFlag = (ImageView) holder.getView(R.id.iv_personal_mylike_article_flag);
        iv_mine2_mylike_item_img = (ImageView) holder.getView(R.id.iv_mine2_mylike_item_img);
        TextView tvMine2MylikeItemWord = (TextView) holder.getView(R.id.tv_mine2_mylike_item_word);
        // The cleaned title is rendered with Html.fromHtml as the name, and also as the body text
        // for type '5' moments with moment type '2'.
        String title = HandleHtmlTagUtil.handle(courseListEntity.getTitle());
        // Type '1' shows the play icon and duration, and type '2' shows the article flag. Type '5'
        // with moment type '2' shows the text body. Every other combination, including type '5'
        // with another moment type, hides all four views.
        if ("1".equals(courseListEntity.getType())) {
            iv_personals_mylike_video_play.setVisibility(View.VISIBLE);
            tv_mine2_mylike_item_time.setVisibility(View.VISIBLE);
            ivPersonalMylikeArticleFlag.setVisibility(View.GONE);
            tvMine2MylikeItemWord.setVisibility(View.GONE);
        } else if ("2".equals(courseListEntity.getType())) {
            iv_personals_mylike_video_play.setVisibility(View.GONE);
            tv_mine2_mylike_item_time.setVisibility(View.GONE);
            ivPersonalMylikeArticleFlag.setVisibility(View.VISIBLE);
            tvMine2MylikeItemWord.setVisibility(View.GONE);
        } else if ("5".equals(courseListEntity.getType()) && "2".equals(courseListEntity.getMomentType())) {
            iv_personals_mylike_video_play.setVisibility(View.GONE);
            tv_mine2_mylike_item_time.setVisibility(View.GONE);
            ivPersonalMylikeArticleFlag.setVisibility(View.GONE);
            tvMine2MylikeItemWord.setVisibility(View.VISIBLE);
            tvMine2MylikeItemWord.setText(Html.fromHtml(title));
        } else {
            iv_personals_mylike_video_play.setVisibility(View.GONE);
            tv_mine2_mylike_item_time.setVisibility(View.GONE);
            ivPersonalMylikeArticleFlag.setVisibility(View.GONE);
            tvMine2MylikeItemWord.setVisibility(View.GONE);
        }
        tv_mine2_mylike_item_name.setText(Html.fromHtml(title));
        // The duration is formatted on every bind, even when the time view is hidden.
        tv_mine2_mylike_item_time.setText(generateTime(courseListEntity.getDuration()));

        showCheckBox(holder, courseListEntity);
        if ("5".equals(courseListEntity.getType()) && "2".equals(courseListEntity.getMomentType())) {
            // Text moments get a plain rounded background drawable instead of a cover, so no URL
            // is loaded for them.
            ImageLoader.with(ContextManager.getContext()).load(R.drawable.bg_personals_coners_4_fff7f7f8)
                    .scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(4).into(iv_mine2_mylike_item_img);
        } else {
            ImageLoader.with(ContextManager.getContext()).load(courseListEntity.getCoverImgUrl())
                    .scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(4).into(iv_mine2_mylike_item_img);
        }
    }

    /**
     * Reassigned on every bind, so it refers to the most recently bound row's image.
     */
    ImageView iv_mine2_mylike_item_img;

    /**
     * 转换一下时间 例如..分钟  ..：..：..
     *
     * @return
     */
    public static String generateTime(String time1) {
        // Non-numeric input, including null, is returned unchanged. For example, '3725' gives 1
        // hour, 2 minutes and 5 seconds, formatted as '01:02:05', and '125' gives '02:05'.
        long time = 0;
        try {
            time = Long.parseLong(time1);
        } catch (Exception e) {
            return time1;
        }
        // The parsed long is narrowed to int, so values beyond the int range wrap before the split
        // into hours, minutes and seconds.
        int totalSeconds = (int) time;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        String result;
        // Hours appear only when non-zero, so any duration under an hour uses mm:ss.
        if (hours > 0) {
            result = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            result = String.format("%02d:%02d", minutes, seconds);
        }
        return result;
    }

    private void showCheckBox(final ViewHolder holder, final MyLikeEntity cartCourseEntity) {
        View cbCheck = holder.getView(R.id.iv_course_cart_cb);
        // The box is hidden in normal mode, but its image, tag and listener are still set below.
        if (mCheckMode == 0) {
            cbCheck.setVisibility(View.GONE);
        } else {
            cbCheck.setVisibility(View.VISIBLE);
        }
        // The tag mirrors the drawn state, and the click handler reads it to decide the toggle.
        if (mCheckedList != null && mCheckedList.contains(cartCourseEntity)) {
            holder.setImageResource(R.id.iv_course_cart_cb, R.drawable.ic_person_mylike_check_select);
            holder.setTag(R.id.iv_course_cart_cb, true);
        } else {
            holder.setImageResource(R.id.iv_course_cart_cb, R.drawable.ic_person_mylike_check_unselect);
            holder.setTag(R.id.iv_course_cart_cb, false);
        }
        holder.setOnClickListener(R.id.iv_course_cart_cb, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state sent is the opposite of the tag, with a missing tag treated as
                // unchecked; a tag of true sends false.
                Boolean suc = (Boolean) holder.getView(R.id.iv_course_cart_cb).getTag();
                // Covers both defined modes, so the event is sent in either mode.
                if (mCheckMode == 0 || mCheckMode == 1) {
                    if (adapter.getOnActionListener() != null) {
                        adapter.getOnActionListener().onAction(new CheckMyLikeActionEvent(mCheckMode, suc != null && suc ? false : true, cartCourseEntity));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In edit mode, a tap anywhere on the row toggles selection exactly like the check
                // box.
                if (mCheckMode == 1) {
                    Boolean suc = (Boolean) holder.getView(R.id.iv_course_cart_cb).getTag();
                    if (adapter.getOnActionListener() != null) {
                        adapter.getOnActionListener().onAction(new CheckMyLikeActionEvent(mCheckMode, suc != null && suc ? false : true, cartCourseEntity));
                    }
                } else {
                    // Schema-bearing items open it, and types 1, 2 and 5 without a schema do
                    // nothing further. Any other type without a schema gets an upgrade prompt.
                    if (!TextUtils.isEmpty(cartCourseEntity.getJumpSchema()) ||
                            "1".equals(cartCourseEntity.getType()) ||
                            "2".equals(cartCourseEntity.getType()) ||
                            "5".equals(cartCourseEntity.getType())) {
                        if (!TextUtils.isEmpty(cartCourseEntity.getJumpSchema())) {
                            // The view's context is cast to Activity, so the row must be hosted in
                            // an Activity context.
                            StartPath.start((Activity) v.getContext(), cartCourseEntity.getJumpSchema());
                        }
                    } else {
                        XesToastUtils.showToast("请升级APP到最新版本查看该内容哦");
                    }
                    // Logged for every normal-mode tap, whichever branch above ran.
                    BuryConstants.PersonalsLog.click_05_88_001(cartCourseEntity.getType(), cartCourseEntity.getItemId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * No per-holder setup; all wiring is redone in convert on every bind.
     */
    @Override
    public void initView(ViewHolder holder, int viewType) {

    }

    /**
     * Acts only on views with id layout_cart_item_course, reading the entity from the clicked
     * view's tag. Every path, including the early returns, calls trackViewOnClick exactly once.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_cart_item_course) {
            if (mCheckMode == 1) {
                MyLikeEntity cartCourseEntity = (MyLikeEntity) v.getTag();
                if (cartCourseEntity == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Membership in the shared set decides the toggle here, not the check-box tag; an
                // entity already checked sends false.
                boolean suc = mCheckedList != null && mCheckedList.contains(cartCourseEntity);
                if (adapter.getOnActionListener() != null) {
                    adapter.getOnActionListener().onAction(new CheckMyLikeActionEvent(mCheckMode, suc ? false : true, cartCourseEntity));
                }
            } else {
                // In normal mode nothing is sent; the entity is only checked for presence.
                MyLikeEntity cartCourseEntity = (MyLikeEntity) v.getTag();
                if (cartCourseEntity == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
