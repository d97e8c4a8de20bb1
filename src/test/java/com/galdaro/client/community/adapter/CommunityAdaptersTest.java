/*
 * Builds the community list adapters on the Robolectric application context and checks the rows
 * their getView returns. No activity or backend is involved: each row is inflated with a null
 * convertView into a new FrameLayout, and texts and visibilities are read off it. The factories
 * activity, hotTopic, reply and comment fix every field except the ones a test varies. Together
 * the tests cover activity status badges, hot-topic titles and counts, reply lines, and replies
 * held to five until spread.
 */
package com.galdaro.client.community.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.galdaro.client.R;
import com.galdaro.client.community.model.ActivityListInfo;
import com.galdaro.client.community.model.ContentModel;
import com.galdaro.client.community.model.HotTopicBean;
import com.galdaro.client.community.model.NeighborhoodInteractionCommentListResult.CommentListInfo;
import com.galdaro.client.community.model.NeighborhoodInteractionCommentListResult.CommentListInfo.ToTopicCommentList;
import com.pelreren.lib.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The display rules of the community lists: activity status badges, hot topic titles and counts,
 * reply lines, and replies cut to five until spread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommunityAdaptersTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void activityRowsShowTheirStatusAndDaysLeft() {
        // Type and status codes are paired per row. activity() sets 3 days left to enrol and 9
        // days left to run, so the expected texts show which of the two figures each badge uses.
        List<ActivityListInfo.ActivityInfo> rows = Arrays.asList(
                activity("02", "02"), activity("02", "04"), activity("02", "03"),
                activity("02", "06"), activity("01", "05"), activity("01", "02"));
        ActivityListAdapter adapter = new ActivityListAdapter(context, rows);

        assertBadge(adapter, 0, "报名中", "距离报名结束还有 3 天");
        assertBadge(adapter, 1, "进行中", "距离活动结束还有 9 天");
        assertBadge(adapter, 2, "已取消", null);
        assertBadge(adapter, 3, "已结束", null);
        assertBadge(adapter, 4, "进行中", "距离活动结束还有 9 天");
        // an online activity has no enrolment phase: no badge at all
        assertEquals(View.GONE, adapter.getView(5, null, parent()).findViewById(R.id.rl_status).getVisibility());
    }

    @Test
    public void hotTopicTitleCarriesItsMarksAndTheCountFollowsTheType() {
        HotTopicBean article = hotTopic("01", Arrays.asList(new ContentModel("1", "A"), new ContentModel("1", "B")));
        HotTopicBean collecting = hotTopic("02", null);
        HotTopicListAdapter adapter = new HotTopicListAdapter(context, Arrays.asList(article, collecting));

        View first = adapter.getView(0, null, parent());
        // Each mark's text is wrapped in # and the marks come before the title: A, B and title T
        // give "#A##B#T".
        assertEquals("#A##B#T", text(first, R.id.tv_hot_topic_title));
        // For type "01" the count shown is the comment count (3), and with no scan count set the
        // views show 0.
        assertEquals("3人讨论", text(first, R.id.tv_comment));
        assertEquals("0次浏览", text(first, R.id.tv_scan_count));
        // a topic that collects posts counts the people taking part
        assertEquals("9人讨论", text(adapter.getView(1, null, parent()), R.id.tv_comment));
    }

    @Test
    public void replyLinesNameTheAnsweredUserOnlyWhenItIsSomeoneElse() {
        // All three replies come from user "1"; the answered user is "1" (the sender), "0" or "2".
        // Only the last is someone else, and only that line names the answered user.
        CommonTopicCommentReplyAdapter adapter = new CommonTopicCommentReplyAdapter(context, Arrays.asList(
                reply("1", "1"), reply("1", "0"), reply("1", "2")));

        assertEquals("张三：好", text(adapter.getView(0, null, parent()), R.id.tv_reply_content));
        assertEquals("张三：好", text(adapter.getView(1, null, parent()), R.id.tv_reply_content));
        assertEquals("张三回复李四：好", text(adapter.getView(2, null, parent()), R.id.tv_reply_content));
    }

    @Test
    public void moreThanFiveRepliesAreCutToFiveUntilSpread() {
        CommentListInfo five = comment(5);
        CommentListInfo six = comment(6);
        // Comments with five and six replies; the third constructor argument is null.
        CommonTopicCommentListAdapter adapter = new CommonTopicCommentListAdapter(context, Arrays.asList(five, six), null);

        View row = adapter.getView(0, null, parent());
        assertEquals(5, replies(row).getCount());
        // Exactly five replies are all shown, and the spread link stays hidden.
        assertEquals(View.GONE, row.findViewById(R.id.tv_spread_all).getVisibility());

        row = adapter.getView(1, null, parent());
        // Six replies are held to five with the spread link shown; clicking it shows all six and
        // hides the link.
        assertEquals(5, replies(row).getCount());
        View spread = row.findViewById(R.id.tv_spread_all);
        assertEquals(View.VISIBLE, spread.getVisibility());

        spread.performClick();
        assertEquals(6, replies(row).getCount());
        assertEquals(View.GONE, spread.getVisibility());
        // drawn again (scrolled away and back), the row stays spread
        assertEquals(6, replies(adapter.getView(1, null, parent())).getCount());
    }

    private void assertBadge(ActivityListAdapter adapter, int position, String status, String daysLeft) {
        View row = adapter.getView(position, null, parent());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_status).getVisibility());
        assertEquals(status, text(row, R.id.tv_activity_status));
        TextView days = row.findViewById(R.id.tv_remain_days);
        // A null daysLeft means the days text must be hidden; otherwise it must be visible with
        // exactly that text.
        if (daysLeft == null) {
            assertEquals(View.GONE, days.getVisibility());
        } else {
            assertEquals(View.VISIBLE, days.getVisibility());
            assertEquals(daysLeft, days.getText().toString());
        }
    }

    private static ActivityListInfo.ActivityInfo activity(String type, String status) {
        ActivityListInfo.ActivityInfo info = new ActivityListInfo.ActivityInfo();
        info.setActivityType(type);
        info.setStatus(status);
        info.setTitle("活动");
        info.setVersion("01");
        info.setEnrollRemainDay("3");
        info.setActivityRemainDay("9");
        return info;
    }

    private static HotTopicBean hotTopic(String type, List<ContentModel> marks) {
        HotTopicBean bean = new HotTopicBean();
        bean.setType(type);
        bean.setTitle("T");
        bean.setArrayMark(marks);
        bean.setCommentCount("3");
        bean.setAttendCount("9");
        return bean;
    }

    private static ToTopicCommentList reply(String fromUserId, String toUserId) {
        ToTopicCommentList reply = new ToTopicCommentList();
        reply.setFromUserId(fromUserId);
        reply.setFromUserName("张三");
        reply.setToUserId(toUserId);
        reply.setToUserName("李四");
        reply.setContent("好");
        return reply;
    }

    private static CommentListInfo comment(int replies) {
        CommentListInfo comment = new CommentListInfo();
        comment.setContent("评论");
        // nCopies returns one shared reply repeated in an immutable list; copying it into an
        // ArrayList gives the adapter a list it can change.
        comment.setToTopicCommentList(new ArrayList<>(Collections.nCopies(replies, reply("1", "0"))));
        return comment;
    }

    private static ListAdapter replies(View row) {
        // The reply sub-list's adapter count is the number of replies the row currently shows.
        return ((NoScrollListView) row.findViewById(R.id.lv_reply)).getAdapter();
    }

    private FrameLayout parent() {
        return new FrameLayout(context);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
