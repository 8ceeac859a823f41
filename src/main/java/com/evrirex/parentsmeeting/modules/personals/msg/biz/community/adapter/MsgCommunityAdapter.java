/*
 * Binds community like and comment notification items into list rows and routes taps to the
 * matching detail screen. The convert method fills each recycled row from the item's type and sets
 * click listeners. Those listeners call jump or jumpToUserDetail, and both end in jumpToCommunity,
 * which builds a Bundle and starts a module through the router. One canClickItem flag is shared by
 * every row, so only one navigation can be in progress at a time. Each path must set the flag back
 * to true once its target is started; for the comment-detail path that happens inside the
 * asynchronous callback.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.business.MsgStackBll;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.community.entity.CommunityWorkDetailEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.community.entity.MsgCommunityListEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区点赞评论适配器
 */
public class MsgCommunityAdapter extends BaseQuickAdapter<MsgCommunityListEntity.MsgCommunityEntity, BaseViewHolder> {
    /**
     * Used for image loading and routing; when a user home page is opened it is cast to Activity,
     * so the adapter must be built with an Activity context.
     */
    private Context context;
    /**
     * Created once per adapter; jump uses it to fetch the work detail before it opens the
     * comment-detail path.
     */
    private MsgStackBll stackBll;
    /**
     * Shared by all rows. A tap sets it to false and the chosen route sets it back to true, so
     * taps on any row are ignored while an asynchronous detail request is pending.
     */
    private boolean canClickItem = true;

    public MsgCommunityAdapter(Context context, List<MsgCommunityListEntity.MsgCommunityEntity> data) {
        super(R.layout.item_msg_community, data);
        this.context = context;
        stackBll = new MsgStackBll(context);
    }

    /**
     * Turns an adapter position into a data index by subtracting the header rows; for example,
     * position 3 with one header gives index 2.
     */
    private int getPosition(BaseViewHolder holder) {
        return holder.getAdapterPosition() - getHeaderLayoutCount();
    }

    /**
     * Runs for every bind, including recycled rows, so every view whose state depends on the item
     * must be set again here. The null user objects are replaced on the item itself so that later
     * getUserName and getToUserInfo calls do not throw.
     */
    @Override
    protected void convert(BaseViewHolder helper, final MsgCommunityListEntity.MsgCommunityEntity item) {
        //点赞评论人基本信息
        RelativeLayout rlParent = (RelativeLayout) helper.getView(R.id.rl_parent);
        ImageView ivPortrait = (ImageView) helper.getView(R.id.iv_portrait);
        ImageView ivIconPortrait = (ImageView) helper.getView(R.id.iv_icon_portrait);
        TextView tvName = (TextView) helper.getView(R.id.tv_name);
        TextView tvIdentity = (TextView) helper.getView(R.id.tv_identity);
        TextView tvSubtitle = (TextView) helper.getView(R.id.tv_subtitle);
        TextView tvTime = (TextView) helper.getView(R.id.tv_time);

        //作品信息
        ImageView ivWork = (ImageView) helper.getView(R.id.iv_work);

        //内容详情
        TextView tvContent = (TextView) helper.getView(R.id.tv_content);
        TextView tvSubContent = (TextView) helper.getView(R.id.tv_sub_content);

        //点赞人信息为空
        if (item.getUserInfo() == null) {
            // The placeholder gets an empty name, which keeps the name view blank and leaves the
            // reply prefix below empty.
            MsgCommunityListEntity.MsgCommunityEntity.UserInfoEntity userInfo = new MsgCommunityListEntity.MsgCommunityEntity.UserInfoEntity();
            userInfo.setUserName("");
            item.setUserInfo(userInfo);
        }

        //被点赞人信息为空
        if (item.getToUserInfo() == null) {
            // With an empty name here, the reply prefix check below fails, so no "name：" prefix is
            // added to the content.
            MsgCommunityListEntity.MsgCommunityEntity.UserInfoEntity toUserInfo = new MsgCommunityListEntity.MsgCommunityEntity.UserInfoEntity();
            toUserInfo.setUserName("");
            item.setToUserInfo(toUserInfo);
        }


        //设置点击事件
        //点击头像
        ivPortrait.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                jumpToUserDetail(item);
            }
        });

        //点击名字
        tvName.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                jumpToUserDetail(item);
            }
        });

        //设置基本信息
        MsgCommunityListEntity.MsgCommunityEntity.UserInfoEntity userInfo = item.getUserInfo();
        //头像
        ImageLoader.with(context)
                .load(userInfo.getUserAvatar())
                .placeHolder(R.drawable.personal_default_head_img)
                .error(R.drawable.personal_default_head_img)
                .asCircle()
                .into(ivPortrait);
        // User types 1, 2 and 3 get the teacher or expert label. If none applies and the liker's
        // id equals the work owner's id, the author label is shown; otherwise the label is hidden,
        // which clears any label left by a recycled row.
        tvName.setText(userInfo.getUserName());

        //标注老师或专家
        if (userInfo.getUserType() == 1 || userInfo.getUserType() == 2 || userInfo.getUserType() == 3) {
            tvIdentity.setVisibility(View.VISIBLE);
            switch (userInfo.getUserType()) {
                case 1:
                    tvIdentity.setText("班主任老师");
                    break;
                case 2:
                    tvIdentity.setText("主讲老师");
                    break;
                case 3:
                    tvIdentity.setText("专家");
                    break;
            }
            //老师得暖橙色
            tvIdentity.setTextColor(Color.parseColor("#C07D3C"));
            tvIdentity.setBackgroundResource(R.drawable.bg_corners_4_1aff8800);
        } else if (item.getObjectUserInfo() != null && userInfo.getUserId() == item.getObjectUserInfo().getUserId()) {
            //标注作者
            tvIdentity.setVisibility(View.VISIBLE);
            tvIdentity.setText("作者");
            tvIdentity.setTextColor(Color.parseColor("#F93834"));
            tvIdentity.setBackgroundResource(R.drawable.bg_corners_4_1af93834);
        } else {
            tvIdentity.setVisibility(View.GONE);
        }

        //时间
        tvTime.setText(item.getCreateTime());

        //默认先隐藏所有内容，根据情况展示
        ivIconPortrait.setVisibility(View.GONE);
        // These three views are hidden before the type switch so a recycled row never keeps icons
        // or text from its earlier item; each case then shows only what it needs.
        tvSubContent.setVisibility(View.GONE);
        tvContent.setVisibility(View.GONE);

        //作品信息
        ImageLoader.with(context)
                .load(item.getObjectCover())
                .placeHolder(R.drawable.bg_corners_4_ffffff)
                .error(R.drawable.bg_corners_4_ffffff)
                .rectRoundCorner(8)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .into(ivWork);

        //有被点赞人评论内容则加回复标记
        String extra = "";
        // Builds the reply prefix only when the target user has a name. For example, target name
        // "X" and comment "hi" give "X：hi" in types 2 and 8, while type 4 adds the prefix to the
        // gray sub-content instead.
        if (!TextUtils.isEmpty(item.getToUserInfo().getUserName()))
            extra = item.getToUserInfo().getUserName() + "：";

        //设置内容详情
        switch (item.getType()) {
            //点赞作品
            case 1:
                tvSubtitle.setText("赞了你的作品");
                ivIconPortrait.setVisibility(View.VISIBLE);
                ivIconPortrait.setImageResource(R.drawable.icon_community_like);
                tvContent.setVisibility(View.GONE);
                tvSubContent.setVisibility(View.GONE);
                break;
            //点赞评论
            case 2:
            // Types 2 and 8 share one layout: a like icon and the comment limited to two lines,
            // shown with the reply prefix.
            case 8:
                tvSubtitle.setText("赞了你的评论");
                ivIconPortrait.setVisibility(View.VISIBLE);
                ivIconPortrait.setImageResource(R.drawable.icon_community_like);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setMaxLines(2);
                tvContent.setText(extra + item.getCommentContent());
                tvContent.setTextColor(Color.parseColor("#333333"));
                tvSubContent.setVisibility(View.GONE);
                break;
            //评论自己作品
            case 3:
                tvSubtitle.setText("评论了你的作品");
                ivIconPortrait.setVisibility(View.VISIBLE);
                ivIconPortrait.setImageResource(R.drawable.icon_community_comment);
                tvContent.setVisibility(View.VISIBLE);
                // The line limit is lifted because a recycled row may still carry the two-line
                // limit set by types 2 and 8.
                tvContent.setMaxLines(Integer.MAX_VALUE);
                tvContent.setText(item.getCommentContent());
                tvContent.setTextColor(Color.parseColor("#333333"));
                tvSubContent.setVisibility(View.GONE);
                break;
            //回复自己评论
            case 4:
                tvSubtitle.setText("回复了你的评论");
                ivIconPortrait.setVisibility(View.VISIBLE);
                ivIconPortrait.setImageResource(R.drawable.icon_community_comment);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setMaxLines(Integer.MAX_VALUE);
                tvContent.setText(item.getCommentContent());
                tvContent.setTextColor(Color.parseColor("#333333"));

                // Type 4 is the only case that shows both the reply and the quoted gray comment
                // underneath it.
                tvSubContent.setVisibility(View.VISIBLE);
                tvSubContent.setText(extra + item.getGrayCommentContent());
                break;
            //评论被删除
            case 5:
                tvSubtitle.setText("评论了你的作品");
                ivIconPortrait.setVisibility(View.VISIBLE);
                ivIconPortrait.setImageResource(R.drawable.icon_community_comment);
                // Types 5, 6 and 7 replace the content with a fixed deleted notice in gray and
                // ignore the comment text.
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText("评论已删除");
                tvContent.setTextColor(Color.parseColor("#999999"));
                tvSubContent.setVisibility(View.GONE);
                break;
            //回复被删除
            case 6:
                tvSubtitle.setText("回复了你的评论");
                ivIconPortrait.setVisibility(View.VISIBLE);
                ivIconPortrait.setImageResource(R.drawable.icon_community_comment);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText("评论已删除");
                tvContent.setTextColor(Color.parseColor("#999999"));
                tvSubContent.setVisibility(View.GONE);
                break;
            //点赞被删除
            case 7:
                tvSubtitle.setText("赞了你的评论");
                ivIconPortrait.setVisibility(View.VISIBLE);
                ivIconPortrait.setImageResource(R.drawable.icon_community_like);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText("评论已删除");
                tvContent.setTextColor(Color.parseColor("#999999"));
                tvSubContent.setVisibility(View.GONE);
                break;
            //点评自己作品
            case 9:
                tvSubtitle.setText("点评了你的作品");
                ivIconPortrait.setVisibility(View.VISIBLE);
                ivIconPortrait.setImageResource(R.drawable.icon_community_comment);
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setMaxLines(Integer.MAX_VALUE);

                // For type 9, an empty comment is shown as a deleted review, and the same empty
                // check decides the jump target in jump and jumpToUserDetail.
                if (TextUtils.isEmpty(item.getCommentContent())) {
                    tvContent.setText("点评已删除");
                    tvContent.setTextColor(Color.parseColor("#999999"));
                } else {
                    tvContent.setText(item.getCommentContent());
                    tvContent.setTextColor(Color.parseColor("#333333"));
                }

                tvSubContent.setVisibility(View.GONE);
                break;
            default:
                // Unknown types show no icon and show each text view only when its own content is
                // non-empty.
                tvSubContent.setText("");
                ivIconPortrait.setVisibility(View.GONE);

                //如果没有评论隐藏
                if (TextUtils.isEmpty(item.getCommentContent())) {
                    tvContent.setVisibility(View.GONE);
                } else {
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setMaxLines(Integer.MAX_VALUE);
                    tvContent.setText(item.getCommentContent());
                    tvContent.setTextColor(Color.parseColor("#333333"));
                }

                //加回复显示
                if (TextUtils.isEmpty(item.getGrayCommentContent())) {
                    tvSubContent.setVisibility(View.GONE);
                } else {
                    tvSubContent.setVisibility(View.VISIBLE);
                    tvSubContent.setText(item.getGrayCommentContent());
                }
                break;
        }

        //条目点击事件
        rlParent.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // A row tap is dropped while another navigation is pending, and the flag is
                // cleared before jump runs.
                if (!canClickItem)
                    return;
                else
                    canClickItem = false;

                jump(item);
                // The tracking event is recorded with the item type after jump has been called; on
                // the comment-detail path the page is not open yet at this point.
                Map<String, Object> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("type", item.getType());
                XrsBury.clickBury4id("click_HU50xv3M", stringStringHashMap);
            }
        });
    }


    //跳转最终行为
    private void jump(final MsgCommunityListEntity.MsgCommunityEntity item) {
        // Picks a path, an anchor position and an anchor comment id from the item type. For
        // example, type 3 with comment id 57 gives the video detail path, position 1 and anchor
        // "57". Types 4 and 8 choose the comment-detail path, which needs a network check first;
        // every other type navigates at once.
        int defaultPosition = 0;    //跳转（视频）详情默认锚点
        final String defaultPath = "/contentcenter/communityVideoDetail/xrsmodule";  //跳转（视频）详情默认路径
        final String commentDetailPath = "/contentcenter/communityCommentDetail/xrsmodule"; //跳转评论详情路径
        String anchorCommentId = "";
        String path = "";   //跳转路径

        //评论或回复评论跳视频或评论详情
        //评论点评跳视频详情
        int type = item.getType();
        switch (type) {
            case 2:
            case 3:     //评论或点赞自己作品评论跳详情定位到评论
                path = defaultPath;
                anchorCommentId = item.getCommentId() + "";
                defaultPosition = 1;
                break;
            case 4:
            case 8: //跳评论详情
                path = commentDetailPath;
                break;
            case 9: //点评为空情况跳作品详情
                if (TextUtils.isEmpty(item.getCommentContent())) {
                    path = defaultPath;
                } else {
                    // A non-empty type 9 review opens the video detail at anchor position 2 with
                    // no anchor comment id.
                    defaultPosition = 2; //点评不为空跳点评详情
                    path = defaultPath;
                }
                break;
            default:
                path = defaultPath;
                break;
        }

        //如果是评论详情先判断作品是否允许评论
        if (TextUtils.equals(path, commentDetailPath)) {
            // The work is fetched first because the comment-detail page is used only when
            // commenting is allowed. The flag is reset in every callback, so it stays false until
            // one of them runs.
            stackBll.getCommunityDetail(item.getObjectId(), new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    CommunityWorkDetailEntity entity = (CommunityWorkDetailEntity) objects[0];
                    // A canComment value of 2 sends the user to the video detail at position 0.
                    // Any other value opens the comment detail at position 1, anchored on this
                    // comment.
                    if (entity.getCanComment() == 2) {
                        //屏蔽了评论跳视频详情
                        jumpToCommunity(item.getObjectId(), 0,
                                defaultPath, "", 0, 0, false);
                    } else
                        jumpToCommunity(item.getObjectId(), 1,
                                commentDetailPath, item.getCommentId() + "", 0, 0, false);
                    canClickItem = true;
                }

                @Override
                public void onDataFail(int errStatus, String failMsg, int flag) {
                    // Both failure overloads fall back to the video detail, so a failed request
                    // still opens a page and frees the flag.
                    super.onDataFail(errStatus, failMsg, flag);
                    //请求异常默认跳视频详情
                    jumpToCommunity(item.getObjectId(), 0,
                            defaultPath, "", 0, 0, false);
                    canClickItem = true;
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    super.onDataFail(errStatus, failMsg);
                    //请求异常默认跳视频详情
                    jumpToCommunity(item.getObjectId(), 0,
                            defaultPath, "", 0, 0, false);
                    canClickItem = true;
                }
            });
        } else {
            // Only this synchronous branch passes the commenter's user id and type; the
            // asynchronous branch passes 0 for both.
            jumpToCommunity(item.getObjectId(), defaultPosition,
                    path, anchorCommentId, item.getUserInfo().getUserId(),
                    item.getUserInfo().getUserType(), false);
            canClickItem = true;
        }
    }

    /**
     * 跳转至详情
     */
    private void jumpToCommunity(String objectId, int anchorPosition, String path, String anchorCommentId,
                                 int userId, int userType, boolean needShowDetail) {
        // Every call marks the source as "inMail". The receiving module at path reads these keys,
        // so renaming a key here breaks the target page.
        Bundle bundle = new Bundle();
        bundle.putString("objectId", objectId);
        bundle.putString("from", "inMail");
        bundle.putInt("anchorPosition", anchorPosition);
        bundle.putString("anchorCommentId", anchorCommentId);
        bundle.putInt("userId", userId);
        bundle.putInt("userType", userType);
        bundle.putBoolean("needShowDetail",needShowDetail);
        EvriRexRouter.startModule(context, path, bundle);
    }

    /**
     * 跳转至用户主页
     */
    private void jumpToUserDetail(MsgCommunityListEntity.MsgCommunityEntity entity) {
        // Shares the row click guard, so a name or portrait tap is ignored while any row
        // navigation is pending. Type 9 items open the work instead of the user's page: position 2
        // with needShowDetail true when the review text exists, and position 0 otherwise.
        if (!canClickItem)
            return;
        else
            canClickItem = false;
        //点评跳视频详情
        if (entity.getType() == 9) {
            //点评为空跳视频详情
            if (TextUtils.isEmpty(entity.getCommentContent())) {
                jumpToCommunity(entity.getObjectId(),
                        0, "/contentcenter/communityVideoDetail/xrsmodule", "", 0, 0, false);
            } else {
                //不为空跳点评（位置2）
                jumpToCommunity(entity.getObjectId(),
                        2, "/contentcenter/communityVideoDetail/xrsmodule",
                        "", entity.getUserInfo().getUserId(), entity.getUserInfo().getUserType(), true);
            }
            canClickItem = true;
        } else {
            // A non-empty home page URL is opened through StartPath, which needs the adapter
            // context to be an Activity. Without a URL the tap falls back to jump, which resets
            // the flag itself.
            if (!TextUtils.isEmpty(entity.getUserInfo().getUserHomePageUrl())) {
                //有主页地址跳用户主页
                StartPath.start((Activity) context, entity.getUserInfo().getUserHomePageUrl());
                canClickItem = true;
            } else
                jump(entity);
        }

        // Recorded only after the guard has passed, so ignored taps are not tracked.
        XrsBury.click("click_ydJa0GgK");
    }
}
