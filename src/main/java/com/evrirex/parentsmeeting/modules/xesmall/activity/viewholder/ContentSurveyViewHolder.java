/*
 * Shows one survey row of the pay-success list: a question, a row of star options in a grid, and
 * either a submit button or the thanks text. setItem rebuilds the layout manager and adapter on
 * every bind and reads the checked flags stored on the option entities, so a rebind shows the
 * stars already chosen. Star taps change those flags in place. Submit picks the highest checked
 * option and passes it with the row to the listener given at construction.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.adapter.SurveyOptionAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.OrderSuccessBuryEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.SurveyItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.BaseContentEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.orderpay.content.ContentSurveyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付成功页的满意度问卷（模板 112）
 * <p>
 * The options are stars: tapping one checks it and all before it. Submit hands the chosen option
 * to the host, which sends it and marks the survey submitted (setSubmit(true)) before rebinding;
 * a submitted survey shows the thanks text instead of the button.
 */
public class ContentSurveyViewHolder extends BaseViewHolder<ContentSurveyEntity> {

    /**
     * Implemented by the page hosting the pay-success list.
     */
    public interface OnClickSurveySubmitListener {
        /**
         * @param survey   the survey row
         * @param selected the highest checked option
         */
        void onSubmit(ContentSurveyEntity survey, SurveyItemEntity selected);
    }

    /**
     * May be null, in which case a submit tap with a star chosen does nothing.
     */
    private final OnClickSurveySubmitListener mListener;
    private TextView tvQuestion;
    private RecyclerView rvOptions;
    private TextView tvSubmit;
    private TextView tvDone;

    public ContentSurveyViewHolder(ViewGroup parent, OnClickSurveySubmitListener listener) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_xesmall_order_pay_success_survey, parent, false));
        mListener = listener;
    }

    @Override
    protected void initView(View inflate) {
        tvQuestion = inflate.findViewById(R.id.tv_survey_question);
        rvOptions = inflate.findViewById(R.id.rv_survey_options);
        tvSubmit = inflate.findViewById(R.id.tv_survey_submit);
        tvDone = inflate.findViewById(R.id.tv_survey_done);
    }

    @Override
    public void setItem(final ContentSurveyEntity item, OrderSuccessBuryEntity buryEntity, BaseContentEntity previous) {
        setMarginTop(previous, item);
        tvQuestion.setText(item.getQuestion());
        // A null level list is treated as empty, so the loops below run zero times and submit
        // shows the pick-first toast.
        final List<SurveyItemEntity> options = item.getLevelList() == null
                ? new ArrayList<SurveyItemEntity>() : item.getLevelList();
        // One column per option so all stars sit in one row; Math.max keeps the span count at
        // least 1, which GridLayoutManager requires, when there are no options.
        rvOptions.setLayoutManager(new GridLayoutManager(itemView.getContext(), Math.max(1, options.size())));
        // The click listener is built before the adapter it must refresh exists, so the adapter is
        // reached through this one-element final array.
        final SurveyOptionAdapter[] adapter = new SurveyOptionAdapter[1];
        adapter[0] = new SurveyOptionAdapter(options, new SurveyOptionAdapter.OnOptionClickListener() {
            @Override
            public void onClick(int position) {
                // Once submitted, taps leave the stars as they are.
                if (item.isSubmit()) {
                    return;
                }
                for (int i = 0; i < options.size(); i++) {
                    // Example: five options and a tap on position 2 check 0, 1 and 2 and uncheck 3
                    // and 4, so a later tap on a lower star also clears the higher ones.
                    options.get(i).setChecked(i <= position);
                }
                adapter[0].notifyDataSetChanged();
            }
        });
        rvOptions.setAdapter(adapter[0]);

        tvSubmit.setVisibility(item.isSubmit() ? View.GONE : View.VISIBLE);
        tvDone.setVisibility(item.isSubmit() ? View.VISIBLE : View.GONE);
        tvSubmit.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                SurveyItemEntity selected = null;
                // The loop keeps the last checked option it meets, so with 0 to 2 checked it
                // submits option 2.
                for (SurveyItemEntity option : options) {
                    if (option.isChecked()) {
                        selected = option;
                    }
                }
                if (selected == null) {
                    XesToastUtils.showToast("请先选择");
                    return;
                }
                if (mListener != null) {
                    mListener.onSubmit(item, selected);
                }
            }
        });
    }
}
