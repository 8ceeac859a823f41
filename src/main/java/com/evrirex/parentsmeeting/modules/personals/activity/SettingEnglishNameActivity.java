/*
 * A screen where the user picks an English name and saves it to their account. onCreate builds 27
 * index entries ("推荐" then A–Z), wires the name, index, recommendation and search lists, then asks
 * EnglishNameBll for the names matching the user's sex. The callback picks up to three random
 * recommendations, puts a header entry holding them at the front of the name list, and fills the
 * adapters. Taps come back through englishNameListener: one kind jumps to a letter, the others
 * send the chosen name to the account service. On success the name is stored locally and returned
 * as an "englishName" result before the screen closes.
 */
package com.evrirex.parentsmeeting.modules.personals.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.user.fusion.entity.TalAccErrorMsg;
import com.garrora.user.fusion.entity.TalAccReq;
import com.garrora.user.fusion.entity.TalAccResp;
import com.garrora.user.fusion.http.TalAccApiCallBack;
import com.garrora.user.fusion.manager.TalAccApiFactory;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.UserInfoEdit;
import com.evrirex.common.login.LoginTalAccUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.item.SettingEnglishNameIndexItem;
import com.evrirex.parentsmeeting.modules.personals.activity.item.SettingEnglishNameItem;
import com.evrirex.parentsmeeting.modules.personals.activity.item.SettingEnglishNameSearchItem;
import com.evrirex.parentsmeeting.modules.personals.activity.item.SettingEnglishRemmondItem;
import com.evrirex.parentsmeeting.modules.personals.business.EnglishNameBll;
import com.evrirex.parentsmeeting.modules.personals.entity.EngLishNameEntity;
import com.evrirex.parentsmeeting.modules.personals.utils.EnglishNameListener;
import com.evrirex.parentsmeeting.modules.personals.widget.RecyclerViewSpacesItemDecoration;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.toast.XesToast;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class SettingEnglishNameActivity extends XesBaseActivity {
    private RecyclerView recyclerView;

    RecyclerView recyclerViewIndex;//右侧的索引
    RecyclerView rvRecommend;
    RecyclerView recyclerSearch;//搜索的结果
    CoordinatorLayout clNameContent;
    EditText etSearch;//搜索的布局
    ImageView ivRecommendHint;//推荐的提示
    TextView tvSearchDelete;

    /**
     * Created on the first save and reused for later saves, so repeated taps drive the same
     * loading state object.
     */
    private DataLoadEntity mDataLoadEntityMain;

    /**
     * Replaced by the list passed to the name-data callback; after that callback its element 0 is
     * the recommendation header, so positions in this list include that entry.
     */
    private List<EngLishNameEntity> listName;
    /**
     * Filled only in the name-data callback, with at most three entries that each carry a name and
     * audio path copied from listName.
     */
    private List<EngLishNameEntity> listRecommendName;
    /**
     * One list instance for the whole screen: each search clears and refills it, and the search
     * adapter is handed this same object.
     */
    private List<EngLishNameEntity> listSearchName = new ArrayList<>();
    RCommonAdapter contentAdapterRecommend;
    RCommonAdapter contentAdapter;
    RCommonAdapter contentAdapterIndex;
    RCommonAdapter adapterSearch;
    String filePath = "file:///generate.txt";
    /**
     * Built in setIndexData before the name request, because defaultData passes it to
     * EnglishNameBll.getNameList; each entry's selection flag drives the highlight in the index
     * rail.
     */
    private List<EngLishNameEntity> listIndex;
    public static final int VIDEO_REQUEST = 210;
    /**
     * Written by every listener callback and read by saveEnglishName for both the request and the
     * result extra; each search text change resets it to "".
     */
    String selectName = "";
    /**
     * Read from the cached user info in initData and sent both to the name-list request and, as a
     * string, with the save request.
     */
    int sex = 0;
    EnglishNameBll englishNameBll;
    String audioPath = "";
    LinearLayoutManager manager;
    boolean isLive = true;
    /**
     * Shared by the list item views; every call first records the name and local audio path, so a
     * later save uses the values from the most recent tap.
     */
    EnglishNameListener englishNameListener = new EnglishNameListener() {
        @Override
        public void select(int type, int position, String name, String localFirstPath) {
            selectName = name;
            audioPath = localFirstPath;
            // Types 1, 3 and 4 all save the tapped name at once; type 2 treats position as an
            // index-rail slot and scrolls the name list to it; any other type only updates the two
            // fields.
            if (1 == type) {
                saveEnglishName();
            } else if (2 == type) {
                selectIndex(position, name);
            } else if (3 == type) {
                saveEnglishName();
            } else if (4 == type) {
                saveEnglishName();
            }

        }

        @Override
        public void dialogCancel() {

        }
    };
    TextView tvSearchEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_english_name);
        // Paired with the unregister in onDestroy; skipping either side would leave the bus
        // holding a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        englishNameBll = new EnglishNameBll(mContext);
        // Order matters: listIndex must exist before initData requests names with it, and initView
        // must create the layout manager that defaultData scrolls.
        setIndexData();
        initView();
        initData();
        initListener();

    }

    @Override
    public void onStatusBarConfig(StatusBarConfig config) {
        super.onStatusBarConfig(config);
        config.setEnableStatusBar(true);
        config.setStatusBarColor(R.color.COLOR_FDFDFF);
    }

    private void initData() {
        mTitleBar = new AppTitleBar(this, "选择英文名");
        sex = UserBll.getInstance().getMyUserInfoEntity().getSex();
        defaultData();//默认数据

    }

    private void initListener() {
        tvSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    /**
     * Sends the recorded name and the user's sex to the account service. Success updates local
     * state and closes the screen; failure shows the message and leaves the screen open.
     */
    private void saveEnglishName() {
        if (null == mDataLoadEntityMain) {
            mDataLoadEntityMain = new DataLoadEntity(mContext);
        }
        // Initializes the account SDK before the request is built, so the API factory below is set
        // up even when this screen is reached directly.
        LoginTalAccUtils.initTalAccSDK();
        TalAccReq.EditUserInfoReq req = new TalAccReq.EditUserInfoReq();
        // Sex is sent as its decimal text, e.g. 1 becomes "1".
        req.sex = "" + sex;
        req.en_name = selectName;
        mDataLoadEntityMain.beginLoading();
        // Posting the entity after beginLoading lets the loading state appear while the request
        // runs.
        BaseBll.postDataLoadEvent(mDataLoadEntityMain);
        TalAccApiFactory.getTalAccRequestApi().editUserInfo(req, new TalAccApiCallBack<TalAccResp.StringResp>() {
            @Override
            public void onSuccess(TalAccResp.StringResp stringResp) {
                postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                // The audio path kept here is the one from the listener call that triggered the
                // save.
                UserBll.getInstance().saveUserNameAudio(audioPath);
                Intent intent = new Intent();
                intent.putExtra("englishName", selectName);
                // Updates the cached user entity so other screens reading UserBll see the new
                // English name without refetching.
                UserInfoEdit.edit(UserBll.getInstance().getMyUserInfoEntity()).setEnglishName(selectName).commit();
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(TalAccErrorMsg talAccErrorMsg) {
                super.onError(talAccErrorMsg);
                // Skipped once the activity is finishing, so no toast or load event is posted for
                // a screen that is closing.
                if (!isFinishing()) {
                    new XesToast(SettingEnglishNameActivity.this).show(talAccErrorMsg.getMsg());
                    // The error path also posts webDataSuccess, the same call the success path
                    // uses, so the loading begun above is closed either way.
                    postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                }

            }
        });
    }

    /**
     * Binds views and sets layout managers: recommendations scroll horizontally, the other three
     * lists vertically. The main list keeps its manager in a field for later programmatic
     * scrolling.
     */
    private void initView() {
        recyclerView = findViewById(R.id.rv_setting_english_name_list);
        recyclerViewIndex = findViewById(R.id.rv_setting_english_name_index_list);
        rvRecommend = findViewById(R.id.rv_setting_english_name_recommend);
        etSearch = findViewById(R.id.et_groupclass_setting_english_name_search);
        recyclerSearch = findViewById(R.id.rv_setting_english_name_search_list);
        ivRecommendHint = findViewById(R.id.iv_personals_search_english_name_empty);
        tvSearchDelete = findViewById(R.id.tv_groupclass_setting_english_name_delete);
        tvSearchEmpty = findViewById(R.id.tv_personals_search_english_name_empty);
        rvRecommend.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerViewIndex.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerSearch.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        setRecyclerViewDecoration();
        // When the main list's scroll state changes, the index rail highlights the entry that the
        // first visible row points to through getIndexPostion.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int position = linearManager.findFirstVisibleItemPosition();
                    // Guards against an empty list (position -1) and against a scroll event before
                    // the name data has arrived.
                    if (position >= 0
                            && listName != null
                            && listName.size() > position) {
                        EngLishNameEntity engLishNameEntity = listName.get(position);
                        scrollIndex(engLishNameEntity.getIndexPostion(), "");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        etSearch.addTextChangedListener(onSearchChange);
    }

    /**
     * Only afterTextChanged reacts, so every edit, including the clear button setting "", reruns
     * the search.
     */
    TextWatcher onSearchChange = new TextWatcher() {

        private int strLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setSearchData(s.toString());
        }
    };

    /**
     * With empty text the normal layout returns and the search list hides. Otherwise the
     * recommendation, index and name lists hide and each non-index name containing the key is
     * copied into the search list.
     */
    private void setSearchData(String key) {
        selectName = "";
        if (TextUtils.isEmpty(key)) {
            listSearchName.clear();
            ivRecommendHint.setVisibility(View.GONE);
            tvSearchEmpty.setVisibility(View.GONE);
            rvRecommend.setVisibility(View.VISIBLE);
            recyclerViewIndex.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerSearch.setVisibility(View.GONE);
            tvSearchDelete.setVisibility(View.GONE);
        } else {
            listSearchName.clear();
            rvRecommend.setVisibility(View.GONE);
            recyclerViewIndex.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            tvSearchDelete.setVisibility(View.VISIBLE);
            for (int i = 0; i < listName.size(); i++) {
                if (!listName.get(i).isIndex()) {
                    String currentName = listName.get(i).getName();
                    // Matching is a case-insensitive substring test, e.g. key "AN" matches
                    // "Daniel" because "daniel" contains "an". The header at position 0 has the
                    // name "", which never contains a non-empty key.
                    if (currentName.toLowerCase().contains(key.toLowerCase())) {
                        // Result entries are new objects holding only the name and the search
                        // text, which the search item can use to mark the matched part.
                        EngLishNameEntity engLishNameEntity = new EngLishNameEntity();
                        engLishNameEntity.setName(listName.get(i).getName());
                        engLishNameEntity.setSearchText(key);
                        listSearchName.add(engLishNameEntity);
                    }
                }
            }

            // With no matches, the empty text and recommendation hint appear; the search list
            // stays visible but has no rows.
            if (listSearchName.size() == 0) {
                tvSearchEmpty.setVisibility(View.VISIBLE);
                ivRecommendHint.setVisibility(View.VISIBLE);
                recyclerSearch.setVisibility(View.VISIBLE);
            } else {
                tvSearchEmpty.setVisibility(View.GONE);

                ivRecommendHint.setVisibility(View.GONE);
                recyclerSearch.setVisibility(View.VISIBLE);

            }
        }

        fillSearchData();
    }

    /**
     * Creates the search adapter on first use with a single delegate for view type 4; later calls
     * hand it the refilled list.
     */
    private void fillSearchData() {
        if (adapterSearch == null) {
            adapterSearch = new RCommonAdapter<EngLishNameEntity>(mContext, listSearchName);
            adapterSearch.addItemViewDelegate(4, new SettingEnglishNameSearchItem(mContext, englishNameListener));
            recyclerSearch.setAdapter(adapterSearch);
        } else {
            adapterSearch.updateData(listSearchName);
        }
    }

    /**
     * Creates each adapter on first use, otherwise refreshes it. The name list gets delegates for
     * view types 4 and 2, the index rail one for type 1.
     */
    private void fillData() {

        if (contentAdapter == null) {
            contentAdapter = new RCommonAdapter<EngLishNameEntity>(mContext, listName);
            contentAdapter.addItemViewDelegate(4, new SettingEnglishNameItem(mContext, englishNameListener));
            contentAdapter.addItemViewDelegate(2, new SettingEnglishRemmondItem(mContext, englishNameListener));
            recyclerView.setAdapter(contentAdapter);
        } else {
            contentAdapter.updateData(listName);
        }

        if (contentAdapterIndex == null) {
            contentAdapterIndex = new RCommonAdapter<EngLishNameEntity>(mContext, listIndex);
            contentAdapterIndex.addItemViewDelegate(1, new SettingEnglishNameIndexItem(mContext, englishNameListener));
            recyclerViewIndex.setAdapter(contentAdapterIndex);
        } else {
            contentAdapterIndex.updateData(listIndex);
        }
    }

    /**
     * One spacing map is shared by three lists: 28dp below and 16dp to the right of each item,
     * none on top or left.
     */
    public void setRecyclerViewDecoration() {
        HashMap<String, Integer> spacesMap = new HashMap<>();
        spacesMap.put("top_decoration", 0);//top间距
        spacesMap.put("bottom_decoration", XesDensityUtils.dp2px(28));//bottom间距
        spacesMap.put("left_decoration", 0);//left间距
        spacesMap.put("right_decoration", XesDensityUtils.dp2px(16));//right间距
        rvRecommend.addItemDecoration(new RecyclerViewSpacesItemDecoration(spacesMap));
        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(spacesMap));
        recyclerSearch.addItemDecoration(new RecyclerViewSpacesItemDecoration(spacesMap));
    }

    /**
     * Marks only the index entry at indexPostion as selected and clears all others; a value
     * outside the rail's range leaves none selected.
     */
    private void scrollIndex(int indexPostion, String letter) {

        for (int i = 0; i < listIndex.size(); i++) {
            if (i == indexPostion) {
                listIndex.get(i).setSelect(true);
            } else {
                listIndex.get(i).setSelect(false);
            }
        }
        contentAdapterIndex.updateData(listIndex);
    }

    /*根据索引位置选中*/
    private void selectIndex(int indexPostion, String letter) {

        for (int i = 0; i < listIndex.size(); i++) {
            if (i == indexPostion) {
                listIndex.get(i).setSelect(true);
            } else {
                listIndex.get(i).setSelect(false);
            }
        }
        contentAdapterIndex.updateData(listIndex);
        // An index entry's getIndexPostion is read as a row in the name list; e.g. if "B" holds
        // 12, row 12 becomes the first visible row.
        int positionScroll = listIndex.get(indexPostion).getIndexPostion();
        // Logs the target row under the "set_english_name" event before scrolling.
        UmsAgentManager.umsAgentDebug(mContext, "set_english_name", "" + positionScroll);
        // Offset 0 puts the target row flush with the top edge instead of merely bringing it into
        // view.
        manager.scrollToPositionWithOffset(positionScroll, 0);
    }

    private void defaultData() {
        // Resets the main list to its first row before asking for names; the result comes back
        // through businessDataCallBack.
        manager.scrollToPositionWithOffset(0, 0);
        englishNameBll.getNameList(listIndex, sex, businessDataCallBack);
    }

    /**
     * Creates fresh name, index and recommendation lists. It runs before the views are bound.
     */
    private void setIndexData() {
        listName = new ArrayList<>();
        listIndex = new ArrayList<>();
        listRecommendName = new ArrayList<>();
        // 27 entries: the recommendation slot at index 0, then A to Z at 1 to 26.
        String[] indexStr = new String[]{"推荐", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        for (int i = 0; i < indexStr.length; i++) {
            EngLishNameEntity engLishNameEntity = new EngLishNameEntity();
            engLishNameEntity.setWordIndex(indexStr[i]);
            listIndex.add(engLishNameEntity);
        }
    }

    /**
     * Receives the name list as objData[0], derives the recommendations, prepends the header entry
     * and fills the adapters.
     */
    AbstractBusinessDataCallBack businessDataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            listName = (List<EngLishNameEntity>) objData[0];
            if (null != listName && listName.size() > 0) {
                List<Integer> randomList = new ArrayList<>();
                Random rand = new Random();
                // Draws at most one random index per name, so it may stop with fewer than three
                // picks. E.g. with 4 names and draws 2, 2, 0, 2, only two distinct names are
                // picked.
                for (int i = 0; i < listName.size(); i++) {
                    int rin = rand.nextInt(listName.size());
                    // Checked before each new pick is used, so the recommendations never exceed
                    // three.
                    if (listRecommendName.size() == 3) {
                        break;
                    }
                    // Seen indexes are skipped, and names that are empty are dropped, so each
                    // recommendation is a distinct non-empty name.
                    if (!randomList.contains(rin)) {
                        randomList.add(rin);
                        if (!TextUtils.isEmpty(listName.get(rin).getName())) {
                            EngLishNameEntity engLishNameEntity = new EngLishNameEntity();
                            engLishNameEntity.setName(listName.get(rin).getName());
                            engLishNameEntity.setAudioPath(listName.get(rin).getAudioPath());
                            listRecommendName.add(engLishNameEntity);
                        }
                    }
                }
            }
            // A null result still yields a list holding only the header, so fillData and the
            // scroll and search code can index it.
            if (null == listName) {
                listName = new ArrayList<>();
            }
            // Header row with view type 1 and the recommendations attached. Its empty name keeps
            // it out of search results, and inserting it at 0 shifts every fetched name down by
            // one.
            EngLishNameEntity engLishNameEntity = new EngLishNameEntity();
            engLishNameEntity.setListRecommendName(listRecommendName);
            engLishNameEntity.setName("");
            engLishNameEntity.setViewType(1);
            listName.add(0, engLishNameEntity);
            fillData();
        }

    };


    /**
     * Span size is read from each name entry's span number; with an empty list it returns 0 rather
     * than indexing into it.
     */
    public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            if (listName.size() == 0) {
                return 0;
            }
            return listName.get(position).getSpanNum();
        }

    }

    /**
     * Same rule as the main list lookup, applied to the current search results.
     */
    public class GridSpanSearchSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            if (listSearchName.size() == 0) {
                return 0;
            }
            return listSearchName.get(position).getSpanNum();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, and balances the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens the screen with a plain startActivity, so this launch gives the caller no
     * onActivityResult delivery of the saved name.
     */
    public static void startSettingEnglishName(Context context) {
        Intent intent = new Intent(context, SettingEnglishNameActivity.class);
        context.startActivity(intent);
    }

}
