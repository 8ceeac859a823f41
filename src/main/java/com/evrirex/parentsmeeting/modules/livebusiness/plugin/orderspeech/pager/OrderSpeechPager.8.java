package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGImage;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils.PicturePreDownloadUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechTeamView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Description:   点名发言（课中任务）
 */
public class OrderSpeechPager extends BaseLivePluginView implements TipsPagerListener {

    /**
     * Six fixed seats. teamViewMap decides which student sits in which one.
     */
    private OrderSpeechTeamView student1, student2, student3, student4, student5, student6;
    protected ImageView ivMedal;
    protected DataStorage mDataStorage;
    /**
     * Keys are String.valueOf of the student id, so int and long ids with the same value find the
     * same entry.
     */
    protected HashMap<String, OrderSpeechTeamView> teamViewMap = new HashMap<>();
    protected GroupClassUserRtcStatus userRTCStatus;
    private LottieAnimationView lvSpeechdownRibbonCheer;
    /**
     * Filled only during initStudentTeamView. Students added later through addUserToTeamView are
     * not recorded here.
     */
    private Map<String, String> userHeadUrlMap = new HashMap<>();
    protected PAGView pagGraspMicReslut;
    protected View pagGraspMicReslutBg;
    protected List<LabelConfigEntity> labelConfigList;
    /**
     * Chooses the layout: true sorts everyone into slots 1 to 6, false pins the local student to
     * slot 1.
     */
    protected boolean isTakeTurns;

    private void showSpeechdownRibbonCheerLottie() {
        if (lvSpeechdownRibbonCheer != null) {
            lvSpeechdownRibbonCheer.setAnimation("livebusiness_quality_orderspeech/ribbon_full_screen/data.json");
            lvSpeechdownRibbonCheer.setImageAssetsFolder("livebusiness_quality_orderspeech/ribbon_full_screen/images");
            lvSpeechdownRibbonCheer.setVisibility(View.VISIBLE);
            lvSpeechdownRibbonCheer.playAnimation();
            // The listener hides the ribbon when the animation ends, so it does not stay on screen
            // after one play.
            lvSpeechdownRibbonCheer.addAnimatorListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (lvSpeechdownRibbonCheer != null) {
                        lvSpeechdownRibbonCheer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    //初始化成员视图
    private void initStudentTeamView() {
        // Without storage or group info nothing is built. The map stays empty, so the next
        // addUserToTeamView call tries a full init again.
        if (mDataStorage != null) {
            addLogToFile("initStudentTeamView");
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null && groupClassShareData.getGroupInfo() != null) {
                // The map is cleared and rebuilt under its own lock so slot assignments are
                // replaced as a whole.
                synchronized (teamViewMap) {
                    teamViewMap.clear();
                    GroupHonorStudent myStudentInfo = groupClassShareData.getStudentInfo(getMyStuId());
                    List<GroupHonorStudent> selfList = groupClassShareData.getGroupInfo().getSelfList();
                    List<GroupHonorStudent> rivalList = groupClassShareData.getGroupInfo().getRivalList();
                    List<GroupHonorStudent> studentList = new ArrayList<>();
                    // Own group is added before the rival group, then the comparator decides the
                    // final slot order.
                    studentList.addAll(selfList);
                    studentList.addAll(rivalList);
                    // In take-turns mode all students, the local one included, are sorted together
                    // and fill slots 1 to 6 in order. Index 6 and beyond gets no slot.
                    if (isTakeTurns) {
                        Collections.sort(studentList, comparator);
                        for (int index = 0; index < studentList.size(); index++) {
                            GroupHonorStudent groupHonorStudent = studentList.get(index);
                            if (index == 0) {
                                student1.setStuId(groupHonorStudent.getStuId());
                                student1.setHead(groupHonorStudent.getIconUrl(), false);
                                student1.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student1);
                            } else if (index == 1) {
                                student2.setStuId(groupHonorStudent.getStuId());
                                student2.setHead(groupHonorStudent.getIconUrl(), false);
                                student2.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student2);
                            } else if (index == 2) {
                                student3.setStuId(groupHonorStudent.getStuId());
                                student3.setHead(groupHonorStudent.getIconUrl(), false);
                                student3.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student3);
                            } else if (index == 3) {
                                student4.setStuId(groupHonorStudent.getStuId());
                                student4.setHead(groupHonorStudent.getIconUrl(), false);
                                student4.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student4);
                            } else if (index == 4) {
                                student5.setStuId(groupHonorStudent.getStuId());
                                student5.setHead(groupHonorStudent.getIconUrl(), false);
                                student5.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student5);
                            } else if (index == 5) {
                                student6.setStuId(groupHonorStudent.getStuId());
                                student6.setHead(groupHonorStudent.getIconUrl(), false);
                                student6.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student6);
                            }
                            userHeadUrlMap.put(String.valueOf(groupHonorStudent.getStuId()), groupHonorStudent.getIconUrl());
                        }
                    } else {
                        // Removes the local student by equals so they are not shown twice, since
                        // slot 1 is reserved for them below.
                        if (studentList.contains(myStudentInfo)) {
                            studentList.remove(myStudentInfo);
                        }
                        Collections.sort(studentList, comparator);
                        // In this mode the local student is always in slot 1 and is the only head
                        // passed true.
                        student1.setHead(myStudentInfo.getIconUrl(), true);
                        student1.setStuId(myStudentInfo.getStuId());
                        student1.setLabelConfigList(labelConfigList);
                        teamViewMap.put(String.valueOf(getMyStuId()), student1);
                        userHeadUrlMap.put(String.valueOf(getMyStuId()), myStudentInfo.getIconUrl());
                        // The others are shifted by one slot, so index 0 goes to student2. Only
                        // five fit: with seven others, the last two get no slot but their head
                        // URLs are still recorded.
                        for (int index = 0; index < studentList.size(); index++) {
                            GroupHonorStudent groupHonorStudent = studentList.get(index);
                            if (index == 0) {
                                student2.setStuId(groupHonorStudent.getStuId());
                                student2.setHead(groupHonorStudent.getIconUrl(), false);
                                student2.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student2);
                            } else if (index == 1) {
                                student3.setStuId(groupHonorStudent.getStuId());
                                student3.setHead(groupHonorStudent.getIconUrl(), false);
                                student3.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student3);
                            } else if (index == 2) {
                                student4.setStuId(groupHonorStudent.getStuId());
                                student4.setHead(groupHonorStudent.getIconUrl(), false);
                                student4.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student4);
                            } else if (index == 3) {
                                student5.setStuId(groupHonorStudent.getStuId());
                                student5.setHead(groupHonorStudent.getIconUrl(), false);
                                student5.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student5);
                            } else if (index == 4) {
                                student6.setStuId(groupHonorStudent.getStuId());
                                student6.setHead(groupHonorStudent.getIconUrl(), false);
                                student6.setLabelConfigList(labelConfigList);
                                teamViewMap.put(String.valueOf(groupHonorStudent.getStuId()), student6);
                            }
                            userHeadUrlMap.put(String.valueOf(groupHonorStudent.getStuId()), groupHonorStudent.getIconUrl());
                        }
                        addLogToFile("initStudentTeamView teamViewMap.size=" + teamViewMap.size());
                    }
                }
            }
        }
    }

    //上麦时如果视图还未创建则初始化，否则动态添加组员到下一个空位
    public void addUserToTeamView(long uid) {
        int oldSize = teamViewMap.size();
        addLogToFile("addUserToTeamView size=" + oldSize + " ,uid=" + uid);
        // An empty map means the slots were never filled, so everything is built from group data
        // instead of appending one student.
        if (oldSize <= 0) {
            initStudentTeamView();
        } else {
            // A student who already has a slot is ignored, so repeated join events do not take a
            // second slot.
            if (!teamViewMap.containsKey(String.valueOf(uid))) {
                addLogToFile("addUserToTeamView uid=" + uid);
                synchronized (teamViewMap) {
                    GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
                    if (groupClassShareData != null) {
                        // A uid missing from the group data gets no slot.
                        GroupHonorStudent temporaryStu = groupClassShareData.getStudentInfo(uid);
                        if (temporaryStu != null) {
                            // The next free slot is the current map size: with three entries slots
                            // 1 to 3 are taken and the new student goes to student4. With six or
                            // more entries no case matches and the student is not shown.
                            switch (oldSize) {
                                case 1:
                                    student2.setStuId(temporaryStu.getStuId());
                                    student2.setHead(temporaryStu.getIconUrl(), false);
                                    student2.setLabelConfigList(labelConfigList);
                                    teamViewMap.put(String.valueOf(temporaryStu.getStuId()), student2);
                                    break;
                                case 2:
                                    student3.setStuId(temporaryStu.getStuId());
                                    student3.setHead(temporaryStu.getIconUrl(), false);
                                    student3.setLabelConfigList(labelConfigList);
                                    teamViewMap.put(String.valueOf(temporaryStu.getStuId()), student3);
                                    break;
                                case 3:
                                    student4.setStuId(temporaryStu.getStuId());
                                    student4.setHead(temporaryStu.getIconUrl(), false);
                                    student4.setLabelConfigList(labelConfigList);
                                    teamViewMap.put(String.valueOf(temporaryStu.getStuId()), student4);
                                    break;
                                case 4:
                                    student5.setStuId(temporaryStu.getStuId());
                                    student5.setHead(temporaryStu.getIconUrl(), false);
                                    student5.setLabelConfigList(labelConfigList);
                                    teamViewMap.put(String.valueOf(temporaryStu.getStuId()), student5);
                                    break;
                                case 5:
                                    student6.setStuId(temporaryStu.getStuId());
                                    student6.setHead(temporaryStu.getIconUrl(), false);
                                    student6.setLabelConfigList(labelConfigList);
                                    teamViewMap.put(String.valueOf(temporaryStu.getStuId()), student6);
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    //获取成员头像视图
    public View getStudenHeadView(long uid) {
        // Returns null when the student has no slot.
        OrderSpeechTeamView teamView = teamViewMap.get(String.valueOf(uid));
        if (teamView != null) {
            return teamView.getUserHeadView();
        }
        return null;
    }

    //显示头像勋章
    public void showHeadMedalIcon(long uid, boolean isShow) {
        OrderSpeechTeamView teamView = teamViewMap.get(String.valueOf(uid));
        if (teamView != null) {
            teamView.showHeadMedalIcon(isShow);
        }
    }

    //更新勋章
    public void updataHeadMedalIcon(long stuId, String iconUrl) {
        OrderSpeechTeamView teamView = teamViewMap.get(String.valueOf(stuId));
        if (teamView != null) {
            teamView.setHeadMedalIcon(iconUrl);
        }
    }

    //后端返回勋章地址，设置用户勋章,用来更新全屏的view
    public void updateSpeechUserMedalUrl(long uid, String showLabel) {
        // An empty label is ignored. The full-screen medal only changes when the uid is the
        // student in the current RTC status.
        if (!TextUtils.isEmpty(showLabel)) {
            if (userRTCStatus != null && uid == userRTCStatus.getStuId()) {
                ivMedal.setVisibility(View.VISIBLE);
                ImageLoader.with(mContext).load(showLabel).into(ivMedal);
            }
        }
    }

    //显示热词动画
    public void showTeamViewHotWord(int stuId, String word) {
        // Events for students without a slot are dropped silently.
        OrderSpeechTeamView teamView = teamViewMap.get(String.valueOf(stuId));
        if (teamView != null) {
            teamView.playHotWordAnimation(word);
        }
    }

    //显示成员举手
    public void showHideTeamViewHandUp(int stuId, boolean isShow) {
        OrderSpeechTeamView teamView = teamViewMap.get(String.valueOf(stuId));
        if (teamView != null) {
            teamView.showHideStudentHandUp(isShow);
        }
    }

    /**
     * State for the grab-mic result animation, shared between this method and its asynchronous
     * callbacks.
     */
    PAGFile graspMicPagFile;
    int replaceIndex = 0;
    /**
     * True once playback has started for the current round.
     */
    boolean GraspMicResultPlaying = false;
    int choiceMicUid;
    List<Integer> grabStuList;
    int grabFailGold;
    boolean showCutdown = true;

    //抢麦结果展示
    public void showGraspMicResultView(int choiceUid, List<Integer> grabStuList, int grabFailTrainGold, boolean showCutdown) {
        // Kept in fields because the download callbacks and the delayed runnable read them after
        // this method returns.
        this.choiceMicUid = choiceUid;
        this.grabFailGold = grabFailTrainGold;
        this.grabStuList = grabStuList;
        this.showCutdown = showCutdown;
        pagGraspMicReslut.setVisibility(View.VISIBLE);
        pagGraspMicReslutBg.setVisibility(View.VISIBLE);
        // Clear the previous round's composition and detach its listener first. Each play attaches
        // the listener again, so skipping this would register it twice.
        if (pagGraspMicReslut.getComposition() != null) {
            pagGraspMicReslut.getComposition().removeAllLayers();
            pagGraspMicReslut.setComposition(null);
            pagGraspMicReslut.removeListener(graspMicResultPagListener);
        }
        // Reset per-round state. replaceIndex is both the count of grabber heads handled and the
        // next layer index to fill.
        GraspMicResultPlaying = false;
        replaceIndex = 0;
        graspMicPagFile = XesPAGFile.Load(mContext.getAssets(),
                "live_business_orderspeech/microphone_update/microphone_update_done.pag");
        if (graspMicPagFile != null) {
            GroupClassShareData mGroupClassShare = mDataStorage.getGroupClassShareData();
            if (mGroupClassShare != null) {
                GroupHonorStudent studentInfo1 = mGroupClassShare.getStudentInfo(choiceUid);
                if (studentInfo1 != null) {
                    File headImageLocalFile = PicturePreDownloadUtil.getLocalFile(mContext, studentInfo1.getIconUrl());
                    if (headImageLocalFile != null) {
                        // The chosen student's head is decoded at 522x522 for image layer 5.
                        // Grabber heads use 192x192 starting at layer 0.
                        Bitmap bitmap = onFileToBitmap(headImageLocalFile, true, 522, 522);
                        if (bitmap != null) {
                            // 用选中学生的头像替换索引为5的图片图层
                            graspMicPagFile.replaceImage(5, XesPAGImage.FromBitmap(bitmap));
                        }
                    } else {
                        // The chosen head's async load neither advances replaceIndex nor starts
                        // play. If it fails, layer 5 keeps its built-in image.
                        ImageLoader.with(mContext).load(studentInfo1.getIconUrl()).asCircle().asBitmap(new SingleConfig.BitmapListener() {
                            @Override
                            public void onSuccess(Drawable drawable) {
                                if (drawable != null) {
                                    Bitmap bitmap = getCircleBitmap(drawable, 522, 522);
                                    if (bitmap != null) {
                                        // 用选中学生的头像替换索引为5的图片图层
                                        graspMicPagFile.replaceImage(5, XesPAGImage.FromBitmap(bitmap));
                                    }
                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                    }
                }
                // Playback waits until every grabber's head has been counted, by local file,
                // download success or download failure. If any head is remote, a fallback runnable
                // is posted after 1000 ms as well.
                if (grabStuList != null && grabStuList.size() >= 1) {
                    // 有头像需要异步下载时，延时兜底播放
                    boolean allHeadsLocal = true;
                    for (Integer uid : grabStuList) {
                        GroupHonorStudent studentInfo = mGroupClassShare.getStudentInfo(uid.intValue());
                        if (studentInfo != null) {
                            File headImageLocalFile = PicturePreDownloadUtil.getLocalFile(mContext, studentInfo.getIconUrl());
                            if (headImageLocalFile != null) {
                                Bitmap bitmap = onFileToBitmap(headImageLocalFile, true, 192, 192);
                                if (bitmap != null) {
                                    // 按抢麦顺序依次替换图片图层
                                    graspMicPagFile.replaceImage(replaceIndex, XesPAGImage.FromBitmap(bitmap));
                                    replaceIndex++;
                                    // The playing flag makes playback start exactly once, because
                                    // both this loop and the async callbacks can push replaceIndex
                                    // to the list size. Example: three grabbers, two local heads
                                    // give replaceIndex 2, and the third head's async success
                                    // makes it 3 and starts play.
                                    if (!GraspMicResultPlaying && replaceIndex >= grabStuList.size()) {
                                        GraspMicResultPlaying = true;
                                        // Once all heads are in, the pending fallback is cancelled
                                        // before playing.
                                        LiveMainHandler.removeCallbacks(checkDownloadHeadRunnable);
                                        pagGraspMicReslut.setComposition(graspMicPagFile);
                                        pagGraspMicReslut.setProgress(0);
                                        pagGraspMicReslut.play();
                                        pagGraspMicReslut.addListener(graspMicResultPagListener);
                                    }
                                }
                            } else {
                                allHeadsLocal = false;
                                ImageLoader.with(mContext).load(studentInfo.getIconUrl()).asCircle().asBitmap(new SingleConfig.BitmapListener() {
                                    @Override
                                    public void onSuccess(Drawable drawable) {
                                        if (drawable != null) {
                                            Bitmap bitmap = getCircleBitmap(drawable, 192, 192);
                                            if (bitmap != null) {
                                                // 按抢麦顺序依次替换图片图层
                                                graspMicPagFile.replaceImage(replaceIndex, XesPAGImage.FromBitmap(bitmap));
                                                replaceIndex++;
                                                if (!GraspMicResultPlaying && replaceIndex >= grabStuList.size()) {
                                                    GraspMicResultPlaying = true;
                                                    LiveMainHandler.removeCallbacks(checkDownloadHeadRunnable);
                                                    pagGraspMicReslut.setComposition(graspMicPagFile);
                                                    pagGraspMicReslut.setProgress(0);
                                                    pagGraspMicReslut.play();
                                                    pagGraspMicReslut.addListener(graspMicResultPagListener);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail() {
                                        // A failed download still counts toward the total so the
                                        // threshold can be reached. That layer keeps the image
                                        // already in the PAG file.
                                        replaceIndex++;
                                        if (!GraspMicResultPlaying && replaceIndex >= grabStuList.size()) {
                                            GraspMicResultPlaying = true;
                                            LiveMainHandler.removeCallbacks(checkDownloadHeadRunnable);
                                            pagGraspMicReslut.setComposition(graspMicPagFile);
                                            pagGraspMicReslut.setProgress(0);
                                            pagGraspMicReslut.play();
                                            pagGraspMicReslut.addListener(graspMicResultPagListener);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // The delayed fallback is only needed when at least one head is loading
                    // asynchronously. With all heads local, play already started inside the loop.
                    if (!allHeadsLocal) {
                        LiveMainHandler.postDelayed(checkDownloadHeadRunnable, 1000);
                    }
                } else {
                    // With a null or empty grab list, no grabber layers are replaced and the
                    // animation plays at once, with only the chosen student's head swapped in.
                    GraspMicResultPlaying = true;
                    pagGraspMicReslut.setComposition(graspMicPagFile);
                    pagGraspMicReslut.setProgress(0);
                    pagGraspMicReslut.play();
                    pagGraspMicReslut.addListener(graspMicResultPagListener);
                }
            }
        }
    }

}
