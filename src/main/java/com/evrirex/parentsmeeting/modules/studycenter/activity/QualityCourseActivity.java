/*
 * Shows a title bar and a QualityCourseFragment, and keeps this activity registered with the event
 * bus from onCreate to onDestroy. initView creates the title bar each time but adds the fragment
 * only when the content container is empty. This keeps a fragment that the FragmentManager
 * restored after recreation instead of adding a second one. The fragment transaction uses
 * commitAllowingStateLoss, which does not throw when the activity's state has already been saved.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.fragment.QualityCourseFragment;
import com.evrirex.ui.widget.AppTitleBar;

/**
 * 素养课程页
 */

public class QualityCourseActivity extends XesBaseActivity {

    private View.OnTouchListener mBtnBackPressEffectListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {

                    view.setAlpha(0.5f);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    view.setAlpha(1.0f);
                    break;
                }
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initView runs after it, so the container
        // and title bar views exist by then.
        this.setContentView(R.layout.activity_studycenter_quality_course);
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        initView();

    }


    private void initView() {

        mTitleBar = new AppTitleBar(this,"素养课程");

        FragmentManager fragmentManager = getFragmentManager();
        // After recreation the framework has already restored the fragment in this container, so
        // adding another would stack a duplicate.
        if (fragmentManager.findFragmentById(R.id.rl_sc_quality_course_content) != null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        QualityCourseFragment qualityCourseFragment = QualityCourseFragment.newInstance();
        transaction.add(R.id.rl_sc_quality_course_content, qualityCourseFragment);
        transaction.commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering here matches the registration in onCreate, so the bus keeps no reference
        // after the activity is destroyed.
        EventBusUtil.unregister(this);
    }
}
