/*
 * Shows a popup list of prepaid gift cards that the user can tick to offset an order's payment
 * amount, and reports a changed selection through PrePaidCardCloseListener when the popup closes.
 * The constructor and refreshData pass the card set through filterData, which adds a placeholder
 * or footer row and ticks the cards already selected. updateCardValueStatus and
 * updateSelectInfoHint then refresh each card's usability and the summary line. Row clicks arrive
 * in onPrePaidCardClick, which edits selectCardSet, recomputes the balance total and the
 * comma-joined card numbers, and redraws the adapter. The dismiss listener compares the selection
 * with the copy taken at construction and reports only when the card numbers differ.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.PrePaidCardEmptyItem;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.PrePaidCardFooterItem;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.PrePaidCardItem;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PrePaidCardEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PrePainCardSetEntity;
import com.evrirex.parentsmeeting.widget.blurpopupwindow.BlurPopupWindow;
import com.evrirex.ui.adapter.RCommonAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Uses mContext, mView, mPopup and tvClose inherited from CourseBlurPager, and is itself the click
 * callback handed to each PrePaidCardItem row.
 */
public class PrePaidCardPager extends CourseBlurPager implements PrePaidCardItem.PrePaidCardClickListener {

    /**
     * When originalPayPrice equals this, filterData gives every row value status 2 and
     * updateCardValueStatus does nothing, so no card can be picked.
     */
    private static final int ZERO_PRICE = 0;
    /**
     * Comma-joined card numbers of the current selection; calucateTotalPrice rebuilds it, and it
     * is sent with the confirm click event and the close callback.
     */
    private String selectCardTotalId = "";
    private TextView tvAddCard;
    private TextView tvSelectHint;
    private TextView tvConfirm;
    /**
     * True when the server card list is null or empty; the confirm button then opens the add-card
     * page instead of confirming.
     */
    private boolean isEmpty;
    /**
     * Plain sum of balances, which may exceed originalPayPrice; getCounteractPrice caps it when it
     * is shown or reported.
     */
    private int selectTotalPrice = 0;//已选礼品卡累计价值
    /**
     * Adapter rows: the real cards plus at most one placeholder row (type 2) or footer row (type
     * 1).
     */
    private List<PrePaidCardEntity> list = new ArrayList<>();
    /**
     * The constructor swaps in the caller's set object, so clicks edit the caller's set until
     * filterSelectSet replaces it with a fresh one.
     */
    private Set<PrePaidCardEntity> selectCardSet = new HashSet<>();//选中礼品卡列表
    /**
     * Copy of the selection taken at construction; prepaidHashChanged compares against it by card
     * number.
     */
    private Set<PrePaidCardEntity> lasetSelectCardSet = new HashSet<>();
    private int originalPayPrice;//订单原始金额，不会变
    private RecyclerView recyclerView;
    private ImageView vOccupyEmpty;
    private RCommonAdapter adapter;
    private RelativeLayout rl_content;
    private String addCardUrl;

    /**
     * The total is computed from the incoming set before initData, so that filterData and
     * updateCardValueStatus see the right total. initData and initListener use views that
     * initViewImpl binds, so those views must exist once super(context) returns.
     */
    public PrePaidCardPager(Context context, PrePainCardSetEntity setEntity, int originalPayPrice,
                            Set<PrePaidCardEntity> selectCardSet, PrePaidCardCloseListener listener) {
        super(context);
        this.setEntity = setEntity;
        this.originalPayPrice = originalPayPrice;
        this.listener = listener;
        this.selectCardSet = selectCardSet;
        lasetSelectCardSet.addAll(selectCardSet);
        calucateTotalPrice(this.selectCardSet);
        initData();
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_pre_paid_card;
    }

    @Override
    protected void initViewImpl(View view) {
        view.setClickable(true);
        vOccupyEmpty = view.findViewById(R.id.v_pre_paid_card_occupy_mask);
        rl_content = view.findViewById(R.id.rl_content);
        tvAddCard = view.findViewById(R.id.tv_add_new_card);
        tvClose = view.findViewById(R.id.tv_xesmall_blur_pager_bottom_close);
        tvSelectHint = view.findViewById(R.id.tv_selected_card_desc);
        recyclerView = view.findViewById(R.id.rv_gift_card);
        tvConfirm = view.findViewById(R.id.tv_pre_paid_card_confirm);
        // Runs after layout, when rl_content has a measured height, and clamps it to the range
        // from one fifth to four fifths of the screen height, less 62dp. For a 2000px screen at
        // density 3, 62dp is 186px, so the maximum is 1414px and the minimum is 214px. A height
        // inside that range is kept.
        rl_content.post(new Runnable() {
            @Override
            public void run() {
                //view margin + view padding + 其他高度
                int maxRecHeight =
                        XesScreenUtils.getScreenHeight() * 4 / 5 - XesDensityUtils.dp2px(31 * 2);
                int minRecHeight =
                        XesScreenUtils.getScreenHeight() / 5 - XesDensityUtils.dp2px(31 * 2);
                ViewGroup.LayoutParams layoutParams = rl_content.getLayoutParams();
                if (rl_content.getHeight() > maxRecHeight) {
                    layoutParams.height = maxRecHeight;
                } else if (rl_content.getHeight() < minRecHeight) {
                    layoutParams.height = minRecHeight;
                }
                rl_content.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public void initListener() {
        // Tapping the mask outside the content closes the popup, which runs
        // onPopupDismissListener.
        vOccupyEmpty.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mPopup != null) {
                    mPopup.dismiss();
                }
            }
        });

        tvAddCard.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                addCard();
            }
        });

        // Confirm only closes the popup; the selection reaches the caller through the dismiss
        // listener.
        tvConfirm.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (!isEmpty) {
                    confirm();
                } else {
                    addCard();
                }
            }
        });
    }

    /**
     * Opens the add-card URL in the browser module, or shows a toast when it is missing; the click
     * is logged in both cases.
     */
    private void addCard() {
        if (!TextUtils.isEmpty(addCardUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", addCardUrl);
            EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
        } else {
            XesToastUtils.showToast(mContext, "添加礼品卡地址为空");
        }
        BuryUtil.click(R.string.click_02_07_015);
    }

    private void confirm() {
        if (mPopup != null) {
            mPopup.dismiss();
        }
        BuryUtil.click(R.string.click_02_07_017, selectCardTotalId);
    }

    /**
     * Rebuilds rows from setEntity and refreshes value statuses against the current
     * selectTotalPrice. On the first call it builds the adapter with card, placeholder and footer
     * delegates; later calls swap the data.
     */
    @Override
    public void initData() {
        list = filterData(setEntity.getCardList());
        updateCardValueStatus();
        addCardUrl = setEntity != null ? setEntity.getAddCardUrl() : "";
        if (adapter == null) {
            adapter = new RCommonAdapter<>(mContext, list);
            adapter.addItemViewDelegate(new PrePaidCardItem(mContext, this));
            adapter.addItemViewDelegate(new PrePaidCardEmptyItem(mContext));
            adapter.addItemViewDelegate(new PrePaidCardFooterItem(mContext));
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateData(list);
        }
        updateSelectInfoHint();
    }

    /**
     * Keeps only the selected cards whose non-empty card number still appears in the new list. It
     * keeps the old entity objects, not the new list's ones. An empty list or an empty selection
     * gives a fresh empty set.
     */
    private void filterSelectSet(List<PrePaidCardEntity> cardList) {
        Set<PrePaidCardEntity> newSelectSet = new HashSet<>();
        if (cardList == null || cardList.isEmpty()) {
            selectCardSet = newSelectSet;
            return;
        }
        if (selectCardSet == null || selectCardSet.isEmpty()) {
            selectCardSet = newSelectSet;
            return;
        }

        for (int i = 0; i < cardList.size(); i++) {
            PrePaidCardEntity entity = cardList.get(i);
            for (PrePaidCardEntity cardEntity : selectCardSet) {
                String cardNum = cardEntity.getCardNumber();
                if (!TextUtils.isEmpty(cardNum)) {
                    if (cardNum.equals(entity.getCardNumber())) {
                        newSelectSet.add(cardEntity);
                    }
                }
            }
        }
        selectCardSet = newSelectSet;
    }

    /**
     * Also sets the add-card button visibility, the confirm label and isEmpty. A null or empty
     * list returns just one placeholder row. Otherwise it returns the same list it was given,
     * after adding any footer and setting row status or ticks.
     */
    private List<PrePaidCardEntity> filterData(List<PrePaidCardEntity> cardList) {
        if (cardList == null || cardList.size() == 0) {
            tvAddCard.setVisibility(View.GONE);
            tvConfirm.setText("绑定礼品卡");
            isEmpty = true;
        } else {
            tvAddCard.setVisibility(View.VISIBLE);
            tvConfirm.setText("确定");
            isEmpty = false;
        }

        PrePaidCardEntity emptyData = new PrePaidCardEntity();
        emptyData.setItemType(2);
        if (cardList == null) {
            List<PrePaidCardEntity> list = new ArrayList<>();
            list.add(emptyData);
            return list;
        }
        if (cardList.isEmpty()) {
            cardList.add(emptyData);
            return cardList;
        }
        // Only exactly 20 cards get a footer, so later loops see 21 rows; lists of 19 or 21 cards
        // get none.
        if (cardList.size() == 20) {//满20条时显示footer
            PrePaidCardEntity footData = new PrePaidCardEntity();
            footData.setItemType(1);
            cardList.add(footData);
        }

        // At zero price every row, the footer included, gets status 2, and stored selections are
        // not ticked.
        if (originalPayPrice == ZERO_PRICE) {
            for (PrePaidCardEntity entity : cardList) {
                entity.setValueStatus(2);
            }
            return cardList;
        }

        if (selectCardSet != null && (selectCardSet.size() > 0)) {
            for (PrePaidCardEntity cardEntity : selectCardSet) {
                String cardNum = cardEntity.getCardNumber();
                for (int i = 0; i < cardList.size(); i++) {
                    PrePaidCardEntity entity = cardList.get(i);
                    if (!TextUtils.isEmpty(cardNum)) {
                        if (cardNum.equals(entity.getCardNumber())) {
                            entity.setChecked(true);
                        }
                    }
                }
            }
        }
        return cardList;
    }

    private PrePainCardSetEntity setEntity;

    /**
     * The selection is pruned and the total recomputed before initData, so the row ticks and value
     * statuses use the pruned set.
     */
    public void refreshData(PrePainCardSetEntity setEntiy) {
        this.setEntity = setEntiy;
        //先按新的卡列表过滤已选礼品卡
        filterSelectSet(setEntity.getCardList());
        calucateTotalPrice(selectCardSet);
        initData();
        updateSelectInfoHint();
    }

    private PrePaidCardCloseListener listener;

    /**
     * onDismiss is always forwarded. onPrePaidCardClose follows only when the card numbers differ
     * from the snapshot, and it carries the capped deduction amount.
     */
    BlurPopupWindow.OnPopupDismissListener onPopupDismissListener = new BlurPopupWindow.OnPopupDismissListener() {
        @Override
        public void onDismiss() {
            if (listener != null) {
                listener.onDismiss();
                if (!prepaidHashChanged()) {
                    return;
                }
                int selectCardCount = selectCardSet != null ? selectCardSet.size() : 0;
                listener.onPrePaidCardClose(selectCardCount, getCounteractPrice(), selectCardTotalId, selectCardSet);
            }
        }
    };

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    /**
     * Rows with status 2 ignore clicks. A new pick is refused once the total reaches the order
     * price, but unticking is always allowed. With a price of 10000 and ticked balances 6000 and
     * 5000 (total 11000), unticked rows do nothing. Unticking the 5000 card drops the total to
     * 6000 and allows picks again.
     */
    @Override
    public void onPrePaidCardClick(final int position) {
        if (list == null) {
            return;
        }
        if (position < 0 || position >= list.size()) {
            return;
        }
        final PrePaidCardEntity entity = list.get(position);
        //明确表示不支持使用的物品不让点击
        if (entity.getValueStatus() == 2) {
            return;
        }
        boolean isBinded = entity.isChecked();
        if (!isBinded && (selectTotalPrice >= originalPayPrice)) {
            return;
        }
        if (selectCardSet == null) {
            selectCardSet = new HashSet<>();
        }
        if (isBinded) {
            Iterator<PrePaidCardEntity> selectIterator = selectCardSet.iterator();
            while (selectIterator.hasNext()) {
                PrePaidCardEntity selected = selectIterator.next();
                // Matches the same object or the same non-empty card number, because after
                // refreshData the set holds entities from an earlier list, not the displayed ones.
                if (selected == entity || (selected != null && !TextUtils.isEmpty(selected.getCardNumber())
                        && selected.getCardNumber().equals(entity.getCardNumber()))) {
                    selectIterator.remove();
                }
            }
            entity.setChecked(false);
        } else {
            selectCardSet.add(entity);
            entity.setChecked(true);
        }
        // The total must come first: value statuses depend on it, and the hint depends on both.
        calucateTotalPrice(selectCardSet);
        updateCardValueStatus();
        updateSelectInfoHint();
        adapter.updateData(list);

        if (!isBinded) {
            BuryUtil.click(R.string.click_02_07_016, entity.getCardNumber());
        }
    }

    /**
     * Compares the two sets by card number. Different sizes mean changed. Otherwise the sets are
     * unchanged only if every current number is found in the snapshot, so {A,B} against {B,A} is
     * unchanged and {A,C} against {A,B} is changed.
     */
    public boolean prepaidHashChanged() {
        if (selectCardSet.size() != lasetSelectCardSet.size())
            return true;

        if (selectCardSet.isEmpty())
            return false;
        for (PrePaidCardEntity cardEntity : selectCardSet) {
            boolean findValue = false;
            for (PrePaidCardEntity baseCardEntity : lasetSelectCardSet) {
                if (cardEntity.getCardNumber().equals(baseCardEntity.getCardNumber())) {
                    findValue = true;
                    break;
                }
            }
            if (!findValue) {
                return true;
            }
        }
        return false;
    }

    private void showExcessPayValueToast() {
        if (selectTotalPrice >= originalPayPrice) {
            XesToastUtils.showToast("已选礼品卡金额大于等于应支付金额，不能再选了");
        }
    }

    private void showZeroPayValueToast() {
        boolean hasCard = false;
        if (list != null && list.size() > 0) {
            if (list.get(0) != null && list.get(0).getItemType() != 2) {
                hasCard = true;
            }
        }
        if (originalPayPrice == ZERO_PRICE && hasCard) {
            XesToastUtils.showToast("订单应支付金额为0，暂时不支持选择礼品卡");
        }
    }

    /**
     * 已选礼品卡累计总价
     *
     * @param selectCardSet
     */
    private void calucateTotalPrice(Set<PrePaidCardEntity> selectCardSet) {
        // Entries with a null entity or an empty card number add neither balance nor id. valueAdd
        // counts appended ids so commas go only between them. Balances 3000 and 2500 with numbers
        // A and B give a total of 5500 and ids "A,B", in HashSet iteration order.
        selectTotalPrice = 0;
        selectCardTotalId = "";
        if (selectCardSet == null || selectCardSet.isEmpty()) {
            return;
        }
        Iterator<PrePaidCardEntity> iterator = selectCardSet.iterator();
        int valueAdd = 0;
        StringBuilder ids = new StringBuilder();
        while (iterator.hasNext()) {
            PrePaidCardEntity entity = iterator.next();
            if (entity != null && !TextUtils.isEmpty(entity.getCardNumber())) {
                selectTotalPrice += entity.getBalance();
                if (valueAdd != 0) {
                    ids.append(",");
                }
                valueAdd++;
                ids.append(entity.getCardNumber());
            }
        }
        selectCardTotalId = ids.toString();
    }

    //选中0张，共抵扣 ¥ 0.00
    private void updateSelectInfoHint() {
        // Hidden when there are no rows or when the first row is the placeholder. The count is the
        // selection size, and the amount is the capped deduction in hundredths. For example, 12345
        // shows "123.45", 1205 shows "12.05", and 1200 shows "12.00".
        if (list == null || list.isEmpty()) {
            tvSelectHint.setText("选中0张礼品卡，共抵扣¥0.00");
            tvSelectHint.setVisibility(View.GONE);
            return;
        }
        PrePaidCardEntity entity = list.get(0);
        if (entity != null && entity.getItemType() == 2) {
            tvSelectHint.setVisibility(View.GONE);
        } else {
            tvSelectHint.setVisibility(View.VISIBLE);
            if (selectCardSet == null || selectCardSet.isEmpty()) {
                tvSelectHint.setText("选中0张礼品卡，共抵扣 ¥ 0.00");
            } else {
                int count = selectCardSet.size();
                int counteractPrice = getCounteractPrice();
                int yuan = counteractPrice / 100;
                int fen = counteractPrice % 100;
                String money;
                if (fen == 0) {
                    money = yuan + ".00";
                } else {
                    money = yuan + "." + (fen < 10 ? "0" + fen : String.valueOf(fen));
                }
                tvSelectHint.setText("选中" + count + "张礼品卡，共抵扣 ¥ " + money);
            }
        }
    }

    /**
     * 更新状态，就算累计金额大于等于支付金额，不可操作的是后续易用的礼品卡
     */
    private void updateCardValueStatus() {
        // While the total is below the price, every row gets status 0. Once the total reaches the
        // price, unticked rows get status 1 and ticked rows keep their status. At zero price it
        // returns early because filterData already set status 2.
        if (list == null || list.isEmpty() || originalPayPrice == ZERO_PRICE) {
            return;
        }
        boolean canUse = selectTotalPrice < originalPayPrice;
        for (PrePaidCardEntity cardEntity : list) {
            if (canUse) {
                cardEntity.setValueStatus(0);
            } else {
                if (cardEntity.isChecked()) {
                    continue;
                }
                cardEntity.setValueStatus(1);
            }
        }
    }

    /**
     * The deduction never exceeds the order amount: a total of 11000 on an order of 10000 gives
     * 10000.
     */
    private int getCounteractPrice() {
        return Math.min(selectTotalPrice, originalPayPrice);
    }

    public interface PrePaidCardCloseListener {
        void onDismiss();

        /**
         * count is the selection size, selectTotalPrice is the capped deduction, and idsString
         * holds comma-joined card numbers.
         */
        void onPrePaidCardClose(int count, int selectTotalPrice, String idsString, Set<PrePaidCardEntity> selectCardSet);
    }

    @Override
    public void show(View view) {
        // Builds a new popup on each call and attaches the dismiss listener; mContext must be an
        // Activity because of the cast.
        mPopup = new BlurPopupWindow.Builder((Activity) mContext)
                .setShowAtLocationType(1)
                .setAlphaColor(mContext.getColor(R.color.COLOR_B3000000))
                .setContentView(mView)
                .setOnPopupDismissListener(onPopupDismissListener)
                .show(view);
    }

    public boolean isShowing() {
        if (mPopup != null) {
            return mPopup.isShowing();
        }
        return false;
    }

    /**
     * Any exception thrown while closing is caught and ignored.
     */
    public void dismiss() {
        if (mPopup != null) {
            try {
                mPopup.dismiss();
            } catch (Exception e) {
            }
        }
    }
}
