/*
 * Renders a search-result row of the English-name picker: the name is shown with each
 * case-insensitive occurrence of the entity's search text colored, and a tap reports the name to
 * EnglishNameListener. It reuses the plain name row layout but removes its index label, and it
 * accepts every entity whatever its view type. convert relies on views stored by the preceding
 * initView call for the same holder.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.EngLishNameEntity;
import com.evrirex.parentsmeeting.modules.personals.utils.EnglishNameListener;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingEnglishNameSearchItem implements RItemViewInterface<EngLishNameEntity> {

    private Context mContext;
    EnglishNameListener englishNameListener;

    public SettingEnglishNameSearchItem(Context context, EnglishNameListener englishNameListener) {
        this.mContext = context;
        this.englishNameListener = englishNameListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_personals_setting_english_name;
    }

    @Override
    public boolean isShowView(EngLishNameEntity engLishNameEntity, int position) {
        return true;
    }

    TextView tvName;
    TextView tvIndex;

    @Override
    public void initView(ViewHolder holder, int position) {
        tvName = holder.getView(R.id.tv_personals_setting_english_name);
        tvIndex = holder.getView(R.id.tv_personals_setting_english_name_index);
    }

    @Override
    public void convert(ViewHolder holder, EngLishNameEntity engLishNameEntity, int position) {
        tvName.setText(engLishNameEntity.getName());
        // GONE takes the shared layout's index label out of the row entirely, instead of only
        // hiding it.
        tvIndex.setVisibility(View.GONE);
        setData(engLishNameEntity, position);
    }

    private void setData(EngLishNameEntity engLishNameEntity, int position) {
        // Replaces the plain text just set in convert with the highlighted version, so the
        // highlighted version is what the row shows.
        tvName.setText(matcherSearchTitle(engLishNameEntity.getName(), engLishNameEntity.getSearchText()));
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                englishNameListener.select(4, position, engLishNameEntity.getName(), engLishNameEntity.getAudioPath());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns allStr with a color span over each match of matchStr, or with no spans when matchStr
     * is empty or not contained. Pattern.quote makes characters such as '.' or '+' match
     * literally, and CASE_INSENSITIVE agrees with the lower-cased contains check. For "Annabel"
     * and "a", find() stops at 0 and 3, giving spans [0,1) and [3,4). Any exception is swallowed,
     * keeping whatever spans were already set.
     */
    public static SpannableString matcherSearchTitle(String allStr, String matchStr) {
        SpannableString spannableString = new SpannableString(allStr);
        //判断是否包含key，之后将包含利用正则表达式进行比对，之后设置要显示的字体颜色
        if (allStr.toLowerCase().contains(matchStr.toLowerCase()) && !TextUtils.isEmpty(matchStr)) {
            try {
                Pattern p = Pattern.compile(Pattern.quote(matchStr), Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(spannableString);
                while (m.find()) {
                    int start = m.start();
                    int end = m.end();
                    spannableString.setSpan(new ForegroundColorSpan(ContextManager.getContext().getResources().getColor(R.color.COLOR_FF5E50)), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
            }
        }
        return spannableString;
    }
}
