/*
 * Draws the entity classroom: the blackboard text, the teachers, and a two-seat grid of signed-in
 * students. It is fed by one JSON POST, which setLiveHttpAction starts. After the reply is parsed
 * into mEntity, showClass and showSeats draw it, and later setSign, startHeadAnim and
 * updateStudentData redraw the seats through showSeats. View changes are posted to the view's
 * queue, so callers may be on any thread. The flags record whether the student closed the class
 * and whether that was before or after the plan's time window.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.SignInEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The entity class: a classroom with the blackboard, the teachers and two seats a row for the students
 * signed in (the list from this module's "signedStudentsGetList" URL), the student's own seat in the
 * second row. The student's head waits beside the seats until the sign-in seats it.
 */
public class EntityClassPager extends BaseLivePluginView {

    private final ILiveRoomProvider mLiveRoomProvider;
    private final DataStorage mDataStorage;
    private final String mInitModuleJsonStr;
    private RelativeLayout rvContent;
    private RelativeLayout rvClassOver;
    private TextView tvBlackboard;
    private TextView tvTeachers;
    private LinearLayout llSeats;
    private ImageView ivHead;
    private LiveHttpManager mHttpManager;
    private EntityClassEntity mEntity;
    /**
     * Passed to the sort so the seat layout changes once the student has signed in.
     */
    private boolean mIsSign;
    private boolean showState;
    private boolean beforeClassClose;
    private boolean afterClassClose;
    private long sysTimeOffset;

    public EntityClassPager(ILiveRoomProvider liveRoomProvider, String initModuleJsonStr) {
        super(liveRoomProvider.getWeakRefContext().get());
        mLiveRoomProvider = liveRoomProvider;
        mDataStorage = liveRoomProvider.getDataStorage();
        mInitModuleJsonStr = initModuleJsonStr;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_entity_class;
    }

    @Override
    public void initViews() {
        rvContent = findViewById(R.id.rv_entityclass_content);
        rvClassOver = findViewById(R.id.rv_entityclass_classover);
        tvBlackboard = findViewById(R.id.tv_entityclass_blackboard);
        tvTeachers = findViewById(R.id.tv_entityclass_teachers);
        llSeats = findViewById(R.id.ll_entityclass_seats);
        ivHead = findViewById(R.id.iv_entityclass_head);
        findViewById(R.id.iv_entityclass_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the server clock against the plan window: a close during class sets neither
                // flag.
                long now = mDataStorage.getRoomData().getServeNowTime();
                if (now < mDataStorage.getPlanInfo().getStartStampTime()) {
                    beforeClassClose = true;
                } else if (now > mDataStorage.getPlanInfo().getEndStampTime()) {
                    afterClassClose = true;
                }
                hideContentView();
            }
        });
    }

    public void setSign(boolean isSign) {
        mIsSign = isSign;
        // A no-op until the class data has arrived, but the flag is kept and applied when it does.
        showSeats();
    }

    public void setLiveHttpAction(LiveHttpManager httpManager) {
        mHttpManager = httpManager;
        // Setting the manager immediately fires the request, so the manager is the trigger for
        // loading and must be set exactly when loading should start.
        loadStudents();
    }

    public void setSysTimeOffset(long sysTimeOffset) {
        this.sysTimeOffset = sysTimeOffset;
    }

    private void loadStudents() {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, HttpConfig.ENTITY_CLASS_URL_KEY);
        SignInEntity body = new SignInEntity();
        // Integer.parseInt throws NumberFormatException unless the plan and user ids are decimal
        // int strings.
        body.setPlanId(Integer.parseInt(mDataStorage.getPlanInfo().getId()));
        body.setStuId(Integer.parseInt(mDataStorage.getUserInfo().getId()));
        body.setBizId(mDataStorage.getPlanInfo().getBizId());
        mHttpManager.sendJsonPost(url, body, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                mEntity = new Gson().fromJson(String.valueOf(responseEntity.getJsonObject()), EntityClassEntity.class);
                // The reply may come off the UI thread, so drawing is posted to the view.
                post(new Runnable() {
                    @Override
                    public void run() {
                        showClass();
                    }
                });
            }
        });
    }

    private void showClass() {
        if (mEntity == null) {
            return;
        }
        tvBlackboard.setText(mEntity.getBlackboardContent());
        StringBuilder teachers = new StringBuilder();
        if (mEntity.getTeacherInfos() != null) {
            for (EntityClassEntity.TeacherInfosBean teacher : mEntity.getTeacherInfos()) {
                // Entries are joined with two spaces and each is role then name, e.g. "Lead A
                // Tutor B".
                teachers.append(teachers.length() > 0 ? "  " : "").append(teacher.getRoleDesc()).append(" ").append(teacher.getTeacherName());
            }
        }
        tvTeachers.setText(teachers);
        showSeats();
    }

    private void showSeats() {
        if (mEntity == null) {
            return;
        }
        // The student list is re-sorted on every redraw, using the signed flag and the student's
        // own id.
        mEntity.SortStuList(mIsSign, Integer.parseInt(mDataStorage.getUserInfo().getId()));
        // Rows are rebuilt from scratch each time, so repeated calls never stack seats.
        llSeats.removeAllViews();
        for (EntityClassEntity.StuListSortBean row : mEntity.getStuListSort()) {
            LinearLayout line = new LinearLayout(mContext);
            // Width 0 with weight 1 gives both seats of a row equal halves. A side whose fill flag
            // is set shows an empty seat.
            line.addView(seat(row.isLeftIsFill() ? null : row.getLeftStuName()), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            line.addView(seat(row.isRightIsFill() ? null : row.getRightStuName()), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            llSeats.addView(line);
        }
    }

    private TextView seat(String name) {
        TextView seat = new TextView(mContext);
        seat.setText(name == null ? "" : name);
        seat.setTextColor(0xFFFFFFFF);
        return seat;
    }

    /** A student signed in meanwhile ("10119": stuId, stuName, stuAvatar) takes a seat. */
    public void updateStudentData(String json) {
        // Parsed on the caller's thread. Gson returns null for null input, which the posted check
        // drops.
        final EntityClassEntity.StuListBean student = new Gson().fromJson(json, EntityClassEntity.StuListBean.class);
        post(new Runnable() {
            @Override
            public void run() {
                if (mEntity == null || student == null) {
                    return;
                }
                // A class that arrived with no list still accepts the first newcomer.
                if (mEntity.getStuList() == null) {
                    mEntity.setStuList(new ArrayList<EntityClassEntity.StuListBean>());
                }
                List<EntityClassEntity.StuListBean> list = mEntity.getStuList();
                // A repeated message for a student already seated, matched by stuId, changes
                // nothing.
                for (EntityClassEntity.StuListBean stu : list) {
                    if (stu.getStuId() == student.getStuId()) {
                        return;
                    }
                }
                list.add(student);
                showSeats();
            }
        });
    }

    public void showContentView() {
        // The flag changes at once, but the view changes only when the posted runnable runs.
        showState = true;
        post(new Runnable() {
            @Override
            public void run() {
                rvContent.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideContentView() {
        showState = false;
        post(new Runnable() {
            @Override
            public void run() {
                rvContent.setVisibility(View.GONE);
            }
        });
    }

    public void showClassOverContentView() {
        post(new Runnable() {
            @Override
            public void run() {
                rvClassOver.setVisibility(View.VISIBLE);
            }
        });
    }

    public boolean getShowState() {
        return showState;
    }

    public boolean getBeforeClassClose() {
        return beforeClassClose;
    }

    public boolean getAfterClassClose() {
        return afterClassClose;
    }

    public void showIvHead() {
        setHeadVisibility(View.VISIBLE);
    }

    public void showCameraHead() {
        setHeadVisibility(View.VISIBLE);
    }

    public void hideIvHead() {
        setHeadVisibility(View.GONE);
    }

    /** The head takes the student's own seat: signed in. */
    public void startHeadAnim() {
        // Both steps are posted in order, so the head is hidden before the seats are redrawn as
        // signed.
        setHeadVisibility(View.GONE);
        post(new Runnable() {
            @Override
            public void run() {
                setSign(true);
            }
        });
    }

    public void startSeatedAnim() {
        startHeadAnim();
    }

    /**
     * Posting lets callers on any thread change the head. The parameter is final so the runnable
     * can capture it.
     */
    private void setHeadVisibility(final int visibility) {
        post(new Runnable() {
            @Override
            public void run() {
                ivHead.setVisibility(visibility);
            }
        });
    }
}
