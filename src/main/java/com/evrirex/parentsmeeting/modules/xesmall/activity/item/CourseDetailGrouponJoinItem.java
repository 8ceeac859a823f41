/*
 * Renders one open group-buy in a course's group-buy list and lets the user join it. updateViews
 * stores the bound group, fills in the name and avatar from the group entry, the number of places
 * still missing and the time left, and logs an exposure event. The join button's listener is set
 * once in bindListener and reads that stored group when tapped, to log the click and open order
 * confirmation for it. Course, class, course type and live flag come from the constructor and are
 * shared by every row this instance binds.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseGrouponInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

import java.util.Calendar;

import org.json.JSONObject;

public class CourseDetailGrouponJoinItem implements AdapterItemInterface<CourseGrouponInfoEntity.RelateGrouponInfo> {

  private static final Logger LOGGER = LoggerFactory.getLogger("CourseDetailGrouponJoin");

  private static final String TAG = "CourseDetailGrouponJoin";

  private Context context;

  private TextView tvJoinStuName, tvJoinNow, tvJoinLastTime, tvJoinLastStuNum;

  private ImageView ivJoinHeader;

  /**
   * This is the item most recently passed to updateViews, and the join listener reads it at tap
   * time, so a tap acts on the group bound last.
   */
  private CourseGrouponInfoEntity.RelateGrouponInfo relateGrouponInfo;

  private String courseId, classsId;

  private String grouponId;

  private String isLive;

  private String courseType;

  public CourseDetailGrouponJoinItem(Context context, String courseId, String classsId, String grouponId,
                                     String isLive, String courseType) {
    this.context = context;
    this.courseId = courseId;
    this.classsId = classsId;
    this.grouponId = grouponId;
    this.isLive = isLive;
    this.courseType = courseType;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.item_course_detail_join_groupon;
  }

  @Override
  public void initViews(View rootView) {
    tvJoinStuName = rootView.findViewById(R.id.tv_groupon_join_stu_name);
    ivJoinHeader = rootView.findViewById(R.id.iv_groupon_join_stu_head_image);
    tvJoinNow = rootView.findViewById(R.id.tv_groupon_join_now);
    tvJoinLastTime = rootView.findViewById(R.id.tv_groupon_join_last_time);
    tvJoinLastStuNum = rootView.findViewById(R.id.tv_groupon_join_last_stu_num);
  }

  @Override
  public void bindListener() {

    tvJoinNow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UmsAgentManager.umsAgentCustomerBusiness(context, context.getResources().getString(R.string.xesmall_1003024));
        buryClickGrouponJoin(relateGrouponInfo.getStuId() + "");

        // Builds the order request for this group: course IDs are combined from courseId and
        // classsId, the product type is "100", the group ID and order number come from the tapped
        // group, and the source is set to "coursedetail".
        JSONObject json = new OrderConfirmActivity.Builder().
                setCourseIds(OrderPayEntity.getRequestOrderCourseIds(courseId, classsId))
                .setProductType("100")
                .setGrouponId(relateGrouponInfo.getGrouponId() + "")
                .setGrouponOrderNum(relateGrouponInfo.getGrouponOrderNum())
                .setIsNewStuType(relateGrouponInfo.getIsNewStuType() + "")
                .setCourseType(courseType)
                .setWhereFrom("coursedetail")
                .build();
        OrderConfirmActivity.start(context, json);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }


  @Override
  public void updateViews(CourseGrouponInfoEntity.RelateGrouponInfo item, int position, Object object) {
    relateGrouponInfo = item;
    tvJoinStuName.setText(item.getName());
    ImageLoader.with(ivJoinHeader.getContext())
            .load(item.getAvatarPath())
            .placeHolder(R.drawable.bg_main_default_head_image)
            .into(ivJoinHeader);
    // A zero or negative count hides the label but keeps its space (INVISIBLE, not GONE), so the
    // row layout does not shift.
    if (item.getRemainingNum() > 0) {
      String stuNum = String.valueOf(item.getRemainingNum());
      String content = "还差" + stuNum + "人";
      SpannableString span = new SpannableString(content);
      // Index 2 skips the two-character prefix, so only the digits turn red. For a count of 12 the
      // span covers indices 2 to 4, which is exactly the two digits.
      span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.COLOR_F13232)), 2, 2 + stuNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      tvJoinLastStuNum.setText(span);
      tvJoinLastStuNum.setVisibility(View.VISIBLE);
    } else {
      tvJoinLastStuNum.setVisibility(View.INVISIBLE);
    }
    // endTime is read as seconds remaining. Adding it to today's local midnight and formatting the
    // result as HH:mm:ss gives a clock-style duration, which is right only for the part below 24
    // hours.
    Calendar startCal = Calendar.getInstance();
    startCal.set(Calendar.HOUR_OF_DAY, 0);
    startCal.set(Calendar.MINUTE, 0);
    startCal.set(Calendar.SECOND, 0);
    startCal.set(Calendar.MILLISECOND, 0);
    long optionTime = item.getEndTime();
    String temp = XesTimerUtils.long2String(startCal.getTimeInMillis()
            + optionTime * 1000L, XesTimerUtils.dateFormatHHmmss);
    // Whole days wrap around the clock, so they are added back to the hour field. For 90000
    // seconds the formatted time is 01:00:00 and days is 1, so the label becomes 25:00:00. The
    // split needs three colon-separated fields.
    long days = optionTime / (24 * 3600);
    if (days > 0) {
      String[] times = temp.split(":");
      long d = Long.parseLong(times[0]);
      d += days * 24;
      temp = d + ":" + times[1] + ":" + times[2];
    }
    tvJoinLastTime.setText("剩余：" + temp);
    // This runs on every bind, so a row scrolled back into view logs another exposure.
    buryShowGrouponing(relateGrouponInfo.getStuId(), relateGrouponInfo.getGrouponId() + "");
  }


  private void buryShowGrouponing(String stuId, String grouponId) {
    BuryUtil.show(R.string.xesmall_show_02_06_006, courseId, grouponId, stuId, courseType, isLive);
  }


  private void buryClickGrouponJoin(String stuId) {
    BuryUtil.click(R.string.xesmall_click_02_06_023, courseId, stuId, courseType, isLive);
  }
}
