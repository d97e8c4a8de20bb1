/*
 * Runs the community activity screens end to end against the backend that AppHost provides. Each
 * test signs in, opens the activity list from the community tab's block, and opens details by
 * tapping a row's title. From there it marks interest, enrols, likes, replies or publishes
 * comments with pictures. The Screens helpers, shared with the hot-topic tests, find rows by text,
 * tap them, type and send, and pick pictures. Most steps wait with host.runUntil for the server's
 * answer to show. Opening a detail a second time checks that a change was kept on the server, not
 * just on screen.
 */
package com.galdaro.client.community;

import static com.galdaro.client.community.Screens.dialogText;
import static com.galdaro.client.community.Screens.pickPicture;
import static com.galdaro.client.community.Screens.row;
import static com.galdaro.client.community.Screens.shows;
import static com.galdaro.client.community.Screens.tapRow;
import static com.galdaro.client.community.Screens.typeAndSend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.h5.PelreRenH5Activity;
import com.galdaro.client.main.MainActivity;
import com.pelreren.lib.view.picselect.PicShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Community activities: browse, interest, enrol, like comments, comment with photos, my activities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class ActivityJobsTest {
    /**
     * Every test signs in with this number, through activityList or directly.
     */
    private static final String MOBILE = "13800000001";

    private final AppHost host = new AppHost();

    /** the community tab's activity block, then the activity list */
    private ListView activityList() throws Exception {
        // Signs in on each call, so each test calls this once.
        MainActivity main = host.signIn(MOBILE);
        Screens.communityBlock(host, main, R.id.ll_community_activity).performClick();
        Activity list = host.runUntilOn(ActivityListActivity.class);
        ListView rows = list.findViewById(R.id.xl_list);
        // Waits until the adapter holds more than two items. On a ListView with headers or
        // footers, this count includes them.
        host.runUntil(screen -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        return rows;
    }

    /** taps an activity of the list and waits for its detail */
    private ActivityDetailActivity open(ListView list, String title) throws Exception {
        // Remembers the screen on top so that a second open of the same title waits for a new
        // detail, not the one already showing.
        Activity from = host.current();
        tapRow(list, title);
        ActivityDetailActivity detail = (ActivityDetailActivity) host.runUntil(screen -> screen != from && screen instanceof ActivityDetailActivity);
        // The detail appears before its data arrives. Waiting for the title makes sure the fields
        // read next are filled.
        host.runUntil(screen -> text(detail, R.id.tv_activity_title).equals(title));
        return detail;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** the detail's discussion tab */
    private ListView discussion(ActivityDetailActivity detail) {
        ((View) detail.findViewById(R.id.tv_discuss).getParent()).performClick();
        // The detail's own xl_list holds the discussion, even though it shares its id with the
        // activity list.
        return detail.findViewById(R.id.xl_list);
    }

    @Test
    public void aResidentMarksInterestEnrolsAndLikesACommentOfAnActivity() throws Exception {
        ListView list = activityList();
        ActivityDetailActivity detail = open(list, "邻里读书会");
        // The fixture starts this activity at one interested and none enrolled.
        assertEquals("1人感兴趣/0人要参加", text(detail, R.id.tv_attend_count));

        detail.findViewById(R.id.ll_interest).performClick();
        // Marking interest raises only the interest count.
        host.runUntil(screen -> text(detail, R.id.tv_attend_count).equals("2人感兴趣/0人要参加"));
        Button enrol = detail.findViewById(R.id.btn_attend_activity);
        assertEquals("参加报名", enrol.getText().toString());
        enrol.performClick();
        // Enrolling answers with a dialog rather than a toast, and the counts are read only after
        // it shows.
        host.runUntil(screen -> "报名成功，如无法参加，记得提前取消报名".equals(dialogText()));
        assertEquals("2人感兴趣/1人要参加", text(detail, R.id.tv_attend_count));
        assertEquals("取消报名", enrol.getText().toString());

        ListView discussion = discussion(detail);
        host.runUntil(screen -> row(discussion, "上个月的书很好看") != null);
        View comment = row(discussion, "上个月的书很好看");
        comment.findViewById(R.id.rl_praise).performClick();
        // Holds on to the comment view captured above, and waits for its like count to be redrawn.
        host.runUntil(screen -> ((TextView) comment.findViewById(R.id.tv_praise_count)).getText().toString().equals("1"));

        // opened again, the activity shows what the server now holds
        ActivityDetailActivity again = open(list, "邻里读书会");
        // The fresh detail reads its counts and button label from the server, proving that
        // interest and enrolment were kept.
        assertEquals("2人感兴趣/1人要参加", text(again, R.id.tv_attend_count));
        assertEquals("取消报名", ((Button) again.findViewById(R.id.btn_attend_activity)).getText().toString());
        ListView comments = discussion(again);
        host.runUntil(screen -> row(comments, "上个月的书很好看") != null);
        assertEquals("1", ((TextView) row(comments, "上个月的书很好看").findViewById(R.id.tv_praise_count)).getText().toString());
    }

    @Test
    public void aResidentCommentsOnAnActivityWithAPhoto() throws Exception {
        ActivityDetailActivity detail = open(activityList(), "社区摄影大赛");
        ListView comments = discussion(detail);
        detail.findViewById(R.id.btn_publish).performClick();
        ActivityPublishActivity publish = (ActivityPublishActivity) host.runUntilOn(ActivityPublishActivity.class);
        ((EditText) publish.findViewById(R.id.et_content)).setText("阳台上的晚霞");
        // Attaches one picture file through the picture grid, the way a person would pick it.
        pickPicture(host, publish, publish.findViewById(R.id.gv_select_pic_list), Screens.pictureFile());
        publish.findViewById(R.id.btn_publish).performClick();
        // The publish screen closing marks a successful send.
        host.runUntil(screen -> publish.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the discussion shows the comment with its picture, uploaded to the server
        host.runUntil(screen -> row(comments, "阳台上的晚霞") != null);
        GridView pictures = row(comments, "阳台上的晚霞").findViewById(R.id.gv_topic_img);
        assertEquals(1, pictures.getCount());
        // Tapping the picture opens the viewer, whose intent carries the picture list.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Activity viewer = host.runUntilOn(PicShowActivity.class);
        String url = viewer.getIntent().getStringArrayListExtra("picList").get(0);
        // The URL must point under the backend's upload path, so the picture went through the
        // server rather than staying a local path. The URL is also the failure message.
        assertTrue(url, url.startsWith(AppHost.backend().url() + "upload/"));
    }

    @Test
    public void myActivitiesListWhatIEnrolledInAndWhatInterestsMe() throws Exception {
        MainActivity main = host.signIn(MOBILE);
        // Goes through the "mine" tab to reach the user's own activities.
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.rl_community_activity).performClick();
        Activity mine = host.runUntilOn(MyActivityListActivity.class);
        host.runUntil(screen -> shows(screen, "春季社区义诊"));
        android.support.v4.view.ViewPager pages = mine.findViewById(R.id.vp);
        // Child 0 of the pager is taken as the enrolled page and child 1 as the interest page.
        ListView enrolled = pages.getChildAt(0).findViewById(R.id.xl_list);
        assertTrue(shows(row(enrolled, "春季社区义诊"), "已结束"));
        // Switches to page 1 before its list is read.
        pages.setCurrentItem(1);
        ListView interesting = pages.getChildAt(1).findViewById(R.id.xl_list);
        host.runUntil(screen -> row(interesting, "春季社区义诊") != null);

        // an ended activity can no longer be enrolled in or left
        tapRow(interesting, "春季社区义诊");
        ActivityDetailActivity detail = (ActivityDetailActivity) host.runUntilOn(ActivityDetailActivity.class);
        // Waits for the ended mark, so the button state is read only after the detail has loaded.
        host.runUntil(screen -> text(detail, R.id.tv_watermark).equals("已结束"));
        assertFalse(detail.findViewById(R.id.btn_attend_activity).isEnabled());
    }

    @Test
    public void blankCommentsAreRefusedAndAnUnreadablePictureIsNotPublished() throws Exception {
        ActivityDetailActivity detail = open(activityList(), "端午节包粽子亲子活动");
        ListView comments = discussion(detail);
        host.runUntil(screen -> row(comments, "去年的粽子很好吃") != null);
        // Tapping a comment's reply area points the detail's reply box at that comment.
        row(comments, "去年的粽子很好吃").findViewById(R.id.rl_discusss).performClick();
        EditText reply = detail.findViewById(R.id.et_comment);
        typeAndSend(reply, "");
        // An empty reply and a reply of only spaces give different toasts, so both cases are
        // pinned.
        assertEquals("回复不能为空哦", ShadowToast.getTextOfLatestToast());
        typeAndSend(reply, "   ");
        assertEquals("回复内容不能全为空格", ShadowToast.getTextOfLatestToast());
        typeAndSend(reply, "我们家也报名了");
        // The reply appears under the comment it answers, prefixed by the replier's name.
        host.runUntil(screen -> shows(row(comments, "去年的粽子很好吃"), "张明：我们家也报名了"));

        detail.findViewById(R.id.btn_publish).performClick();
        ActivityPublishActivity publish = (ActivityPublishActivity) host.runUntilOn(ActivityPublishActivity.class);
        View send = publish.findViewById(R.id.btn_publish);
        // With no content the send button starts disabled.
        assertFalse(send.isEnabled());
        ((EditText) publish.findViewById(R.id.et_content)).setText("  ");
        send.performClick();
        // Content made only of spaces is refused with its own toast.
        assertEquals("内容不能全为空格", ShadowToast.getTextOfLatestToast());

        // a picture gone from the phone before it is sent: the comment stays unsent, to be tried again
        java.io.File gone = Screens.pictureFile();
        pickPicture(host, publish, publish.findViewById(R.id.gv_select_pic_list), gone);
        // The file is deleted after it is picked but before sending, so compression fails at send
        // time.
        gone.delete();
        send.performClick();
        host.runUntil(screen -> "图片压缩失败".equals(ShadowToast.getTextOfLatestToast()));
        // The publish screen stays open, keeping the comment so it can be sent again.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void enrolmentIsOfferedOnlyWhileOpenAndRefusedWhenFull() throws Exception {
        ListView list = activityList();
        ActivityDetailActivity full = open(list, "亲子风筝手工课");
        // The cost shows two decimals followed by the per-person label.
        assertEquals("20.00 元/人均", text(full, R.id.tv_activity_cost));
        full.findViewById(R.id.btn_attend_activity).performClick();
        host.runUntil(screen -> "报名人数已满".equals(dialogText()));
        // A refused enrolment leaves the counts as the fixture had them.
        assertEquals("0人感兴趣/1人要参加", text(full, R.id.tv_attend_count));
        assertEquals("参加报名", ((Button) full.findViewById(R.id.btn_attend_activity)).getText().toString());

        ActivityDetailActivity cancelled = open(list, "周末露天电影");
        assertEquals("已取消", text(cancelled, R.id.tv_watermark));
        // A cancelled activity disables the enrol button, just as an ended one does.
        assertFalse(cancelled.findViewById(R.id.btn_attend_activity).isEnabled());

        // an online activity signs up on its own page
        ActivityDetailActivity online = open(list, "社区摄影大赛");
        Button vote = online.findViewById(R.id.btn_attend_activity);
        // An online activity's button leads to a web page instead of enrolling. The page URL is
        // built from the backend URL.
        assertEquals("去投票", vote.getText().toString());
        vote.performClick();
        Activity page = host.runUntilOn(PelreRenH5Activity.class);
        assertEquals(AppHost.backend().url() + "community/vote.html", page.getIntent().getStringExtra("url"));
    }
}
