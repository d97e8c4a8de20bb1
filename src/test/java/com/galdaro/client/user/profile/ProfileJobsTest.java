/*
 * Drives the mine tab's profile screens under Robolectric. One test edits the nickname, sex,
 * birthday and avatar on UserDetailActivity and saves them. It then logs out and back in, so the
 * values in the mine tab and in MyApplication's UserInfo come from the server. Another opens the
 * invitation QR code and checks the share intent's URL and title. The last covers a digits-only
 * nickname, leaving with unsaved changes, and saving with nothing changed.
 */
package com.galdaro.client.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.MyApplication;
import com.galdaro.client.R;
import com.galdaro.client.Views;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.user.Account;
import com.galdaro.client.user.model.UserInfo;
import com.galdaro.client.user.setting.SetToolActivity;
import com.galdaro.client.share.ShareToolsActivity;
import com.pelreren.lib.config.CommonLibConfig;
import com.pelreren.lib.view.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My profile and avatar, my invitation QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class, qualifiers = "h1600dp")
public class ProfileJobsTest {

    /** a new nickname, sex, birthday and avatar, saved and read back after logging in again */
    @Test
    public void editTheProfileAndAvatar() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn("13800000019");
        // Tapping the nickname on the mine tab opens the detail screen.
        Account.mineTab(main).findViewById(R.id.tv_nick_name).performClick();
        UserDetailActivity detail = (UserDetailActivity) host.runUntilOn(UserDetailActivity.class);
        ((EditText) detail.findViewById(R.id.et_nickname)).setText("多多妈");
        detail.findViewById(R.id.rl_sex_man).performClick();
        detail.findViewById(R.id.tv_user_birthday).performClick();
        // Accepting the date picker as it opens leaves 2018-01-01 in the field.
        Account.pressInDialog("确定");
        assertEquals("2018-01-01", ((TextView) detail.findViewById(R.id.tv_user_birthday)).getText().toString());

        detail.findViewById(R.id.iv_protrait).performClick();
        // The app's latest popup is the photo source chooser opened by the avatar tap.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_photo).performClick();
        // Account.pick answers the detail screen's picture request with a test picture; the crop
        // screen follows.
        Account.pick(host, detail, Account.picture());
        Activity crop = host.runUntilOn(CropImageActivity.class);
        crop.findViewById(R.id.crop_done).performClick();
        // Hands the crop screen's result back to the detail screen, which then uploads the avatar.
        Views.returnTo(detail, crop);
        // Saving before the loading dialog closes could send the profile without the new avatar.
        Account.until(host, () -> !detail.loadingDialog.isShowing());

        detail.findViewById(R.id.btn_right_1).performClick();
        // Saving asks for confirmation before anything is sent.
        Account.confirm();
        Account.until(host, detail::isFinishing);
        Account.backTo(host, main);
        View mine = Account.mineTab(main);
        assertTrue(Account.shows(mine, "多多妈"));

        mine.findViewById(R.id.btn_right).performClick();
        // Logging out and back in makes the checks below read what the server stored, not what the
        // screen kept.
        MainActivity again = Account.logOutAndBackIn(host, (SetToolActivity) host.runUntilOn(SetToolActivity.class), "13800000019");
        assertTrue(Account.shows(Account.mineTab(again), "多多妈"));
        UserInfo user = MyApplication.Instance().getUserInfo();
        // "m" is the value the man option saves.
        assertEquals("m", user.getSex());
        assertEquals("2018-01-01", user.getBirthday());
        // The avatar URL now points at an uploaded file.
        assertTrue(user.getHeadImgUrl(), user.getHeadImgUrl().contains("/upload/"));
    }

    /** my invitation QR code, shared with the neighbours through the share sheet */
    @Test
    public void showAndShareMyInvitationCode() throws Exception {
        AppHost host = new AppHost();
        Account.mineTab(host.signIn("13800000001")).findViewById(R.id.mine_user_code).performClick();
        Activity code = host.runUntilOn(UserQRCodeActivity.class);
        ImageView qr = code.findViewById(R.id.img_my_qr_code);
        // The QR image and the photo arrive after the screen opens, so both are waited for.
        Account.until(host, () -> qr.getDrawable() != null && code.findViewById(R.id.img_user_photo).isShown());
        assertTrue(Account.shows(code.getWindow().getDecorView(), "扫一扫二维码，邀请邻居一起加入"));

        Account.tapRow(code, "分享给邻居");
        Activity share = host.runUntilOn(ShareToolsActivity.class);
        // The server URL plus the invitation page, with user id 1001 and the name 张明
        // percent-encoded by Uri.encode.
        assertEquals(CommonLibConfig.SERVER_URL + "registInvitation/html/inviteClient.html?invitedUserId=1001&invitedUserName=" + Uri.encode("张明"),
                share.getIntent().getStringExtra("shareUrl"));
        assertEquals("张明邀请您进入示例家园", share.getIntent().getStringExtra("title"));
    }

    /**
     * A nickname of digits alone is refused; leaving with changes asks first and drops them; with
     * nothing changed, 保存 just closes.
     */
    @Test
    public void profileChangesThatAreNotSaved() throws Exception {
        AppHost host = new AppHost();
        MainActivity main = host.signIn("13800000001");
        Account.mineTab(main).findViewById(R.id.tv_nick_name).performClick();
        UserDetailActivity detail = (UserDetailActivity) host.runUntilOn(UserDetailActivity.class);
        ((EditText) detail.findViewById(R.id.et_nickname)).setText("12345");
        detail.findViewById(R.id.btn_right_1).performClick();
        assertEquals("不能使用纯数字的昵称", Account.toast());
        // The refusal is only a toast; no confirm dialog opens.
        assertFalse(Account.dialogOver(detail));

        detail.findViewById(R.id.btn_back).performClick();
        assertTrue(Account.dialogText(), Account.dialogText().contains("是否放弃修改?"));
        // cancel_button is the discard choice: it drops the changes and closes the screen.
        Account.press(R.id.cancel_button);
        assertTrue(detail.isFinishing());
        // The stored nickname is still 张明, so nothing was saved.
        assertEquals("张明", MyApplication.Instance().getUserInfo().getNickName());

        Account.mineTab(main).findViewById(R.id.tv_nick_name).performClick();
        // A new detail screen, told apart from the closed one by identity.
        UserDetailActivity unchanged = (UserDetailActivity) host.runUntil(screen -> screen instanceof UserDetailActivity && screen != detail);
        unchanged.findViewById(R.id.btn_right_1).performClick();
        assertTrue(unchanged.isFinishing());
        // With nothing changed, saving closes at once and asks nothing.
        assertFalse(Account.dialogOver(unchanged));
    }
}
