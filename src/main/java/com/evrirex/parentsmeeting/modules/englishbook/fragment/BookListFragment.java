/*
 * Builds the picture book shelf screen entirely in code and fills it from three presenters started
 * in initData, whose results come back through the contract callbacks below. currentTab decides
 * which of the stacked contents is visible: a level pager, a series pager, or a grid of books read
 * from EnglishBookDao and kept only when their unpacked folder holds files. The category label,
 * the fold-out panel and the pagers share currentList and currentPager, so they refer to the
 * active tab. The hosting screen forwards panel picks and refresh requests through
 * onSubscribeEvent, and back first closes the panel, then edit mode, before the stack may pop.
 */
package com.evrirex.parentsmeeting.modules.englishbook.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.englishbook.activity.BookListActivity;
import com.evrirex.parentsmeeting.modules.englishbook.adapter.AzPageAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.adapter.LocalBookAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.adapter.RePageAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractEnglishbookFragment;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractIRecyclerAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.config.EnglishBookConfig;
import com.evrirex.parentsmeeting.modules.englishbook.contract.AzFragmentContract;
import com.evrirex.parentsmeeting.modules.englishbook.contract.BookListContract;
import com.evrirex.parentsmeeting.modules.englishbook.contract.ReFragmentContract;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.PicBookCatEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.ShowRuleInfoEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.StuReadInfoEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.SubscribeEventBean;
import com.evrirex.parentsmeeting.modules.englishbook.presenter.AzFragmentPresneter;
import com.evrirex.parentsmeeting.modules.englishbook.presenter.BookListPresenter;
import com.evrirex.parentsmeeting.modules.englishbook.presenter.ReFragmentPresneter;
import com.evrirex.parentsmeeting.modules.englishbook.utils.EnglishBookBuryUtil;
import com.evrirex.parentsmeeting.modules.englishbook.utils.EnglishBookUtil;
import com.evrirex.parentsmeeting.modules.englishbook.widget.EnglishReadDialog;
import com.evrirex.parentsmeeting.modules.englishbook.widget.ExpandIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The picture book shelf. Three tabs: books by reading level (A to Z), books by series, and the
 * books kept on this device ("my shelf", where books can be selected and deleted). Level and
 * series show one page per category; the category is picked from a fold-out panel
 * (ExpandIndicator). The header shows the child's totals and the reading rules. Arguments:
 * "windowWidth" (wide screens get more panel columns) and "startPosition", the tab to open
 * (0 level, 1 series, 2 my shelf).
 */
public class BookListFragment extends AbstractEnglishbookFragment implements BookListContract.View,
        AzFragmentContract.View, ReFragmentContract.View, AbstractIRecyclerAdapter.OnItemCLickListener {

    /**
     * These values are the indexes into tabs and names and the values of the "startPosition"
     * argument, so their order must match.
     */
    private static final int TAB_AZ = 0;
    private static final int TAB_RE = 1;
    private static final int TAB_LOCAL = 2;

    private BookListActivity mActivity;
    private int windowWidth;
    private int currentTab;

    private TextView tvReadInfo, tvRule, tvCategory, tvEdit, tvDelete, tvLocalEmpty;
    private final TextView[] tabs = new TextView[3];
    private ViewPager azPager, rePager;
    private RecyclerView rvLocal;
    private ExpandIndicator expandIndicator;

    private AzPageAdapter azAdapter;
    private RePageAdapter reAdapter;
    private List<PicBookCatEntity.ListBean> azList = new ArrayList<>();
    private List<PicBookCatEntity.ListBean> reList = new ArrayList<>();
    /**
     * catId of the category the child is reading, taken from the catalog result, or -1 until it
     * arrives; it picks the page the pager opens on.
     */
    private int azReading = -1;
    private int reReading = -1;
    private LocalBookAdapter localAdapter;
    /**
     * Edit mode of my shelf: check boxes are shown and the delete button is available. Only the
     * shelf tab keeps it on.
     */
    private boolean isEditing;

    private BookListPresenter bookListPresenter;
    private AzFragmentPresneter azPresenter;
    private ReFragmentPresneter rePresenter;
    private ShowRuleInfoEntity ruleInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setFitsSystemWindows(true);
        int pad = XesDensityUtils.dp2px(14);

        FrameLayout header = new FrameLayout(context);
        header.setPadding(pad, pad, pad, XesDensityUtils.dp2px(4));
        TextView tvBack = label(context, "‹", 22, "#212831", false);
        // The back arrow has no field, so it is tagged here and found again by this tag in
        // initListener.
        tvBack.setTag("back");
        header.addView(tvBack, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        header.addView(label(context, "英语绘本", 18, "#212831", true),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Hidden until rule info with content arrives.
        tvRule = label(context, "阅读规则", 14, "#9169FB", false);
        tvRule.setVisibility(View.GONE);
        header.addView(tvRule, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(header);

        tvReadInfo = label(context, "", 13, "#ADB4BE", false);
        tvReadInfo.setGravity(Gravity.CENTER);
        root.addView(tvReadInfo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabRow.setPadding(pad, XesDensityUtils.dp2px(8), pad, XesDensityUtils.dp2px(8));
        String[] names = {"分级阅读", "系列绘本", "我的书架"};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = label(context, names[i], 16, "#ADB4BE", true);
            tabs[i].setGravity(Gravity.CENTER);
            final int tab = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
            // Weight 1 with width 0 splits the row into three equal tab cells.
            tabRow.addView(tabs[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(tabRow);

        LinearLayout toolRow = new LinearLayout(context);
        toolRow.setOrientation(LinearLayout.HORIZONTAL);
        toolRow.setGravity(Gravity.CENTER_VERTICAL);
        toolRow.setPadding(pad, 0, pad, XesDensityUtils.dp2px(6));
        tvCategory = label(context, "", 14, "#212831", false);
        // The category label takes the free width, pushing the edit and delete buttons to the end
        // of the row.
        toolRow.addView(tvCategory, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        tvEdit = label(context, "编辑", 14, "#9169FB", false);
        toolRow.addView(tvEdit);
        tvDelete = label(context, "删除", 14, "#FF5E50", false);
        tvDelete.setPadding(pad, 0, 0, 0);
        toolRow.addView(tvDelete);
        root.addView(toolRow);

        FrameLayout content = new FrameLayout(context);
        azPager = new ViewPager(context);
        // Each pager gets its own generated id; a ViewPager saves and restores its state under its
        // view id, so the two ids must differ.
        azPager.setId(View.generateViewId());
        content.addView(azPager, matchParent());
        rePager = new ViewPager(context);
        rePager.setId(View.generateViewId());
        content.addView(rePager, matchParent());
        rvLocal = new RecyclerView(context);
        rvLocal.setLayoutManager(new GridLayoutManager(context, 3));
        // The three contents are stacked in one FrameLayout, and selectTab keeps just one of them
        // visible.
        content.addView(rvLocal, matchParent());
        tvLocalEmpty = label(context, "下载过的绘本会放在这里", 14, "#ADB4BE", false);
        content.addView(tvLocalEmpty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Added last, so the fold-out panel draws over the top of whichever content is showing.
        expandIndicator = new ExpandIndicator(context, null);
        content.addView(expandIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static TextView label(Context context, String text, int size, String color, boolean bold) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(size);
        tv.setTextColor(Color.parseColor(color));
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return tv;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initBundle sets currentTab before initView selects it, initView creates
        // localAdapter before initData loads the shelf into it, and initListener needs the view
        // that onCreateView returned.
        initBundle();
        initView(view);
        initData();
        initListener();
    }

    @Override
    protected void initBundle() {
        Bundle args = getArguments();
        if (args != null) {
            windowWidth = args.getInt("windowWidth");
            currentTab = args.getInt("startPosition", TAB_AZ);
        }
        // An out-of-range start tab, such as 5, falls back to the level tab; a missing windowWidth
        // stays 0, which gives the narrow panel.
        if (currentTab < TAB_AZ || currentTab > TAB_LOCAL) {
            currentTab = TAB_AZ;
        }
    }

    @Override
    protected void initView(View view) {
        // The cast throws ClassCastException if the host is not a BookListActivity, so this
        // fragment works only there.
        mActivity = (BookListActivity) getActivity();
        localAdapter = new LocalBookAdapter(this);
        rvLocal.setAdapter(localAdapter);
        // Runs before any catalog arrives, so the category label starts empty and is filled in by
        // the success callbacks.
        selectTab(currentTab);
    }

    @Override
    protected void initData() {
        bookListPresenter = new BookListPresenter(this);
        azPresenter = new AzFragmentPresneter(this);
        rePresenter = new ReFragmentPresneter(this);
        // All four requests start together; each result arrives later through its own callback, in
        // any order.
        azPresenter.getEnglishBookCatalogs(mActivity);
        rePresenter.getCatalog(mActivity);
        bookListPresenter.getShowRuleInfo(mActivity);
        requestReadInfo();
        loadLocalBooks();
    }

    private void requestReadInfo() {
        Map<String, Object> params = new HashMap<>();
        // The read totals are requested for the signed-in student from UserBll.
        params.put("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        bookListPresenter.getStuReadInfo(mActivity, params);
    }

    @Override
    protected void initListener() {
        View root = getView();
        if (root != null) {
            View back = root.findViewWithTag("back");
            if (back != null) {
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.onBackPressed();
                    }
                });
            }
        }
        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRule();
            }
        });
        tvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the shelf tab, or before a catalog loads, the list is empty and the panel
                // does not open.
                List<PicBookCatEntity.ListBean> list = currentList();
                if (list.isEmpty()) {
                    return;
                }
                expandIndicator.initData(list, panelColumns());
                int rows = expandIndicator.getexpandIndicatorRow(panelColumns());
                // Panel height grows with its rows but is capped at six rows: 10 rows give 6 * 44
                // + 12 = 276, and 2 rows give 2 * 44 + 12 = 100.
                expandIndicator.show(Math.min(rows, 6) * 44 + 12, currentCategoryName());
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!isEditing);
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        // One listener serves both pagers; it only refreshes the label, which reads the pager of
        // the current tab.
        ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCategoryLabel();
            }
        };
        azPager.addOnPageChangeListener(pageListener);
        rePager.addOnPageChangeListener(pageListener);
    }

    private int panelColumns() {
        // windowWidth is in pixels and is compared with 600 dp converted to pixels; wider screens
        // get COLUMN_NUM_8, others COLUMN_NUM_4.
        return windowWidth > XesDensityUtils.dp2px(600) ? ExpandIndicator.COLUMN_NUM_8 : ExpandIndicator.COLUMN_NUM_4;
    }

    // ---------------------------------------------------------------- tabs

    private void selectTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == tab ? "#212831" : "#ADB4BE"));
        }
        // Switching tabs closes an open panel, and leaving the shelf tab ends edit mode, which
        // also clears every selection.
        expandIndicator.hide();
        if (tab != TAB_LOCAL && isEditing) {
            setEditing(false);
        }
        azPager.setVisibility(tab == TAB_AZ ? View.VISIBLE : View.GONE);
        rePager.setVisibility(tab == TAB_RE ? View.VISIBLE : View.GONE);
        rvLocal.setVisibility(tab == TAB_LOCAL ? View.VISIBLE : View.GONE);
        tvLocalEmpty.setVisibility(tab == TAB_LOCAL && localAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the label's weighted space, so the edit button stays at
        // the end of the row.
        tvCategory.setVisibility(tab == TAB_LOCAL ? View.INVISIBLE : View.VISIBLE);
        tvEdit.setVisibility(tab == TAB_LOCAL ? View.VISIBLE : View.GONE);
        tvDelete.setVisibility(tab == TAB_LOCAL && isEditing ? View.VISIBLE : View.GONE);
        if (tab == TAB_LOCAL) {
            // The shelf is reloaded from storage each time its tab opens, so books downloaded in
            // the meantime appear.
            loadLocalBooks();
        }
        updateCategoryLabel();
    }

    private List<PicBookCatEntity.ListBean> currentList() {
        // The shelf tab gets a fresh empty list, so the panel and label code sees no categories
        // there.
        return currentTab == TAB_RE ? reList : currentTab == TAB_AZ ? azList : new ArrayList<PicBookCatEntity.ListBean>();
    }

    private ViewPager currentPager() {
        // On the shelf tab this falls back to the level pager; with currentList empty, the name
        // then resolves to "".
        return currentTab == TAB_RE ? rePager : azPager;
    }

    private String currentCategoryName() {
        List<PicBookCatEntity.ListBean> list = currentList();
        int position = currentPager().getCurrentItem();
        // A position outside the list, as with a pager that has no adapter yet, or a null catName
        // gives "".
        return position >= 0 && position < list.size() && list.get(position).catName != null ? list.get(position).catName : "";
    }

    private void updateCategoryLabel() {
        String name = currentCategoryName();
        // The arrow is added only when there is a name, so an empty label stays blank.
        tvCategory.setText(TextUtils.isEmpty(name) ? "" : name + " ▾");
    }

    // ---------------------------------------------------------------- catalogs

    @Override
    public void getPicBookCatalogSuccess(PicBookCatEntity result) {
        // Without a list, or before initView has set mActivity, the result is dropped.
        if (result == null || result.list == null || mActivity == null) {
            return;
        }
        azList = result.list;
        azReading = result.isReading;
        // Every success builds a new adapter that replaces the old pages; the pager then jumps
        // without animation to the category being read.
        azAdapter = new AzPageAdapter(mActivity, azList);
        azPager.setAdapter(azAdapter);
        azPager.setCurrentItem(indexOfCat(azList, azReading), false);
        updateCategoryLabel();
    }

    @Override
    public void getPicBookCatalogFailure() {
        XesToastUtils.showToast("绘本分级加载失败");
    }

    @Override
    public void getCatalogSuccess(PicBookCatEntity result) {
        if (result == null || result.list == null || mActivity == null) {
            return;
        }
        // Same flow as the level catalog, applied to the series pager and its own reading id.
        reList = result.list;
        reReading = result.isReading;
        reAdapter = new RePageAdapter(mActivity, reList);
        rePager.setAdapter(reAdapter);
        rePager.setCurrentItem(indexOfCat(reList, reReading), false);
        updateCategoryLabel();
    }

    @Override
    public void getCatalogFailure(String errMsg) {
        // An empty message shows no toast.
        if (!TextUtils.isEmpty(errMsg)) {
            XesToastUtils.showToast(errMsg);
        }
    }

    /**
     * Page of the category catId, or the first page.
     */
    private static int indexOfCat(List<PicBookCatEntity.ListBean> list, int catId) {
        // Returns the first page whose catId matches: with catIds 3, 7 and 9, catId 7 gives 1,
        // while -1 or any unknown id gives 0.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).catId == catId) {
                return i;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- header

    @Override
    public void getShowRuleInfoSuccess(ShowRuleInfoEntity result) {
        ruleInfo = result;
        // A null result clears the stored rules and hides the link; the link shows only when there
        // is content to show.
        tvRule.setVisibility(result != null && !TextUtils.isEmpty(result.content) ? View.VISIBLE : View.GONE);
    }

    private void showRule() {
        if (ruleInfo == null || TextUtils.isEmpty(ruleInfo.content) || mActivity == null) {
            return;
        }
        EnglishReadDialog dialog = new EnglishReadDialog(mActivity);
        // A title, when present, goes on its own line above the content.
        dialog.setContentStr(TextUtils.isEmpty(ruleInfo.title) ? ruleInfo.content : ruleInfo.title + "\n" + ruleInfo.content);
        dialog.show();
    }

    @Override
    public void getStuReadInfoSuccess(StuReadInfoEntity result) {
        if (result == null) {
            return;
        }
        // Read time is formatted by EnglishBookUtil.formatTime; a null result leaves the old text
        // in place.
        tvReadInfo.setText("已读 " + result.totalReadBooks + " 本  ·  朗读 " + EnglishBookUtil.formatTime(result.totalSpeakTime));
    }

    @Override
    public void getStuReadInfoFailure(String errMsg) {
        // A failure blanks the totals line.
        tvReadInfo.setText("");
    }

    // ---------------------------------------------------------------- my shelf

    /**
     * Books stored on this device whose unpacked folder still holds files.
     */
    private void loadLocalBooks() {
        List<EnglishBookListEntity> all = EnglishBookDao.getInstance().findAllEnglishBook();
        List<EnglishBookListEntity> local = new ArrayList<>();
        if (all != null) {
            for (EnglishBookListEntity book : all) {
                // Books without a zip name cannot have a folder, so they are skipped.
                if (TextUtils.isEmpty(book.getBookZipfile())) {
                    continue;
                }
                File dir = EnglishBookApiAlls.getZipDir(book.getBookZipfile());
                // A book counts as local only when its folder exists and its listing is not empty,
                // so records whose files were removed drop out.
                if (dir.exists() && XesFileUtils.listFilesInDir(dir, false).size() > 0) {
                    // Every reload matches the check boxes to the current edit mode and clears
                    // selections.
                    book.setmIsShowCheckbox(isEditing);
                    book.setSelect(false);
                    local.add(book);
                }
            }
        }
        // The live list is cleared directly because the adapter's clear would notify an extra
        // time; addAll does not notify, so notifyDataSetChanged follows.
        localAdapter.getInfos().clear();
        localAdapter.addAll(local);
        localAdapter.notifyDataSetChanged();
        // The empty hint shows only on the shelf tab.
        tvLocalEmpty.setVisibility(currentTab == TAB_LOCAL && local.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setEditing(boolean editing) {
        isEditing = editing;
        tvEdit.setText(editing ? "完成" : "编辑");
        // The delete button appears only while editing on the shelf tab.
        tvDelete.setVisibility(editing && currentTab == TAB_LOCAL ? View.VISIBLE : View.GONE);
        for (EnglishBookListEntity book : localAdapter.getInfos()) {
            book.setmIsShowCheckbox(editing);
            // Leaving edit mode deselects every book, so a later edit session starts with nothing
            // chosen.
            if (!editing) {
                book.setSelect(false);
            }
        }
        localAdapter.notifyDataSetChanged();
    }

    /**
     * In edit mode a tap flips the book's check box (the view passed is the box).
     */
    @Override
    public void onItemClick(int pos, View view) {
        if (pos >= 0 && pos < localAdapter.getCount()) {
            // Copies the box's selected state onto the book, so the book's flag follows the box;
            // positions outside the list are ignored.
            localAdapter.getItem(pos).setSelect(view.isSelected());
        }
    }

    private void deleteSelected() {
        // One selected book is enough to go on; with none, a toast asks for a choice and nothing
        // changes.
        boolean any = false;
        for (EnglishBookListEntity book : localAdapter.getInfos()) {
            any |= book.isSelect();
        }
        if (!any) {
            XesToastUtils.showToast("请选择要删除的绘本");
            return;
        }
        // The DAO gets a copy of the shown list with each book's select flag, so the reload below
        // can replace the adapter list; then edit mode ends and the shelf is read from storage
        // again.
        EnglishBookDao.getInstance().deleteEnglishBook(new ArrayList<>(localAdapter.getInfos()));
        setEditing(false);
        loadLocalBooks();
    }

    // ---------------------------------------------------------------- events and back

    /**
     * Events passed on by the hosting screen: a category picked in the fold-out panel, and
     * refresh requests after a book was read.
     */
    public void onSubscribeEvent(SubscribeEventBean bean) {
        // Events that arrive before the view exists or after it is destroyed are ignored.
        if (bean == null || getView() == null) {
            return;
        }
        if ("AzAndNiuJinFragment".equals(bean.page) && "selectPage".equals(bean.subject)) {
            PicBookCatEntity.ListBean picked = null;
            try {
                // The panel pick arrives as JSON text in bean.data; a parse failure is printed and
                // the event does nothing further.
                picked = JSON.parseObject(bean.data, PicBookCatEntity.ListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (picked != null) {
                if (currentTab == TAB_AZ) {
                    // Which of the two EnglishBookBuryUtil calls runs depends on the current tab.
                    EnglishBookBuryUtil.click_08_28_005(mActivity, picked);
                } else {
                    EnglishBookBuryUtil.click_08_28_006(mActivity, picked);
                }
                // Jumps the current pager to the picked category, or to page 0 when its catId is
                // not in the list.
                currentPager().setCurrentItem(indexOfCat(currentList(), picked.catId), false);
                updateCategoryLabel();
            }
        } else if (EnglishBookConfig.BOOKLISTFRAGMENT.equals(bean.page)) {
            if (EnglishBookConfig.REFRESH_ALL.equals(bean.subject)) {
                if (azAdapter != null) {
                    // A full refresh refreshes the level adapter as a whole, but the series
                    // adapter only on its current page.
                    azAdapter.refreshAll();
                }
                if (reAdapter != null && reList.size() > 0) {
                    reAdapter.refreshBookList(rePager.getCurrentItem());
                }
            } else if (EnglishBookConfig.REFRESH.equals(bean.subject)) {
                // A plain refresh touches only the current page of the visible tab, and only when
                // its catalog has loaded.
                if (currentTab == TAB_AZ && azAdapter != null && azList.size() > 0) {
                    azAdapter.refreshBookList(azPager.getCurrentItem());
                } else if (currentTab == TAB_RE && reAdapter != null && reList.size() > 0) {
                    reAdapter.refreshBookList(rePager.getCurrentItem());
                }
            }
            // Every event for this page, whatever its subject, reloads the shelf and the read
            // totals.
            loadLocalBooks();
            requestReadInfo();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the panel, then ends edit mode, and each of these consumes the press;
        // returning false lets BaseEnglishbookActivity pop the fragment or finish.
        if (expandIndicator != null && expandIndicator.isExpand()) {
            expandIndicator.hide();
            return true;
        }
        if (isEditing) {
            setEditing(false);
            return true;
        }
        return false;
    }
}
