/*
 * Binds the locally stored books shown on the bookshelf: each row loads a cover, shows a corner
 * mark and, in edit mode, a selection box. Tapping a cover outside edit mode opens the book detail
 * page. In edit mode, a tap toggles the box and reports the position to the click listener from
 * the base adapter. Every tap is also reported to the tracking helpers. The corner mark combines
 * the entity's lock and completion flags with the reading progress saved in the local DAO.
 */
package com.evrirex.parentsmeeting.modules.englishbook.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishBookListDetailActivity;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractIRecyclerAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.utils.EnglishBookBuryUtil;
import com.evrirex.parentsmeeting.widget.CornerImageView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 书架绘本显示Adapter（我的书架）
 */
public class LocalBookAdapter extends AbstractIRecyclerAdapter<EnglishBookListEntity, LocalBookAdapter.LocalBookHolder> {

    /**
     * inflater and mContext are set together on the first onCreateViewHolder call and stay null
     * until then.
     */
    private LayoutInflater inflater;
    private Context mContext;

    public LocalBookAdapter(AbstractIRecyclerAdapter.OnItemCLickListener mOnItemCLickListener) {
        super(mOnItemCLickListener);
    }

    @Override
    public LocalBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first parent's context is kept for all later rows and for forwardPage.
        if (inflater == null) {
            mContext = parent.getContext();
            inflater = LayoutInflater.from(mContext);
        }
        View itemView = inflater.inflate(R.layout.item_local_book_englishbook, parent, false);
        LocalBookHolder questionHolder = new LocalBookHolder(itemView);
        return questionHolder;
    }

    @Override
    public void onBindViewHolder(LocalBookHolder holder, int position) {
        holder.initData(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * Holds the row's cover, selection box, corner-mark image and the shuleng view, which is
     * looked up but not changed in initData.
     */
    class LocalBookHolder extends RecyclerView.ViewHolder {
        private CornerImageView ivEnglishVbook;
        private ImageView ivCboxV;


        private ImageView ivCompleted;//绘本的右上角标志
        private View shuleng;

        LocalBookHolder(View itemView) {
            super(itemView);
            ivEnglishVbook = itemView.findViewById(R.id.iv_item_local_english_book_v_list_enlishbook);
            ivCboxV = itemView.findViewById(R.id.cb_item_local_english_book_v_list_englishbook);
            ivCompleted = itemView.findViewById(R.id.iv_read_completed_local_englishbook);
            shuleng = itemView.findViewById(R.id.v_shu_leng_local_englishbook);
        }

        public void initData(EnglishBookListEntity entity, final int position) {
            // Both listener callbacks are empty, so load success or failure changes nothing else
            // in the row.
            ImageLoader.with(mContext).load(entity.getPicUrl()).into(ivEnglishVbook, new SingleConfig.BitmapListener() {
                @Override
                public void onSuccess(Drawable drawable) {

                }

                @Override
                public void onFail() {

                }
            });
            final EnglishBookListEntity bookEntity = entity;
            ivEnglishVbook.setClickable(true);
            ivEnglishVbook.setVisibility(View.VISIBLE);
            updateCornerMark(bookEntity);
            // The box appears only in edit mode, starting from the entity's select flag; outside
            // edit mode it is GONE.
            if (entity.ismIsShowCheckbox()) {
                ivCboxV.setVisibility(View.VISIBLE);
                ivCboxV.setSelected(entity.isSelect());
            } else {
                ivCboxV.setVisibility(View.GONE);
            }
            // position is the index captured at bind time, so rows must be rebound after items
            // move for the listener to get the right index.
            ivEnglishVbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!bookEntity.ismIsShowCheckbox()) {//不在编辑状态
                        EnglishBookListDetailActivity.startActivity(mContext, bookEntity);
                    } else {//在编辑状态
                        // Only the box's selected state flips here; the entity's select flag is
                        // not touched.
                        if (ivCboxV.isSelected()) {
                            ivCboxV.setSelected(false);
                        } else {
                            ivCboxV.setSelected(true);
                        }
                        onItemCLickListener.onItemClick(position, ivCboxV);
                    }
                    // Tracking runs on every tap, in and out of edit mode.
                    EnglishBookBuryUtil.click_08_29_005(mContext, bookEntity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        /**
         * 设置绘本角标：锁定、已完成、有阅读进度时显示未完成，否则隐藏
         */
        private void updateCornerMark(EnglishBookListEntity bookEntity) {
            // Checks run in priority order, lock first. Example: with isLock 0, isComplete 0 and a
            // local record whose listenContinuePage is 3, the unfinished image shows. With all
            // three continue pages at -1, or no local record, the mark is hidden.
            if (bookEntity.getIsLock() == 1) {//该字段代表是否锁定：1-锁定，0-未锁定
                ivCompleted.setVisibility(View.VISIBLE);
                ivCompleted.setImageResource(R.drawable.englishbook_list_lock_img);
            } else if (bookEntity.isComplete == 1) {
                //已完成
                ivCompleted.setVisibility(View.VISIBLE);
                ivCompleted.setImageResource(R.drawable.englishbook_list_finished_img);
            } else {
                // Progress is read from the local DAO by bookId, not from the bound entity.
                EnglishBookListEntity localBookEntity = EnglishBookDao.getInstance().findEnglishBook(bookEntity.getBookId());
                if (localBookEntity != null
                        && (localBookEntity.answerContinuePage != -1
                        || localBookEntity.evaluteContinuePage != -1
                        || localBookEntity.listenContinuePage != -1)) {
                    ivCompleted.setVisibility(View.VISIBLE);
                    ivCompleted.setImageResource(R.drawable.englishbook_list_unfinished_img);
                } else {
                    ivCompleted.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Requests the status for one bookId without a loading entity and opens the detail page for
     * bookEntity once the call succeeds.
     */
    private void forwardPage(final EnglishBookListEntity bookEntity) {
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookEntity.getBookId());
        EnglishBookApiAlls.getInstance(mContext).getBookStatus(params, false, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = new JSONObject(responseEntity.getJsonObject().toString());
                int stat = (int) jsonObject.opt("stat");

                EnglishBookListDetailActivity.startActivity(mContext, bookEntity);
            }

            // Both error overrides only defer to the base callback, so a failed call opens nothing
            // here.
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }


}
