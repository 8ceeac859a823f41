/*
 * Shows a city list in a RecyclerView beside a letter index bar and returns the tapped city to the
 * caller as the "cityResult" extra with RESULT_OK. AreaSelectBll loads the cities, the index
 * ranges (AreaIndexEntity with inclusive start and end row positions) and the index labels. On
 * success these are appended into lists that the adapter and bar already read, and refreshUi
 * redraws both. Tapping a bar letter scrolls to its range's first row. When scrolling stops, the
 * first fully visible row selects the range that covers it and highlights that entry in the bar.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.business.AreaSelectBll;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.AreaIndexEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.CityEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.AreaIndexBar;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.LoginTitleBar;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地区
 */
public class AreaListActivity extends LoginBaseActivity {
    private LoginTitleBar titleBar;
    /**
     * 城市选择字母索引
     */
    private AreaIndexBar indexBar;
    private RecyclerView rclArea;
    /**
     * Set only when a row is tapped, just before finishing; bindData disables the row equal to it.
     */
    private CityEntity mSelectedArea;
    private AreaRclAdapter mAdapter;
    /**
     * Same list instance the adapter holds, so it is filled in place rather than replaced.
     */
    private List<CityEntity> mData;
    /**
     * Indexes into this list are used directly as the index bar's item positions, in both
     * directions.
     */
    private List<AreaIndexEntity> mAreaIndexList;
    private List<String> mLndexStrList;
    /**
     * Range covering the current top row; it stays null until a non-empty index list arrives, and
     * while null, scroll tracking does nothing.
     */
    private AreaIndexEntity mCurrentAreaIndexEntity;


    private LinearLayoutManager areaRclLayoutManager;
    private DataLoadEntity mDataLoadEntityMain;
    private AreaSelectBll mAreaSelectBll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);

        mDataLoadEntityMain = new DataLoadEntity(mContext);
        // The lists must exist before initView, because the adapter keeps this exact mData
        // reference.
        mData = new ArrayList<>();
        mAreaIndexList = new ArrayList<>();
        mLndexStrList = new ArrayList<>();
        initView();
        LoadAreaData();
    }


    /**
     * 地址数据
     */
    private void LoadAreaData() {
        mAreaSelectBll = new AreaSelectBll(this);
        mAreaSelectBll.getCityList(mDataLoadEntityMain, new AbstractBusinessDataCallBack() {

            @Override
            public void onDataSucess(Object... objData) {
                // The callback's values arrive in a fixed order: city rows, index ranges, then
                // index labels.
                List<CityEntity> cityList = (ArrayList<CityEntity>) objData[0];
                List<AreaIndexEntity> indexList = (List<AreaIndexEntity>) objData[1];
                List<String> indexStrList = (List<String>) objData[2];
                mData.addAll(cityList);
                if (null != indexList && indexList.size() > 0) {
                    mAreaIndexList.addAll(indexList);
                    // The first range becomes current, giving scroll tracking a starting range to
                    // compare against.
                    mCurrentAreaIndexEntity = mAreaIndexList.get(0);
                }
                if (null != indexStrList && indexStrList.size() > 0) {
                    mLndexStrList.addAll(indexStrList);
                }
                refreshUi();
            }


            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // On failure only a toast is shown; the lists stay empty and the screen shows no
                // rows.
                XesToastUtils.showToast(AreaListActivity.this, failMsg);
            }
        });
    }

    private void refreshUi() {
        mAdapter.notifyDataSetChanged();
        indexBar.setData(mLndexStrList);
    }

    private void initView() {
        titleBar = (LoginTitleBar) findViewById(R.id.ltb_area_select);
        titleBar.setCenterTitle(getString(R.string.text_title_select_city));
        titleBar.setTitleBold(true);
        rclArea = (RecyclerView) findViewById(R.id.rcl_area);
        initRecycleView();
    }

    /**
     * 初始化
     */
    private void initRecycleView() {
        //创建并设置Adapter

        areaRclLayoutManager = new LinearLayoutManager(this);
        rclArea.setLayoutManager(areaRclLayoutManager);
        mAdapter = new AreaRclAdapter(mData);
        rclArea.setAdapter(mAdapter);
        // RECYCLE_VIEW监听
        rclArea.addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 当RECYCLE_VIEW停止滑动时，找到最上的项，更新Index。
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    // Returns RecyclerView.NO_POSITION (-1) when no row is fully visible; no range
                    // then contains it, so findIndexPosition falls back to entry 0.
                    int p = ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
                    upDateAreaIndex(p);
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        //索引栏
        indexBar = (AreaIndexBar) findViewById(R.id.ib_area_index);
        indexBar.setOnitemSelectListener(new AreaIndexBar.OnitemSelectListener() {

            @Override
            public void onItemSelected(int position) {
                AreaIndexEntity selectedIndex = mAreaIndexList.get(position);
                // Setting the current range before scrolling means a later stop inside this range
                // does not select it again in the bar.
                mCurrentAreaIndexEntity = selectedIndex;
                int start = selectedIndex.getStartIndex();
                // An offset of 0 places the range's first row at the top edge of the list.
                areaRclLayoutManager.scrollToPositionWithOffset(start, 0);
            }
        });

    }

    /**
     * Last reported top row; it starts at 0, so a first report of 0 is treated as unchanged.
     */
    private int mLatesCplVisibalPosiont;

    private void upDateAreaIndex(int p) {
        if (mLatesCplVisibalPosiont != p) {
            mLatesCplVisibalPosiont = p;
            if (mCurrentAreaIndexEntity != null) {
                // Example: current range 0–4, stop at p=7; 7 lies outside, the scan finds a range
                // 5–9 at index 1, and the bar selects 1.
                if (p < mCurrentAreaIndexEntity.getStartIndex() || p > mCurrentAreaIndexEntity.getEndIndex()) {
                    //更新索引项
                    int position = findIndexPosition(p);
                    indexBar.selectIndex(position);
                }
            }
        }
    }

    /**
     * Linear scan for the first range whose inclusive bounds contain p, which also becomes the
     * current range. The method returns 0 without changing the current range when nothing matches
     * or the list is empty.
     */
    private int findIndexPosition(int p) {
        if (null != mAreaIndexList && mAreaIndexList.size() > 0) {
            for (int i = 0; i < mAreaIndexList.size(); i++) {
                if (p >= mAreaIndexList.get(i).getStartIndex() && p <= mAreaIndexList.get(i).getEndIndex()) {
                    mCurrentAreaIndexEntity = mAreaIndexList.get(i);
                    return i;
                }
            }
            return 0;
        } else {
            return 0;
        }

    }


    /**
     * 关闭界面并返回结果
     *
     * @param clickedArea 点击内容
     **/
    private void onAreaSelected(CityEntity clickedArea) {
        mSelectedArea = clickedArea;

        // The caller reads the chosen city from the "cityResult" extra of the returned Intent.
        setResult(RESULT_OK, new Intent().putExtra("cityResult", mSelectedArea));
        finish();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back key events never reach the default handler, so the back key does not finish this
        // activity.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) { //覆盖默认的返回键处理
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected boolean needJump() {
        return false;
    }

    class AreaItemHolder extends RecyclerView.ViewHolder {
        TextView tvCategory;
        TextView tvName;
        /**
         * City bound to this holder, replaced on each bindData so the click listener set once in
         * the constructor reports the row currently shown.
         */
        CityEntity mData;

        public AreaItemHolder(View itemView) {
            super(itemView);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAreaSelected(mData);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }


        /**
         * The header letter is the uppercased first character of the town pronunciation for direct
         * towns, otherwise of the city pronunciation; an empty pronunciation gives "".
         */
        public void bindData(List<CityEntity> datas, int position) {
            String letter = "";
            String pinYin = "";
            mData = datas.get(position);
            if (mData.isDirTown()) {
                pinYin = mData.getTownPronuciation();
            } else {
                pinYin = mData.getCityPronunciation();
            }
            if (TextUtils.isEmpty(pinYin)) {
                letter = "";
            } else {
                // Example: a pronunciation of "beijing" yields "B".
                letter = pinYin.length() > 0 ? pinYin.substring(0, 1).toUpperCase() : "";
            }

            //如果是第一个，设置索引为首字母，显示。
            //如果前一个和当前的首个字母一样，设置索引后，不显示。
            //如果前一个和当前的首个字母不一样，设置索引后，显示。
            if (position == 0) {
                tvCategory.setVisibility(View.VISIBLE);
            } else {
                CityEntity previous = datas.get(position - 1);
                String pinYin1 = "";
                String letter1 = "";
                // A null previous row leaves letter1 as "", so the header shows unless the current
                // letter is also empty.
                if (null != previous) {
                    if (previous.isDirTown()) {
                        pinYin1 = previous.getTownPronuciation();
                    } else {
                        pinYin1 = previous.getCityPronunciation();
                    }
                    if (TextUtils.isEmpty(pinYin1)) {
                        letter1 = "";
                    } else {
                        letter1 = pinYin1.length() > 0 ? pinYin1.substring(0, 1).toUpperCase() : "";
                    }

                }

                if (letter.equals(letter1)) {
                    // INVISIBLE rather than GONE keeps the header's space, so names stay aligned
                    // across rows.
                    tvCategory.setVisibility(View.INVISIBLE);
                } else {
                    tvCategory.setVisibility(View.VISIBLE);
                }
            }

            tvCategory.setText(letter);
            tvName.setText(mData.isDirTown() ? mData.getTownName() : mData.getCityName());
            // Compares with CityEntity.equals, so the row matching the chosen city is not
            // clickable.
            tvName.setEnabled(!mData.equals(mSelectedArea));
        }
    }

    class AreaRclAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Same list object as the activity's mData; items appended there appear after
         * notifyDataSetChanged.
         */
        private List<CityEntity> mData;


        public AreaRclAdapter(List<CityEntity> data) {
            mData = data;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AreaItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            //绑定数据
            AreaItemHolder itemHolder = (AreaItemHolder) holder;
            itemHolder.bindData(mData, position);
        }


        @Override
        public int getItemCount() {
            // A null list is counted as zero rows.
            return mData != null ? mData.size() : 0;
        }
    }


}
