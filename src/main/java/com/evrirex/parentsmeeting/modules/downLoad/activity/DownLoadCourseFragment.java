/*
 * Lists the courses stored in the local download database, one text row per course with its video
 * count, and opens LocalCourseActivity for a tapped row. onResume rebuilds mCourses and the row
 * texts together from LocalCourseDao. A row's position is therefore also the index of its course
 * in mCourses, and the click listener relies on that.
 */
package com.evrirex.parentsmeeting.modules.downLoad.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.parentsmeeting.modules.downLoad.R;
import com.evrirex.parentsmeeting.modules.downLoad.database.LocalCourseDao;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoChapterEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地课程：本机已下载（或下载中）的课程，每门课一行；点开是该课程的已下载场次（LocalCourseActivity）。
 * Courses without any section left are not listed. The list is read again each time the page shows.
 */
public class DownLoadCourseFragment extends Fragment {
    private ListView mListView;
    private TextView mTvEmpty;
    /**
     * Parallel to the adapter's rows: filled and cleared only in loadCourses, in the same order as
     * the row texts.
     */
    private final List<LocalVideoCourseEntity> mCourses = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dl_fragment_download_course, container, false);
        mListView = view.findViewById(R.id.lv_download_course_list);
        mTvEmpty = view.findViewById(R.id.tv_download_course_empty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openCourse(mCourses.get(position));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume makes courses downloaded or deleted elsewhere show up when the
        // page comes back.
        loadCourses();
    }

    private void loadCourses() {
        LocalCourseDao dao = new LocalCourseDao(DBManager.getInstance().getDbUtils());
        List<LocalVideoCourseEntity> all = dao.findAllLoalCourse();
        mCourses.clear();
        List<String> rows = new ArrayList<>();
        if (all != null) {
            for (LocalVideoCourseEntity course : all) {
                // The video count is the total of sections over all chapters the dao returns for
                // this course; a null chapter list counts as zero.
                List<LocalVideoChapterEntity> chapters = dao.findAllVideoChapter(course.getvCourseID(), true, -1);
                int sections = 0;
                if (chapters != null) {
                    for (LocalVideoChapterEntity chapter : chapters) {
                        sections += chapter.getLstVideoSection().size();
                    }
                }
                // A course with no sections gets neither an entry in mCourses nor a row, which
                // keeps both lists aligned.
                if (sections == 0) {
                    continue;
                }
                mCourses.add(course);
                // Row text is the name plus the count, e.g. a course with 3 sections shows as its
                // name followed by （3个视频）.
                rows.add(course.getvCourseName() + "（" + sections + "个视频）");
            }
        }
        // The empty hint shows when no course has sections, including when the dao returns null.
        mTvEmpty.setVisibility(mCourses.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Recorded courses open as "tapedVideo" (tabs of chapters); live playback as a list of
     * playbacks.
     */
    private void openCourse(LocalVideoCourseEntity course) {
        Intent intent = new Intent(getActivity(), LocalCourseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("mCourseId", course.getvCourseID());
        // An id containing lpb, the mark DownLoadLivePlayBackActivity puts on playback courses,
        // opens as livePlayBack; any other id, or none, opens as tapedVideo.
        boolean livePlayBack = course.getvCourseID() != null && course.getvCourseID().contains("lpb");
        bundle.putString("videoType", livePlayBack ? "livePlayBack" : "tapedVideo");
        bundle.putString("stuCouId", course.getvStuCourseID());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
