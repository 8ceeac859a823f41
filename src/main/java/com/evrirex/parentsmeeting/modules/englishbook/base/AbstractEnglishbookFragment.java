package com.evrirex.parentsmeeting.modules.englishbook.base;

import androidx.fragment.app.Fragment;

import android.view.View;

/**
 * Base of the fragments stacked in a BaseEnglishbookActivity. Each subclass creates its own view
 * and calls the init steps from its lifecycle methods.
 */
public abstract class AbstractEnglishbookFragment extends Fragment {

    protected abstract void initView(View view);

    protected abstract void initData();

    /**
     * Reads the fragment arguments.
     */
    protected abstract void initBundle();

    protected abstract void initListener();

    /**
     * Lets the fragment handle back itself.
     *
     * @return true when the back press was consumed and the fragment must stay
     */
    public boolean onBackPressed() {
        return false;
    }
}
