/*
 * Drives the delivery address screens through Account helpers, starting from the settings after
 * sign-in. The first test adds an address with a region from the picker dialog, makes it the
 * default (which unchecks the stored one), edits it and deletes the stored address. It then
 * reopens the list from the settings to check what the server kept. The second test checks that
 * the ok button shows a toast and keeps the form open, first for a short mobile and then for a
 * missing region. The h1600dp qualifier gives a tall screen, so the list's rows are laid out as
 * children for listRow to find.
 */
package com.galdaro.client.user.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.user.Account;
import com.galdaro.client.user.setting.SetToolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My delivery addresses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppHost.HostApplication.class, qualifiers = "h1600dp")
public class AddressJobsTest {

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** add an address (region from the picker), make it the default, edit it, delete the old one */
    @Test
    public void addMakeDefaultEditAndDeleteAddresses() throws Exception {
        AppHost host = new AppHost();
        SetToolActivity settings = Account.settings(host, "13800000020");
        Account.tapRow(settings, "收货地址");
        Activity addresses = host.runUntilOn(MyAddressListActivity.class);
        ListView list = addresses.findViewById(R.id.lv_address);
        // Waits for the address this account already holds, which the later steps delete.
        Account.until(host, () -> Account.shows(list, "广东省深圳市南山区翠湖花园2栋1单元601"));

        Account.tapRow(addresses, "新增收货地址");
        Activity add = host.runUntilOn(SaveOrUpdateAddressActivity.class);
        type(add, R.id.et_name, "孙悦");
        type(add, R.id.et_phone_number, "13800000020");
        type(add, R.id.et_detail_address, "科技园8号");
        add.findViewById(R.id.rl_region).performClick();
        // dialogOver unwraps the dialog's context down to this screen, so the wait ends only once
        // the picker shows over the form.
        Account.until(host, () -> Account.dialogOver(add));
        // Accepts whatever the picker preselects, so later texts are built from the chosen region
        // plus the detail.
        Account.pressInDialog("确定");
        String region = ((TextView) add.findViewById(R.id.tv_region)).getText().toString();
        assertFalse(region.isEmpty());
        add.findViewById(R.id.tv_ok).performClick();
        // The list shows the region and the detail joined with no separator.
        Account.until(host, () -> add.isFinishing() && Account.shows(list, region + "科技园8号"));

        // listRow looks the row up again each time, since the list may rebind its rows after each
        // server answer.
        Account.listRow(list, region + "科技园8号").findViewById(R.id.ck_default_address).performClick();
        // Only one address can be the default: checking the new one must clear the stored one's
        // box.
        Account.until(host, () -> ((CheckBox) Account.listRow(list, region + "科技园8号").findViewById(R.id.ck_default_address)).isChecked()
                && !((CheckBox) Account.listRow(list, "广东省深圳市南山区翠湖花园2栋1单元601").findViewById(R.id.ck_default_address)).isChecked());

        Account.listRow(list, region + "科技园8号").findViewById(R.id.tv_edit_address).performClick();
        // The screen != add check excludes the finished add screen, which is of the same class.
        Activity edit = host.runUntil(screen -> screen instanceof SaveOrUpdateAddressActivity && screen != add);
        assertEquals("科技园8号", ((EditText) edit.findViewById(R.id.et_detail_address)).getText().toString());
        type(edit, R.id.et_detail_address, "科技园9号");
        edit.findViewById(R.id.tv_ok).performClick();
        Account.until(host, () -> edit.isFinishing() && Account.shows(list, region + "科技园9号"));

        Account.listRow(list, "广东省深圳市南山区翠湖花园2栋1单元601").findViewById(R.id.tv_delete_address).performClick();
        // confirm presses the SweetAlertDialog confirm button of the delete prompt.
        Account.confirm();
        Account.until(host, () -> !Account.shows(list, "广东省深圳市南山区翠湖花园2栋1单元601"));
        assertTrue(Account.shows(list, region + "科技园9号") && !Account.shows(list, region + "科技园8号"));

        Account.tapRow(settings, "收货地址");
        // A new list screen loads from the server, so the final checks test what was stored, not
        // what the first screen held.
        Activity again = host.runUntil(screen -> screen instanceof MyAddressListActivity && screen != addresses);
        ListView stored = again.findViewById(R.id.lv_address);
        Account.until(host, () -> Account.shows(stored, region + "科技园9号"));
        assertFalse(Account.shows(stored, "广东省深圳市南山区翠湖花园2栋1单元601"));
    }

    /** the form sends nothing while the mobile is malformed or no region is picked */
    @Test
    public void incompleteAddressesAreNotSent() throws Exception {
        AppHost host = new AppHost();
        Account.tapRow(Account.settings(host, "13800000001"), "收货地址");
        Activity addresses = host.runUntilOn(MyAddressListActivity.class);
        Account.tapRow(addresses, "新增收货地址");
        Activity add = host.runUntilOn(SaveOrUpdateAddressActivity.class);
        type(add, R.id.et_name, "张明");
        // A seven-digit mobile fails its check before the region is looked at.
        type(add, R.id.et_phone_number, "1380000");
        type(add, R.id.et_detail_address, "科技园8号");
        add.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入正确的手机号", Account.toast());
        type(add, R.id.et_phone_number, "13800000001");
        add.findViewById(R.id.tv_ok).performClick();
        // With a valid mobile, the missing region is the next error reported.
        assertEquals("所在地区不能为空", Account.toast());
        // Neither failure closes the form.
        assertFalse(add.isFinishing());
    }
}
