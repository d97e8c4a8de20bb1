/*
 * Tests the about screen, feedback with a photo, and the FAQ, each starting from a signed-in
 * account's mine tab. About is checked for its version label, the agreement page address, the
 * store intent with and without a market app, and the share screen's type. Feedback is sent with a
 * photo, then refused when too short, and a FAQ answer appears only after its question is tapped.
 */
package com.galdaro.client.user.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.share.ShareToolsActivity;
import com.galdaro.client.user.Account;
import com.galdaro.client.user.SetAboutHomeActivity;
import com.galdaro.client.user.base.CommonWebViewActivity;
import com.pelreren.lib.config.CommonLibConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** About (share, rate), feedback with photos and the FAQ. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class, qualifiers = "h1600dp")
public class HelpJobsTest {

    /** About names the version, opens the agreement, shares the app and opens its store page */
    @Test
    public void aboutTheAppSharingAndRating() throws Exception {
        AppHost host = new AppHost();
        Account.mineTab(host.signIn("13800000001")).findViewById(R.id.mine_about_enjoy_home).performClick();
        Activity about = host.runUntilOn(SetAboutHomeActivity.class);
        assertEquals("Galdaro V2.4.0", ((TextView) about.findViewById(R.id.tv_version_name)).getText().toString());

        Account.tapRow(about, "用户协议");
        Activity agreement = host.runUntilOn(CommonWebViewActivity.class);
        String page = shadowOf((WebView) agreement.findViewById(R.id.wv_show)).getLastLoadedUrl();
        // Only the prefix is compared, so anything the app appends after the page path still
        // passes.
        assertTrue(page, page.startsWith(CommonLibConfig.SERVER_URL + "document/userAgreement.html"));

        Account.tapRow(about, "给我们评分");
        // The first rating tap only records the market intent, which the test reads back without
        // launching anything.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.galdaro.client", store.getDataString());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves. The second tap therefore takes the no-market path and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Account.tapRow(about, "给我们评分");
        assertEquals("您的手机没有安装Android应用市场", Account.toast());
        // Turns the check back off for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Account.tapRow(about, "分享给好友");
        Activity share = host.runUntilOn(ShareToolsActivity.class);
        // The default of -1 tells a missing extra apart from the expected share type of 2.
        assertEquals(2, share.getIntent().getIntExtra("type", -1));
    }

    /** feedback with a photo goes in after the photo is uploaded; the FAQ answers open under their questions */
    @Test
    public void sendFeedbackWithAPhotoAndReadTheFaq() throws Exception {
        AppHost host = new AppHost();
        Account.mineTab(host.signIn("13800000001")).findViewById(R.id.mine_help_feed_back).performClick();
        FeedBackActivity feedback = (FeedBackActivity) host.runUntilOn(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("小区东门的路灯坏了好几天了，请尽快修理");
        GridView photos = feedback.findViewById(R.id.gv_add_report_img);
        // Clicks the grid's first cell, which starts the photo pick.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Account.pick(host, feedback, Account.picture());
        // The adapter count reaching 2 is what marks the picked photo as added; submitting earlier
        // would skip the upload.
        Account.until(host, () -> photos.getAdapter().getCount() == 2);
        feedback.findViewById(R.id.btn_submit).performClick();
        // The screen finishing marks a successful submission.
        Account.until(host, feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", Account.toast());

        feedback.findViewById(R.id.btn_right_1).performClick();
        Activity faq = host.runUntilOn(FeedBackHelpActivity.class);
        ExpandableListView questions = faq.findViewById(R.id.expand_lv);
        String question = faq.getResources().getStringArray(R.array.feedback_question)[0];
        String answer = faq.getResources().getStringArray(R.array.feedback_answer)[0];
        // The answer must be hidden before the tap, or the later wait would pass without the
        // question expanding.
        assertFalse(Account.shows(questions, answer));
        Account.tapListRow(questions, question);
        Account.until(host, () -> Account.shows(questions, answer));
    }

    /** feedback under ten characters (spaces aside) is not sent */
    @Test
    public void shortFeedbackIsNotSent() throws Exception {
        AppHost host = new AppHost();
        Account.mineTab(host.signIn("13800000001")).findViewById(R.id.mine_help_feed_back).performClick();
        Activity feedback = host.runUntilOn(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("  路灯坏了，请修理     ");
        // The button stays enabled, so the length is checked when it is clicked, not by disabling
        // it.
        assertTrue(feedback.findViewById(R.id.btn_submit).isEnabled());
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("反馈内容不能少于10个字", Account.toast());
        // Lets pending work run before checking, so a late send or finish would be caught.
        host.runUntilSettled();
        assertFalse(feedback.isFinishing());
    }
}
