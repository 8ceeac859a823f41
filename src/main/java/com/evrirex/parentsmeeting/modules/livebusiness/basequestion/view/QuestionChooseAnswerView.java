/*
 * Shows a choice question as a horizontal row of lettered options and turns the selection into an
 * answer. initView builds the view once: letters come from the option count, the adapter is
 * single-choice only when the choice type is 1, and each selection change enables or disables the
 * submit button through the answer listener. getAnswer reads the adapter's selected positions, so
 * initView must run first. Focus, keyboard and destroy calls do nothing here.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.QuestionInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.KeyboardListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionNativeAnswer;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.adapter.QuestionQualityMutilSelectAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QuestionChooseAnswerView extends QuestionBaseView implements QuestionNativeAnswer {
    private static final String TAG = "QuestionChooseAnswerView";
    private String[] testOption;
    private QuestionQualityMutilSelectAdapter questionMutilSelectAdapter;

    public QuestionChooseAnswerView(Context context, QuestionInfo questionInfo, ViewSizeEntity viewSizeEntity, DLLoggerToDebug mLogtf) {
        super(context, questionInfo, viewSizeEntity, mLogtf);
    }

    @Override
    public View initView() {
        // The view and adapter are built only on the first call; later calls return the same view,
        // so current selections are kept.
        if (view == null) {
            view = View.inflate(mContext, R.layout.live_business_question_answer_recyclerview_layout,null);

            rvQuestionOption = view.findViewById(R.id.rvQuestionOption);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
            rvQuestionOption.setLayoutManager(linearLayoutManager);
            setItemDecoration();//设置item的间距

            int choiceType = questionInfo.getChoiceType();//选择题类型，单选/多选
            int num = questionInfo.getNum();
            testOption = getEnglishCharName(num);
            Boolean isSingLeChoice = false;
            // Only type 1 is single choice; every other value, including 0, gives multiple choice.
            if (choiceType == 1) {
                isSingLeChoice = true;
            }
            questionMutilSelectAdapter = new QuestionQualityMutilSelectAdapter(isSingLeChoice, viewSizeEntity, testOption, new QuestionQualityMutilSelectAdapter.QuestionQualitySelectChange() {
                @Override
                public void selectChange(int selectPosition) {
                    // Until setQuestionAnswerListener is called, selection changes leave the
                    // submit button unchanged.
                    if (questionAnswerListener == null) {
                        return;
                    }
                    // A non-negative position enables submit and a negative one disables it.
                    if (selectPosition >= 0) {
                        questionAnswerListener.submitButtonEnable(true);
                    } else {
                        questionAnswerListener.submitButtonEnable(false);
                    }
                }
            });

            rvQuestionOption.setAdapter(questionMutilSelectAdapter);
        }
        return view;
    }

    /**
     * 选择题选项
     */
    private String[] getEnglishCharName(int nums){
        // Each letter is 'A' plus the option index, so 4 gives A, B, C, D; zero or a negative
        // count gives an empty array, and counts above 26 run past 'Z' into the next characters.
        List<String> words=new ArrayList<>();
        for(int i = 0;i<nums;i++){
            char optin='A';
            optin = (char) (optin+i);
            words.add(String.valueOf(optin));
        }
        String[] strings=words.toArray(new String[0]);
        return strings;
    }

    @Override
    public JSONObject getAnswer() {
        // Keys are option indexes as strings and values are their letters: selecting positions 0
        // and 2 of A to D gives {"0":"A","2":"C"}. No selection returns an empty object, and
        // selected positions outside the option range are skipped.
        JSONObject jsonObject = new JSONObject();
        List<Integer> selectedPositions = questionMutilSelectAdapter.getSelected();
        try {
        if (selectedPositions.size() >0){

            for(int i =0;i<testOption.length ;i++){
                if (selectedPositions.contains(i)){
                    jsonObject.put(String.valueOf(i),testOption[i]);
                }
            }
        }}catch (Exception e){
            // The failure is reported and whatever was added before it is still returned.
            LiveCrashReport.postCatchedException(TAG, e);
        }
        return jsonObject;
    }

    @Override
    public void requestFocus() {

    }

    @Override
    public void setKeyboardListener(KeyboardListener keyboardListener) {

    }

    @Override
    public void setQuestionAnswerListener(QuestionAnswerListener questionAnswerListener) {
        this.questionAnswerListener = questionAnswerListener;
    }

    @Override
    public boolean isChooseQuestion() {
        // Always true for this view.
        return true;
    }

    @Override
    public void onDestroy() {

    }
}
