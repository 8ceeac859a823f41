/*
 * Checks where LivePluginLevelUtil.getLevel puts a new plugin view in a container that holds one
 * plain View and two plugin views tagged 5 and 9. It also checks that the level passed in becomes
 * the placed view's tag. The nested Plugin class sets viewLevelTag directly, so each child carries
 * a known tag.
 */
package com.evrirex.base.live.framework.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Live plugin views stack in the room's container by their level tag. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LivePluginLevelUtilTest {

    /**
     * The tag is assigned after super(context) returns, so it overwrites any value the base
     * constructor set.
     */
    private static class Plugin extends BaseLivePluginView {
        Plugin(Context context, int tag) {
            super(context);
            viewLevelTag = tag;
        }

        @Override
        public int getLayoutId() {
            // A platform layout, so the view needs no resource from the app.
            return android.R.layout.simple_list_item_1;
        }
    }

    @Test
    public void pluginGoesAboveTheTopmostPluginWhoseTagIsNotHigher() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout room = new FrameLayout(context);
        // Children are now at index 0 (plain View), index 1 (tag 5) and index 2 (tag 9).
        room.addView(new View(context));
        room.addView(new Plugin(context, 5));
        room.addView(new Plugin(context, 9));

        // Level 5: the topmost plugin whose tag is not higher is index 1 (an equal tag counts), so
        // the new view goes to index 2, between the two plugins.
        assertEquals(2, LivePluginLevelUtil.getLevel(room, 5, new Plugin(context, 0)));
        // Level 12: both plugins qualify, the topmost is index 2, so the result is 3, the end of
        // the list.
        assertEquals(3, LivePluginLevelUtil.getLevel(room, 12, new Plugin(context, 0)));
        // lower than every plugin: just above the non-plugin children
        Plugin low = new Plugin(context, 0);
        assertEquals(1, LivePluginLevelUtil.getLevel(room, 3, low));
        // The level passed in, 3, replaced the 0 the view was built with.
        assertEquals(3, low.viewLevelTag);
    }
}
