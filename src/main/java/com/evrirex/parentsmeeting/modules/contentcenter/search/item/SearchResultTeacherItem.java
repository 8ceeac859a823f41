/*
 * Binds a teacher card in search results showing the name, a course-count description, the avatar,
 * and a subject label drawn as an image inside the subject text. It follows an adapter interface
 * different from the row items. initViews receives the root view and caches its children,
 * bindListener wires listeners (none here), and updateViews binds each model. updateViews keeps
 * the latest model in a field and reads from both that field and the parameter.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.SearchTeacherEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.DrawUtil;
import com.evrirex.ui.adapter.AdapterItemInterface;

public class SearchResultTeacherItem implements AdapterItemInterface<SearchTeacherEntity> {

    private ImageView ivTeacherHead;
    private TextView tvTeacherName;
    private TextView tvTeacherSubject;
    private TextView tvTeacherDesc;
    private SearchTeacherEntity searchTeacherEntity;
    private View vRoot;
    private Context context;

    public SearchResultTeacherItem(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_course_search_teacher_card;
    }

    @Override
    public void initViews(View root) {
        vRoot = root;
        ivTeacherHead = (ImageView) root.findViewById(R.id.iv_course_teacher_card_head);
        tvTeacherName = (TextView) root.findViewById(R.id.tv_course_teacher_card_name);
        tvTeacherSubject = (TextView) root.findViewById(R.id.tv_course_teacher_card_subject);
        tvTeacherDesc = (TextView) root.findViewById(R.id.tv_course_teacher_card_desc);
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void updateViews(SearchTeacherEntity model, int position, Object object) {
        searchTeacherEntity = model;
        tvTeacherName.setText(model.getTeacherName());

        // A null or empty description becomes "", so a recycled card always replaces the previous
        // teacher's text.
        String teacherDesc = TextUtils.isEmpty(searchTeacherEntity.getCourseCountDesc()) ? "" : searchTeacherEntity.getCourseCountDesc();
        tvTeacherDesc.setText(teacherDesc);
        // The label text is the full subject string as received. It is drawn on a filled rounded
        // background with white text, and its width is measured from the text plus a 2dp margin.
        if (!TextUtils.isEmpty(model.getSubjectNames())) {
            String[] subjectNames = model.getSubjectNames().split(",");

            DrawUtil.DrawProperty drawProperty = DrawUtil.createDrawProperty();
            drawProperty.setLabelBackgroundColor(getColor(R.color.COLOR_5E617C));
            drawProperty.setLabelTextColor(getColor(R.color.COLOR_FFFFFF));
            drawProperty.setLabelCornerRadius(XesDensityUtils.dp2px(2));
            drawProperty.setLabelAutoMeasureWidth(true);
            drawProperty.setLabelText(model.getSubjectNames());
            drawProperty.setLabelMeasureExtraWidth(XesDensityUtils.dp2px(2));
            Drawable bottomTag = DrawUtil.createDrawable(drawProperty);

            // The drawable is set as a VericalImageSpan over [0,2) of the placeholder string,
            // replacing its first two characters. Only the label and the trailing space appear.
            VericalImageSpan span = new VericalImageSpan(bottomTag);
            SpannableString spannableString = new SpannableString("xk ");
            spannableString.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTeacherSubject.setText(spannableString);

            tvTeacherSubject.setVisibility(View.VISIBLE);
        } else {
            // Without subject names, the whole subject line is hidden.
            tvTeacherSubject.setVisibility(View.GONE);
        }
        // The default head image is shown both while loading and when loading fails.
        ImageLoader.with(context)
                .load(searchTeacherEntity.getAvatar())
                .placeHolder(R.drawable.bg_main_default_head_image)
                .error(R.drawable.bg_main_default_head_image)
                .into(ivTeacherHead);
    }

    /**
     * Resolves a colour resource through the resources of the context passed to the constructor.
     */
    public int getColor(int colorId){
       return context.getResources().getColor(colorId);
    }

}
