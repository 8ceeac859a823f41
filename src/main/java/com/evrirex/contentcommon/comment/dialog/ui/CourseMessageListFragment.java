/*
 * Loads a course's messages page by page into a RecyclerView and keeps them in mComments, which
 * the adapter also holds. onCreateView reads the sort type and course fields from the arguments,
 * adds the scroll listener that asks for the next page, registers with EventBus and loads page 1.
 * Every request goes through loadPage: mLoading blocks overlapping calls, and mHasMore stops
 * paging once a short page arrives. Like and unlike taps from the adapter go straight to
 * BoardStore, and onDestroyView undoes the EventBus registration.
 */
package com.evrirex.contentcommon.comment.dialog.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.contentcommon.comment.dialog.adapter.CourseCommentListAdpater;
import com.evrirex.contentcommon.comment.dialog.entity.CommentInfo;
import com.evrirex.contentcommon.comment.dialog.entity.CommentList;
import com.evrirex.contentcommon.comment.dialog.entity.CommentRequest;
import com.evrirex.contentcommon.comment.dialog.store.BoardStore;
import com.evrirex.contentcommon.comment.interfaceback.CtLiteracyFetchBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 留言页的一个标签页：按该页的排序分页加载课程的全部留言，滑到底部加载下一页。
 * 第一页加载后通过 EventBus 发 what=101 的 Message（obj 为留言总数）；收到 what=102（发了新留言）时刷新。
 */
public class CourseMessageListFragment extends Fragment implements CourseCommentListAdpater.OnItemClickListener {

    /**
     * A page shorter than this marks the end of the list; the same number is sent as the page
     * size.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * 点赞埋点的来源类型：全部留言页
     */
    private static final int TYPE_ALL_MESSAGE = 2;

    private final CommentRequest mCommentRequest = new CommentRequest();
    /**
     * The same list object the adapter was created with; loadPage clears it on page 1, appends
     * later pages, then hands it back through setData.
     */
    private final List<CommentInfo> mComments = new ArrayList<>();
    private String mSortType;
    private BoardStore mBoardStore;
    private CourseCommentListAdpater mAdapter;
    /**
     * Last page that loaded; it changes only in onDataSuccess, so after a failed request the next
     * scroll asks for the same page again.
     */
    private int mPage = 1;
    /**
     * True from the start of a request until either callback runs.
     */
    private boolean mLoading;
    private boolean mHasMore = true;

    public static CourseMessageListFragment newInstance(Bundle bundle) {
        CourseMessageListFragment fragment = new CourseMessageListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSortType = arguments.getString("sort_type");
            mCommentRequest.setCid(arguments.getString("course_id"));
            mCommentRequest.setOrigin(arguments.getString("course_type"));
        }
        mBoardStore = new BoardStore(inflater.getContext());
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new CourseCommentListAdpater(mComments, TYPE_ALL_MESSAGE, mCommentRequest);
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Fires only when scrolling down with the last comment visible; e.g. with 20
                // comments, position 19 on screen requests mPage + 1. Further scroll events during
                // that request are dropped by the mLoading check.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= mComments.size() - 1) {
                    loadPage(mPage + 1);
                }
            }
        });
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The registration lasts until onDestroyView, so 102 events reach this fragment only while
        // its view exists.
        EventBus.getDefault().register(this);
        loadPage(1);
        return recyclerView;
    }

    private void loadPage(final int page) {
        // Page 1 skips the mHasMore check, so a refresh still works after the end was reached; a
        // running request blocks every page, a refresh included.
        if (mLoading || (page > 1 && !mHasMore)) {
            return;
        }
        mLoading = true;
        mBoardStore.getDataCommentList(mCommentRequest.getOrigin(), mCommentRequest.getCid(), mSortType,
                String.valueOf(page), String.valueOf(PAGE_SIZE), new CtLiteracyFetchBack<CommentList>() {
                    @Override
                    public void onDataSuccess(CommentList entity) {
                        mLoading = false;
                        List<CommentInfo> list = entity != null ? entity.getList() : null;
                        // Page 1 replaces the list and announces the total count with what=101;
                        // later pages only append.
                        if (page == 1) {
                            mComments.clear();
                            Message message = Message.obtain();
                            message.what = 101;
                            message.obj = entity != null ? entity.getMsgCount() : null;
                            EventBus.getDefault().post(message);
                        }
                        if (list != null) {
                            mComments.addAll(list);
                        }
                        // A full page means more may follow: 20 items keeps paging on, while 7 or
                        // none ends it.
                        mHasMore = list != null && list.size() >= PAGE_SIZE;
                        mPage = page;
                        mAdapter.setData(mComments);
                    }

                    @Override
                    public void onFail(String errmsg) {
                        mLoading = false;
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message event) {
        if (event.what == 102) {
            // A 102 message reloads from page 1 and replaces the loaded pages once that succeeds;
            // it is dropped while another load is running.
            mHasMore = true;
            loadPage(1);
        }
    }

    @Override
    public void like(String id) {
        mBoardStore.getDataLike(mCommentRequest.getOrigin(), mCommentRequest.getCid(), id);
    }

    @Override
    public void unLike(String id) {
        mBoardStore.getDataUnlike(mCommentRequest.getOrigin(), mCommentRequest.getCid(), id);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
