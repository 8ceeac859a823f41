/*
 * Shows one team member's card: avatar, name, coin and energy counters, plus overlays for an empty
 * seat and for an offline member that are inflated on first use. Construction inflates the layout
 * from getLayoutId() and puts the card in the offline state; bindData then fills it from a
 * GroupHonorStudent, or shows the empty-seat overlay when given null. After that, setData replaces
 * and updateData adds to the cached totals mCoinNum and mEnergy, which getGold and getEnergy
 * report. Both overlay setters rewrite the same root background, so whichever runs last decides
 * which background shows.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.group3v3.weight.SmoothAddView;

public class StudentInfoView extends FrameLayout {

    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * 数据是否已绑定过
     */
    private boolean dataInited = false;
    /**
     * 是否为自己
     */
    private boolean isSelf = false;


    protected ImageView ivHead;
    protected ImageView ivHeadCover;
    protected TextView tvName;
    protected View infoContainer;
    protected SmoothAddView tvCoin;
    protected SmoothAddView tvEnergy;
    protected View infoRoot;
    protected View infoAllRoot;

    /**
     * Cached totals shown by the counters; they are longs while the deltas passed to updateData
     * and setData are ints.
     */
    protected long mCoinNum;
    protected long mEnergy;

    protected View noneStudentLayout;
    protected View offlineLayout;
    /**
     * Records the last value passed to setOnlineState; initView sets it to OFFLINE, so every new
     * card starts offline.
     */
    private OnlineState onlineState = OnlineState.OFFLINE;

    public enum OnlineState {
        ONLINE,
        OFFLINE,
    }

    public StudentInfoView(Context context) {
        super(context);
        initView();
    }

    public StudentInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StudentInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * A subclass may return another layout, but initView looks up the same view ids in it, so that
     * layout must contain them.
     */
    protected int getLayoutId() {
        return R.layout.layout_custom_group3v3_student_info;
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        infoAllRoot = findViewById(R.id.fr_group3v3_student_all_root);
        infoRoot = findViewById(R.id.ll_group3v3_student_info_root);
        ivHead = findViewById(R.id.iv_group3v3_student_info_head);
        ivHeadCover = findViewById(R.id.iv_group3v3_student_info_mask);
        tvName = findViewById(R.id.iv_group3v3_student_info_name);
        infoContainer = findViewById(R.id.ll_group3v3_student_info_container);
        tvCoin = findViewById(R.id.tv_group3v3_student_info_gold);
        tvEnergy = findViewById(R.id.tv_group3v3_student_info_energy);

        // Starting offline inflates the offline stub right away and hides infoContainer until the
        // member is marked online.
        setOnlineState(OnlineState.OFFLINE);
    }

    /**
     * Returns the counter's inner image when it has one and otherwise the counter view itself; the
     * result is null only when tvCoin is null.
     */
    public View getGoldView() {
        if (tvCoin != null && tvCoin.getImageView() != null) {
            return tvCoin.getImageView();
        }
        return tvCoin;
    }

    public View getEnergyView() {
        if (tvEnergy != null && tvEnergy.getImageView() != null) {
            return tvEnergy.getImageView();
        }
        return tvEnergy;
    }

    public long getGold() {
        return mCoinNum;
    }

    public long getEnergy() {
        return mEnergy;
    }


    /**
     * Adds both deltas to the totals. A positive delta animates the counter by that amount; zero
     * or a negative delta cancels any running animation and writes the new total at once. For
     * example, mEnergy 10 with addEnergy -3 shows 7 immediately.
     */
    public void updateData(int addEnergy, int addGold) {
        mEnergy = mEnergy + addEnergy;
        mCoinNum = mCoinNum + addGold;

        if (addEnergy > 0) {
            tvEnergy.smoothAddNum(addEnergy);
        } else {
            if (tvEnergy.isAnimRunning()) {
                tvEnergy.cancelAnim();
            }
            tvEnergy.setText("" + mEnergy);
        }
        if (addGold > 0) {
            tvCoin.smoothAddNum(addGold);
        } else {
            if (tvCoin.isAnimRunning()) {
                tvCoin.cancelAnim();
            }
            tvCoin.setText("" + mCoinNum);
        }
    }

    /**
     * Overwrites both totals but repaints only counters whose new value is positive: setData(0, 5)
     * sets mEnergy to 0 while the energy text keeps whatever it showed before.
     */
    public void setData(int energy, int gold) {
        mEnergy = energy;
        mCoinNum = gold;

        if (energy > 0) {
            tvEnergy.setText("" + mEnergy);
        }
        if (gold > 0) {
            tvCoin.setText("" + mCoinNum);
        }
    }

    public void bindData(GroupHonorStudent student, boolean isRedHonor) {
        Log.d(StudentInfoView.class.getSimpleName(), "bindData inited - " + dataInited);
        // The boolean is passed on as initData's isShowName and then to setName.
        initData(student, isRedHonor);
        dataInited = true;
    }

    public void setOnlineState(OnlineState onlineState) {
        this.onlineState = onlineState;
        if (onlineState == OnlineState.OFFLINE) {
            setOfflineVisible(View.VISIBLE);
        } else {
            setOfflineVisible(View.GONE);
        }
    }

    private void initData(GroupHonorStudent student, boolean isShowName) {
        if (student != null) {
            isSelf = student.isMe();
            // Only the current user and robots are switched online here; any other student keeps
            // its current state, which is offline unless setOnlineState was called.
            if (isSelf || student.isRobot()) {
                setOnlineState(OnlineState.ONLINE);
            }
            //经验值&金币数
            mCoinNum = student.getGold();
            mEnergy = student.getEnergy();
            tvCoin.setText(mCoinNum + "");
            tvEnergy.setText(mEnergy + "");

            // Hides the empty-seat overlay, which also restores the normal background, in case
            // this card earlier held an empty seat.
            setNoneStudentVisible(View.GONE);

            //名称 头像
            setName(student, isShowName);
            setStudentHead(student);
        } else {
            // A null student leaves the earlier name, avatar and counters in place and only covers
            // them with the empty-seat overlay.
            setNoneStudentVisible(View.VISIBLE);
            logger.i("一个空位队员，占位");
        }
    }

    private void setName(GroupHonorStudent student, boolean isRedHonor) {
        String stuName = student.getShowStuName();
        // A null or empty display name falls back to a fixed label, so the name view is never left
        // blank.
        if (TextUtils.isEmpty(stuName)) {
            stuName = "网校学员";
        }
        tvName.setText(stuName);
        // The current user's name gets its own color; all other members share one color.
        if (student.isMe()) {
            tvName.setTextColor(ContextManager.getContext().getResources().getColor(R.color.COLOR_FF5C3C));
        } else {
            tvName.setTextColor(ContextManager.getContext().getResources().getColor(R.color.COLOR_FF5B4837));
        }
    }

    private void setStudentHead(GroupHonorStudent student) {
        // The avatar is loaded as a circle, with a default head image shown while loading or when
        // no image arrives.
        ImageLoader.with(ContextManager.getContext()).asCircle().load(student.getIconUrl())
                .placeHolder(R.drawable.ic_group3v3_head_default).into(ivHead);
        // The head mask is shown only on the current user's card.
        ivHeadCover.setVisibility(student.isMe() ? View.VISIBLE : View.GONE);
    }

    protected void setNoneStudentVisible(int visible) {
        // ViewStub.inflate replaces the stub in the hierarchy, so a second findViewById for the
        // stub id would find nothing; the inflated view is cached and the stub is used only once.
        if (noneStudentLayout == null) {
            noneStudentLayout = ((ViewStub) findViewById(R.id.vs_group3v3_none_student)).inflate();
        }
        if (visible == View.VISIBLE) {
            infoAllRoot.setBackground(getResources().getDrawable(R.drawable.group3v3_shape_none_or_noline_student));
        } else {
            infoAllRoot.setBackground(getResources().getDrawable(R.drawable.group3v3_shape_rectangle_yellow));
        }
        noneStudentLayout.setVisibility(visible);
        // The empty-seat overlay and infoRoot are kept mutually exclusive.
        infoRoot.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    protected void setOfflineVisible(int visible) {
        if (offlineLayout == null) {
            offlineLayout = ((ViewStub) findViewById(R.id.vs_group3v3_offline)).inflate();
        }
        if (visible == View.VISIBLE) {
            infoAllRoot.setBackground(getResources().getDrawable(R.drawable.group3v3_shape_none_or_noline_student));
        } else {
            infoAllRoot.setBackground(getResources().getDrawable(R.drawable.group3v3_shape_rectangle_yellow));
        }
        offlineLayout.setVisibility(visible);
        // Only infoContainer is hidden while offline; the rest of infoRoot stays visible.
        infoContainer.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Empty override: visibility changes cause no extra work in this card.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
    }
}
