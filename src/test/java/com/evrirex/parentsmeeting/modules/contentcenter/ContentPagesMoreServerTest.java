/*
 * Opens content-center pages the way a tapped link does, then checks both what each page asks the
 * server and what it shows. The server rule answers from the checked-in folder
 * stubs/appserver/data/content. subjectHome is the exception: it copies one answer into a
 * temporary folder, edits it and switches the server there. shows polls the page's plain texts
 * plus rows rendered through every RecyclerView adapter, so items in lists that never get laid out
 * still count. rows can also hand back the view holding a text, for a tap or a check. Some tests
 * call adapters and item decorations directly instead of going through a page.
 */
package com.evrirex.parentsmeeting.modules.contentcenter;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.find;
import static com.evrirex.parentsmeeting.modules.ScreenWaits.idle;
import static com.evrirex.parentsmeeting.modules.ScreenWaits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.module.home.JumpActivity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.ranking.RankingListContentActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.ranking.RankingListCreatorActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.activity.CommunityTopicAggActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.FreeZoneActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.CourseDifficultyListActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.MostPopularSpeakerActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.PopularTeacherActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.activity.SubjectHomeActivity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter.SubjectHomeAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * Content pages that a server jump URL opens (stubs/appserver/data/content): the rankings, the topic page and
 * the subject lists, each asking its data with the link's values and showing it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPagesMoreServerTest {

    /**
     * Answers come from this folder relative to the working directory; after each test the rule
     * stops the server and clears the port property.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/content");

    /**
     * Kept apart from the server rule's own folder; subjectHome writes edited answers here and
     * then points the server at it.
     */
    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Saves grade 3 as the tourist grade before any page starts.
        XesGradeUtils.saveTouristGradeId("3");
        // Home is set up and idled first so that JumpActivity routes each link with home already
        // running, as ScreenWaits.openLink also does.
        Robolectric.buildActivity(HomeV2Activity.class).setup();
        idle();
    }

    /** Opens the link as a phone does and starts the page it leads to. */
    private Activity open(String module, String json, Class<? extends Activity> page) throws Exception {
        // Uri.encode escapes the JSON so its braces and quotes survive inside the d query
        // parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://xrsApp?m=" + module + "&d="
                + Uri.encode("{\"p\":" + json + "}")));
        Robolectric.buildActivity(JumpActivity.class, link).create();
        idle();
        // start takes the last started intent for this page, asserting one exists, and sets the
        // activity up from it.
        return start(page);
    }

    private Activity start(Class<? extends Activity> page) throws Exception {
        // ScreenWaits.opened drains every started intent, so a later start call sees only
        // activities started after this one.
        return Robolectric.buildActivity(page, ScreenWaits.opened(page)).setup().get();
    }

    /**
     * The page's texts with its lists' rows, bound as their adapters bind them (nested lists too), after
     * waiting up to 5 s for the text.
     */
    private String shows(Activity page, String text) throws Exception {
        String shown = "";
        // Each round waits 50 ms and then runs five looper rounds, so 100 rounds give about 5 s.
        // The loop stops as soon as the text appears; if it never does, it returns the last
        // gathered texts for the caller's assertion to report.
        for (int i = 0; i < 100 && !shown.contains(text); i++) {
            idle();
            // Plain texts miss rows a list has not laid out, so adapter-bound rows are appended;
            // found is null, so nothing is collected here.
            shown = texts(page.getWindow().getDecorView()) + rows(page.getWindow().getDecorView(), text, null);
        }
        return shown;
    }

    /** The texts of the rows of every list inside the view; the row view that shows the text goes to found[0]. */
    private static String rows(View view, String text, View[] found) {
        StringBuilder out = new StringBuilder();
        // A RecyclerView with no adapter fails this test and falls to the ViewGroup branch below,
        // where its current children are walked.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // A fresh holder is created and bound for each position, instead of reading the
                // laid-out children, so every item counts even in a list with no size.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                // Recursing into the bound item view reaches lists nested inside rows, such as a
                // card grid inside a section.
                out.append(texts(holder.itemView)).append(rows(holder.itemView, text, found));
                // Only the first match is kept. find runs again so that the stored view is the
                // matching TextView itself.
                if (found != null && found[0] == null && find(holder.itemView, text) != null) {
                    found[0] = find(holder.itemView, text);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(rows(((ViewGroup) view).getChildAt(i), text, found));
            }
        }
        return out.toString();
    }

    private String requests() {
        return server.getRequests().toString();
    }

    @Test
    public void contentRankingAsksItsFrameAndListsTheItems() throws Exception {
        Activity page = open("contentcenter/rankingListContent", "{\"frameId\":\"12\"}", RankingListContentActivity.class);
        String shown = shows(page, "古诗里的春天");
        // The request log is the message, so a failed check shows every request the server saw.
        assertTrue(requests(), requests().contains("/Home/frame/contentMore") && requests().contains("frameId=12"));
        assertTrue(shown, shown.contains("本周热门内容") && shown.contains("三分钟读懂分数") && shown.contains("李老师"));
    }

    @Test
    public void creatorRankingAsksItsRankAndListsTheCreators() throws Exception {
        Activity page = open("contentcenter/rankingListCreator", "{\"frameId\":\"12\",\"rankId\":\"5\"}",
                RankingListCreatorActivity.class);
        String shown = shows(page, "王老师");
        assertTrue(requests(), requests().contains("/Home/frame/creatorMore") && requests().contains("rankId=5"));
        assertTrue(shown, shown.contains("人气创作者榜") && shown.contains("王老师"));
    }

    @Test
    public void topicPageAsksItsTopicAndShowsItsTabs() throws Exception {
        Activity page = open("contentcenter/communityTopicAgg", "{\"topicId\":\"31\"}", CommunityTopicAggActivity.class);
        String shown = shows(page, "最新");
        assertTrue(requests(), requests().contains("/super-community/api/work/topic/list")
                && requests().contains("\"topicId\":31"));
        assertTrue(shown, shown.contains("我的暑假手工") && shown.contains("最热"));
    }

    @Test
    public void subjectHomeQuickEntryOpensTheDifficultyList() throws Exception {
        Activity subject = open("contentcenter/subjectHome", "{\"channelId\":\"2\"}", SubjectHomeActivity.class);
        // Waits for the quick entry's label to show, then searches the bound rows for its view.
        shows(subject, "难度分层");
        View[] found = new View[1];
        rows(subject.getWindow().getDecorView(), "难度分层", found);
        View entry = found[0];
        // The found TextView sits in a freshly bound holder; the climb reaches the first ancestor
        // with a click listener and relies on one existing.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        // a tap a while after the link's (the app lets no two jumps through within 800 ms)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        entry.performClick();
        idle();
        // start asserts that the tap started CourseDifficultyListActivity.
        Activity list = start(CourseDifficultyListActivity.class);
        String shown = shows(list, "思维S班");
        // The link's channelId has to be carried on into the difficulty list's request.
        assertTrue(requests(), requests().contains("/app/redisign/pkgInfos") && requests().contains("channelId=2"));
        assertTrue(shown, shown.contains("思维A+班"));
    }

    @Test
    public void subjectHomeWithoutAnEditionStillShowsItsSections() throws Exception {
        // The key and its trailing comma are removed together, so the edited answer stays valid
        // JSON.
        String shown = subjectHomeOn(subop -> subop.replace("\"edition\":{\"list\":[]},", ""));
        assertTrue(shown, shown.contains("难度分层"));
    }

    @Test
    public void subjectSectionHeaderWithoutItsOwnPublicMapLeavesThePageShowing() throws Exception {
        // Prepends a template-210 section whose header has only a show map; the page must still
        // show its other sections.
        String shown = subjectHomeOn(subop -> subop.replace("\"sectionList\":[",
                "\"sectionList\":[{\"templateId\":210,\"headerMsg\":{\"show\":{\"k\":\"v\"}},\"itemList\":[]},"));
        assertTrue(shown, shown.contains("难度分层"));
    }

    /** The subject home, on the stand-in's subop answer changed by the edit: its texts and rows. */
    private String subjectHomeOn(UnaryOperator<String> edit) throws Exception {
        return shows(subjectHome(edit), "难度分层");
    }

    /** The subject home, opened on the stand-in's subop answer changed by the edit. */
    private Activity subjectHome(UnaryOperator<String> edit) throws Exception {
        // Reads the checked-in answer each time, so edits never touch the shared folder.
        String subop = new String(Files.readAllBytes(Paths.get("stubs/appserver/data/content/app/redisign/subop.json")),
                StandardCharsets.UTF_8);
        File answer = new File(temp.getRoot(), "app/redisign/subop.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), edit.apply(subop).getBytes(StandardCharsets.UTF_8));
        // serve stops the running server and starts one on the temporary folder, updating the port
        // property before the page opens.
        server.serve(temp.getRoot());
        return open("contentcenter/subjectHome", "{\"channelId\":\"2\"}", SubjectHomeActivity.class);
    }

    /** A new row of the page's list for its section of this template, bound as the list's adapter binds it. */
    private static View row(Activity page, int templateId) {
        // The section is found by the view type equal to its template id; its first position is
        // bound into a new holder rather than the one on screen.
        RecyclerView list = page.findViewById(R.id.rv_content);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == templateId) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, templateId);
                adapter.bindViewHolder(holder, i);
                return holder.itemView;
            }
        }
        throw new AssertionError("the page has no section " + templateId);
    }

    @Test
    public void knowledgeCourseCardShowsItsSubtitle() throws Exception {
        // Prepends a 210 section with one course item whose subName the card must show.
        Activity page = subjectHome(subop -> subop.replace("\"sectionList\":[", "\"sectionList\":[{\"templateId\":210,"
                + "\"itemList\":[{\"itemMsg\":{\"courseName\":\"分数应用题\",\"subName\":\"寒假衔接\"}}]},"));
        shows(page, "寒假衔接");
        View[] found = new View[1];
        rows(page.getWindow().getDecorView(), "寒假衔接", found);
        assertNotNull("the course card does not hold its subtitle", found[0]);
        // Only the TextView's own visibility is checked, not that of its ancestors.
        assertEquals(View.VISIBLE, found[0].getVisibility());
    }

    @Test
    public void courseCardGridGivesItsMiddleCellTheSameInsetsInAnyOrder() throws Exception {
        Activity page = subjectHome(subop -> subop.replace("\"sectionList\":[", "\"sectionList\":[{\"templateId\":205,\"itemList\":["
                + "{\"itemMsg\":{\"title\":{\"text\":\"计算达人\"}}},{\"itemMsg\":{\"title\":{\"text\":\"几何初步\"}}},"
                + "{\"itemMsg\":{\"title\":{\"text\":\"应用题\"}}}]},"));
        shows(page, "几何初步");
        // The card list inside the bound section row is measured at 1080 px and laid out, so the
        // layout manager has views for positions 0 to 2.
        RecyclerView cells = row(page, 205).findViewById(R.id.recyclerView);
        ScreenWaits.laidOut(cells);
        // Only the first decoration on the card list is examined.
        RecyclerView.ItemDecoration grid = cells.getItemDecorationAt(0);
        RecyclerView.State state = new RecyclerView.State();
        Rect afterFirst = new Rect();
        Rect afterLast = new Rect();
        // as the list asks when it lays the row out from its start, then from its end (or rebinds the middle cell alone)
        grid.getItemOffsets(new Rect(), cells.getLayoutManager().findViewByPosition(0), cells, state);
        // The middle cell's offsets after cell 0 must equal its offsets after cell 2; a decoration
        // that kept state from the previous call would differ here.
        grid.getItemOffsets(afterFirst, cells.getLayoutManager().findViewByPosition(1), cells, state);
        grid.getItemOffsets(new Rect(), cells.getLayoutManager().findViewByPosition(2), cells, state);
        grid.getItemOffsets(afterLast, cells.getLayoutManager().findViewByPosition(1), cells, state);
        assertEquals(afterFirst, afterLast);
    }

    @Test
    public void fillerRowAddedToASubjectListIsAnnouncedAsAnInsertion() {
        // as the difficulty list and the subject home add their filler row below a list that scrolls
        SubjectHomeAdapter adapter = new SubjectHomeAdapter();
        // The same entity is added twice as two data rows, so the filler lands at position 2.
        TemplateEntity section = new TemplateEntity();
        section.setTemplateId(101);
        adapter.setNewData(Arrays.asList(section, section));
        List<String> told = new ArrayList<>();
        // Only change and insert notices are recorded; a full data-set change would record nothing
        // and fail the check.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                told.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add("inserted " + positionStart + "+" + itemCount);
            }
        });
        TemplateEntity filler = new TemplateEntity();
        filler.setTemplateId(SubjectHomeAdapter.ITEM_TYPE_FOOTER);
        adapter.addData(filler);
        // Expects exactly one insertion of one row at position 2, and no change notice.
        assertEquals("[inserted 2+1]", told.toString());
    }

    @Test
    public void popularSpeakerListShowsTheRank() throws Exception {
        Activity page = open("contentcenter/mostPopularSpeaker", "{\"channelId\":\"2\",\"subjectId\":\"2\"}",
                MostPopularSpeakerActivity.class);
        String shown = shows(page, "赵老师");
        // The link's subjectId has to reach the rank request.
        assertTrue(requests(), requests().contains("/teacher/rank") && requests().contains("subjectId=2"));
        assertTrue(shown, shown.contains("十年教龄"));
    }

    @Test
    public void popularTeacherListShowsTheTeachers() throws Exception {
        Activity page = open("contentcenter/popularTeacher", "{\"channelId\":\"2\",\"subjectId\":\"2\"}",
                PopularTeacherActivity.class);
        String shown = shows(page, "钱老师");
        // The link's subjectId has to reach the teacher list request.
        assertTrue(requests(), requests().contains("/app/redisign/tealist") && requests().contains("subjectId=2"));
        assertTrue(shown, shown.contains("数学思维课"));
    }

    @Test
    public void freeZoneAsksItsTabsAndEachTabsSubject() throws Exception {
        Activity page = open("contentcenter/freeZone", "{\"channelId\":\"7\"}", FreeZoneActivity.class);
        String shown = shows(page, "免费语文");
        // /aggsubop/7 uses the link's channel. channelId=21 does not appear in the link, so that
        // request must come from the tabs' answer.
        assertTrue(requests(), requests().contains("/aggsubop/7") && requests().contains("channelId=21"));
        assertTrue(shown, shown.contains("免费数学"));
    }
}
