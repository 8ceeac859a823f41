/*
 * Renders a course-detail question-and-answer section and handles its clicks. onCreateView
 * inflates the layout and caches the title, list and see-all views. onBindData then fills the
 * title, gives the list one row per question and wires the see-all button. A see-all or row click
 * first posts a clue request, then opens the browser module with the target URL, and reports the
 * click through XrsBury. Two fields are shared across calls: questionAndAnswerEntity holds the
 * last bound data and gives outer parameters to row-click reports, and buryParam caches the JSON
 * used by show and see-all reports.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.QuestionAndAnswerEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseDetailHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.widget.LinearLayoutForListView;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>detail页答疑界面<p/>
 */
public class SuYangQuestionController extends TemplateController<QuestionAndAnswerEntity> {

    /**
     * Builds the controller from the context and course entity only; the fragment and lifecycle
     * owner are not used.
     */
    public static Factory FACTORY = new Factory<SuYangQuestionController>() {
        @Override
        public SuYangQuestionController get(Context context, CourseDetailMallEntity courseDetailMallEntity, Fragment fragment,
                                            LifecycleOwner lifecycleOwner) {
            return new SuYangQuestionController(context,courseDetailMallEntity);
        }
    };
    /**
     * Sent as the source id with every clue request, from both the see-all button and each
     * question row.
     */
    private static final String SOURCE_ID = "69";
    private LinearLayoutForListView   listview;
    private TextView   mQuestionSeeAllButton;
    private TextView   mQuestionTitleTextView;
    /**
     * Last entity passed to onBindData; row-click reporting copies its outer public params.
     */
    private QuestionAndAnswerEntity   questionAndAnswerEntity;
    /**
     * JSON built once from the first bind that yields parameters, then reused by later show and
     * see-all reports without being rebuilt.
     */
    private String     buryParam;
    private CourseDetailMallEntity courseDetailMallEntity;

    public SuYangQuestionController(Context context,CourseDetailMallEntity courseDetailMallEntity) {
        super(context);
        this.courseDetailMallEntity = courseDetailMallEntity;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parentView) {
        // Inflated with attachToRoot false, so the caller adds the returned view; it is also
        // registered as the controller root.
        View view=LayoutInflater.from(context).inflate(R.layout.controller_suyang_detail_question,parentView,false);

        mQuestionSeeAllButton = view.findViewById(R.id.tv_item_course_detail_see_all);
        listview=view.findViewById(R.id.listview);
        mQuestionTitleTextView = view.findViewById(R.id.tv_course_detail_question_title);
        setControllerRootView(view);
        return view;
    }

    @Override
    public void onBindData(View root, final QuestionAndAnswerEntity data, int position) {
        questionAndAnswerEntity = data;

        mQuestionTitleTextView.setText(data.getHeaderMsg().getTitle());

        listview.setAdapter(getCommonAdapter(data));
        buryQuestionItemShow(data);

        // The button text changes only when a footer exists, but the listener is always set;
        // jumpToAllQuestionPage then returns early when footer data is missing.
        if (data.getFooterMsg() != null) {
            String actionTitle = data.getFooterMsg().getTitle();
            mQuestionSeeAllButton.setText(actionTitle);
        }
        mQuestionSeeAllButton.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The clue request is posted before the URL is checked, so it is sent even when
                // navigation stops on an empty URL.
                postAddClue();
                jumpToAllQuestionPage(data);

            }
        });
    }

    /**
     * Creates a new manager per click and posts the project id from the entity given at
     * construction, with a null third argument.
     */
    private void postAddClue() {
        CourseDetailHttpManager courseDetailHttpManager = new CourseDetailHttpManager(mContext);
        courseDetailHttpManager.postChoseClassForYou(courseDetailMallEntity.getProjectId(),SOURCE_ID,null);
    }

    /**
     * description : 问答列表展现
     */
    private void buryQuestionItemShow(QuestionAndAnswerEntity qaEntity) {

        // Builds the cached string only when it is empty; if buildQuestionBuryParam returns null,
        // the next call tries again.
        if (TextUtils.isEmpty(buryParam)) {
            Map<String, Object> params = buildQuestionBuryParam(qaEntity);
            if (params != null) {
                buryParam = GSONUtil.GsonString(params);
            }
        }

        // No show report is sent when the entity is null or has no items, because no parameters
        // could be built.
        if (TextUtils.isEmpty(buryParam)) {
            return;
        }

        XrsBury.showBury4id(qaEntity.getShowId(), buryParam);

    }

    /**
     * description : 问答-查看全部点击
     * @param qaEntity:问答数据实体类
     */
    private void burySeeAllButtonClick(QuestionAndAnswerEntity qaEntity) {

        if (TextUtils.isEmpty(buryParam)) {
            Map<String, Object> params = buildQuestionBuryParam(qaEntity);
            if (params != null) {
                buryParam = GSONUtil.GsonString(params);
            }
        }

        if (TextUtils.isEmpty(buryParam)) {
            return;
        }
        // Reached only after jumpToAllQuestionPage has started the browser, and reports only when
        // a footer with a click id exists.
        TemplateEntity.FooterMsg footerMsg = qaEntity.getFooterMsg();
        if (footerMsg != null) {
            XrsBury.clickBury4id(footerMsg.getClickId(), buryParam);
        }
    }

    /**
     * description : 问题列表点击
     * @param questionItemEntity:问题列表实体类
     */
    private void buryQuestionListItemClick(final QuestionAndAnswerEntity.QuestionItemEntity questionItemEntity) {
        // Rows without itemMsg report nothing.
        if (questionItemEntity.itemMsg == null) return;

        // Outer params go in first, so the questionname and quesnid put below overwrite any keys
        // of the same name.
        Map<String,Object> map = new HashMap<>();
        if(this.questionAndAnswerEntity!=null){
            Map<String, Object> outPublicParams = this.questionAndAnswerEntity.getOutPublicParams();
            map.putAll(outPublicParams);//外层的参数
        }

        //问题列表的参数
        map.put("questionname",questionItemEntity.itemMsg.getTitle());
        map.put("quesnid",questionItemEntity.itemMsg.getId());

        XrsBury.clickBury4id(questionItemEntity.clickId,GSONUtil.GsonString(map));
    }

    /**
     * 拼接问句数据，每条曝光数据都需要详细参数
     */
    private Map<String, Object> buildQuestionBuryParam(QuestionAndAnswerEntity qaEntity) {
        // Joins all titles and ids with commas and skips items whose itemMsg is null; for titles
        // "A","B" with ids 1,2 this gives "A,B" and "1,2".
        if (qaEntity != null && !XesEmptyUtils.isEmpty(qaEntity.getItemList())) {
            StringBuilder questionTitles = new StringBuilder();
            StringBuilder questionIds = new StringBuilder();
            for (QuestionAndAnswerEntity.QuestionItemEntity item : qaEntity.getItemList()) {
                if (item.itemMsg == null) continue;
                questionTitles.append(item.itemMsg.getTitle()).append(",");
                questionIds.append(item.itemMsg.getId()).append(",");
            }
            // Removes only the trailing comma left by the loop; if every item was skipped, the
            // builders stay empty and both values are "".
            if (questionTitles.toString().contains(",")) {
                questionTitles.deleteCharAt(questionTitles.lastIndexOf(","));
            }
            if (questionIds.toString().contains(",")) {
                questionIds.deleteCharAt(questionIds.lastIndexOf(","));
            }
            Map<String, Object> params = new HashMap<>();
            // Outer params are copied first, so the joined values replace any same-named outer
            // keys.
            params.putAll(qaEntity.getOutPublicParams());//外层
            params.put("questionname", questionTitles.toString());
            params.put("quesnid", questionIds.toString());
            return params;
        }
        // Returned for a null entity or an empty item list; both callers then skip reporting.
        return null;
    }

    private CommonAdapter<QuestionAndAnswerEntity.QuestionItemEntity> getCommonAdapter(final QuestionAndAnswerEntity data) {
        // The adapter uses the entity's item list and creates a new QuestionItemAdapterItem for
        // each row view.
        return new CommonAdapter<QuestionAndAnswerEntity.QuestionItemEntity>(data.getItemList()) {
            @Override
            public AdapterItemInterface<QuestionAndAnswerEntity.QuestionItemEntity> getItemView(Object tag) {
                return new QuestionItemAdapterItem();
            }
        };
    }

    /**
     * A non-static inner class, so its click handler can call the controller's postAddClue, jump
     * and report methods.
     */
    private class QuestionItemAdapterItem implements AdapterItemInterface<QuestionAndAnswerEntity.QuestionItemEntity> {

        private TextView mQuestionItemTitle;
        private View     mQuestionItemRoot;

        public QuestionItemAdapterItem() {
        }

        @Override
        public int getLayoutResId() {
            return R.layout.adapter_item_course_detail_question_item;
        }

        @Override
        public void initViews(View root) {
            mQuestionItemTitle = root.findViewById(R.id.tv_question_item_title);
            mQuestionItemRoot = root.findViewById(R.id.question_item_root);
        }

        @Override
        public void bindListener() {
        }

        @Override
        public void updateViews(final QuestionAndAnswerEntity.QuestionItemEntity entity, int position, Object data) {
            // Rows without itemMsg keep whatever text the row layout already holds.
            if (entity.itemMsg != null) {
                mQuestionItemTitle.setText(entity.itemMsg.getTitle());
            }

            mQuestionItemRoot.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // Order is clue request, navigation, then report; the report is still sent
                    // when navigation stops on an empty URL.
                    postAddClue();
                    jumpToQuestionItemPage(entity);
                    buryQuestionListItemClick(entity);//问答中某个问题-点击
                }
            });
        }
    }
    private void jumpToAllQuestionPage(QuestionAndAnswerEntity data) {
        // Missing footer or jump data returns silently; only an empty URL shows a toast.
        if (data == null) return;
        if (data.getFooterMsg() == null) return;
        if (data.getFooterMsg().getJumpMsg() == null) return;

        String url = data.getFooterMsg().getJumpMsg().getJumpUrl();
        if (TextUtils.isEmpty(url)) {
            XesToastUtils.showToast("链接为空，无法跳转");
            return;
        }
        // The browser route receives the URL under "url" and a true "isToken" flag.
        Bundle data1 = new Bundle();
        data1.putString("url",url);
        data1.putBoolean("isToken",true);
        EvriRexRouter.startModule(mContext,"/module/Browser",data1);
        // The see-all click is reported only after the browser module has been started.
        burySeeAllButtonClick(data);
    }


    /**
     * Uses the same route and bundle as the see-all path, but reports nothing itself; the row
     * click handler does that.
     */
    private void jumpToQuestionItemPage(QuestionAndAnswerEntity.QuestionItemEntity entity) {
        if (entity == null || entity.itemMsg == null) return;
        String url = entity.itemMsg.getJumpUrl();
        if (TextUtils.isEmpty(url)) {
            XesToastUtils.showToast("链接为空，无法跳转");
            return;
        }
        Bundle data1 = new Bundle();
        data1.putString("url",url);
        data1.putBoolean("isToken",true);
        EvriRexRouter.startModule(mContext,"/module/Browser",data1);
    }


    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public int getControllerId() {
        return 10813;
    }
}
