/*
 * Shows a class group-photo screen inside the live room: the local student's camera, a teacher
 * video cut from a stream, a title built from the plan info, honor titles and a row of teammates.
 * The constructor reads the ids from the data storage, then calls initView, which binds the views
 * and seeds the RTC statuses, and then initUserData, which needs the SurfaceTextureViews that
 * initView creates. RTC callbacks only post redraws to the main thread. takePhoto chains a button
 * squash, a shutter sound and the door animations, then builds one bitmap from the view's drawing
 * cache and from video frames taken straight from the texture views, and hands it to the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.pager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.TeacherInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceCreate;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.adapter.HonorTitleItemViewInterface;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.adapter.TeamItemViewInterface;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.bll.GroupPhotoBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.entity.ClassStatisticsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.utils.BitmapUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.weight.PhotoStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager.PhotoTeacherView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.groupphoto.weight.RecyclerViewSpacesItemDecoration;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupInfo3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupStudent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.Groups3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.persistence.RTCLocalCtrlSaveHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.ViewUtil;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The type parameter is used only by setData, which reacts only when the entity is a
 * ClassStatisticsEntity.
 */
public class BaseGroupPhotoPager<T> extends BaseLivePluginView implements OnUserClickListener {

    private ILiveRoomProvider liveRoomProvider;

    private IRtcRoom rtcRoom;

    private DLLoggerToDebug mLogtf;

    //带相机的视图
    private PhotoStudentView pStudentView;
    private PhotoTeacherView pTeacherView;

    //带相机视图的视频大背景 + 播放角色大背景
    private SurfaceTextureView svVideoMine;
    private SurfaceTextureView svVideoTeacher;

    /**
     * Replaced by show() with a fresh lookup from groupPhotoBll, so the views and the photo code
     * read whatever status was fetched last.
     */
    private GroupClassUserRtcStatus myRtcStatus;

    private GroupClassUserRtcStatus mTeacherRtcStatus;

    protected View frameRoot;
    protected RelativeLayout contentContainer;

    /**
     * Parsed from the user info id, with 0 as the value when the id is not a number.
     */
    public int myStuId;

    private ImageView ivGroupPhotoButton;

    private SoundPoolHelper soundPoolHelper;

    /**
     * Set only on API 21 and above; otherwise it stays 0, so the rounded-corner copies made in
     * takePhoto use a zero radius.
     */
    private float radius;

    private TextView tvTitle;

    private RecyclerView rvHonorTitle;

    private RecyclerView rv_group_photo_team;

    private View twinkleView;

    /**
     * Unlike myStuId, this falls back to -1 when the teacher id is not a number.
     */
    private int teacherId;

    private GroupPhotoBll groupPhotoBll;

    private final DataStorage dataStorage;

    /**
     * The order matters: dataStorage, myStuId and teacherId must be set before initView, because
     * initView looks up both RTC statuses by those ids and passes dataStorage to the photo views.
     */
    public BaseGroupPhotoPager(Context context, GroupPhotoBll groupPhotoBll, ILiveRoomProvider liveRoomProvider, IRtcRoom rtcRoom) {
        super(context);
        this.liveRoomProvider = liveRoomProvider;
        this.rtcRoom = rtcRoom;
        this.groupPhotoBll = groupPhotoBll;
        // The logger is tagged "group3v3", so entries written by takePhoto appear under that tag.
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "group3v3");
        dataStorage = liveRoomProvider.getDataStorage();
        myStuId = XesConvertUtils.tryParseInt(dataStorage.getUserInfo().getId(), 0);
        teacherId = XesConvertUtils.tryParseInt(dataStorage.getTeacherInfo().getId(),-1);
        // initView must run before initUserData, because initUserData attaches surface callbacks
        // to svVideoTeacher and svVideoMine, which initView creates.
        initView();
        initUserData();
    }

    public GroupClassUserRtcStatus getMyRtcStatus() {
        return myRtcStatus;
    }

    /**
     * Scales the whole root by the cached adapted scale, binds the views, attaches each photo
     * view's status and its code-created SurfaceTextureView, and rounds the video corners where
     * outlines are supported.
     */
    public void initView() {
        // The same cached factor is used again in takePhoto to undo this scaling on the snapshot.
        float adaptedScale = getAdaptedScale();
        frameRoot = findViewById(R.id.rl_group_photo_root);
        frameRoot.setScaleX(adaptedScale);
        frameRoot.setScaleY(adaptedScale);

        tvTitle = findViewById(R.id.tv_group_photo_title);
        contentContainer = findViewById(R.id.rl_group_photo_container);
        pStudentView = findViewById(R.id.sv_group_photo_video_mine);
        pTeacherView = findViewById(R.id.sv_group_photo_video_teacher);
        pStudentView.setDataStorage(dataStorage);
        pTeacherView.setDataStorage(dataStorage);
        pStudentView.setOnUserClickListener(this);
        // The teacher status from the bll is filled with a synthetic honor-student record before
        // the teacher view gets it.
        GroupClassUserRtcStatus teacherRtcStatus = initTeacherStatus(groupPhotoBll.getUserRtcStatus(teacherId));
        myRtcStatus = groupPhotoBll.getUserRtcStatus(myStuId);
        pStudentView.setUserStatus(myRtcStatus);
        // invalidate makes each photo view redraw with the status it was just given.
        pStudentView.invalidate();
        mTeacherRtcStatus = teacherRtcStatus;
        pTeacherView.setUserStatus(mTeacherRtcStatus);
        pTeacherView.invalidate();

        twinkleView = findViewById(R.id.anim_group_photo_twinkle);
        rvHonorTitle = findViewById(R.id.rv_group_photo_video_honor_title);
        rvHonorTitle.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        rv_group_photo_team = findViewById(R.id.rv_group_photo_team);
        rv_group_photo_team.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Item spacing is passed as a map; here each teammate item gets a 7dp right gap.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("right_decoration", XesDensityUtils.dp2px(7));
        rv_group_photo_team.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));

        // These texture views are not in the layout; they are created here and handed to the photo
        // views, and takePhoto later reads their frames with getBitmap.
        svVideoMine = new SurfaceTextureView(mContext);
        svVideoTeacher = new SurfaceTextureView(mContext);

        pStudentView.setVideoView(svVideoMine);
        pTeacherView.setVideoView(svVideoTeacher);
        ivGroupPhotoButton = findViewById(R.id.iv_group_photo_button);

        // The null checks always pass for views constructed just above; the real gate is the API
        // 21 check, which setOutlineProvider and setClipToOutline need.
        if (null != svVideoMine && null != svVideoTeacher && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            radius = XesDensityUtils.dp2px(8);
            svVideoMine.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
            svVideoMine.setClipToOutline(true);
            svVideoTeacher.setOutlineProvider(new TextureVideoViewOutlineProvider(radius));
            svVideoTeacher.setClipToOutline(true);
        }
    }

    /**
     * Builds a GroupHonorStudent for the teacher, using the teacher's name for both name fields
     * and zero energy and gold. It attaches the record to the given status and returns that same
     * object, so the caller's status is changed in place.
     */
    private GroupClassUserRtcStatus initTeacherStatus(GroupClassUserRtcStatus teacherRtcStatus) {
        GroupHonorStudent teacher = new GroupHonorStudent("BaseGroupPhotoPager:initTeacherStatus");
        teacher.setStuId(teacherId);
        // Without teacher info the record keeps only the id and the flags, with no name or avatar.
        if(dataStorage != null && dataStorage.getTeacherInfo() != null){
            TeacherInfoProxy teacherInfo = dataStorage.getTeacherInfo();
            teacher.setStuName(teacherInfo.getName());
            teacher.setEnName(teacherInfo.getName());
            teacher.setIconUrl(teacherInfo.getAvatar());
        }
        teacher.setMe(false);
        teacher.setTeacher(true);
        teacher.setEnergy(0);
        teacher.setGold(0);
        teacherRtcStatus.setGroupHonorStudent(teacher);
        return teacherRtcStatus;
    }

    public void invalidateTeacherView() {
        if(pTeacherView != null){
            pTeacherView.invalidate();
        }
    }

    /**
     * userId is ignored; any local join just posts a redraw of the student view on the main
     * thread.
     */
    public void localUserJoin(long userId) {
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                pStudentView.invalidate();
            }
        });
    }

    /**
     * Of the two checks, a first frame from the teacher only redraws the teacher view. For the
     * local student it first calls obtainRendererView on the room, and only if a status was found.
     */
    public void remoteFirstVideoRecve(long userId) {
        if (userId == teacherId) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pTeacherView.invalidate();
                }
            });
        }

        if(myRtcStatus != null && userId == myStuId){
            rtcRoom.obtainRendererView(userId);
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pStudentView.invalidate();
                }
            });
        }
    }


    /**
     * Only the teacher going offline matters here; other users are ignored.
     */
    public void didOffline(long userId) {
        if (userId == teacherId) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pTeacherView.invalidate();
                }
            });
        }
    }

    /**
     * The state value is not read; any video state change from the teacher just redraws the
     * teacher view.
     */
    public void onRemoteVideoStateChange(long userId, int state) {
        if (userId == teacherId) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    pTeacherView.invalidate();
                }
            });
        }
    }

    /**
     * A new adapter is built on every call, so it replaces the previous honor-title list rather
     * than adding to it.
     */
    public void setData(T entity) {
        if (entity instanceof ClassStatisticsEntity) {
            ClassStatisticsEntity entity1 = (ClassStatisticsEntity) entity;
            List honorTitles = entity1.getHonorTitles();
            RCommonAdapter objectRCommonAdapter = new RCommonAdapter<>(mContext, honorTitles);
            objectRCommonAdapter.addItemViewDelegate(new HonorTitleItemViewInterface(mContext));
            rvHonorTitle.setAdapter(objectRCommonAdapter);
        }
    }

    /**
     * Joins grade and subject, then a space, then the lecture number if it is positive, then "
     * 本讲合影". Example with grade G, subject S and sortFlag 5: "GS 第5讲 本讲合影". With sortFlag 0 it
     * gives "GS  本讲合影" with two spaces, and with everything empty it gives " 本讲合影".
     */
    private String createTitle(){
        StringBuilder stringBuilder = new StringBuilder("");
        PlanInfoProxy planInfo = dataStorage.getPlanInfo();
        if(!TextUtils.isEmpty(planInfo.getGradeName())){
            stringBuilder.append(planInfo.getGradeName());
        }
        if(!TextUtils.isEmpty(planInfo.getSubjectName())){
            stringBuilder.append(planInfo.getSubjectName());
        }
        if(stringBuilder.length() > 0){
            stringBuilder.append(" ");
        }
        if(planInfo.getSortFlag() > 0){
            stringBuilder.append(String.format("第%s讲",planInfo.getSortFlag()));
        }
        stringBuilder.append(" 本讲合影");
        return stringBuilder.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_group_photo_new;
    }

    /**
     * Sets the title, wires the two video surfaces to RtcCutVideo through LiveSurfaceCreate, and
     * fills the teammate row from the forced-group JSON in the shared group-class data.
     */
    public void initUserData() {
        tvTitle.setText(createTitle());
        // A crop rectangle in fractions of the source frame: the teacher tile takes x from 0.75 to
        // 1 and y from 0 to 0.44444445 of the stream.
        RectF teacherRectF = new RectF();
        teacherRectF.left = 0.75f;
        teacherRectF.right = 1f;
        teacherRectF.top = 0f;
        teacherRectF.bottom = 0.44444445f;
        boolean mainRtcTeacher = !LiveBussUtil.isNewRecordAndMain(liveRoomProvider);
        // The teacher surface uses the parsed teacher id (0 if it can't be parsed here) and mirror
        // flag 0.
        svVideoTeacher.setSurfaceCreate(new LiveSurfaceCreate(XesConvertUtils.tryParseInt(dataStorage.getTeacherInfo().getId(), 0), teacherRectF, 0, mainRtcTeacher));

        RectF studentRectF = new RectF(0, 0, 1f, 1f);
        // The local camera uses id 0, the full frame and mirror flag 1.
        svVideoMine.setSurfaceCreate(new LiveSurfaceCreate(0, studentRectF, 1, true));

        String forceGroupStr = dataStorage.getGroupClassShareData().getForceGroupStr();

        // Collects every student from every group except the current user, so teammates from all
        // groups end up in the one list.
        List<GroupStudent> list = new ArrayList<>();
        if (!XesStringUtils.isEmpty(forceGroupStr)) {
            Groups3v3 groups3v3 = JsonUtil.jsonToObject(forceGroupStr, Groups3v3.class);
            if (groups3v3 != null) {
                int stuId = Integer.parseInt(dataStorage.getUserInfo().getId());
                List<GroupInfo3v3> groups = groups3v3.getGroups();
                for (int i = 0; i < groups.size(); i++) {
                    List<GroupStudent> list1 = groups.get(i).getList();
                    if (list1 != null && !list1.isEmpty()) {
                        for (int j = 0; j < list1.size(); j++) {
                            GroupStudent groupStudent = list1.get(j);
                            if (stuId != groupStudent.getStuId()) {
                                list.add(groupStudent);
                            }
                        }
                    }
                }

            }
        }
        // Pads the row to five slots with empty GroupStudent placeholders. For example, 2
        // teammates give 3 placeholders; with more than 5 the count is negative, the loop does not
        // run, and nothing is cut.
        int moreNum = 5 - list.size();
        for (int i = 0; i < moreNum; i++) {
            list.add(new GroupStudent());
        }

        RCommonAdapter<GroupStudent> de = new RCommonAdapter<>(mContext, list);
        de.addItemViewDelegate(new TeamItemViewInterface(mContext, dataStorage));
        rv_group_photo_team.setAdapter(de);
    }

    /**
     * 0 means "not computed yet"; getAdaptedScale fills it on first use and then returns the
     * cached value.
     */
    private float adaptedScale = 0.0f;


    public void onResume() {
        pStudentView.invalidate();
    }

    public void onPause() {

    }

    /**
     * Each surface callback is cleared before its view is destroyed, and the sound pool left by
     * the last photo is released.
     */
    public void onDestroy() {
        if(popupWindow != null){
            popupWindow.dismiss();
        }
        svVideoTeacher.setSurfaceCreate(null);
        svVideoTeacher.destroy();
        svVideoMine.setSurfaceCreate(null);
        svVideoMine.destroy();
        if (null != soundPoolHelper) {
            soundPoolHelper.release();
        }
    }

    public void hide() {

    }

    /**
     * Fetches the local status again, since the bll may hold a newer object than the one bound in
     * initView.
     */
    public void show() {
        if(groupPhotoBll != null){
            myRtcStatus = groupPhotoBll.getUserRtcStatus(myStuId);
            pStudentView.setUserStatus(myRtcStatus);
        }
    }

    /**
     * At most one popup is kept; onUserClick dismisses the old one before making a new one, and
     * onDestroy dismisses it.
     */
    RtcItemPopupWindow popupWindow;

    /**
     * Runs on the main handler: the button squashes, the shutter sound plays, and the left and
     * right door images slide in and out. When the left door's exit animation ends, the snapshot
     * is built and passed to onPhotoGet, or null is passed if the drawing cache is null.
     */
    public void takePhoto(OnPhotoGet onPhotoGet) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {

                // The button's vertical scale goes 1 → 0.3 → 1 over 500 ms; the rest of the
                // sequence starts only when this animator ends.
                final ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivGroupPhotoButton, "scaleY", 1f, 0.3f, 1f);
                animator1.setDuration(500);
                animator1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The helper from the previous photo is released before a new one is made,
                        // so repeated shots don't pile up sound pools.
                        if (null != soundPoolHelper) {
                            soundPoolHelper.release();
                        }
                        soundPoolHelper = new SoundPoolHelper(mContext, 1, 3);
                        soundPoolHelper.playMusic(R.raw.livebusiness_take_photo, 1.0f, false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The door container width is the sum of both door images minus an overlap
                        // of 166/307 of the left image's width. Example: a 307 px left and a 300
                        // px right image overlap by 166 px, giving 441 px.
                        final View vGate = findViewById(R.id.anim_group_photo_gate);
                        vGate.setVisibility(VISIBLE);
                        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.live_business_photo_pic_left);
                        Bitmap bm2 = BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.live_business_photo_pic_right);

                        ViewGroup.LayoutParams layoutParams = vGate.getLayoutParams();
                        int overlapWidth = (int) (bm.getWidth() * 166f / 307f);
                        layoutParams.width = bm.getWidth() + bm2.getWidth() - overlapWidth;
                        vGate.setLayoutParams(layoutParams);

                        final ImageView iv1 = findViewById(R.id.anim_group_photo_left_img);
                        final ImageView iv2 = findViewById(R.id.anim_group_photo_right_img);
                        final Animation anim1 = AnimationUtils.loadAnimation(mContext, R.anim.live_business_photo_left_enter);
                        final Animation anim1Out = AnimationUtils.loadAnimation(mContext, R.anim.live_business_photo_left_out);
                        final Animation anim2 = AnimationUtils.loadAnimation(mContext, R.anim.live_business_photo_right_enter);
                        final Animation anim2Out = AnimationUtils.loadAnimation(mContext, R.anim.live_business_photo_right_out);

                        // When the left door finishes entering, the flash and the left exit start
                        // 100 ms later.
                        anim1.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                LiveMainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        playTwinkleAnimation();
                                        iv1.startAnimation(anim1Out);
                                    }
                                }, 100);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // Only the left door's exit starts the capture; the right door runs on its
                        // own timers and is not waited for.
                        anim1Out.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The doors are hidden before the drawing cache is built, so they
                                // are left out of the photo.
                                vGate.setVisibility(GONE);
                                BaseGroupPhotoPager.this.setDrawingCacheEnabled(true);

                                BaseGroupPhotoPager.this.buildDrawingCache();
                                Bitmap bitmap = BaseGroupPhotoPager.this.getDrawingCache();

                                if (bitmap != null) {
                                    Bitmap viewBitmap;
                                    int bitmapW = bitmap.getWidth();
                                    int bitmapH = bitmap.getHeight();
                                    // A blank ARGB canvas the size of the pager's snapshot;
                                    // everything in the photo is drawn onto it.
                                    viewBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(viewBitmap);
                                    //按适配缩放比例还原截图并居中绘制
                                    float adaptedScale = getAdaptedScale();
                                    Bitmap bitmapScale = BitmapUtils.scaleBitmap(bitmap, 1 / adaptedScale);

                                    float px = 0, py = 0;
                                    if (bitmapScale != null) {
                                        px = (viewBitmap.getWidth() - bitmapScale.getWidth()) / 2f;
                                        py = (viewBitmap.getHeight() - bitmapScale.getHeight()) / 2f;
                                        canvas.drawBitmap(bitmapScale, px, py, null);
                                    }
                                    BaseGroupPhotoPager<T> outerView = BaseGroupPhotoPager.this;
                                    // The teacher frame is read directly from the texture view,
                                    // rounded with radius, and painted at the texture view's
                                    // offset within this pager. The teacher view's own drawing
                                    // cache is then laid over it, but only when a frame was
                                    // available.
                                    Bitmap bitmap1 = svVideoTeacher.getBitmap();
                                    int[] loc = ViewUtil.getLoc(svVideoTeacher, outerView);
                                    if (null != bitmap1) {
                                        Bitmap groupCon = XesImageUtils.getRoundedCornerBitmap(bitmap1, radius);
                                        canvas.drawBitmap(groupCon, loc[0], loc[1], null);

                                        //清理内存
                                        bitmap1.recycle();
                                        groupCon.recycle();
                                        int[] loc1 = ViewUtil.getLoc(pTeacherView, outerView);
                                        pTeacherView.setDrawingCacheEnabled(true);
                                        pTeacherView.buildDrawingCache();
                                        // The overlay is shifted half a pixel right.
                                        canvas.drawBitmap(pTeacherView.getDrawingCache(), loc1[0] + 0.5f, loc1[1], null);
                                        pTeacherView.setDrawingCacheEnabled(false);
                                        pTeacherView.destroyDrawingCache();
                                    }

                                    mLogtf.d("getPhoto:t=" + (bitmap1 == null) + ",EnableV=" + myRtcStatus.getUserVideoState());
                                    // The local camera frame is added only when the user's video
                                    // state is non-zero; otherwise only the snapshot part remains
                                    // for that area.
                                    if (myRtcStatus.getUserVideoState() != 0) {
                                        Bitmap bitmap2 = svVideoMine.getBitmap();

                                        int[] loc1 = ViewUtil.getLoc(svVideoMine, outerView);
                                        if (null != bitmap2) {
                                            Bitmap bitmapMine = XesImageUtils.getRoundedCornerBitmap(bitmap2, radius);
                                            canvas.drawBitmap(bitmapMine, loc1[0] + 0.5f, loc1[1], null);

                                            //清理内存
                                            bitmap2.recycle();
                                            bitmapMine.recycle();

                                            int[] loc2 = ViewUtil.getLoc(pStudentView, outerView);
                                            pStudentView.setDrawingCacheEnabled(true);
                                            pStudentView.buildDrawingCache();
                                            canvas.drawBitmap(pStudentView.getDrawingCache(), loc2[0], loc2[1], null);
                                            pStudentView.setDrawingCacheEnabled(false);
                                            pStudentView.destroyDrawingCache();
                                        }

                                        mLogtf.d("getPhoto:m=" + (bitmap2 == null));
                                    }

                                    // The pager's cache is turned off only after all drawing is
                                    // done, because bitmap still points into it.
                                    BaseGroupPhotoPager.this.setDrawingCacheEnabled(false);
                                    BaseGroupPhotoPager.this.destroyDrawingCache();

                                    Bitmap newBm = null;
                                    // When scale > 1 the restored snapshot is smaller than the
                                    // canvas, so the result is cropped to the area it covers; in
                                    // the example above that is 800x480 from (100, 60). With scale
                                    // ≤ 1 the scaled bitmap fills or overflows the canvas, so the
                                    // whole canvas is returned.
                                    if (adaptedScale > 1 && bitmapScale != null) {
                                        newBm = Bitmap.createBitmap(viewBitmap, (bitmapW - bitmapScale.getWidth()) / 2, (bitmapH - bitmapScale.getHeight()) / 2, bitmapScale.getWidth(), bitmapScale.getHeight(), null, false);
                                    } else {
                                        newBm = viewBitmap;
                                    }
                                    onPhotoGet.onPhotoGet(newBm);
                                } else {
                                    onPhotoGet.onPhotoGet(null);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        anim2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                LiveMainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        iv2.startAnimation(anim2Out);
                                    }
                                }, 100);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        // Both doors start entering at the same time; their exits are timed
                        // separately, each 100 ms after its own entry ends.
                        iv1.startAnimation(anim1);
                        iv2.startAnimation(anim2);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                animator1.start();

            }
        });

    }

    @Override
    public void onUserClick(UserRTCStatus userStatus, AbsStudentView absStudentView) {
        GroupClassUserRtcStatus groupClassUserRtcStatus = (GroupClassUserRtcStatus) userStatus;
        if(groupClassUserRtcStatus != null && groupClassUserRtcStatus.getGroupHonorStudent() != null){
            if(!groupClassUserRtcStatus.hasCamera()){
                return;
            }
            if(popupWindow != null){
                popupWindow.dismiss();
            }
            popupWindow = new RtcItemPopupWindow(mContext, liveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, dataStorage, groupClassUserRtcStatus, false, true);

            // Placement is posted so it runs after layout. The popup is centered on pStudentView
            // and sits just above it. Example: the view at x=400, 200 wide, with a 300-wide popup
            // gives i = 400 − (150 − 100) = 350 and j = view top − popup height.
            pStudentView.post(new Runnable() {
                @Override
                public void run() {
                    int[] locations = new int[2];
                    pStudentView.getLocationInWindow(locations);
                    int i = locations[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - pStudentView.getWidth() / 2);
                    int j = locations[1] - popupWindow.getContentView().getMeasuredHeight();
                    // The popup is anchored to the window decor view, so mContext must be an
                    // Activity here.
                    popupWindow.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, i, j);
                }
            });

            popupWindow.setUserVideoActionListener(new UserVideoActionListener() {
                @Override
                public void onMuteAudio(UserRTCStatus userRTCStatus, boolean mute) {
                    popupWindow.dismiss();
                }

                @Override
                public void onMuteVideo(UserRTCStatus userRTCStatus, boolean mute) {
                    popupWindow.dismiss();
                    rtcRoom.enableVideoNetStream(myStuId, !mute, true);
                    new RTCLocalCtrlSaveHelper(groupClassUserRtcStatus).saveLocalRtcCtrlStatus();
                    auditSendMsg(mute);
                    pStudentView.invalidate();
                }
            });
        }
    }

    /**
     * 开关摄像头责任审计
     *
     * @param mute
     */
    public void auditSendMsg(boolean mute) {
        AuditHelper auditHelper = AuditHelper.getInstance(liveRoomProvider.getDataStorage());
        auditHelper.auditStatusChange(false, mute ? "cameraclosed" : "rtcready");
    }

    /**
     * Alpha pulses 0 → 1 → 0 → 1 → 0 over 300 ms; the view stays VISIBLE afterward but ends fully
     * transparent.
     */
    public void playTwinkleAnimation() {
        twinkleView.setVisibility(VISIBLE);
        final ObjectAnimator animator = ObjectAnimator.ofFloat(twinkleView, "alpha", 0f, 1f, 0f, 1f, 0f);
        animator.setDuration(300);
        animator.start();

    }


    /**
     * Scales a 375x667 dp design to the screen, computing once and then returning the cached
     * value. In the non-pad branch, if the screen height is less than 375/667 of the width, width
     * decides, otherwise height. Example at 3 px per dp on 2340x1080: 1080 < 1315, so scale = 2340
     * / 2001 ≈ 1.169. Pad mode makes the same choice with the comparison reversed.
     */
    public float getAdaptedScale() {
        if (adaptedScale == 0) {
            float alpha = 375;
            float beta = 667;
            int screenHeight = XesScreenUtils.getScreenHeight();
            int screenWidth = XesScreenUtils.getScreenWidth();
            float adaptedScale_alpha = alpha * 1.0f / beta;
            int adaptedWidth = (int) (adaptedScale_alpha * screenWidth);
            if (liveRoomProvider.getDataStorage().getRoomData() != null && liveRoomProvider.getDataStorage().getRoomData().isPadMode()) {
                if (screenHeight > adaptedWidth) {
                    adaptedScale = screenWidth * 1.0f / XesDensityUtils.dp2px(beta);
                } else {
                    adaptedScale = screenHeight * 1.0f / XesDensityUtils.dp2px(alpha);
                }
            } else {
                if (screenHeight < adaptedWidth) {
                    adaptedScale = screenWidth * 1.0f / XesDensityUtils.dp2px(beta);
                } else {
                    adaptedScale = screenHeight * 1.0f / XesDensityUtils.dp2px(alpha);
                }
            }
        }
        return adaptedScale;
    }

    /**
     * Connects a texture view's surface lifecycle to RtcCutVideo. A new surface starts rendering
     * user id inside rectF with the given mirror flag, a null surface stops the stored one, and
     * size changes are passed on while a surface is held.
     */
    class LiveSurfaceCreate implements SurfaceCreate {
        Surface mSurface;
        long id;
        RectF rectF;
        int isMirror;
        boolean isRtc;

        LiveSurfaceCreate(long id, RectF rectF, int isMirror, boolean isRtc) {
            this.id = id;
            this.rectF = rectF;
            this.isMirror = isMirror;
            this.isRtc = true;
        }

        @Override
        public void onCreate(Surface surface) {
            // A null surface means teardown; the stored surface is needed because javaStopUser
            // takes the surface that was started.
            if (surface != null) {
                mSurface = surface;
                RtcCutVideo.getInstance().javaStartUser(surface, rectF.left, rectF.top,
                        rectF.right, rectF.bottom, id, isMirror);
            } else {
                if (mSurface != null) {
                    RtcCutVideo.getInstance().javaStopUser(mSurface, id);
                    mSurface = null;
                }
            }
        }


        @Override
        public void onSizeChanged(int width, int height) {
            if (mSurface != null) {
                RtcCutVideo.getInstance().javaChangeRtmp(mSurface, id, width, height);
            }
        }
    }
}
