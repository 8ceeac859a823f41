/*
 * Lists a course's downloadable sections as a multiple-choice list and lets the user tick those
 * not yet stored on this device. On start, it saves the course, the chapters and the ticked
 * sections to the local course database, then hands them to the subclass's download. onCreate
 * wires the views and ends with loadList. The reply from the subclass's request reaches
 * onListReply, which calls parse and rebuilds the parallel lists mSections and mLocal, index for
 * index with the list rows. Selection counts read the ListView's checked positions and skip local
 * rows, and updateBottom refreshes the start button and the select-all label after each change.
 */
package com.evrirex.parentsmeeting.modules.downLoad.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.downLoad.R;
import com.evrirex.parentsmeeting.modules.downLoad.business.CourseInstance;
import com.evrirex.parentsmeeting.modules.downLoad.database.LocalCourseDao;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoChapterEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.http.DownLoadHttpManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 缓存课程：列出课程可下载的视频，勾选后写入本地课程库并交给下载服务。Subclasses request the list
 * and turn the reply into local chapters and sections; sections already on this device are shown
 * but cannot be chosen.
 */
abstract class DownLoadSelectActivity extends XesBaseActivity {
    /**
     * Download state written into every chosen section before it is saved and passed to download.
     */
    private static final int SECTION_DOWNLOADING = 1;

    protected DownLoadHttpManager mHttpManager;
    protected LocalCourseDao mLocalCourseDao;
    protected String mCourseId;
    protected String mCourseName;
    protected String mStuCourseId;

    private ListView mListView;
    private TextView mTvEmpty;
    private TextView mTvAll;
    private Button mBtnStart;
    /**
     * mSections and mLocal are parallel, so index i in both is row i of the adapter. onListReply
     * rebuilds both together, and startDownload only flips mLocal entries to true.
     */
    private final List<LocalVideoSectionEntity> mSections = new ArrayList<>();
    private final List<Boolean> mLocal = new ArrayList<>();
    /**
     * Null before a reply arrives, or when parse threw or returned null; startDownload does
     * nothing while it is null.
     */
    private LocalVideoCourseEntity mCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_download_select);
        mHttpManager = new DownLoadHttpManager(this);
        mLocalCourseDao = new LocalCourseDao(DBManager.getInstance().getDbUtils());
        // Subclasses always get a non-null Bundle, which is empty when the Intent carried no
        // extras.
        readExtras(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        mListView = findViewById(R.id.lv_download_select);
        mTvEmpty = findViewById(R.id.tv_download_select_empty);
        mTvAll = findViewById(R.id.tv_download_select_all);
        mBtnStart = findViewById(R.id.btn_download_select_start);
        ((TextView) findViewById(R.id.tv_download_select_title)).setText(title());
        findViewById(R.id.iv_download_select_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only refreshes the bottom bar; whether a row is ticked is read back later from
                // the ListView's checked positions.
                updateBottom();
            }
        });
        mTvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all toggles. When fewer than all selectable rows are ticked, it ticks
                // every non-local row; otherwise it unticks all of them. Local rows are always
                // left unticked. Example: 5 rows, 2 local, 1 ticked gives 1 < 3, so the 3
                // non-local rows get ticked and the label turns to 取消全选.
                boolean select = selectedCount() < selectableCount();
                for (int i = 0; i < mSections.size(); i++) {
                    mListView.setItemChecked(i, select && !mLocal.get(i));
                }
                updateBottom();
            }
        });
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
            }
        });
        // Runs last, so the views and listeners exist before showEmpty or onListReply touch them.
        loadList();
    }

    /**
     * Reads the course ids and names from the screen's extras.
     */
    protected abstract void readExtras(Bundle extras);

    protected abstract String title();

    /**
     * Requests the downloadable videos; the reply goes to {@link #onListReply}.
     */
    protected abstract void request(HttpCallBack callBack);

    /**
     * Turns the reply into the local course, with its chapters and their sections filled.
     */
    protected abstract LocalVideoCourseEntity parse(JSONObject reply) throws Exception;

    /**
     * Hands the chosen sections to the download service.
     */
    protected abstract void download(CourseInstance courseInstance, List<LocalVideoSectionEntity> sections);

    private void loadList() {
        // Without a network, the message is shown and no request is sent.
        if (!NetWorkHelper.isNetworkAvailable(this)) {
            showEmpty("网络不可用，请检查网络设置");
            return;
        }
        request(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // Assumes the reply body is a JSON object.
                onListReply((JSONObject) responseEntity.getJsonObject());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                showEmpty(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                showEmpty(responseEntity.getErrorMsg());
            }
        });
    }

    private void onListReply(JSONObject reply) {
        try {
            // An exception from parse is treated like a null course and ends in the empty message
            // below rather than a crash.
            mCourse = parse(reply);
        } catch (Exception e) {
            mCourse = null;
        }
        mSections.clear();
        mLocal.clear();
        List<String> rows = new ArrayList<>();
        if (mCourse != null) {
            for (LocalVideoChapterEntity chapter : mCourse.getLstVideoChapter()) {
                for (LocalVideoSectionEntity section : chapter.getLstVideoSection()) {
                    // A section counts as local when the database already has a row under its
                    // local section id, whatever download state that row holds.
                    boolean local = mLocalCourseDao.findVideoSection(section.getvLocalSectionId()) != null;
                    mSections.add(section);
                    mLocal.add(local);
                    // The label is the section name alone when the chapter has no name or the same
                    // name, otherwise both names joined by two spaces. Example: chapter 第一讲 with
                    // section 第一讲 shows 第一讲, while with section 例题 it shows 第一讲  例题.
                    String name = chapter.getvChapterName() == null || chapter.getvChapterName().equals(section.getvSectionName())
                            ? section.getvSectionName() : chapter.getvChapterName() + "  " + section.getvSectionName();
                    rows.add(local ? name + "（已下载）" : name);
                }
            }
        }
        if (mSections.isEmpty()) {
            showEmpty("暂无可下载的视频");
            return;
        }
        mTvEmpty.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        // isEnabled returning false keeps local rows from being clicked, and getView dims them to
        // 40% opacity. Both read mLocal when asked, so flipping an entry and calling
        // notifyDataSetChanged updates the row.
        mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows) {
            @Override
            public boolean isEnabled(int position) {
                return !mLocal.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setAlpha(mLocal.get(position) ? 0.4f : 1f);
                return view;
            }
        });
        updateBottom();
    }

    private void showEmpty(String text) {
        // When this runs before any reply, mLocal is empty, so updateBottom disables the start
        // button and shows 全选.
        mListView.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.VISIBLE);
        mTvEmpty.setText(text);
        updateBottom();
    }

    private int selectableCount() {
        int count = 0;
        for (Boolean local : mLocal) {
            if (!local) {
                count++;
            }
        }
        return count;
    }

    private int selectedCount() {
        int count = 0;
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        // getCheckedItemPositions returns null when the list has no choice mode, and the loop then
        // counts nothing. Ticked local rows are never counted.
        for (int i = 0; checked != null && i < mSections.size(); i++) {
            if (checked.get(i) && !mLocal.get(i)) {
                count++;
            }
        }
        return count;
    }

    private void updateBottom() {
        int selected = selectedCount();
        mBtnStart.setEnabled(selected > 0);
        mBtnStart.setText(selected > 0 ? "下载(" + selected + ")" : "下载");
        // 取消全选 appears only when at least one row is selectable and every selectable row is
        // ticked; with no selectable rows the label stays 全选.
        mTvAll.setText(selectableCount() > 0 && selected == selectableCount() ? "取消全选" : "全选");
    }

    /**
     * Stores the course, the chapters and the chosen sections (marked as downloading), then starts
     * their downloads.
     */
    private void startDownload() {
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        List<LocalVideoSectionEntity> chosen = new ArrayList<>();
        for (int i = 0; checked != null && i < mSections.size(); i++) {
            if (checked.get(i) && !mLocal.get(i)) {
                chosen.add(mSections.get(i));
            }
        }
        if (chosen.isEmpty() || mCourse == null) {
            return;
        }
        // The course row is written only the first time; later starts reuse the stored one.
        if (mLocalCourseDao.findVideoCourse(mCourse.getvCourseID(), false, -1) == null) {
            mLocalCourseDao.saveVideoCourse(mCourse);
        }
        // Holds the chapter ids already handled in this pass, so a chapter shared by several
        // chosen sections is looked up and saved at most once.
        List<String> savedChapters = new ArrayList<>();
        for (LocalVideoSectionEntity section : chosen) {
            // Each section must carry its chapter, as newSection sets it.
            LocalVideoChapterEntity chapter = section.mLoalVideoChapterEntity;
            if (!savedChapters.contains(chapter.getvChapterID())
                    && mLocalCourseDao.findVideoChapter(chapter.getvCourseID(), chapter.getvChapterID()) == null) {
                mLocalCourseDao.saveVideoChapter(chapter);
            }
            savedChapters.add(chapter.getvChapterID());
            // Sections are stored as downloading before download is called.
            section.setIsVDownLoad(SECTION_DOWNLOADING);
            mLocalCourseDao.saveVideoSection(section);
        }
        download(CourseInstance.getInstance(), chosen);
        XesToastUtils.showToast("已加入下载列表");
        // Chosen rows become local, which makes them disabled, dimmed and unticked, so a second
        // tap on start cannot submit them again.
        for (int i = 0; i < mSections.size(); i++) {
            if (chosen.contains(mSections.get(i))) {
                mLocal.set(i, true);
                mListView.setItemChecked(i, false);
            }
        }
        ((ArrayAdapter<?>) mListView.getAdapter()).notifyDataSetChanged();
        updateBottom();
    }

    /**
     * The local ids of a section: "course-chapter-section", the same key the download items use.
     */
    protected static LocalVideoSectionEntity newSection(LocalVideoCourseEntity course, LocalVideoChapterEntity chapter,
                                                        String sectionId, String sectionName, int showName) {
        LocalVideoSectionEntity section = new LocalVideoSectionEntity();
        section.setvCourseID(course.getvCourseID());
        section.setvChapterID(chapter.getvChapterID());
        section.setvSectionID(sectionId);
        section.setvSectionName(sectionName);
        // Example: course 100, chapter 7 and section 3 give 100-7-3; onListReply looks sections up
        // by this id to mark local rows.
        section.setvLocalSectionId(course.getvCourseID() + "-" + chapter.getvChapterID() + "-" + sectionId);
        section.setvStuCourseID(course.getvStuCourseID());
        section.setShowName(showName);
        // 0 leaves the section unmarked; the local chapter list treats 1 as ticked for deletion.
        section.setIsVDelete(0);
        section.mLoalVideoChapterEntity = chapter;
        return section;
    }
}
