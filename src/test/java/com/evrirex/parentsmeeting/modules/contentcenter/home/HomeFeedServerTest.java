/*
 * Robolectric tests of the home tab's feed list against a local server serving the content data
 * folder. Most tests start HomeV2Activity through homeList, which pumps the main looper until the
 * home fragment's list holds at least two sections. They then inspect the adapter's template
 * entities or the laid-out rows. Tests that need a different answer call serveContentWith, which
 * copies the whole data folder into a temporary folder, overwrites one answer file there and
 * points the server at the copy, leaving the shared files unchanged. Two tests bind by hand
 * instead: a more-card controller bound twice and a countdown section bound twice.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.more.MoreCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content.ContentCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content.ContentItemMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Template;
import com.evrirex.parentsmeeting.modules.contentcenter.template.adapter.MultiTemplateAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/**
 * The home tab asks /app/home/index (stubs/appserver/data/content) and its list holds the served sections.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/content");

    /**
     * Gives each test a fresh folder for serveContentWith's copy; JUnit deletes it after the test.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    /**
     * A relative path, resolved against the process working directory by read and
     * serveContentWith.
     */
    private static final Path CONTENT = Paths.get("stubs/appserver/data/content");

    @Before
    public void setUp() throws Exception {
        // Grade and province are saved before each test, before any home activity is built.
        XesGradeUtils.saveTouristGradeId("3");
        XesGradeUtils.saveXesSelectGradId("3");
        XesProvinceUtils.saveXesSelectProvinceId("1");
    }

    @Test
    public void homeTabShowsTheServedFeed() throws Exception {
        HomeListAdapter adapter = (HomeListAdapter) homeList().getAdapter();
        assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("/app/home/index"));
        boolean content = false;
        boolean quickNavigation = false;
        // The flags are OR-ed, so the order of sections and repeated template ids don't matter;
        // both 501 and 101 must be present.
        for (TemplateEntity entity : adapter.getTemplateEntities()) {
            content |= entity.getTemplateId() == 501;
            quickNavigation |= entity.getTemplateId() == 101;
        }
        assertTrue(String.valueOf(adapter.getTemplateEntities()), content && quickNavigation);
    }

    @Test
    public void quickLinkWithoutItsMessageLeavesTheFeedShowing() throws Exception {
        // Inserts an item that has only a jumpMsg with an empty url and no itemMsg, placed just
        // before the quick-link item whose title is then looked for. The list must still lay out
        // and show that following item.
        serveContentWith("app/home/index.json", read("app/home/index.json")
                .replace("[{\"itemMsg\":{\"title\":{\"text\":\"\u540c\u6b65\u8bfe\"}}",
                        "[{\"jumpMsg\":{\"url\":\"\"}},{\"itemMsg\":{\"title\":{\"text\":\"\u540c\u6b65\u8bfe\"}}"));
        RecyclerView list = homeList();
        ScreenWaits.laidOut(list);
        assertTrue(texts(list), texts(list).contains("\u540c\u6b65\u8bfe"));
    }

    @Test
    public void gradeAnswerWithoutADefaultGradeShowsItsSelectedGrade() throws Exception {
        // The sift answer is replaced by the file under grade/. The expected text is searched for
        // under the whole root view, not only the list, for up to 100 idle passes.
        serveContentWith("app/home/sift.json", read("grade/app/home/sift.json"));
        View root = homeList().getRootView();
        for (int i = 0; i < 100 && !texts(root).contains("\u521d\u4e8c"); i++) {
            ScreenWaits.idle();
        }
        assertTrue(texts(root), texts(root).contains("\u521d\u4e8c"));
    }

    @Test
    public void moreCardBoundAgainWithoutHeadImagesDropsTheEarlierTeachers() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The controller is created for template id 40003 with a null third argument and cast to
        // MoreCardController, so the card lives outside any list.
        MoreCardController card = (MoreCardController) Template.createController(40003, activity, null);
        View view = card.onCreateView(activity, null);
        ViewGroup avatars = view.findViewById(R.id.ll_avatars);
        // The first bind has two head image URLs and must add two avatar children. The second
        // bind's item has no headImgList, and the avatar row must then be empty rather than keep
        // the first bind's views.
        card.onBindData(view, moreCard("{\"toast\":\"1\",\"title\":\"\u738b\u8001\u5e08\u6709\u65b0\u52a8\u6001\","
                + "\"headImgList\":[\"http://127.0.0.1/t1.png\",\"http://127.0.0.1/t2.png\"]}"), 0);
        assertEquals(2, avatars.getChildCount());
        card.onBindData(view, moreCard("{\"toast\":\"1\",\"title\":\"\u674e\u8001\u5e08\u6709\u65b0\u52a8\u6001\"}"), 0);
        assertEquals(0, avatars.getChildCount());
    }

    private static ContentCardEntity moreCard(String itemMsg) {
        // Builds a card whose item message is parsed from the given JSON by JsonUtil.
        ContentCardEntity card = new ContentCardEntity();
        card.setContentItemMsg(JsonUtil.jsonToObject(itemMsg, ContentItemMsg.class));
        return card;
    }

    @Test
    public void specialTrainingCountdownGoesOnAfterItsSectionIsBoundAgain() throws Exception {
        // Replaces the opening text of the first 501 section with a new 503 section followed by
        // that opening. The new section has a header title, surplusTime 3600, cycleTime 86400 and
        // an empty item list.
        serveContentWith("app/home/index.json", read("app/home/index.json").replace("{\"templateId\":501,",
                "{\"templateId\":503,\"headerMsg\":{\"title\":\"\u4e13\u5c5e\u57f9\u4f18\",\"surplusTime\":\"3600\","
                        + "\"cycleTime\":\"86400\"},\"itemList\":[]},{\"templateId\":501,"));
        RecyclerView list = homeList();
        HomeListAdapter adapter = (HomeListAdapter) list.getAdapter();
        List<TemplateEntity> entities = adapter.getTemplateEntities();
        int section = -1;
        // The last position with id 503 is kept. Only one is inserted, so that is the new section;
        // -1 fails the assertion below.
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getTemplateId() == 503) {
                section = i;
            }
        }
        assertTrue(String.valueOf(entities), section >= 0);
        // The holder is made and bound by hand rather than taken from the laid-out list, so the
        // same holder can be bound twice.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 503);
        adapter.bindViewHolder(row, section);
        // Posted work runs after each bind, so the text read below reflects the state after both
        // binds.
        ScreenWaits.runPosted();
        // bound again, as when the section scrolls back into view
        adapter.bindViewHolder(row, section);
        ScreenWaits.runPosted();
        TextView countdown = row.itemView.findViewById(R.id.cv_countdown);
        String shown = countdown.getText().toString();
        // the countdown reads the wall clock and ticks on the main looper, so both move on
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The text read before the 1.1 s wait must have changed after it; this fails if the rebind
        // left the countdown stopped.
        assertNotEquals(shown, countdown.getText().toString());
    }

    @Test
    public void cardsOfAFeedClearedByAFailedReloadLeaveTheVisibleCards() throws Exception {
        RecyclerView list = homeList();
        ScreenWaits.laidOut(list);
        HomeListAdapter adapter = (HomeListAdapter) list.getAdapter();
        // The field is private to MultiTemplateAdapter, so it is read by reflection. The same
        // SparseArray object is checked again after the relayout.
        Field field = MultiTemplateAdapter.class.getDeclaredField("mVisibleController");
        field.setAccessible(true);
        SparseArray<?> visible = (SparseArray<?>) field.get(adapter);
        assertTrue("no card was attached", visible.size() > 0);
        // a reload that fails empties the list, as the refresh manager does
        adapter.clearData();
        // Measures and lays out again so the list acts on the cleared data, with width exactly
        // 1080 and height at most 1920. Afterwards no card may remain counted as visible.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        assertEquals("cards still counted as visible", 0, visible.size());
    }

    private static String read(String path) throws IOException {
        // Reads an answer file from the shared data folder as UTF-8 text.
        return new String(Files.readAllBytes(CONTENT.resolve(path)), StandardCharsets.UTF_8);
    }

    /** Serves a copy of the content data with this answer file written in. */
    private void serveContentWith(String path, String text) throws IOException {
        Path data = temp.getRoot().toPath();
        // Files.walk lists a directory before the entries inside it, so each directory is created
        // before files are copied into it. The exists check skips the temporary root, which
        // already exists.
        for (Path from : (Iterable<Path>) Files.walk(CONTENT)::iterator) {
            // relativize gives the path inside CONTENT; toString lets it resolve against the
            // temporary folder's path.
            Path to = data.resolve(CONTENT.relativize(from).toString());
            if (!Files.exists(to)) {
                Files.copy(from, to);
            }
        }
        // Written after the copy, so the given text replaces the copied answer file.
        Files.write(data.resolve(path), text.getBytes(StandardCharsets.UTF_8));
        server.serve(data.toFile());
    }

    /** Home's feed list once it holds two sections. */
    private RecyclerView homeList() throws InterruptedException {
        // Each of up to 100 rounds sleeps 50 ms of real time for network threads, then idles the
        // main looper so their posted results run. The list is looked up again each round, since
        // the home fragment's view may not exist yet. When the limit is reached, the returned list
        // may be null or hold fewer than two sections.
        HomeV2Activity home = Robolectric.buildActivity(HomeV2Activity.class).setup().get();
        RecyclerView list = null;
        for (int i = 0; i < 100 && (list == null || ((HomeListAdapter) list.getAdapter()).getTemplateEntities().size() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HomeFragment && fragment.getView() != null) {
                    list = fragment.getView().findViewById(R.id.recyclerView);
                }
            }
        }
        return list;
    }
}
