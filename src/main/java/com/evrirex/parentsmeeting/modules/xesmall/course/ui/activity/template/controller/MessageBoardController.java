/*
 * Displays the course message board: a comment count, a short comment list, a write button and an
 * all-comments link. Construction reads the course id and business type from the course message,
 * and onCreateView finds the views and wires throttled click handlers. Loading happens in
 * onViewAttachedToWindow, not in onBindData. The first attach while the board is shown fetches
 * comments through CourseDetailBll, caches them in mCommentMessageEntity and posts a Message on
 * the default EventBus, and later attaches refill the views from the cache. Like and unlike clicks
 * from the list adapter are forwarded to CourseDetailBll.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.contentcommon.comment.dialog.ui.CourseMessageActivity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.adapter.CommentMessageListAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CommentMessageEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CommentMessageItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailCourseMsg;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.MessageBoardEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CourseTypeConvert;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程详情 留言板
 *
 */
public class MessageBoardController extends TemplateController<MessageBoardEntity> implements CommentMessageListAdapter.OnItemClickListener {

    private RelativeLayout rlTitle;
    private RelativeLayout rlContent;
    private TextView tvMessageCount; //留言条数
    private ImageView imgWriteComment; //留言按钮
    private RecyclerView rvComment; //留言新列表
    private TextView tvAllComment; //全部留言
    /**
     * Null until the first successful fetch. Because it stays null after a failure, the next
     * attach requests the comments again.
     */
    private CommentMessageEntity mCommentMessageEntity;
    private CourseDetailCourseMsg publicMsg;
    private String mCourseId;
    private String mCourseType;
    private CommentMessageListAdapter mAdapter;
    private View mRootView;
    /**
     * Set by fillData and sent with the all-comments click report; it is null until data arrives.
     */
    private String mMsgCount; //留言条数
    private CourseDetailBll courseDetailBll; //数据请求layer

    private Fragment mFragment;

    /**
     * publicMsg must be non-null, because its course id is read directly.
     */
    public MessageBoardController(Context context, Fragment fragment, CourseDetailCourseMsg publicMsg) {
        super(context);
        this.mFragment = fragment;
        this.publicMsg = publicMsg;
        this.mCourseId = publicMsg.getCourseId();
        // publicMsg is assigned before this call so that getBizType converts the real course type
        // and does not fall back to an empty string.
        this.mCourseType = getBizType();
        courseDetailBll = new CourseDetailBll(context);

    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.controller_course_detail_message_board, parent, false);
        mRootView = rootView;
        rlTitle = rootView.findViewById(R.id.rl_course_detail_message_board__title);
        rlContent = rootView.findViewById(R.id.rl_course_detail_message_board_content);

        tvMessageCount =  rootView.findViewById(R.id.tv_message_count);
        imgWriteComment =  rootView.findViewById(R.id.img_write_comment);

        rvComment =  rootView.findViewById(R.id.rv_comment);
        tvAllComment =  rootView.findViewById(R.id.tv_all_comment);

        setControllerRootView(rootView);
        initListener();
        return rootView;
    }

    /**
     * Runs from onCreateView once the views exist. Each click stream uses throttleFirst, which
     * passes the first tap and drops any others within 500 ms, so a quick double tap opens the
     * message page once.
     */
    private void initListener() {
        //写留言
        RxView.clicks(imgWriteComment).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                startCourseMesssageActivity(mFragment.getActivity(), true);
                XrsBury.clickBury(BaseApplication.getContext().getString(R.string.comment_click_02_03_037),mCourseId,mCourseType);
            }
        });
        //全部留言
        RxView.clicks(tvAllComment).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                startCourseMesssageActivity(mFragment.getActivity(), false);
                XrsBury.clickBury(
                        BaseApplication.getContext().getString(R.string.comment_click_02_03_035),
                        mCourseId,
                        mCourseType,mMsgCount);
            }
        });

    }


    /**
     * Left empty; the content is filled when the view is attached to the window.
     */
    @Override
    public void onBindData(View rootView, MessageBoardEntity messageBoardEntity, int position) {

    }
    

    @Override
    public void onViewAttachedToWindow(MessageBoardEntity messageBoardEntity, int constructPosition, int viewPosition) {
        super.onViewAttachedToWindow(messageBoardEntity, constructPosition, viewPosition);

        if (messageBoardEntity.isShowMessageBoard()) { //显示留言板内容
            rlTitle.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.VISIBLE);
        } else { //不显示留言板内容
            rlTitle.setVisibility(View.GONE);
            rlContent.setVisibility(View.GONE);
            // Returning here skips both the fetch and the exposure report, so a hidden board makes
            // no request.
            return;

        }
        //更新留言
        if (mCommentMessageEntity == null) {
            courseDetailBll.getCommentMessage(mCourseId, mCourseType, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    // The first callback argument must be a CommentMessageEntity.
                    mCommentMessageEntity = (CommentMessageEntity) objects[0];
                    fillData();
                    //刷新列表
                    sendEventBus();
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    super.onDataFail(errStatus, failMsg);
                    // On failure both parts are hidden and nothing is cached.
                    rlTitle.setVisibility(View.GONE);
                    rlContent.setVisibility(View.GONE);
                }
            });
        } else {
            fillData();
        }
        // Reported on every attach while the board is shown, right after the request starts,
        // without waiting for its result.
        buryShow(messageBoardEntity);
    }
    
    
    /**
     * 填充数据
     */
    private void fillData() {
            // mCommentMessageEntity must already be set; both callers make sure of that before
            // calling.
            mMsgCount = mCommentMessageEntity.getMsgCount(); //留言条数
            //评论数目
            tvMessageCount.setText(mMsgCount);

            //留言
            final List<CommentMessageItemEntity> list = mCommentMessageEntity.getList();
            if (XesEmptyUtils.isNotEmpty(list)) {
                tvAllComment.setVisibility(View.VISIBLE);
                // The adapter and layout manager are created once; later fills pass the new list
                // to setData.
                if (mAdapter == null) {
                    mAdapter = new CommentMessageListAdapter(list, publicMsg.getCourseId(), 1, getBizType());
                    mAdapter.setOnItemClickListener(this);
                    rvComment.setLayoutManager(new LinearLayoutManager(mContext));
                    rvComment.setAdapter(mAdapter);
                } else {
                    //刷新列表
                    mAdapter.setData(list);
                }
        } else {
            // With an empty or null list, only the all-comments link is hidden; the count text has
            // already been set above.
            tvAllComment.setVisibility(View.GONE);
        }

    }

    private String getBizType() {
        String bizType = "";
        String courseType = "";
        if (publicMsg != null) {
            // Appending "" turns the course type into a string; with no publicMsg, an empty string
            // is converted instead.
            courseType = publicMsg.getCourseType() + "";
        }
        bizType = CourseTypeConvert.getCourseTypeNameByCourseType(courseType);
        return bizType;
    }

    private void sendEventBus() {
        // Message.obtain takes a pooled android.os.Message. Subscribers to Message on the default
        // bus receive it after each successful fetch.
        Message msg = Message.obtain();
        msg.what = 200;
        EventBus.getDefault().post(msg);
    }

    @Override
    public int getControllerId() {
        // Fixed id that this controller reports to the TemplateController base.
        return 807;
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    public static Factory FACTORY = new Factory<MessageBoardController>() {

        @Override
        public MessageBoardController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment, LifecycleOwner lifecycleOwner) {
            // The course message becomes publicMsg, so the course detail entity must carry one.
            return new MessageBoardController(context, fragment, courseDetailMallEntity.getCourseMsg());
        }
    };

    /**
     * Called by CommentMessageListAdapter when a comment is liked; the request carries this
     * board's course id and type.
     */
    @Override
    public void like(String advertId) {
        //点赞
        courseDetailBll.getClickLikeMessage(advertId, mCourseId, mCourseType);
    }

    /**
     * Called by the adapter when a like is withdrawn, with the same course id and type as like.
     */
    @Override
    public void unLike(String advertId) {
        //取消点赞
        courseDetailBll.getCancelLikeMessage(advertId, mCourseId, mCourseType);
    }

    /**
     * 启动留言留言页面
     *
     * @param activity
     * @param dealCommit 是否直接写留言 是 留言页面直接弹出键盘
     */
    public void startCourseMesssageActivity(Activity activity, boolean dealCommit) {
        // In both callers, the activity comes from mFragment.getActivity().
        CourseMessageActivity.start(activity, mCourseId, mCourseType, dealCommit);
    }

}
