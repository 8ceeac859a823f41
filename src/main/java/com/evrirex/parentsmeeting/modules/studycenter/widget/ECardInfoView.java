/*
 * Shows a vertical list of e-card entries. fillData clears the group and inflates one row per
 * ECardInfo, filling in the title, countdown text, usage range and validity, and hiding the range
 * and validity lines when their text is empty. Each row's button opens that entry's selectUrl
 * through the "/module/Browser" route of EvriRexRouter. In the countdown text, the non-digit parts
 * are drawn grey at 14sp while digits keep the row layout's style.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyCenterMainEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.util.List;

public class ECardInfoView extends LinearLayout {

  private LayoutInflater mInflater;
  private LinearLayout eCradGroup;

  public ECardInfoView(Context context) {
    this(context, null);
  }

  public ECardInfoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Both inflating constructors call initView; the four-argument one needs API 21.
   */
  public ECardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  public ECardInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  private void initView() {
    mInflater = LayoutInflater.from(getContext());
    mInflater.inflate(R.layout.view_sc_ecard_info, this);
    eCradGroup = this.findViewById(R.id.ll_ecard_group);
    setOrientation(LinearLayout.VERTICAL);
  }

  public void fillData(List<StudyCenterMainEntity.ECardInfo> eCardInfos) {
    // A null list leaves the existing rows untouched, while an empty list removes them all.
    if (eCardInfos == null) {
      return;
    }
    eCradGroup.removeAllViews();
    for (int i = 0; i < eCardInfos.size(); i++) {
      final StudyCenterMainEntity.ECardInfo eCardInfo = eCardInfos.get(i);
      // Inflated with no parent, so the item root's layout_ attributes are dropped and addView
      // uses LinearLayout's default params.
      View view = mInflater.inflate(R.layout.view_sc_ecard_info_item, null);
      TextView tvERemindTime = view.findViewById(R.id.tv_ecard_remind_time);
      TextView tvTitle = view.findViewById(R.id.tv_ecard_title);
      TextView tvRange = view.findViewById(R.id.tv_ecard_range);
      TextView vValidate = view.findViewById(R.id.tv_ecard_validate);
      final Button btSelectTime = view.findViewById(R.id.bt_ecard_select_time);
      btSelectTime.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // selectUrl is read from the captured entry when clicked and passed as the "url" extra,
          // even when it is null.
          String selectTime = eCardInfo.selectUrl;
          Bundle bundle = new Bundle();
          bundle.putString("url", selectTime);
          EvriRexRouter.startModule(ECardInfoView.this.getContext(),
                  "/module/Browser", bundle);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);

        }
      });
      tvTitle.setText(eCardInfo.eCardName);
      setCountDownText(tvERemindTime, eCardInfo.leftTimeText);
      String strRange = eCardInfo.productIds;
      if (!TextUtils.isEmpty(strRange)) {
        tvRange.setVisibility(View.VISIBLE);
        tvRange.setText("使用范围: " + strRange);
      }else{
        tvRange.setVisibility(View.GONE);
      }

      String strValidate = eCardInfo.validEndDate;
      if (!TextUtils.isEmpty(strValidate)) {
        vValidate.setVisibility(View.VISIBLE);
        vValidate.setText("有效时间: " + strValidate);
      }else{
        vValidate.setVisibility(View.GONE);
      }
      eCradGroup.addView(view);
    }
  }

  /**
   * Empty text hides the view. Text without digits is shown whole in red. Otherwise the text is
   * split at each digit and every non-empty piece gets the grey 14sp spans. For "Left 3 days 12 h"
   * the pieces are "Left ", " days ", "" and " h"; the empty one is skipped, spans cover [0,5),
   * [6,12) and [14,16), and the digits at 5, 12 and 13 keep the default style.
   */
  private void setCountDownText(TextView tv, String text) {
    if (!TextUtils.isEmpty(text)) {
      if (isContainsNumber(text)) {
        tv.setVisibility(VISIBLE);
        SpannableString spannableString = new SpannableString(text);
        String[] n = text.split("[\\d]");
        int color = UIUtil.getColor(R.color.COLOR_999999);
        int searchFrom = 0;
        for (String s : n) {
          if (!TextUtils.isEmpty(s)) {
            int start = text.indexOf(s, searchFrom);
            // Searching on from the previous piece's end maps repeated pieces to successive
            // positions. In "1 h 2 h", the second " h" is found at 5 rather than at 1.
            searchFrom = start + s.length();
            spannableString.setSpan(new ForegroundColorSpan(color), start, start + s.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(XesDensityUtils.sp2px(14)), start,
                    start + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        }
        tv.setText(spannableString);
      } else {
        tv.setText(text);
        tv.setTextColor(Color.RED);
      }
    } else {
      tv.setVisibility(GONE);
    }
  }

  /**
   * Checks only the ASCII digits 0 to 9, the same set the \d in the split pattern matches by
   * default.
   */
  private boolean isContainsNumber(String str) {
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (c >= '0' && c <= '9')
        return true;
    }
    return false;
  }

}
