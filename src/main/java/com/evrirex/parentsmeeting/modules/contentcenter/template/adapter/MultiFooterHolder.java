/*
 * Footer row of a RecyclerView that shows one of four states: empty, loading, no more, or error.
 * bindData picks the state, makes the row span every column in a staggered grid, and then sizes
 * the row through initData. Each state's view is inflated into the container only the first time
 * it is needed and is reused after that. setViewVisibilityStatus hides every existing state view
 * before showing the chosen one. Tapping the error view switches the footer to loading and asks
 * the footer listener to retry, so addFooterListener must be called for the retry to do anything.
 * An optional ConfigBean replaces the no-more text.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.IFooterListener;
import com.evrirex.parentsmeeting.modules.contentcenter.home.feed.IFooterStatusBean;

public class MultiFooterHolder extends RecyclerView.ViewHolder {
    // 0 初始化 或者 或者空数据 1正在加载状态 2加载完毕3 加载失败
    protected View itemError;
    protected View itemEmpty;
    protected View itemMoreLoading;
    protected View itemMoreNo;
    private IFooterListener mIFooterListener;
    private int minShowBottomStatus = 0;
    private int position;
    private Context mContext;
    private ConfigBean mConfigBean;

    public MultiFooterHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.content_rv_item_footer_container,
                parent, false));
        mContext = context;
    }

    /**
     * Same as the other constructor but keeps a config that only checkNoMore reads, when it first
     * inflates the no-more view.
     */
    public MultiFooterHolder(Context context, ViewGroup parent,ConfigBean configBean) {
        super(LayoutInflater.from(context).inflate(R.layout.content_rv_item_footer_container,
                parent, false));
        mContext = context;
        mConfigBean = configBean;
    }

    public void setMinShowBottomStatus(int minShowBottomStatus) {
        this.minShowBottomStatus = minShowBottomStatus;
    }

    /**
     * Runs once, right after the error view is inflated. The click is debounced by the app click
     * delay. With no listener set the tap is ignored, and the footer stays in the error state.
     */
    private void initErrorListener() {
        if (itemError != null) {
            itemError.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    if (mIFooterListener != null) {
                        setViewVisibilityStatus(1);
                        mIFooterListener.onClickErrorTry();
                    }
                }
            });
        }
    }

    public void addFooterListener(IFooterListener listener) {
        mIFooterListener = listener;
    }

    public int getLayoutIdEmpty() {
        return R.layout.content_rv_item_footer_empty;
    }

    public int getLayoutIdLoading() {
        return R.layout.content_rv_item_footer_loading;
    }

    public int getLayoutIdError() {
        return R.layout.content_rv_item_footer_error;
    }

    public int getLayoutIdNoMore() {
        return R.layout.content_rv_item_footer_no_more;
    }

    /**
     * Visibility is set before initData because initData reads the same status to choose the row
     * height. Full span stops the footer from sitting in a single column of a staggered grid.
     */
    public void bindData(IFooterStatusBean data, int pos) {
        position = pos;
        setViewVisibilityStatus(data.getStatus());
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredGridLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            staggeredGridLayoutParams.setFullSpan(true);
        }

        initData(data);
    }

    /**
     * Hiding every view first keeps at most one state visible. The empty view's top drawable is
     * cleared here and added back only for status 0. Any status outside 0 to 3 leaves all state
     * views hidden. For example, status 3 inflates the error view on first use and shows it.
     */
    protected void setViewVisibilityStatus(int status) {
        if (itemMoreLoading != null) {
            itemMoreLoading.setVisibility(View.GONE);
        }
        if (itemMoreNo != null) {
            itemMoreNo.setVisibility(View.GONE);
        }
        if (itemError != null) {
            itemError.setVisibility(View.GONE);
        }
        if (itemEmpty != null) {
            itemEmpty.setVisibility(View.GONE);
            TextView view = itemEmpty.findViewById(R.id.tv_footer_holder_empty);
            if (view != null) {
                view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        switch (status) {
            case 1:
                checkMoreLoading();
                if (itemMoreLoading != null) {
                    itemMoreLoading.setVisibility(View.VISIBLE);

                }
                break;
            case 2:
                checkNoMore();
                if (itemMoreNo != null) {
                    itemMoreNo.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                checkError();
                if (itemError != null) {
                    itemError.setVisibility(View.VISIBLE);
                }
                break;
            case 0:
                checkEmpty();
                if (itemEmpty != null) {
                    itemEmpty.setVisibility(View.VISIBLE);
                    TextView view = itemEmpty.findViewById(R.id.tv_footer_holder_empty);
                    if (view != null) {
                        view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_web_request_empty, 0, 0);
                    }
                }
                break;
            default:
                break;
        }

    }

    private void checkMoreLoading() {
        if (itemMoreLoading == null) {
            if (itemView instanceof ViewGroup) {
                ViewGroup viewParent = (ViewGroup) itemView;
                // A layout id of 0 or less skips inflation, so the view stays null and nothing is
                // shown for this status.
                if (getLayoutIdLoading() > 0) {
                    itemMoreLoading = LayoutInflater.from(mContext)
                            .inflate(getLayoutIdLoading(), viewParent, false);
                    viewParent.addView(itemMoreLoading);
                }
            }
        }
    }

    private void checkNoMore() {
        if (itemMoreNo == null) {
            if (itemView instanceof ViewGroup) {
                ViewGroup viewParent = (ViewGroup) itemView;
                if (getLayoutIdNoMore() > 0) {
                    itemMoreNo = LayoutInflater.from(mContext)
                            .inflate(getLayoutIdNoMore(), viewParent, false);
                    // Applied only when the view is first inflated, so changing the config text
                    // afterwards does not update a view that already exists. A non-empty text
                    // hides both side icons, sets a 12dp bottom padding and uses an 11dp text
                    // size.
                    if (mConfigBean != null && !TextUtils.isEmpty(mConfigBean.getNoMoreText())) {
                        itemMoreNo.setPadding(itemMoreNo.getPaddingLeft(),itemMoreNo.getPaddingTop(),itemMoreNo.getPaddingRight(),(int)itemMoreNo.getResources().getDimension(R.dimen.xes_dp_value_12));
                        View footerLeftIcon=itemMoreNo.findViewById(R.id.footer_left_icon);
                        View footerRightIcon=itemMoreNo.findViewById(R.id.footer_right_icon);
                        if (footerLeftIcon!=null){
                            footerLeftIcon.setVisibility(View.GONE);
                        }
                        if (footerRightIcon!=null){
                            footerRightIcon.setVisibility(View.GONE);
                        }
                        TextView tvNoMore=itemMoreNo.findViewById(R.id.content_load_all);
                        tvNoMore.setText(mConfigBean.getNoMoreText());
                        tvNoMore.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.xes_dp_value_11));
                    }
                    viewParent.addView(itemMoreNo);
                }
            }
        }
    }

    private void checkEmpty() {
        if (itemEmpty == null) {
            if (itemView instanceof ViewGroup) {
                ViewGroup viewParent = (ViewGroup) itemView;
                if (getLayoutIdEmpty() > 0) {
                    itemEmpty = LayoutInflater.from(mContext)
                            .inflate(getLayoutIdEmpty(), viewParent, false);
                    viewParent.addView(itemEmpty);
                }
            }
        }
    }

    private void checkError() {
        if (itemError == null) {
            if (itemView instanceof ViewGroup) {
                ViewGroup viewParent = (ViewGroup) itemView;
                if (getLayoutIdError() > 0) {
                    itemError = LayoutInflater.from(mContext)
                            .inflate(getLayoutIdError(), viewParent, false);
                    viewParent.addView(itemError);
                    // The listener can only be attached now, because itemError was null until this
                    // inflation.
                    initErrorListener();
                }
            }
        }
    }

    /**
     * Relies on itemView already having layout params, which it gets from being inflated against
     * its parent. The empty state fills the parent so the placeholder can take the whole list
     * area, while every other state wraps its content.
     */
    public void initData(IFooterStatusBean data) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (data.getStatus() == 0) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        itemView.setLayoutParams(layoutParams);
    }

    /**
     * A null or empty text keeps the no-more layout's own text and icons.
     */
    public static class ConfigBean{
        private String mNoMoreText;

        public String getNoMoreText() {
            return mNoMoreText;
        }

        public void setNoMoreText(String noMoreText) {
            mNoMoreText = noMoreText;
        }
    }
}
