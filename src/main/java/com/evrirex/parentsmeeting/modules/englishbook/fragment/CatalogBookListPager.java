package com.evrirex.parentsmeeting.modules.englishbook.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.activity.BookListActivity;
import com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishBookListDetailActivity;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.bussiness.EnglishBookBll;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EnglishBookContract;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookAdapterEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookTotalListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.utils.BookParserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of the book shelf showing the books of one category, three to a row, loading further
 * pages of the list as the end is reached. A tap on a book asks for its reading state and then
 * opens its detail screen; locked books only show a tip. The page is a plain view held by a
 * PagerAdapter, not a fragment.
 */
abstract class CatalogBookListPager implements EnglishBookContract.View {

    private static final int PAGE_SIZE = 30;

    protected final BookListActivity mActivity;
    private final FrameLayout rootView;
    private final RecyclerView recyclerView;
    private final TextView tvEmpty;
    private final List<EnglishBookAdapterEntity> rows = new ArrayList<>();
    private final RowAdapter adapter = new RowAdapter();
    private final EnglishBookBll bookBll;
    private String catId;
    private int page;
    private int lastPage;
    private boolean loading;

    CatalogBookListPager(BookListActivity activity) {
        mActivity = activity;
        bookBll = new EnglishBookBll(activity, this);
        rootView = new FrameLayout(activity);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1) && !loading && page < lastPage) {
                    load(page + 1);
                }
            }
        });
        rootView.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvEmpty = new TextView(activity);
        tvEmpty.setTextColor(Color.parseColor("#ADB4BE"));
        tvEmpty.setTextSize(14);
        tvEmpty.setVisibility(View.GONE);
        tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshPage();
            }
        });
        rootView.addView(tvEmpty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The page of category catId is shown; its books are loaded the first time and whenever the
     * category changes.
     */
    public void onPageSelected(String catId) {
        if (catId == null) {
            return;
        }
        if (!catId.equals(this.catId) || rows.isEmpty()) {
            if (!catId.equals(this.catId)) {
                rows.clear();
                page = 0;
                lastPage = 0;
                adapter.notifyDataSetChanged();
            }
            this.catId = catId;
            load(1);
        }
    }

    /**
     * Loads the category again from its first page (reading marks may have changed).
     */
    public void onRefreshPage() {
        if (catId != null) {
            load(1);
        }
    }

    private void load(final int wantedPage) {
        loading = true;
        final String requestCat = catId;
        String userId = UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        EnglishBookApiAlls.getInstance(mActivity).getCatBookList(userId, requestCat, wantedPage, PAGE_SIZE,
                XesGradeUtils.getSelectGradeId(), new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        if (!requestCat.equals(catId)) {
                            return;
                        }
                        loading = false;
                        EnglishBookTotalListEntity result = BookParserUtil.englishBookTotalListParser(responseEntity);
                        if (wantedPage == 1) {
                            rows.clear();
                        }
                        rows.addAll(result.getEnglishBookAdapterList());
                        page = wantedPage;
                        lastPage = Math.max(result.getLastPage(), wantedPage);
                        adapter.notifyDataSetChanged();
                        showEmpty(rows.isEmpty() ? "这里还没有绘本" : null);
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        onLoadFailed();
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        onLoadFailed();
                    }
                });
    }

    private void onLoadFailed() {
        loading = false;
        if (rows.isEmpty()) {
            showEmpty("加载失败，点击重试");
        }
    }

    private void showEmpty(String text) {
        tvEmpty.setText(text);
        tvEmpty.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Reports the tap on a book (click statistics of the tab).
     */
    protected abstract void onBookClicked(EnglishBookListEntity entity);

    private void openBook(EnglishBookListEntity entity, View view) {
        onBookClicked(entity);
        if (entity.getIsLock() == 1) {
            XesToastUtils.showToast("读完前面的绘本就能解锁啦");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", entity.getBookId());
        bookBll.getBookStatus(params, false, entity, view);
    }

    @Override
    public void getBookStatusSuccess(boolean isFree, EnglishBookListEntity entity, View view) {
        EnglishBookListDetailActivity.startActivity(mActivity, entity);
    }

    @Override
    public void getBookStatusFailure(View view) {
        XesToastUtils.showToast("网络不太好，请稍后再试");
    }

    // ---------------------------------------------------------------- rows

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            holder.bind(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private class RowHolder extends RecyclerView.ViewHolder {
        private final BookCell[] cells = new BookCell[3];

        RowHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            int pad = XesDensityUtils.dp2px(10);
            row.setPadding(pad, pad, pad, 0);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int i = 0; i < cells.length; i++) {
                cells[i] = new BookCell(context);
                row.addView(cells[i].root, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }

        void bind(EnglishBookAdapterEntity row) {
            List<EnglishBookListEntity> books = row.getEnglishBookList();
            for (int i = 0; i < cells.length; i++) {
                cells[i].bind(books != null && i < books.size() ? books.get(i) : null);
            }
        }
    }

    private class BookCell {
        final LinearLayout root;
        final ImageView ivCover;
        final ImageView ivMark;
        final TextView tvName;

        BookCell(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            FrameLayout coverBox = new FrameLayout(context);
            ivCover = new ImageView(context);
            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            coverBox.addView(ivCover, new FrameLayout.LayoutParams(XesDensityUtils.dp2px(96), XesDensityUtils.dp2px(124)));
            ivMark = new ImageView(context);
            coverBox.addView(ivMark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.END));
            root.addView(coverBox);
            tvName = new TextView(context);
            tvName.setTextSize(12);
            tvName.setTextColor(Color.parseColor("#212831"));
            tvName.setMaxLines(2);
            tvName.setGravity(Gravity.CENTER);
            root.addView(tvName, new LinearLayout.LayoutParams(XesDensityUtils.dp2px(96), ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void bind(final EnglishBookListEntity book) {
            if (book == null) {
                root.setVisibility(View.INVISIBLE);
                root.setOnClickListener(null);
                return;
            }
            root.setVisibility(View.VISIBLE);
            tvName.setText(book.getBookName());
            ImageLoader.with(mActivity).load(book.getPicUrl()).into(ivCover);
            // Locked beats finished, which beats in progress (progress is kept on the device).
            if (book.getIsLock() == 1) {
                ivMark.setVisibility(View.VISIBLE);
                ivMark.setImageResource(R.drawable.englishbook_list_lock_img);
            } else if (book.isComplete == 1) {
                ivMark.setVisibility(View.VISIBLE);
                ivMark.setImageResource(R.drawable.englishbook_list_finished_img);
            } else {
                EnglishBookListEntity local = EnglishBookDao.getInstance().findEnglishBook(book.getBookId());
                if (local != null && (local.answerContinuePage != -1 || local.evaluteContinuePage != -1
                        || local.listenContinuePage != -1)) {
                    ivMark.setVisibility(View.VISIBLE);
                    ivMark.setImageResource(R.drawable.englishbook_list_unfinished_img);
                } else {
                    ivMark.setVisibility(View.GONE);
                }
            }
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBook(book, v);
                }
            });
        }
    }
}
