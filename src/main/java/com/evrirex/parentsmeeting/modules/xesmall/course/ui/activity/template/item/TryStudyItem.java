/*
 * Shows the trial-lesson entry for introduction blocks of construct type 12 and plays those
 * lessons. convert stores the entity and hides or shows the entry view depending on whether it has
 * audition entries. It also starts loading the first entry's cover image and wires a click that
 * either plays a sole entry directly or opens a dialog listing all entries. Playback passes the
 * cover URL to the player only after the image load has reported success, which is tracked in a
 * shared flag. Show and click tracking events merge the course-level public parameters from the
 * constructor with per-entity parameters, and they are skipped when the id or the public
 * parameters are empty.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.IntroductionItemBaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.TryBean;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.TryStudyEntity;
import com.evrirex.parentsmeeting.modules.xesmall.dialog.AuditionsDialog;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TryStudyItem extends CourseInstructBaseItem {
    /**
     * Holds the last entity passed to convert. The dialog and item-click tracking read it later,
     * so it reflects the most recent bind, and it stays null until the first convert.
     */
    IntroductionItemBaseEntity mCourseDescriptionEntity;
    private View cl_try;
    /**
     * Set asynchronously by the image-load callback in initAuditionImg. Until a callback arrives
     * it is false, so playAudition sends an empty cover URL; convert does not reset it when
     * another entity is bound.
     */
    private boolean isAuditionImgLoaded;
    private Context mContext;
    private CourseDetailMallEntity mCourseDetailMallEntity;
    private BaseApplication mBaseApplication;
    private Map<String, Object> outPublicParams;

    public TryStudyItem(Context context, CourseDetailMallEntity courseDetailMallEntity) {
        mContext = context;
        mBaseApplication = BaseApplication.getInstance();
        this.mCourseDetailMallEntity = courseDetailMallEntity;
        // The public tracking parameters are read once here, so every tracking method uses the
        // course-level values captured at construction.
        outPublicParams = courseDetailMallEntity.getOutPublicBuryParam();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_course_detail_try_study;
    }

    @Override
    public boolean isShowView(IntroductionItemBaseEntity item, int position) {
        return item.getConstructType() == 12;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        cl_try = holder.getConvertView().findViewById(R.id.cl_try);
    }

    /**
     * 当有多个试听课时，弹窗播放列表
     */
    private void showAuditionDialog(final List<TryBean> data) {
        // Exactly one entry plays at once, with no dialog and no list-show or item-click event. A
        // null list, or one with two or more entries, goes to the dialog instead.
        if (data != null && data.size() == 1) {
            playAudition(data.get(0));
            return;
        }
        AuditionsDialog mAuditionsDialog = new AuditionsDialog(mContext, mBaseApplication, false, data, new AuditionsDialog.OnAuditionItemClickListener() {
            @Override
            public void onAuditionItemClick(TryBean bean) {
                playAudition(bean);
                buryClickAuditionItem(bean);
            }
        });
        mAuditionsDialog.showDialog();
        // The list-show event uses the entity stored by the latest convert, not the list passed
        // in.
        buryShowAuditionList(mCourseDescriptionEntity);
    }

    /**
     * 播放试听课
     */
    private void playAudition(TryBean bean) {
        // An entry without a video URL only shows a toast and never opens the player.
        if (TextUtils.isEmpty(bean.getUrl())) {
            XesToastUtils.showToast("老师还未录制试听课程哦！");
            return;
        }
        String imgUrl = "";
        if (isAuditionImgLoaded) {
            imgUrl = bean.getImgUrl();
        }
        // The course id comes from the course entity given to the constructor, not from the
        // audition entry.
        AppAloneVideoActivity.openPlayerFromCourseDetail(mContext, bean.getUrl(), true, "免费试听", imgUrl, (mCourseDetailMallEntity.getCourseMsg().getCourseId()));
    }

    @Override
    public void convert(ViewHolder holder, IntroductionItemBaseEntity introductionItemBaseEntity, int position) {
        // The unchecked cast requires that the entity routed here by construct type 12 is a
        // TryStudyEntity.
        final TryStudyEntity courseDescriptionEntity = (TryStudyEntity) introductionItemBaseEntity;
        mCourseDescriptionEntity = courseDescriptionEntity;
        setAudition(courseDescriptionEntity);
        // The listener reads the audition list from the entity captured for this bind at the
        // moment of the tap.
        cl_try.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                showAuditionDialog(courseDescriptionEntity.getAuditionInfos());
                buryClickAudition(mCourseDescriptionEntity);
            }
        });
        buryInstructItemShow(introductionItemBaseEntity);
    }

    /**
     * 点击进入试听课列表
     */
    protected void buryClickAudition(IntroductionItemBaseEntity introductionItemBaseEntity) {
        String clickId = introductionItemBaseEntity.getClickId();
        // A click event is sent only when both the click id and the public parameters are
        // non-empty. Entity click parameters are added after the public ones, so on a shared key
        // the entity value wins: public {a:1} with entity {a:2} sends a=2.
        if (TextUtils.isEmpty(clickId) || XesEmptyUtils.isEmpty(outPublicParams)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.putAll(outPublicParams);
        if (!XesEmptyUtils.isEmpty(introductionItemBaseEntity.getClickBuryParams())) {
            params.putAll(introductionItemBaseEntity.getClickBuryParams());
        }
        XrsBury.clickBury4id(clickId, GSONUtil.GsonString(params));
    }

    /**
     * 点击试听列表中的一个试听课
     */
    protected void buryClickAuditionItem(TryBean bean) {
        // Uses the stored entity's click id like the entry click, but instead of its click
        // parameters it adds the tapped entry's id under video_ids.
        if (mCourseDescriptionEntity == null) {
            return;
        }
        String clickId = mCourseDescriptionEntity.getClickId();
        if (TextUtils.isEmpty(clickId) || XesEmptyUtils.isEmpty(outPublicParams)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.putAll(outPublicParams);
        params.put("video_ids", bean.getId());
        XrsBury.clickBury4id(clickId, GSONUtil.GsonString(params));
    }

    /**
     * 展示显示试听列表
     */
    protected void buryShowAuditionList(IntroductionItemBaseEntity introductionItemBaseEntity) {
        if (introductionItemBaseEntity == null) {
            return;
        }
        String showId = introductionItemBaseEntity.getShowId();
        // Same rule as the click event: the show id and public parameters must both be non-empty,
        // and entity show parameters override public ones on shared keys.
        if (TextUtils.isEmpty(showId) || XesEmptyUtils.isEmpty(outPublicParams)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.putAll(outPublicParams);
        if (!XesEmptyUtils.isEmpty(introductionItemBaseEntity.getShowBuryParams())) {
            params.putAll(introductionItemBaseEntity.getShowBuryParams());
        }
        XrsBury.showBury4id(showId, GSONUtil.GsonString(params));
    }

    /**
     * 设置试听课程
     */
    private void setAudition(TryStudyEntity tryStudyEntity) {
        // When the list is present and non-empty, the cover load starts before the view is made
        // visible; otherwise the entry view is hidden.
        if (XesEmptyUtils.isNotEmpty(tryStudyEntity.getAuditionInfos())) {
            List<TryBean> auditionInfos = tryStudyEntity.getAuditionInfos();
            if (auditionInfos == null || auditionInfos.size() == 0) {
                cl_try.setVisibility(View.GONE);
                return;
            }
            initAuditionImg(auditionInfos);
            cl_try.setVisibility(View.VISIBLE);
        } else {
            cl_try.setVisibility(View.GONE);
        }
    }

    private void initAuditionImg(List<TryBean> auditionInfos) {
        // Only the first entry's image is loaded, yet the single flag it sets applies to whichever
        // entry is later played, including entries picked from the dialog. A null first entry
        // leaves the flag unchanged.
        TryBean auditionInfo = auditionInfos.get(0);
        if (auditionInfo == null) {
            return;
        }
        ImageLoader.with(mContext)
                .load(auditionInfos.get(0).getImgUrl())
                .asBitmap(new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        isAuditionImgLoaded = true;
                    }

                    @Override
                    public void onFail() {
                        isAuditionImgLoaded = false;
                    }
                });
    }

}
