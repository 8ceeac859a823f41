/*
 * Shows a list of courses it is given in the same bottom-sheet layout, with no paging or network
 * loading. onCreate reads the list from the "list" argument. onViewCreated hands it to the adapter
 * after initView has built the adapter. The adapter logs show_04_09_003 each time a course view is
 * attached to the window. Closing reports click_04_09_012 either from an item click or from
 * onDismiss, and itemClickLogged keeps the two from both reporting.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.adapter.CreatorCourseListAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorLogViewModel;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * describe：老师详情课程列表fragment
 */

public class CreatorCourseListWindow extends DialogFragment implements CreatorCourseListAdapter.OnItemClickListener {
    private Logger logger = LoggerFactory.getLogger("CreatorCourseListNewFragment ");

    private RecyclerView rcyTeacherCourse;
    private Context mContext;
    private ImageView ivClose;

    private CreatorCourseListAdapter adapter;

    /**
     * Read from the arguments in onCreate; null when the fragment has no arguments.
     */
    private List<CourseListItemEntity> list;
    /**
     * 整个视图view
     */
    private View rootView;
    private NestedScrollView nsv_course;
    private boolean itemClickLogged;

    /**
     * Takes an ArrayList because the Bundle stores it as a Serializable. onCreate reads it back
     * under the same "list" key.
     */
    public static CreatorCourseListWindow newInstance(ArrayList<CourseListItemEntity> list) {
        Bundle args = new Bundle();
        args.putSerializable("list", list);
        CreatorCourseListWindow fragment = new CreatorCourseListWindow();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置style 去掉dialog边框
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Unchecked cast back to the list stored by newInstance.
            list = (List<CourseListItemEntity>) bundle.getSerializable("list");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置点击外部可取消
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        if (rootView == null) {
            // The root view is inflated only once and reused if the view is created again.
            rootView = inflater.inflate(R.layout.fragment_creator_course_new, container, false);
        }
        return rootView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(rootView);
        // setData needs the adapter, which initView creates, so it must come after initView.
        setData(list);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Full width, pinned to the bottom, light dim, and 70% of the screen height (1400 px on a
        // 2000 px screen).
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.dimAmount = 0.2f;
        winParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        winParams.height = (int) (XesScreenUtils.getScreenHeight() * 0.7);
        winParams.gravity = Gravity.BOTTOM;
        window.setAttributes(winParams);
    }


    private void initView(View view) {
        rcyTeacherCourse = view.findViewById(R.id.rcy_teacher_course_list);
        ivClose = view.findViewById(R.id.iv_close);
        nsv_course = view.findViewById(R.id.nsv_course);
        // The data comes in up front, so the list is shown straight away and the loading container
        // stays hidden.
        rcyTeacherCourse.setVisibility(View.VISIBLE);
        nsv_course.setVisibility(View.GONE);
        ivClose.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Remembers which course each holder last bound, so attaching that view logs
        // show_04_09_003 with the course id. Holders with no entry log nothing.
        adapter = new CreatorCourseListAdapter(null, this, getActivity()) {
            HashMap<BaseViewHolder, CourseListItemEntity> map = new HashMap<>();

            @Override
            public void onViewAttachedToWindow(BaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                CourseListItemEntity curInfo = map.get(holder);
                if (curInfo != null && getActivity() != null) {
                    CreatorLogViewModel.getInstance(getActivity()).show_04_09_003("" + curInfo.getCourseId());
                }
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                CourseListItemEntity curInfo;
                // With a header, position p maps to data index p-1 and position 0 is skipped.
                // Without one, p maps to index p. Positions past the data are skipped.
                if (CreatorCourseListWindow.this.adapter.getHeaderLayoutCount() > 0) {
                    if (position == 0) {
                        return;
                    } else if (position <= CreatorCourseListWindow.this.adapter.getData().size()) {
                        curInfo = CreatorCourseListWindow.this.adapter.getData().get(position - 1);
                    } else {
                        return;
                    }
                } else {
                    if (position < CreatorCourseListWindow.this.adapter.getData().size()) {
                        curInfo = CreatorCourseListWindow.this.adapter.getData().get(position);
                    } else {
                        return;
                    }
                }

                map.put(holder, curInfo);
            }
        };
        rcyTeacherCourse.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyTeacherCourse.setAdapter(adapter);
    }


    /**
     * Replaces the adapter contents. Call it only after initView has created the adapter.
     */
    public void setData(List<CourseListItemEntity> list) {
        adapter.setNewData(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        logger.d("onDismiss--getActivity()=" + getActivity());
        if (getActivity() != null && !itemClickLogged) {
            CreatorLogViewModel.getInstance(getActivity()).click_04_09_012();
        }
        super.onDismiss(dialog);
    }


    @Override
    public void onItemClick(BaseViewHolder holder, int position) {
        if (getActivity() != null) {
            CreatorLogViewModel.getInstance(getActivity()).click_04_09_012();
            itemClickLogged = true;
        }
        dismissAllowingStateLoss();
    }


    /**
     * These lifecycle hooks pass hidden, resume and visibility changes to the Sensors analytics
     * auto-tracker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
