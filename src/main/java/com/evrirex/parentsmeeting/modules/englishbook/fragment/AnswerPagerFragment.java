/*
 * Shows one quiz question of the book held by the hosting reading screen, building its views in
 * code: a numbered heading, the question text and a list of options. The quiz index comes from the
 * arguments, the book from EnglishReadBookActivity.getBookEntity, and the options from the quiz's
 * tdata through an OptionAdapter that reports taps back here. Answer state lives in each option's
 * selectState, so isAnswered can tell from the data alone whether the question is closed, and the
 * reading screen is told once per answer through onQuizAnswered.
 */
package com.evrirex.parentsmeeting.modules.englishbook.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishReadBookActivity;
import com.evrirex.parentsmeeting.modules.englishbook.adapter.OptionAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractIRecyclerAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.config.EnglishBookConfig;
import com.evrirex.parentsmeeting.modules.englishbook.entity.BookQuizEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;

/**
 * One quiz question of a book: its heading, the question and the options (each with its audio
 * when the book has one). The first option tapped is the answer: it is marked right or wrong, a
 * wrong answer also shows the right option, and the reading screen is told. An answered question
 * cannot be answered again.
 */
public class AnswerPagerFragment extends Fragment implements AbstractIRecyclerAdapter.OnItemCLickListener {

    /**
     * Null when the host is not an EnglishReadBookActivity; then no book is loaded and answers are
     * not reported.
     */
    private EnglishReadBookActivity bookActivity;
    /**
     * Stays null when there is no book, no quiz list, or the index is at or past the end of the
     * list; the page then shows no options and ignores taps.
     */
    private BookQuizEntity mQuiz;
    private OptionAdapter mAdapter;
    private int quizIndex;

    /**
     * The index is stored under PAGE_INDEX and read back in onCreateView, so it survives the
     * fragment being recreated from its arguments.
     */
    public static AnswerPagerFragment newInstance(int quizIndex) {
        Bundle args = new Bundle();
        args.putInt(EnglishBookConfig.PAGE_INDEX, quizIndex);
        AnswerPagerFragment fragment = new AnswerPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing arguments fall back to the first question.
        quizIndex = args == null ? 0 : args.getInt(EnglishBookConfig.PAGE_INDEX);
        EnglishBookListEntity book = null;
        if (getActivity() instanceof EnglishReadBookActivity) {
            bookActivity = (EnglishReadBookActivity) getActivity();
            book = bookActivity.getBookEntity();
        }
        // An index equal to or past the quiz count leaves mQuiz null rather than throwing.
        if (book != null && book.quizList != null && quizIndex < book.quizList.size()) {
            mQuiz = book.quizList.get(quizIndex);
        }

        Context context = inflater.getContext();
        ScrollView scrollView = new ScrollView(context);
        scrollView.setFillViewport(true);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = XesDensityUtils.dp2px(20);
        content.setPadding(pad, pad, pad, pad);
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvTitle = new TextView(context);
        tvTitle.setTextSize(14);
        tvTitle.setTextColor(Color.parseColor("#ADB4BE"));
        content.addView(tvTitle);
        TextView tvDetail = new TextView(context);
        tvDetail.setTextSize(18);
        tvDetail.setTypeface(Typeface.DEFAULT_BOLD);
        tvDetail.setTextColor(Color.parseColor("#212831"));
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailParams.topMargin = XesDensityUtils.dp2px(10);
        detailParams.bottomMargin = XesDensityUtils.dp2px(20);
        content.addView(tvDetail, detailParams);

        RecyclerView rvOptions = new RecyclerView(context);
        // The options list does not scroll by itself; the outer ScrollView moves the whole page,
        // question and options together.
        rvOptions.setNestedScrollingEnabled(false);
        rvOptions.setLayoutManager(new LinearLayoutManager(context));
        content.addView(rvOptions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The adapter is created even without a quiz, so the list always has one. It gets the
        // book's local path (null without a book), the index, and this fragment as its click
        // listener.
        mAdapter = new OptionAdapter(book == null ? null : book.getLocalBookUrl(), quizIndex, this);
        if (mQuiz != null) {
            // Headings count from one: quiz index 0 shows "1. " followed by its import_title, or
            // nothing after it when that is null.
            tvTitle.setText((quizIndex + 1) + ". " + (mQuiz.import_title == null ? "" : mQuiz.import_title));
            if (!TextUtils.isEmpty(mQuiz.detail)) {
                tvDetail.setText(Html.fromHtml(mQuiz.detail));
            } else {
                // An empty question text hides its view, so no blank gap with margins is left.
                tvDetail.setVisibility(View.GONE);
            }
            mAdapter.addAll(mQuiz.tdata);
        }
        rvOptions.setAdapter(mAdapter);
        return scrollView;
    }

    /**
     * Whether an option of this question was chosen already.
     */
    public static boolean isAnswered(BookQuizEntity quiz) {
        // A missing quiz or option list counts as unanswered. Any option with a selectState other
        // than 0 means the question was answered, since onItemClick sets 1 or 2.
        if (quiz == null || quiz.tdata == null) {
            return false;
        }
        for (BookQuizEntity.TdataBean bean : quiz.tdata) {
            if (bean.selectState != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(int pos, View view) {
        // Taps are ignored without a quiz, past the last option, or once any option is marked,
        // which makes the first tap final.
        if (mQuiz == null || mQuiz.tdata == null || pos >= mQuiz.tdata.size() || isAnswered(mQuiz)) {
            return;
        }
        BookQuizEntity.TdataBean chosen = mQuiz.tdata.get(pos);
        boolean right = chosen.is_answer;
        // The chosen option becomes 1 when it is right and 2 when it is wrong. Example: options A,
        // B, C with B right; tapping C sets C to 2, then the loop sets B to 1, and A stays 0.
        chosen.selectState = right ? 1 : 2;
        if (!right) {
            for (BookQuizEntity.TdataBean bean : mQuiz.tdata) {
                if (bean.is_answer) {
                    bean.selectState = 1;
                }
            }
        }
        // The whole list is redrawn because a wrong answer changes two rows: the chosen one and
        // the right one.
        mAdapter.notifyDataSetChanged();
        if (bookActivity != null) {
            // Reports the index, the chosen option and whether it was right; after this the guard
            // above blocks any further tap.
            bookActivity.onQuizAnswered(quizIndex, chosen, right);
        }
    }
}
