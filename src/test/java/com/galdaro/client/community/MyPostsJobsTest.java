package com.galdaro.client.community;

import static com.galdaro.client.community.Screens.communityBlock;
import static com.galdaro.client.community.Screens.row;
import static com.galdaro.client.community.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** My posts and my replies, reached from the Mine tab, and deleting them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class MyPostsJobsTest {
    private static final String MOBILE = "13800000001";

    private final AppHost host = new AppHost();

    private MainActivity main;

    /** a row of the Mine tab (my posts, my replies), then its list once loaded */
    private ListView mine(int entry, Class<? extends Activity> screen, String shown) throws Exception {
        if (main == null) {
            main = host.signIn(MOBILE);
        }
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(entry).performClick();
        Activity list = host.runUntilOn(screen);
        ListView rows = list.findViewById(R.id.xl_list);
        host.runUntil(current -> row(rows, shown) != null);
        return rows;
    }

    /** taps a row's delete and confirms; the list reloads without the row */
    private void delete(ListView rows, String shown) throws Exception {
        row(rows, shown).findViewById(R.id.tv_delete).performClick();
        Screens.confirm("是否确认删除？");
        host.runUntil(current -> row(rows, shown) == null);
    }

    @Test
    public void aResidentDeletesOneOfHerPostsAndOneOfHerReplies() throws Exception {
        delete(mine(R.id.rl_my_tweeting, MyPublishActivity.class, "旧书免费送，先到先得"), "旧书免费送，先到先得");
        ListView replies = mine(R.id.rl_community_reply, MyReplyActivity.class, "我周日有空");
        assertTrue(shows(row(replies, "我周日有空"), "周末有人一起打羽毛球吗？"));
        delete(replies, "我周日有空");

        // read back: my posts loaded afresh no longer hold it
        assertEquals(null, row(mine(R.id.rl_my_tweeting, MyPublishActivity.class, "谁家有梯子"), "旧书免费送"));
    }

    @Test
    public void hotTopicPostsAndAnswersAreDeletedTooAndADeletedPostClosesWhereItIsStillListed() throws Exception {
        main = host.signIn(MOBILE);
        communityBlock(host, main, R.id.ll_interaction_title).performClick();
        Activity neighbours = host.runUntilOn(NeighborhoodInteractionListActivity.class);
        ListView listed = neighbours.findViewById(R.id.xl_list);
        host.runUntil(current -> row(listed, "楼下的快递柜满了") != null);

        ListView posts = mine(R.id.rl_my_tweeting, MyPublishActivity.class, "我家的绿萝");
        assertTrue(shows(row(posts, "我家的绿萝"), "晒晒你家的阳台花园"));
        delete(posts, "我家的绿萝");
        delete(posts, "楼下的快递柜满了");
        delete(mine(R.id.rl_community_reply, MyReplyActivity.class, "收藏了，谢谢提醒"), "收藏了，谢谢提醒");

        // the neighbourhood list opened before still shows the deleted post: its detail says so and closes
        Screens.tapRow(listed, "楼下的快递柜满了");
        Activity detail = host.runUntilOn(NeighborhoodInteractionDetailActivity.class);
        host.runUntil(current -> detail.isFinishing());
        assertEquals("该帖子已被删除", ShadowToast.getTextOfLatestToast());
    }
}
