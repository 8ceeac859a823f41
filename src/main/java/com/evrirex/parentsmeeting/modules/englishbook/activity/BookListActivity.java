/*
 * Hosts the book shelf screen and hands it the screen width and a start position. The static
 * starters put the start position in the intent, initView registers with EventBus and reads the
 * display width, and initData packs both values into the Bundle given to BookListFragment. Events
 * that arrive on the main thread are passed to the BookListFragment found under its simple class
 * name as tag. The EventBus registration made in initView is dropped in onDestroy.
 */
package com.evrirex.parentsmeeting.modules.englishbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractEnglishbookFragment;
import com.evrirex.parentsmeeting.modules.englishbook.base.BaseEnglishbookActivity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.SubscribeEventBean;
import com.evrirex.parentsmeeting.modules.englishbook.fragment.BookListFragment;
import com.evrirex.parentsmeeting.modules.englishbook.utils.StatusBarUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookListActivity extends BaseEnglishbookActivity {

    @Override
    protected void onBackPressedNotice(List<AbstractEnglishbookFragment> list) {

    }

    public boolean isLongTerm = true;
    private int windowWidth;

    @Override
    protected int getContentView() {
        return R.layout.activity_english_book_list_new;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        StatusBarUtil.transparencyBar(this);
        // Width of the default display, read once here so initData can pass it to the fragment
        // under the key windowWidth.
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    protected void initData() {
        Bundle bundle = new Bundle();
        bundle.putInt("windowWidth", windowWidth);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to 0, the same value the one-argument startActivity
            // sends, so both ways of opening give position 0 by default.
            bundle.putInt("startPosition", intent.getIntExtra("startPosition", 0));
        }

        startFragment(fragment(BookListFragment.class,bundle));
    }

    @Override
    protected void initListener() {

    }

    public static void startActivity(Context context) {
        startActivity(context, 0);
    }

    public static void startActivity(Context context,int startPosition) {
        Intent intent = new Intent(context, BookListActivity.class);
        intent.putExtra("startPosition", startPosition);
        context.startActivity(intent);
    }

    @Override
    protected int fragmentLayoutId() {
        return R.id.fl_content_container_englishbook;
    }

    @Override
    protected boolean needAutoPvBury() {
        return false;
    }

    /**
     * Passes the module's events (category picked in the fold-out panel, shelf refreshes) on to
     * the shelf fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeEvent(SubscribeEventBean bean) {
        // If no fragment carries this tag, or it is of another type, the instanceof check fails
        // and the event is dropped without error.
        androidx.fragment.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag(BookListFragment.class.getSimpleName());
        if (fragment instanceof BookListFragment) {
            ((BookListFragment) fragment).onSubscribeEvent(bean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the registration in initView, so no events are delivered to this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
