/*
 * Shows a material-based question: the shared material text above the question stem, each hidden
 * when its list is null or empty. initData fills both views once per instance, guarded by
 * hasVisible2User. Public parameters are only held for callers through the getter and setter.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeworkPublicParams;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.QuestionPager;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.MTextView;

/**
 * 文章资料题
 */
public class MaterialTopicPager extends QuestionPager  {
    //显示完整资料
    private MTextView materialText;
    //显示题目信息
    private MTextView stemText;

    private HomeworkPublicParams publicParams;
    /**
     * Guards initData so repeated page visits do not rebind the text views.
     */
    private boolean hasVisible2User;

    /**
     * The base class receives the context and question entity; initView and initData read them as
     * mContext and mEntity.
     */
    public MaterialTopicPager(Context context, QuestionEntity entity) {
        super(context, entity);
    }

    @Override
    protected View initView(int position) {
        mView = LayoutInflater.from(mContext).inflate(R.layout.activity_homework_meterial_topic_pager, null);
        materialText = (MTextView) mView.findViewById(R.id.activity_homework_meterial_text);
        stemText = (MTextView) mView.findViewById(R.id.activity_homework_stem_text);
        return mView;
    }

    @Override
    public void initData() {
        if (hasVisible2User) {
            return;
        }
        Loger.d("___test  excute  initdata");
        if (mEntity.getMaterial() != null && mEntity.getMaterial().size() > 0) {
            materialText.setVisibility(View.VISIBLE);
            materialText.setMutuallyText(mEntity.getMaterial());
            // Any fill-in blanks inside the material are shown read-only.
            materialText.getXesTextSpan().setFillBlankEditable(false);

        } else {
            materialText.setVisibility(View.GONE);
        }
        // The stem gets its own visibility check, so a question can show material, stem, both or
        // neither.
        if (mEntity.getTitle() != null && mEntity.getTitle().size() > 0) {
            stemText.setVisibility(View.VISIBLE);
            stemText.setMutuallyText(mEntity.getTitle());
        } else {
            stemText.setVisibility(View.GONE);
        }
        hasVisible2User = true;
    }

    public HomeworkPublicParams getPublicParams() {
        return publicParams;
    }

    public void setPublicParams(HomeworkPublicParams publicParams) {
        this.publicParams = publicParams;
    }

    /**
     * This page has no listeners to attach.
     */
    @Override
    public void initListener() {
    }
}
