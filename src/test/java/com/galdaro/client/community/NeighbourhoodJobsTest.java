/*
 * Drives the neighbourhood post screens under Robolectric through a fresh AppHost per test.
 * posts() signs in, opens the neighbourhood block and waits for the loaded list, and open() taps
 * one of its rows and waits for that post's detail screen. The tests cover likes and comments,
 * paging of the list, answers to a reply, publishing with a tag, a GPS fix and a photo, and
 * reporting a post. Two tests also read what reached the backend through CommunityApi.stored,
 * picking the stored topic or tip out by one of its fields.
 */
package com.galdaro.client.community;

import static com.galdaro.client.community.Screens.communityBlock;
import static com.galdaro.client.community.Screens.pickPicture;
import static com.galdaro.client.community.Screens.row;
import static com.galdaro.client.community.Screens.shows;
import static com.galdaro.client.community.Screens.tapRow;
import static com.galdaro.client.community.Screens.typeAndSend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.share.ShareToolsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.CommunityApi;

/** Neighbourhood posts: browse, like and comment; publish one with a tag, the place and a photo; report one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class NeighbourhoodJobsTest {
    private static final String MOBILE = "13800000001";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own host and
     * signs in afresh.
     */
    private final AppHost host = new AppHost();

    /** the community tab's neighbourhood block, then the list of posts */
    private ListView posts() throws Exception {
        MainActivity main = host.signIn(MOBILE);
        communityBlock(host, main, R.id.ll_interaction_title).performClick();
        Activity list = host.runUntilOn(NeighborhoodInteractionListActivity.class);
        ListView rows = list.findViewById(R.id.xl_list);
        host.runUntil(screen -> Screens.loaded(rows));
        return rows;
    }

    private NeighborhoodInteractionDetailActivity open(ListView posts, String content) throws Exception {
        // The current screen is captured before the tap, so the wait below matches only a newly
        // opened detail screen and not one already in front.
        Activity from = host.current();
        tapRow(posts, content);
        NeighborhoodInteractionDetailActivity detail = (NeighborhoodInteractionDetailActivity)
                host.runUntil(screen -> screen != from && screen instanceof NeighborhoodInteractionDetailActivity);
        // A post with no comments never gets rows beyond header and footer, so the wait also ends
        // when the screen shows the "暂无评论" empty text.
        host.runUntil(screen -> Screens.loaded(detail.findViewById(R.id.xl_list)) || shows(screen, "暂无评论"));
        return detail;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aResidentLikesAndCommentsOnANeighboursPost() throws Exception {
        ListView posts = posts();
        View post = row(posts, "哪里可以修自行车");
        // A like on the row takes its count from "0" to "1"; the detail header then shows the same
        // count.
        assertEquals("0", text(post, R.id.tv_praise_count));
        post.findViewById(R.id.rl_praise).performClick();
        host.runUntil(screen -> text(post, R.id.tv_praise_count).equals("1"));

        NeighborhoodInteractionDetailActivity detail = open(posts, "哪里可以修自行车");
        View header = detail.getWindow().getDecorView();
        assertEquals("1", text(header, R.id.tv_praise_count));
        // The post starts with no comments, so after one is sent the header must read 1.
        assertEquals("全部评论 (0)", text(header, R.id.tv_comment_count));
        detail.findViewById(R.id.rl_discusss).performClick();
        typeAndSend(detail.findViewById(R.id.et_comment), "南门的修车铺周末也开");
        ListView comments = detail.findViewById(R.id.xl_list);
        host.runUntil(screen -> row(comments, "南门的修车铺周末也开") != null);
        assertEquals("全部评论 (1)", text(header, R.id.tv_comment_count));
    }

    @Test
    public void postsComeTwentyAPageUntilAShortPageEndsTheList() throws Exception {
        ListView posts = posts();
        int headers = posts.getHeaderViewsCount();
        // The first page holds exactly 20 posts between the header and footer rows, and the older
        // post checked next is not among them.
        assertEquals(20, posts.getCount() - headers - posts.getFooterViewsCount());
        assertEquals(null, row(posts, "楼道灯第1次报修已修好"));

        // the footer asks for the posts after the last one shown
        View more = row(posts, "查看更多").findViewById(R.id.xlistview_footer_content);
        more.performClick();
        host.runUntil(screen -> posts.getCount() - headers - posts.getFooterViewsCount() > 20);
        assertTrue(row(posts, "楼道灯第1次报修已修好") != null);
        // Every listed topic id is added to a set; add() returns false on a repeat, so the second
        // page must not repeat any post of the first.
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int position = headers; position < posts.getCount() - posts.getFooterViewsCount(); position++) {
            assertTrue(shown.add(((com.galdaro.client.community.model.TopicInfo) posts.getItemAtPosition(position)).getTopicId()));
        }
        // a short page was the last: no more to ask for
        assertFalse(shows(posts, "查看更多"));
    }

    @Test
    public void anAnswerToAReplyNamesWhoItAnswers() throws Exception {
        NeighborhoodInteractionDetailActivity detail = open(posts(), "周末有人一起打羽毛球吗");
        ListView comments = detail.findViewById(R.id.xl_list);
        // The tapped row is inside the reply sub-list of one comment row, not in the comment list
        // itself. Tapping it sets the box's hint to "回复" followed by that reply's author.
        tapRow(row(comments, "算我一个").findViewById(R.id.lv_reply), "好的，周六下午三点");
        EditText box = detail.findViewById(R.id.et_comment);
        assertEquals("回复王芳", box.getHint().toString());
        typeAndSend(box, "我也来");
        // The sent answer is listed under the same comment as "<sender>回复<answered user>：<text>".
        host.runUntil(screen -> shows(row(comments, "算我一个"), "张明回复王芳：我也来"));
    }

    @Test
    public void aResidentPublishesAPostWithATagThePlaceAndAPhoto() throws Exception {
        ListView posts = posts();
        ((ViewGroup) posts.getParent()).findViewById(R.id.btn_publish).performClick();
        NeighborhoodInteractionPublishActivity publish = (NeighborhoodInteractionPublishActivity) host.runUntilOn(NeighborhoodInteractionPublishActivity.class);
        ViewGroup tags = publish.findViewById(R.id.tag_flowLayout);
        // Tags are awaited because the flow layout is filled after the screen opens.
        host.runUntil(screen -> shows(tags, "#宠物#"));

        // where the phone is: the GPS answers the screen's request with a fix
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The wait ends once the screen has registered a GPS request; the simulated fix is then
        // delivered to it.
        host.runUntil(screen -> !shadowOf(locations).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(113.9502);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // The wait ends once no GPS request is left registered after the fix.
        host.runUntil(screen -> shadowOf(locations).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        // Every child showing the tag is clicked.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (shows(tags.getChildAt(i), "#宠物#")) {
                tags.getChildAt(i).performClick();
            }
        }
        EditText content = publish.findViewById(R.id.tet_content);
        // The published content is the tag followed by the typed text, as both the new row and the
        // stored topic show.
        content.append("谁家的橘猫在车库迷路了");
        pickPicture(host, publish, publish.findViewById(R.id.gv_select_pic_list), Screens.pictureFile());
        publish.findViewById(R.id.btn_publish).performClick();
        host.runUntil(screen -> publish.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the list shows the new post with its picture; the server keeps where it was written
        host.runUntil(screen -> row(posts, "#宠物#谁家的橘猫在车库迷路了") != null);
        assertEquals(1, ((GridView) row(posts, "#宠物#谁家的橘猫在车库迷路了").findViewById(R.id.gv_topic_img)).getCount());
        // stored stays null if no topic matches, and the asserts below then fail with a
        // NullPointerException.
        JsonObject stored = null;
        for (JsonElement topic : CommunityApi.stored(AppHost.backend(), "topics")) {
            if (topic.getAsJsonObject().get("content").getAsString().equals("#宠物#谁家的橘猫在车库迷路了")) {
                stored = topic.getAsJsonObject();
            }
        }
        // The fix was 22.5431 and 113.9502; the stored values must be within 0.01 of 22.55 and
        // 113.96, which they are: 0.0069 and 0.0098 away.
        assertEquals(22.55, stored.get("latitude").getAsDouble(), 0.01);
        assertEquals(113.96, stored.get("longitude").getAsDouble(), 0.01);
        assertEquals(1, stored.get("imgCount").getAsInt());
    }

    @Test
    public void aResidentReportsAnOffendingPost() throws Exception {
        NeighborhoodInteractionDetailActivity detail = open(posts(), "小区东门的樱花开了");
        detail.findViewById(R.id.btn_right).performClick();
        Activity share = host.runUntilOn(ShareToolsActivity.class);
        // The report action is the first entry of the share screen's other-actions list, labelled
        // "举报该帖".
        RecyclerView actions = share.findViewById(R.id.rv_other);
        host.runUntil(screen -> actions.getChildCount() > 0);
        assertEquals("举报该帖", text(actions.getChildAt(0), R.id.tv_name));
        actions.getChildAt(0).performClick();
        ReportPostActivity report = (ReportPostActivity) host.runUntilOn(ReportPostActivity.class);
        ListView reasons = report.findViewById(R.id.lv_report_post_list);
        host.runUntil(screen -> Screens.loaded(reasons));
        View send = report.findViewById(R.id.btn_report_post);
        // Sending stays disabled until a reason is tapped.
        assertFalse(send.isEnabled());
        tapRow(reasons, "广告骚扰");
        assertTrue(send.isEnabled());
        send.performClick();
        host.runUntil(screen -> report.isFinishing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        JsonObject tip = null;
        for (JsonElement stored : CommunityApi.stored(AppHost.backend(), "tips")) {
            // The tip is picked out by its object id "3"; it keeps the reason's text as content,
            // type "01" and a non-zero user id.
            if (stored.getAsJsonObject().get("objectId").getAsString().equals("3")) {
                tip = stored.getAsJsonObject();
            }
        }
        assertEquals("广告骚扰", tip.get("content").getAsString());
        assertEquals("01", tip.get("type").getAsString());
        assertEquals("3", tip.get("objectId").getAsString());
        assertNotEquals(0, tip.get("userId").getAsInt());
    }
}
