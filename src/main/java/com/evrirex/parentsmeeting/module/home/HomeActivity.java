/*
 * Kept only as a redirect to HomeV2Activity. A launch of it forwards its own intent and extras
 * there. The static helpers build or start HomeV2Activity intents, carrying the requested tab
 * under "tabTip" and posting a tab-select event.
 */
package com.evrirex.parentsmeeting.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.common.base.BaseCompatActivity;
import com.evrirex.common.event.AppEvent;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class HomeActivity extends BaseCompatActivity {
    /**
     * Non-final copies of HomeV2Activity's tab tags, read once when this class initialises.
     */
    public static String TAB_TAG_CHAT = HomeV2Activity.TAB_TAG_CHAT;
    public static String TAB_TAG_SEL_COURSE = HomeV2Activity.TAB_TAG_SEL_COURSE;
    public static String TAB_TAG_DISCOVER = HomeV2Activity.TAB_TAG_DISCOVER;
    public static String TAB_TAG_STUDY = HomeV2Activity.TAB_TAG_STUDY;
    public static String TAB_TAG_MINE = HomeV2Activity.TAB_TAG_MINE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the incoming intent so its extras and data reach HomeV2Activity; finish() keeps
        // this screen out of the back stack.
        Intent mI = getIntent();
        mI.setClass(this, HomeV2Activity.class);
        startActivity(mI);
        finish();
    }

    public static void openHomeActivity(Context context, String tabType) {
        Intent intent = new Intent(context, HomeV2Activity.class);
        intent.putExtra("tabTip", tabType);
        context.startActivity(intent);
        // The event selects the tab on a running home screen; "tabTip" carries it for a fresh
        // start.
        AppEvent.OnHomeActivitySelectTabEvent event = new AppEvent.OnHomeActivitySelectTabEvent(tabType);
        EventBus.getDefault().post(event);
    }

    /**
     * Returns the intent without starting it, but the event is posted now, before the caller
     * starts anything.
     */
    public static Intent openNewTaskHomeActivity(Context context, String tabType) {
        Intent intent = new Intent(context, HomeV2Activity.class);
        // NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tabTip", tabType);
        AppEvent.OnHomeActivitySelectTabEvent event = new AppEvent.OnHomeActivitySelectTabEvent(tabType);
        EventBus.getDefault().post(event);
        return intent;
    }

    public static void openActivity(Context context) {
        Intent intent = new Intent(context, HomeV2Activity.class);
        context.startActivity(intent);
    }

    public static Intent gotoHomeActivity(Context context) {
        Intent intent = new Intent(context, HomeV2Activity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
