/*
 * Binds one teacher card on a course detail page and routes a tap to the teacher's detail. convert
 * loads the avatar, picks the schedule label from the teacher type, shortens the name and attaches
 * a click listener. The listener skips teachers with nothing to open, notifies the optional
 * OnTeacherClickListener, opens either a scheme through JumpBll or a router page with a Bundle,
 * and logs a type-specific event using the CourseDetailEntity given at construction.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.FunnelMallLoger;
import com.evrirex.parentsmeeting.modules.xesmall.business.interfaces.OnTeacherClickListener;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallTeacherEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SubjectUtil;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.widget.CircleImageView;

import org.json.JSONObject;

public class CourseDetailTeacherListItem implements RItemViewInterface<CourseMallTeacherEntity> {

    private Context mContext;

    private CourseDetailEntity mCourseDetailEntity;

    private CircleImageView civHeadImg;
    private TextView tvTeacherName;
    private TextView tvTeacherSchedule;

    private Logger logger = LoggerFactory.getLogger("CourseDetailTeacherListItem");

    /**
     * This listener is optional; when it is null a tap still navigates, and only the callback is
     * skipped.
     */
    private OnTeacherClickListener onTeacherClickListener;

    public CourseDetailTeacherListItem(Context context, CourseDetailEntity courseDetailEntity) {
        this.mContext = context;
        this.mCourseDetailEntity = courseDetailEntity;
    }

    public OnTeacherClickListener getOnTeacherClickListener() {
        return onTeacherClickListener;
    }

    public void setOnTeacherClickListener(OnTeacherClickListener listener) {
        this.onTeacherClickListener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_coursedetail_teacher_item_view;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        civHeadImg = holder.getConvertView().findViewById(R.id.civ_xesmall_detail_teacher_main_headimg);
        tvTeacherName = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_teacher_main_name);
        tvTeacherSchedule = holder.getConvertView().findViewById(R.id.tv_xesmall_detail_teacher_main_schedule);
    }

    @Override
    public void convert(ViewHolder holder, CourseMallTeacherEntity entity, int position) {

        // The image loads through the application context rather than the row's, and the same
        // color shows while loading and on error.
        ImageLoader.with(ContextManager.getApplication())
                .load(entity.getTeacherImg())
                .placeHolder(R.color.avatar_placeholder)
                .error(R.color.avatar_placeholder)
                .into(civHeadImg);

        final int type = entity.getType();
        String scheduleStr = entity.getTypeName();
        // For types 7 and 4, an exclusive-teacher course replaces the type name with a fixed
        // description string; all other cases show getTypeName.
        if (type == 7 || type == 4) {
            if (entity.isExcTeacherCourse() && entity.isExcTeacherCourse()) {
                scheduleStr = mContext.getString(R.string.xesmall_exc_teacher_course_teacher_description);
            }
        }
        tvTeacherSchedule.setText(scheduleStr);

        String name = SubjectUtil.subName(entity.getTeacherName(), false);

        tvTeacherName.setText(name);

        // A new listener is set on every bind and replaces the previous one, so it acts on the
        // entity bound here.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //1.若没有任何描述、链接，则不响应任何操作
                if (TextUtils.isEmpty(entity.getDescription())) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Types 7 and 4 open only when they carry a detail scheme or are exclusive-teacher
                // courses. For example, type 4 with an empty scheme and no exclusive flag stops
                // here: the click is recorded but nothing opens.
                if (TextUtils.isEmpty(entity.getDetailScheme()) && (type == 7 || type == 4) && !entity.isExcTeacherCourse()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The callback runs before any navigation and does not stop it.
                if (onTeacherClickListener != null) {
                    onTeacherClickListener.onClick(entity);
                }

                // The bundle is built even when the scheme path is taken, but only the router
                // calls below receive it.
                Bundle b = new Bundle();

                b.putString("url", entity.getDescription());
                b.putBoolean("isToken", true);
                b.putString("whichActivity", "courseDetail");
                b.putString("teacherPinyin", entity.getSpell());
                b.putString("extrakey_jsonparam",
                        createCreatorDetailJson(entity.getTeacherId(), "", "0"));

                // A non-empty scheme that does not start with http goes to JumpBll as a URI. An
                // http scheme or an empty one falls through to the router, where jumpType 1 opens
                // the creator detail page and any other value opens the browser page with the
                // description as its url.
                if (!TextUtils.isEmpty(entity.getDetailScheme()) && !entity.getDetailScheme().startsWith("http")) {
                    JumpBll.getInstance(ContextManager.getContext()).startMoudle(Uri.parse(entity.getDetailScheme()));
                } else {
                    if (entity.getJumpType() == 1) {
                        EvriRexRouter.startModule(mContext, "/contentcenter/creatorDetail", b);
                    } else {
                        EvriRexRouter.startModule(mContext, "/module/Browser", b);
                    }
                }

                // Types 1 and 5 log against the course detail's course, grade and subject, and
                // type 1 also sends the funnel data. Type 7 logs the entity's own course ID. Other
                // types log nothing.
                if (entity.getType() == 1) {

                    UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getResources().getString(R.string.xesmall_1003012),
                            entity.getTeacherId(), mCourseDetailEntity.getCourseID(), mCourseDetailEntity.getGradeId()
                            , mCourseDetailEntity.getSubjectId(), FunnelMallLoger.getInstance().getFunelId()
                            , FunnelMallLoger.getInstance().getPath(), FunnelMallLoger.FUNNEL_FLAG);
                } else if (entity.getType() == 7) {
                    UmsAgentManager.umsAgentCustomerBusiness(mContext,
                            mContext.getResources().getString(R.string.xesmall_1003029), entity.getTeacherId()
                            , entity.getCourseId());
                } else if (entity.getType() == 5) {
                    UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getResources().getString(R.string.xesmall_1003015),
                            entity.getTeacherId(), mCourseDetailEntity.getCourseID(), mCourseDetailEntity.getGradeId()
                            , mCourseDetailEntity.getSubjectId());
                }

                // Every path, including both early returns, reports the click to SensorsData
                // before it leaves.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Packs the teacher ID, creator ID and destination into a JSON string; the caller passes an
     * empty creator ID and destination "0". If a put fails, the error is logged and the JSON built
     * so far is still returned.
     */
    String createCreatorDetailJson(String teacherId, String creatorId, String destination) {
        JSONObject json = new JSONObject();
        try {
            json.put("teacherId", teacherId);
            json.put("creatorId", creatorId);
            json.put("destination", destination);
        } catch (Exception e) {
            logger.e(Log.getStackTraceString(e));
        }
        return json.toString();
    }

    @Override
    public boolean isShowView(CourseMallTeacherEntity entity, int position) {
        return true;
    }
}
