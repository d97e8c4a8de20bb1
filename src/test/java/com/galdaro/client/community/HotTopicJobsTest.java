/*
 * Runs the hot-topic screens against the AppHost backend. It covers article topics, which take
 * comments and replies, and participative topics, which collect posts with pictures and likes.
 * hotTopics signs in once per test and reopens the list from the community tab on each call. A
 * second call therefore gives a freshly loaded list that shows what the server kept. The publish
 * screen arrives pre-filled with the topic's tag, and the tests check that the tag alone is not
 * enough to send.
 */
package com.galdaro.client.community;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Hot topics: read an article and comment on it; join a topic with a post and like posts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class)
public class HotTopicJobsTest {
    private static final String MOBILE = "13800000001";

    private final AppHost host = new AppHost();

    /**
     * Set by the first hotTopics call. The share test later returns to the community tab through
     * it.
     */
    private MainActivity main;

    /** the community tab's hot topic block, then the list of hot topics */
    private ListView hotTopics() throws Exception {
        // Signs in only on the first call, so calling hotTopics again only reopens the list.
        if (main == null) {
            main = host.signIn(MOBILE);
        }
        Screens.communityBlock(host, main, R.id.ll_hot_topic_title).performClick();
        Activity list = host.runUntilOn(HotTopicListActivity.class);
        ListView rows = list.findViewById(R.id.xl_list);
        host.runUntil(screen -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private HotTopicImageTextMixedDetailActivity article() throws Exception {
        tapRow(hotTopics(), "夏季用电安全小贴士");
        HotTopicImageTextMixedDetailActivity article = (HotTopicImageTextMixedDetailActivity) host.runUntilOn(HotTopicImageTextMixedDetailActivity.class);
        // The article is read only after its list has loaded.
        host.runUntil(screen -> Screens.loaded(article.findViewById(R.id.xl_list)));
        return article;
    }

    private static int commentCount(Activity screen) {
        String shown = text(screen.getWindow().getDecorView(), R.id.tv_comment_count);
        // Strips every non-digit before parsing; for example, a label such as "comments 12"
        // becomes 12. A label with no digits makes parseInt throw NumberFormatException.
        return Integer.parseInt(shown.replaceAll("\\D", ""));
    }

    @Test
    public void aResidentReadsAnArticleAndCommentsOnIt() throws Exception {
        HotTopicImageTextMixedDetailActivity article = article();
        assertTrue(shows(article, "夏季是用电高峰"));
        int before = commentCount(article);

        // Opens the comment box for a comment on the article itself.
        article.findViewById(R.id.rl_discusss).performClick();
        typeAndSend(article.findViewById(R.id.et_comment), "家里的插座都换成了带开关的");
        ListView comments = article.findViewById(R.id.xl_list);
        host.runUntil(screen -> row(comments, "家里的插座都换成了带开关的") != null);
        // The shown count goes up by exactly one for the new comment.
        assertEquals(before + 1, commentCount(article));
        assertTrue(shows(row(comments, "家里的插座都换成了带开关的"), "张明"));
    }

    @Test
    public void aCommentIsAnsweredUnderItselfAndBlankOnesAreRefused() throws Exception {
        HotTopicImageTextMixedDetailActivity article = article();
        ListView comments = article.findViewById(R.id.xl_list);
        EditText box = article.findViewById(R.id.et_comment);
        tapRow(comments, "很实用，已转给家里老人看了");
        // Tapping a comment switches the box into reply mode, as its hint shows.
        assertEquals("回复评论", box.getHint().toString());
        typeAndSend(box, "");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        typeAndSend(box, "  ");
        assertEquals("评论内容不能全为空格", ShadowToast.getTextOfLatestToast());
        typeAndSend(box, "老人家最需要这些");
        // The reply appears under the comment it answers, prefixed by the replier's name.
        host.runUntil(screen -> shows(row(comments, "很实用，已转给家里老人看了"), "张明：老人家最需要这些"));
    }

    /** the topic that collects posts, with its posts */
    private ListView gardenTopic() throws Exception {
        tapRow(hotTopics(), "晒晒你家的阳台花园");
        Activity topic = host.runUntilOn(HotTopicParticipativeSubListActivity.class);
        ListView posts = topic.findViewById(R.id.xl_list);
        // Waits for a known post, which shows that the topic's posts have loaded.
        host.runUntil(screen -> row(posts, "今年的月季开得特别好") != null);
        return posts;
    }

    /** the topic's publish button, then the publish screen with the topic's tags filled in */
    private HotTopicPublishActivity publishScreen(ListView posts) throws Exception {
        ((View) posts.getParent()).findViewById(R.id.btn_publish).performClick();
        // Only the list is passed in, so the publish button is found through the list's parent.
        HotTopicPublishActivity publish = (HotTopicPublishActivity) host.runUntilOn(HotTopicPublishActivity.class);
        // The content arrives pre-filled with the topic's tag and a trailing space.
        assertEquals("#阳台花园# ", text(publish.getWindow().getDecorView(), R.id.et_content));
        return publish;
    }

    @Test
    public void aResidentJoinsATopicWithAPostAndLikesIt() throws Exception {
        ListView posts = gardenTopic();
        HotTopicPublishActivity publish = publishScreen(posts);
        EditText content = publish.findViewById(R.id.et_content);
        // append keeps the pre-filled tag, so the post text becomes the tag followed by this text.
        content.append("多肉晒太阳");
        pickPicture(host, publish, publish.findViewById(R.id.gv_select_pic_list), Screens.pictureFile());
        publish.findViewById(R.id.btn_publish).performClick();
        host.runUntil(screen -> publish.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // the topic shows the new post with its picture; a like counts once
        host.runUntil(screen -> row(posts, "#阳台花园# 多肉晒太阳") != null);
        View post = row(posts, "#阳台花园# 多肉晒太阳");
        assertEquals(1, ((android.widget.GridView) post.findViewById(R.id.gv_topic_img)).getCount());
        // A new post starts with no likes.
        assertEquals("0", text(post, R.id.tv_praise_count));
        post.findViewById(R.id.rl_praise).performClick();
        host.runUntil(screen -> text(post, R.id.tv_praise_count).equals("1"));

        // Reopening the topic loads the list again, so the like count shown now comes from the
        // server.
        ListView again = gardenTopic();
        assertEquals("1", text(row(again, "#阳台花园# 多肉晒太阳"), R.id.tv_praise_count));
        tapRow(again, "#阳台花园# 多肉晒太阳");
        Activity detail = host.runUntilOn(HotTopicParticipativeSubDetailActivity.class);
        host.runUntil(screen -> shows(detail.findViewById(R.id.tv_content), "多肉晒太阳"));
        // The post's detail screen shows the same like count and the same single picture.
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.tv_praise_count));
        assertEquals(1, ((android.widget.GridView) detail.findViewById(R.id.gv_topic_img)).getCount());
    }

    @Test
    public void aPostNeedsMoreThanItsTagsAndCanAlsoGoToTheNeighbours() throws Exception {
        HotTopicPublishActivity publish = publishScreen(gardenTopic());
        View send = publish.findViewById(R.id.btn_publish);
        EditText content = publish.findViewById(R.id.et_content);
        // The send button stays disabled while the content holds only the tag, and is enabled once
        // more text follows.
        assertFalse(send.isEnabled());
        content.append("茉莉花开了");
        assertTrue(send.isEnabled());
        content.setText("#阳台花园# ");
        // Going back to the bare tag disables the send button again.
        assertFalse(send.isEnabled());
        content.append("茉莉花开了");
        ((CheckBox) publish.findViewById(R.id.cb_share)).setChecked(true);
        // Sends with the share box checked.
        send.performClick();
        host.runUntil(screen -> publish.isFinishing());

        // shared with the neighbours, the post is among the neighbourhood posts too
        Screens.communityBlock(host, main, R.id.ll_interaction_title).performClick();
        // Opened through the main kept from the first hotTopics call, the neighbourhood list must
        // also show the shared post.
        Activity neighbours = host.runUntilOn(NeighborhoodInteractionListActivity.class);
        ListView rows = neighbours.findViewById(R.id.xl_list);
        host.runUntil(screen -> row(rows, "#阳台花园# 茉莉花开了") != null);
    }
}
