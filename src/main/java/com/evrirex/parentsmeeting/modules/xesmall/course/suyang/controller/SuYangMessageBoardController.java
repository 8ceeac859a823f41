/*
 * Shows a course message board: a message count, a preview list of messages, a button to write a
 * message and a link to all messages. FACTORY builds it from the fragment and the course message
 * of the detail entity, and the constructor derives the course id and the business-type name from
 * that message. onCreateView must run first; it finds the views and wires throttled click handlers
 * that open the message screen and log click events. Showing the board and loading its data happen
 * when the view attaches to the window, not in the empty onBindData. The first enabled attach
 * fetches comments, caches them, fills the views and posts an event, and later attaches refill
 * from the cache.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller;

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
 * 素养课创建留言板
 */
public class SuYangMessageBoardController extends TemplateController<MessageBoardEntity>
        implements CommentMessageListAdapter.OnItemClickListener {

    private RelativeLayout rlTitle, rlContent;
    private ImageView imgWriteComment;
    private RecyclerView rvComment;
    private TextView tvAllComment, tvMessageCount;
    private CommentMessageListAdapter mAdapter;
    private Fragment mFragment;
    /**
     * Course message from the detail entity; it supplies the course id and course type for
     * requests and for the adapter.
     */
    private CourseDetailCourseMsg publicMsg;
    private String mCourseId;
    private String mCourseType;
    private View mRootView;
    /**
     * Cached comment response; it is set only when a fetch succeeds, and once set no further fetch
     * is made.
     */
    private CommentMessageEntity mCommentMessageEntity;
    private CourseDetailBll courseDetailBll;
    /**
     * Last message count shown, sent with the all-messages click event; it is null until fillData
     * has run.
     */
    private String mMsgCount;

    public static Factory FACTORY = new Factory<SuYangMessageBoardController>() {

        @Override
        public SuYangMessageBoardController get(Context context, CourseDetailMallEntity courseDetailMallEntity,
                Fragment fragment, LifecycleOwner owner) {
            return new SuYangMessageBoardController(context, fragment,
                    courseDetailMallEntity.getCourseMsg());
        }
    };

    /**
     * The course message must be non-null, because its course id is read directly here.
     */
    public SuYangMessageBoardController(Context context, Fragment fragment,
            CourseDetailCourseMsg courseMsg) {
        super(context);
        this.mFragment = fragment;
        this.publicMsg = courseMsg;
        this.mCourseId = courseMsg.getCourseId();
        // Runs after publicMsg is assigned, because getBizType reads it.
        mCourseType = getBizType();
        courseDetailBll = new CourseDetailBll(context);
    }

    @Override
    public int getControllerId() {
        return 807;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        mRootView = LayoutInflater.from(context)
                .inflate(R.layout.controller_suyang_detail_message_board, parent, false);
        rlTitle = mRootView.findViewById(R.id.rl_course_detail_message_board__title);
        rlContent = mRootView.findViewById(R.id.rl_course_detail_message_board_content);
        tvMessageCount = mRootView.findViewById(R.id.tv_message_count);
        imgWriteComment = mRootView.findViewById(R.id.img_write_comment);
        rvComment = mRootView.findViewById(R.id.rv_comment);
        tvAllComment = mRootView.findViewById(R.id.tv_all_comment);
        setControllerRootView(mRootView);
        initListener();
        return mRootView;
    }

    /**
     * Each click stream uses throttleFirst(500 ms), so for example two taps 200 ms apart open the
     * message screen only once. The activity is taken from the fragment at click time.
     */
    private void initListener() {
        //写留言
        RxView.clicks(imgWriteComment)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // true opens the message screen in write mode.
                        startCourseMesssageActivity(mFragment.getActivity(), true);
                        XrsBury.clickBury(
                                BaseApplication.getContext().getString(R.string.comment_click_02_03_037),
                                mCourseId, mCourseType);
                    }
                });
        //全部留言
        RxView.clicks(tvAllComment)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // false opens the screen for browsing; the logged event carries mMsgCount,
                        // which is still null if no data has been filled.
                        startCourseMesssageActivity(mFragment.getActivity(), false);
                        XrsBury.clickBury(
                                BaseApplication.getContext().getString(R.string.comment_click_02_03_035),
                                mCourseId, mCourseType, mMsgCount);
                    }
                });
    }

    /**
     * Left empty on purpose: visibility and data are handled in onViewAttachedToWindow, so they
     * are refreshed on every attach.
     */
    @Override
    public void onBindData(View rootView, MessageBoardEntity entity, int position) {

    }

    @Override
    public void onViewAttachedToWindow(MessageBoardEntity entity, int position, int type) {
        super.onViewAttachedToWindow(entity, position, type);
        boolean isShowMessageBoard = entity.isShowMessageBoard();
        if (isShowMessageBoard) {
            rlTitle.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.VISIBLE);
            //调用接口，获取数据
            if (mCommentMessageEntity == null) {
                courseDetailBll.getCommentMessage(mCourseId, mCourseType, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        // The first callback argument is cast to CommentMessageEntity; any other
                        // type there would throw ClassCastException.
                        mCommentMessageEntity = (CommentMessageEntity) objData[0];
                        fillData();
                        // The event is posted only after a fresh fetch, not when the views are
                        // refilled from the cache.
                        sendEventBus();
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                        // A failed fetch hides the whole board; the next attach tries again, since
                        // the cache is still empty.
                        rlTitle.setVisibility(View.GONE);
                        rlContent.setVisibility(View.GONE);
                    }
                });
            } else {
                //已有数据，直接填充
                fillData();
            }
            // The show event is logged on every enabled attach, whether the data comes from the
            // cache, a pending fetch or a failed one.
            buryShow(entity);
        } else {
            rlTitle.setVisibility(View.GONE);
            rlContent.setVisibility(View.GONE);
        }
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // The count text is set even when the list is empty, so the board still shows a count with
        // no preview rows.
        String msgCount = mCommentMessageEntity.getMsgCount();
        mMsgCount = msgCount;
        tvMessageCount.setText(msgCount);
        List<CommentMessageItemEntity> list = mCommentMessageEntity.getList();
        // When the list is null or empty, only the all-messages link is hidden.
        if (XesEmptyUtils.isNotEmpty(list)) {
            tvAllComment.setVisibility(View.VISIBLE);
            if (mAdapter == null) {
                // The adapter is created once; the course id and business type it receives are
                // fixed from then on. Like and unlike clicks on items come back to this
                // controller.
                mAdapter = new CommentMessageListAdapter(list, publicMsg.getCourseId()
                        , 1, getBizType());
                mAdapter.setOnItemClickListener(this);
                rvComment.setLayoutManager(new LinearLayoutManager(mContext));
                rvComment.setAdapter(mAdapter);
            } else {
                mAdapter.setData(list);
            }
        } else {
            //若无数据，隐藏“全部留言”控件
            tvAllComment.setVisibility(View.GONE);
        }
    }

    /**
     * A null course message gives an empty string. Otherwise the course type is turned into a
     * string by concatenation and then mapped to a type name.
     */
    private String getBizType() {
        String courseType = publicMsg != null ? publicMsg.getCourseType() + "" : "";
        return CourseTypeConvert.getCourseTypeNameByCourseType(courseType);
    }

    /**
     * 通过EventBus发送消息
     */
    private void sendEventBus() {
        // Message.obtain takes a message from Android's pool; it is posted on the default EventBus
        // with what set to 200, which subscribers can match on.
        Message message = Message.obtain();
        message.what = 200;
        EventBus.getDefault().post(message);
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public void like(String messageId) {
        // Forwards the like to the business layer with this course's id and type; nothing here
        // acts on the result or updates the row.
        courseDetailBll.getClickLikeMessage(messageId, mCourseId, mCourseType);
    }

    @Override
    public void unLike(String messageId) {
        // Forwards the unlike the same way; the UI is not changed here.
        courseDetailBll.getCancelLikeMessage(messageId, mCourseId, mCourseType);
    }

    /**
     * 跳转到留言页面
     */
    public void startCourseMesssageActivity(Activity activity, boolean write) {
        // write chooses whether the screen opens for writing or for browsing.
        CourseMessageActivity.start(activity, mCourseId, mCourseType, write);
    }
}
