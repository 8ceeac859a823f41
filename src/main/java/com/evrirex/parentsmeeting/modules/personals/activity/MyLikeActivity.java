package com.evrirex.parentsmeeting.modules.personals.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.business.MyLikeListChecker;
import com.evrirex.parentsmeeting.modules.personals.business.SelectUpdate;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * "My likes" (module personals/mylike): the liked contents (MyLikeFragment), with an edit mode
 * whose bar selects all and deletes the chosen ones.
 */
public class MyLikeActivity extends XesBaseActivity implements SelectUpdate {

    private MyLikeFragment mFragment;
    private TextView mTvEdit;
    private View mEditBar;
    private TextView mTvSelectAll;
    private TextView mTvDelete;
    private boolean mEditing;
    private List<MyLikeEntity> mChecked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like);
        findViewById(R.id.tv_my_like_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvEdit = findViewById(R.id.tv_my_like_edit);
        mEditBar = findViewById(R.id.ll_my_like_edit_bar);
        mTvSelectAll = findViewById(R.id.tv_my_like_select_all);
        mTvDelete = findViewById(R.id.tv_my_like_delete);
        mTvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditing(!mEditing);
            }
        });
        mTvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLikeListChecker checker = MyLikeListChecker.getInstance(mFragment);
                MyLikeListChecker.CheckerResult result = checker.getToggleCheckList(MyLikeListChecker.MODE_EDIT);
                result = checker.updateCheckedList(MyLikeListChecker.MODE_EDIT, result.checkList);
                mFragment.onSelectAll(result.checkList);
                updateEditSelectAllTvStatus(result);
                updateDeleteTvStatus(result.checkList);
            }
        });
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mChecked.isEmpty()) {
                    mFragment.removeCartCourses(new ArrayList<>(mChecked), true);
                }
            }
        });
        mFragment = new MyLikeFragment();
        mFragment.setArguments(getIntent().getExtras());
        mFragment.setSelectUpdate(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_like_content, mFragment).commitAllowingStateLoss();
    }

    private void setEditing(boolean editing) {
        mEditing = editing;
        mTvEdit.setText(editing ? R.string.personals_my_like_done : R.string.personals_my_like_edit);
        mEditBar.setVisibility(editing ? View.VISIBLE : View.GONE);
        mFragment.onEdit(editing);
    }

    @Override
    public void disableEdit(boolean disable) {
        mTvEdit.setEnabled(!disable);
    }

    @Override
    public void updateSelectAllTvStatus(MyLikeListChecker.CheckerResult checkerResult) {
    }

    @Override
    public void updateEditSelectAllTvStatus(MyLikeListChecker.CheckerResult checkerResult) {
        mTvSelectAll.setSelected(checkerResult != null && checkerResult.state == MyLikeListChecker.STATE_ALL_CHECKED);
    }

    @Override
    public void updateDeleteTvStatus(List<MyLikeEntity> checkedList) {
        mChecked = checkedList == null ? new ArrayList<MyLikeEntity>() : checkedList;
        mTvDelete.setEnabled(!mChecked.isEmpty());
    }

    @Override
    public void onDelete() {
        setEditing(false);
    }

    @Override
    public void onEmpty() {
        if (mEditing) {
            setEditing(false);
        }
        mTvEdit.setEnabled(false);
    }

    @Override
    public void setEnabled(boolean enable) {
        mTvSelectAll.setEnabled(enable);
    }
}
