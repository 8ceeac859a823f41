/*
 * Feed column built on a RecyclerView created in code, filled by a ContentFlowAdapter and fed by a
 * ContentFlowPresenter that calls back through ContentFlowView. onViewCreated reads the column ids
 * and builds the presenter, then wires clicks to TemplateUtil.jumpScheme, load-more to the next
 * page and exposure tracking to visualHistory, and finally requests page 1. The success and empty
 * callbacks either replace the list for a first page or append to it for more. They keep pageIndex
 * in step so the next load-more asks for the right page.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.contentflow;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.contentflow.adapter.ContentFlowAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.contentflow.exposure.RecyclerViewExposureUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.contentflow.ContentCardEntity;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One column of the content feed: a list of content cards loaded page by page through
 * ContentFlowPresenter. The columns come from the arguments (first and second level ids, and an
 * optional request url); cards seen on screen are sent back with the next requests so that the
 * server does not repeat them.
 */
public class ContentFlowFragment extends Fragment implements ContentFlowView {

    public static final String KEY_CID_FIRST = "cidFirst";
    public static final String KEY_CID_SECOND = "cidSecond";
    public static final String KEY_REQUEST_URL = "requestUrl";

    private RecyclerView recyclerView;
    private ContentFlowAdapter adapter;
    private ContentFlowPresenter presenter;
    private final RecyclerViewExposureUtil exposureUtil = new RecyclerViewExposureUtil();
    /**
     * Ids of the cards already shown, in the order they were seen.
     */
    private final Set<String> visualHistory = new LinkedHashSet<>();

    private int cidFirst;
    private int cidSecond;
    /**
     * Starts at 1 and changes only on success. A failed load-more leaves it unchanged, so the
     * retry asks for the same page.
     */
    private int pageIndex = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Created before the arguments are read because an optional url is set on it. Without
        // arguments, cidFirst and cidSecond stay 0.
        presenter = new ContentFlowPresenter(getContext());
        if (arguments != null) {
            cidFirst = arguments.getInt(KEY_CID_FIRST);
            cidSecond = arguments.getInt(KEY_CID_SECOND);
            String requestUrl = arguments.getString(KEY_REQUEST_URL);
            // A missing or empty url leaves the presenter's url untouched.
            if (!TextUtils.isEmpty(requestUrl)) {
                presenter.setRequestUrl(requestUrl);
            }
        }
        presenter.attachView(this);

        adapter = new ContentFlowAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View itemView, int position) {
                Object item = quickAdapter.getItem(position);
                // getActivity is null once the fragment is detached; the check skips the jump in
                // that case.
                if (item instanceof ContentCardEntity && getActivity() != null) {
                    TemplateUtil.jumpScheme(getActivity(), ((ContentCardEntity) item).getJumpMsg());
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for pageIndex + 1 without changing pageIndex, which advances only in
                // onLoadDataSucceed. For example, after page 2 loads, pageIndex becomes 2 and the
                // next request is for page 3.
                fetch(pageIndex + 1, true, false);
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        exposureUtil.setRecyclerItemExposeListener(recyclerView, new RecyclerViewExposureUtil.OnItemExposeListener() {
            @Override
            public void onItemViewVisible(int min, int max, List<Integer> posList, int scrollState) {
                for (Integer position : posList) {
                    // getItem gives null for a position outside the data, hence the null check
                    // before reading the card.
                    ContentCardEntity card = adapter.getItem(position);
                    if (card != null && card.getItemMsg() != null && !TextUtils.isEmpty(card.getItemMsg().getContentId())) {
                        // A LinkedHashSet ignores an id seen again, so scrolling back keeps the
                        // card's first place in the order.
                        visualHistory.add(card.getItemMsg().getContentId());
                    }
                }
            }
        });

        // First load: page 1, replacing rather than appending, with the loading indicator shown.
        fetch(1, false, true);
    }

    private void fetch(int page, boolean more, boolean showHud) {
        // Province and grade are read on every call, so a changed selection applies to the next
        // request. The set itself is passed along with each request.
        presenter.fetchList(cidFirst, cidSecond, XesProvinceUtils.getSelectProvinceId(), XesGradeUtils.getSelectGradeId(),
                page, 0, more, showHud, visualHistory);
    }

    @Override
    public void showLoading() {
        // The first page shows the list's own loading footer; no separate indicator is needed.
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void hideLoading() {
        // Re-enables load-more once a request has finished.
        adapter.setEnableLoadMore(true);
    }

    @Override
    public void onLoadDataFailure(String errorMsg, int cidSecond, boolean more) {
        // A failed first page leaves the current list as it is; only a failed next page puts the
        // footer into its retry state.
        if (more) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadDataSucceed(List<ContentCardEntity> datas, int type, int cidSecond, boolean more, boolean isBottom, Map<String, Object> extraData) {
        if (more) {
            pageIndex++;
            adapter.addData(datas);
        } else {
            // A fresh first page resets the counter and tells the exposure helper to recheck,
            // since positions now point to new cards. visualHistory is not cleared, so ids from
            // earlier loads are still sent.
            pageIndex = 1;
            adapter.setNewData(datas);
            exposureUtil.invalidate();
        }
        // isBottom shows the end footer and stops paging; otherwise the footer waits for the next
        // page.
        if (isBottom) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onDataEmpty(String noDataTitle, boolean needLogin, int cidSecond, boolean more) {
        if (more) {
            adapter.loadMoreEnd();
        } else {
            // Null clears the list when the first page is empty.
            adapter.setNewData(null);
        }
    }
}
