/*
 * Two tests. The first serves the morning-read index and task detail and follows the
 * englishmorningread link. It waits for the served plan name on EnMorReadActivity, clicks follow
 * reading and checks that the reading page shows its counter. The second parses a result with
 * comment info through EnglishMorningReadHttpParser and opens the achievement page with it. It
 * then sends the started intent through a Parcel round trip to check that the comment URL
 * survives. ScreenWaits.next supplies each started intent.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.R;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorReadActivity;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorReadMyAchActivity;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorReadPageNewActivity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadPagerInfoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.http.EnglishMorningReadHttpParser;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

/**
 * The morning-read link opens the lesson's morning read with the served plan; follow reading opens the
 * reading page with the served material; a result with its comment info reaches the achievement page.
 */
@RunWith(RobolectricTestRunner.class)
public class EnglishMorningReadTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Test
    public void followReadingShowsTheServedMaterial() throws Exception {
        String dir = "icenter/App/MornRead/MornRead/";
        // planName is the text the morning-read page is awaited on below.
        server.write(dir + "index.json", "{\"taskId\":\"9001\",\"tasks\":{\"listeningShow\":0,\"repeatShow\":1},"
                + "\"results\":{\"repeat\":\"3\",\"totalRepeat\":5},\"unitName\":\"Unit 1\",\"planName\":\"第1讲 晨读 Hello\"}");
        // One material, id 12, with one follow-read test whose stem and answer are the same
        // sentence.
        server.write(dir + "taskDetail.json", "{\"taskInfo\":[{\"materialId\":\"12\",\"type\":1,\"stem\":\"Say hello.\","
                + "\"testLists\":[{\"testId\":\"t1\",\"stem\":\"Hello, I am Tom.\",\"answer\":\"Hello, I am Tom.\",\"type\":1}]}]}");
        // Recording and storage permissions are granted up front, before any page checks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The payload's three ids, courseId 11, originPlanId 22 and stuCouId 33, travel
        // URL-encoded in d.
        StartPath.start(from, "xeswangxiao://xrsApp?m=englishmorningread&d="
                + URLEncoder.encode("{\"p\":{\"courseId\":\"11\",\"originPlanId\":\"22\",\"stuCouId\":\"33\"}}", "UTF-8"));
        Activity read = Robolectric.buildActivity(EnMorReadActivity.class, next(EnMorReadActivity.class)).setup().get();
        ScreenWaits.wait(read, "第1讲 晨读 Hello");
        read.findViewById(R.id.rl_follow).performClick();
        Activity page = Robolectric.buildActivity(EnMorReadPageNewActivity.class, next(EnMorReadPageNewActivity.class)).setup().get();
        // A null result from wait fails with every recorded request as the message; 1/2 is the
        // counter the reading page must show.
        assertNotNull(server.getRequests().toString(), ScreenWaits.wait(page, "1/2"));
    }

    @Test
    public void aResultWithItsCommentInfoReachesTheAchievementPage() throws Exception {
        ResponseEntity response = new ResponseEntity();
        // The reply's commentInfo is what must reach the achievement page intact.
        response.setJsonObject(new JSONObject("{\"star\":3,\"couSign\":\"5\",\"commentInfo\":"
                + "{\"commentUrl\":\"https://m.example.com/comment/9001\",\"isShowComment\":\"1\",\"text\":\"看看大家\"}}"));
        EnglishReadPagerInfoEntity result = new EnglishMorningReadHttpParser().englishReadPageResultInfoParser(response);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EnMorReadMyAchActivity.openEnglishMorningMyAchievementActivity(from, result, "1", "9001");
        // the intent crosses to the system as a Parcel, its entity as a Serializable
        Parcel parcel = Parcel.obtain();
        // writeToParcel flattens the intent and its extras, so the entity is serialized to bytes
        // as it would be on its way to the system.
        next(EnMorReadMyAchActivity.class).writeToParcel(parcel, 0);
        // Rewinds to the start so that createFromParcel reads what was just written.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // The extras need a class loader that can find EnglishReadPagerInfoEntity for the
        // Serializable to be read back.
        received.setExtrasClassLoader(EnglishReadPagerInfoEntity.class.getClassLoader());
        EnglishReadPagerInfoEntity got = (EnglishReadPagerInfoEntity) received.getSerializableExtra("englishReadPagerInfoEntity");
        // Returns the parcel to the pool once the intent has been read out of it.
        parcel.recycle();
        // The comment URL must come through parsing and the Parcel round trip unchanged.
        assertEquals("https://m.example.com/comment/9001", got.getCommentInfo().getCommentUrl());
    }
}
