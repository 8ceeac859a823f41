/*
 * Runs the search input page. The activity creates it through getInstance and may hand it a
 * bridge. onCreate reads the optional words from the arguments. onCreateView builds the voice
 * search bar with its presenter, the hot word pager with its presenter, and the suggestion list.
 * The voice bar and hot word parts call back through the ISearchVoiceBar methods. Typed text goes
 * to search(String, boolean), which asks CourseSearchBll for suggestions and switches between the
 * hot word frame and the suggestion list, which are never shown together. A chosen word goes to
 * search(String), which puts it into the input and the history and hands it to the activity
 * through the bridge.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.SearchStatusDef;
import com.evrirex.parentsmeeting.modules.contentcenter.search.http.CourseSearchBll;
import com.evrirex.parentsmeeting.modules.contentcenter.search.item.PrefixesWordItem;
import com.evrirex.parentsmeeting.modules.contentcenter.search.item.SearchThroughItem;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.CourseSearchEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.SearchThroughEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.mvp.SearchHotWordPager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.mvp.SearchHotWordPresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.mvp.SearchHotWordViewModel;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.CourseSearchHttpParser;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.SearchHotWordHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.HotSugEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.searcheditpage.SearchEditVoicePage;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.searcheditpage.SearchEditVoicePresenter;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The search input page: the search bar, the hot words with the search history while the input is
 * empty, and suggestions for the typed word. A search (search key, voice, a word or a suggestion)
 * goes to the activity, which shows the result page over this one.
 */
public class SearchEditFragment extends Fragment implements SearchResultContract.ISearchVoiceBar {

    /**
     * Set in onAttach. onCreate and onCreateView pass it to every helper they build, so it must be
     * set before they run.
     */
    private Activity mActivity;
    /**
     * May stay null. Every call through it checks for null, so without a bridge a search only
     * fills the input and the history.
     */
    private SearchResultContract.IActivityFragmentBridge iActivityFragmentBridge;

    /**
     * The word shown on the home search bar; it is the hint of the input.
     */
    private String homeSearchWord;
    /**
     * A word to search as soon as the page opens.
     */
    private String keyWord;
    /**
     * A word to put back in the input (editing the keyword of a result page).
     */
    private String editWord;

    /**
     * Non-null once onCreateView has run. Suggestion replies check it before they touch any view.
     */
    private View rootView;
    private FrameLayout flHotWord;
    private RecyclerView rvPrefixes;
    private SearchEditVoicePage searchEditVoicePage;
    private SearchEditVoicePresenter searchEditVoicePresenter;
    private SearchHotWordPager hotWordPager;
    private SearchHotWordPresenter hotWordPresenter;
    private CourseSearchBll courseSearchBll;
    /**
     * Wraps prefixesList itself, so changes to that list show after notifyDataSetChanged.
     */
    private RCommonAdapter<SearchThroughEntity> prefixesAdapter;
    /**
     * Kept so each suggestion reply can pass it the keyword that produced the rows.
     */
    private PrefixesWordItem prefixesWordItem;
    /**
     * Final, and cleared and refilled in place rather than replaced, because the adapter holds
     * this same list instance.
     */
    private final List<SearchThroughEntity> prefixesList = new ArrayList<>();
    /**
     * Set while a searched word is put into the input, so that it asks for no suggestions.
     */
    private boolean settingSearchedWord;

    /**
     * The bundle carries SearchStatusDef.HOME_SEARCH_WORD, HOT_WORD_SCHEMA, KEY_WORD and
     * EDIT_WORD, each optional.
     */
    public static SearchEditFragment getInstance(Context context, Bundle bundle) {
        // The context is not used. The bridge is not part of the bundle; it comes from
        // setiActivityFragmentBridge or from onAttach.
        SearchEditFragment fragment = new SearchEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setiActivityFragmentBridge(SearchResultContract.IActivityFragmentBridge iActivityFragmentBridge) {
        this.iActivityFragmentBridge = iActivityFragmentBridge;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        // A page restored by the fragment manager gets its bridge back from the activity.
        if (iActivityFragmentBridge == null && context instanceof SearchResultContract.IActivityFragmentBridge) {
            iActivityFragmentBridge = (SearchResultContract.IActivityFragmentBridge) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            homeSearchWord = bundle.getString(SearchStatusDef.HOME_SEARCH_WORD);
            keyWord = bundle.getString(SearchStatusDef.KEY_WORD);
            editWord = bundle.getString(SearchStatusDef.EDIT_WORD);
        }
        // Created here so it exists before any text is typed in the view.
        courseSearchBll = new CourseSearchBll(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_content_search_edit, container, false);
        flHotWord = rootView.findViewById(R.id.fl_search_edit_hot_words);
        rvPrefixes = rootView.findViewById(R.id.rv_search_edit_prefixes);

        // The voice bar starts with editWord as its text and is told it sits on the search edit
        // page.
        searchEditVoicePage = new SearchEditVoicePage(mActivity, this, rootView, editWord, SearchResultFragment.FROM_SEARCH_EDIT);
        searchEditVoicePage.showBackOrCancel(true);
        searchEditVoicePresenter = new SearchEditVoicePresenter(mActivity, this, searchEditVoicePage, editWord, homeSearchWord, rootView);

        hotWordPager = new SearchHotWordPager(mActivity, homeSearchWord);
        // Both the presenter and the pager get this fragment as their callback, so they can reach
        // the ISearchVoiceBar methods below.
        hotWordPresenter = new SearchHotWordPresenter(mActivity,
                new SearchHotWordViewModel(new SearchHotWordHttpManager(mActivity), new CourseSearchHttpParser()));
        hotWordPresenter.setView(hotWordPager);
        hotWordPresenter.setSearchIndexCallback(this);
        hotWordPager.setSearchIndexCallback(this);
        // The pager is given the input field of the voice bar layout, found inside this page's
        // root.
        hotWordPager.setEtSearchInput((EditText) rootView.findViewById(R.id.et_search_voice_bar_input));
        hotWordPager.setHotWordFromLastActivity(homeSearchWord);
        // The pager's own view fills the hot word frame.
        flHotWord.addView(hotWordPager.getRootView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Must run after rvPrefixes has been found, because it sets that view's layout manager and
        // adapter.
        initPrefixesList();
        return rootView;
    }

    private void initPrefixesList() {
        // The list has two row delegates, the word item and the direct entry item, and each row is
        // drawn by whichever of them accepts it.
        prefixesAdapter = new RCommonAdapter<>(mActivity, prefixesList);
        prefixesWordItem = new PrefixesWordItem(mActivity, "");
        prefixesAdapter.addItemViewDelegate(prefixesWordItem);
        prefixesAdapter.addItemViewDelegate(new SearchThroughItem(mActivity));
        prefixesAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Drops clicks whose position no longer fits the list, for example after a reply
                // has replaced its rows.
                if (position < 0 || position >= prefixesList.size()) {
                    return;
                }
                // A direct entry with an empty jumpUrl falls through to the title check. For
                // example, viewType 2 with no jumpUrl and title "math" searches "math".
                SearchThroughEntity entity = prefixesList.get(position);
                // A direct entry opens its page; a word is searched.
                if (entity.getViewType() == 2 && !TextUtils.isEmpty(entity.getJumpUrl())) {
                    StartPath.start(mActivity, entity.getJumpUrl());
                } else if (!TextUtils.isEmpty(entity.getTitle())) {
                    search(entity.getTitle());
                }
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        rvPrefixes.setLayoutManager(new LinearLayoutManager(mActivity));
        rvPrefixes.setAdapter(prefixesAdapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // keyWord is cleared before the search, so a view created again for this fragment does not
        // search the same word a second time.
        if (!TextUtils.isEmpty(keyWord)) {
            // Opened with a keyword: search it right away.
            String word = keyWord;
            keyWord = null;
            search(word);
        } else if (!TextUtils.isEmpty(editWord)) {
            searchEditVoicePage.showSoftInput();
        } else {
            // An empty source shows the hot word frame and asks the pager for hot keywords.
            getHotWord("", false);
            searchEditVoicePage.showSoftInput();
        }
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pager exists only after onCreateView, so lifecycle calls made earlier are skipped.
        if (hotWordPager != null) {
            hotWordPager.onResume();
            // Page start and page end are reported in pairs, with this class, across resume and
            // pause.
            hotWordPager.buryPageStart(getClass());
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hotWordPager != null) {
            hotWordPager.onPause();
            hotWordPager.buryPageEnd(getClass());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (hotWordPager != null) {
            // Also saves the history through the hot word presenter.
            hotWordPager.onDestroy();
        }
        if (searchEditVoicePresenter != null) {
            searchEditVoicePresenter.destory();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    //------- called by the activity ------------//

    public void showVoiceSearch() {
        // The activity may call these before the view exists, so each one checks that its helper
        // has been built.
        if (searchEditVoicePage != null) {
            searchEditVoicePage.showVoiceSearch();
        }
    }

    public void setText(String text) {
        if (searchEditVoicePage != null) {
            searchEditVoicePage.setEditText(text);
        }
    }

    public void addHistoryWord(String word) {
        if (hotWordPresenter != null && !TextUtils.isEmpty(word)) {
            hotWordPresenter.addHistoryWord(word);
        }
    }

    public void showSoftBoard() {
        if (searchEditVoicePage != null) {
            searchEditVoicePage.showSoftInput();
        }
    }

    /**
     * Shows the history again, which searches made from other pages may have changed.
     */
    public void refreshHotWordPager() {
        if (hotWordPresenter != null) {
            hotWordPresenter.getHistoryWord();
        }
    }

    public void clearExitText() {
        // Goes through setText, so it does nothing before the view exists.
        setText("");
    }

    public void requestFocus() {
        if (searchEditVoicePage != null) {
            searchEditVoicePage.requestInputFocus();
        }
    }

    /**
     * An empty input shows the hot words instead of suggestions.
     */
    public void checkEditTextEmpty() {
        if (searchEditVoicePage != null && TextUtils.isEmpty(searchEditVoicePage.getInputWord())) {
            showHotWords();
        }
    }

    private void showHotWords() {
        // flHotWord and rvPrefixes are both set in onCreateView, so checking one covers both. They
        // are switched as a pair, so only one of them is visible.
        if (flHotWord != null) {
            flHotWord.setVisibility(View.VISIBLE);
            rvPrefixes.setVisibility(View.GONE);
        }
    }

    private void showPrefixes() {
        if (flHotWord != null) {
            flHotWord.setVisibility(View.GONE);
            rvPrefixes.setVisibility(View.VISIBLE);
        }
    }

    //------- ISearchVoiceBar ------------//

    @Override
    public void simulatedClick(View view, String keyword) {
        // The activity handles the tapped word together with the tapped view.
        if (iActivityFragmentBridge != null) {
            iActivityFragmentBridge.simulatedClickTag(view, keyword);
        }
    }

    @Override
    public void getHotWord(String source, boolean isUpdate) {
        // The hot word frame is shown first, so the suggestions are hidden even before the pager
        // gets its reply.
        showHotWords();
        if (hotWordPager != null) {
            hotWordPager.getHotKeyword(source);
        }
    }

    @Override
    public boolean searchResult(CourseSearchEntity courseSearchEntity, String code) {
        // Always false. Results are shown by the activity's result page, not by this page.
        return false;
    }

    @Override
    public String searchText() {
        // Gives "" before the view exists, so a suggestion reply compared against it is dropped
        // unless its keyword is also empty.
        return searchEditVoicePage == null ? "" : searchEditVoicePage.getInputWord();
    }

    /**
     * Asks for suggestions of the typed word. A reply for a word no longer in the input is dropped.
     */
    @Override
    public void search(final String keyword, boolean isForLinkage) {
        // The flag is true only during the setText inside search(String), so this drops calls made
        // synchronously from that setText.
        if (settingSearchedWord) {
            return;
        }
        // Empty text sends no request. The hot words come back only if the input itself is empty.
        if (TextUtils.isEmpty(keyword)) {
            checkEditTextEmpty();
            return;
        }
        courseSearchBll.getPrefixesWord(keyword, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // For example, the user types "ma" and then "mat". The reply for "ma" arrives
                // while the input holds "mat", so it is ignored and does not overwrite the newer
                // rows.
                if (rootView == null || !TextUtils.equals(keyword, searchText())) {
                    return;
                }
                // A missing or empty objData gives a null entity, which is handled like a reply
                // with no suggestions.
                HotSugEntity sugEntity = objData != null && objData.length > 0 ? (HotSugEntity) objData[0] : null;
                // The list is emptied before refilling, so the rows of an earlier reply never mix
                // with this one.
                prefixesList.clear();
                if (sugEntity != null && sugEntity.getThroughEntities() != null) {
                    prefixesList.addAll(sugEntity.getThroughEntities());
                }
                // No rows means the hot words stay on screen and the empty suggestion list stays
                // hidden.
                if (prefixesList.isEmpty()) {
                    showHotWords();
                    return;
                }
                // The keyword is set before notifyDataSetChanged, so every rebound row sees the
                // word that produced it.
                prefixesWordItem.setKeyWord(keyword);
                prefixesAdapter.notifyDataSetChanged();
                showPrefixes();
            }
        });
    }

    @Override
    public IBinder getEditTextWindowToken() {
        // Gives null before the view exists.
        return searchEditVoicePage == null ? null : searchEditVoicePage.getEditTextWindowToken();
    }

    @Override
    public void clickHistoryTag(View view, String qorder) {
        // A history tag goes through the bridge the same way as simulatedClick.
        if (iActivityFragmentBridge != null) {
            iActivityFragmentBridge.simulatedClickTag(view, qorder);
        }
    }

    /**
     * Searches qorder: it goes into the input and the history, and the activity shows the results.
     */
    @Override
    public void search(String qorder) {
        if (TextUtils.isEmpty(qorder)) {
            return;
        }
        // The guard around setText keeps the searched word from requesting suggestions for itself.
        settingSearchedWord = true;
        setText(qorder);
        settingSearchedWord = false;
        // The suggestion list is hidden, so on returning to this page the hot words show.
        showHotWords();
        // The word is saved to the history before the activity takes over the search.
        addHistoryWord(qorder);
        if (searchEditVoicePage != null) {
            searchEditVoicePage.hideSoftInput();
        }
        if (iActivityFragmentBridge != null) {
            // The activity runs the search and shows the result page over this one.
            iActivityFragmentBridge.search(qorder);
        }
    }

    /**
     * The channel click reports do nothing on this page.
     */
    @Override
    public void buryChannelPackageClick(String param, String pos) {
    }

    @Override
    public void buryChannelCourseClick(String param, String pos) {
    }

    @Override
    public void buryChannelVideoClick(String param, String pos) {
    }

    @Override
    public void buryChannelCreatorClick(String param) {
    }

    @Override
    public void buryChannelBrandClick(String param) {
    }

    @Override
    public void changeEditText(String content) {
        // Unlike search(String), this sets no settingSearchedWord guard around setText.
        setText(content);
    }

    @Override
    public void clickBack() {
        // Going back is left to the activity.
        if (iActivityFragmentBridge != null) {
            iActivityFragmentBridge.onUserBack();
        }
    }

    @Override
    public void clickEditText() {
        // The activity is told that the soft keyboard is opening.
        if (iActivityFragmentBridge != null) {
            iActivityFragmentBridge.softKeyBoardPopup();
        }
    }

    @Override
    public void hideVoiceView() {
        // Hiding the voice view asks the activity to hide the keyboard.
        if (iActivityFragmentBridge != null) {
            iActivityFragmentBridge.hideKeyBoard();
        }
    }
}
