package com.galdaro.client.community;

import static com.galdaro.client.Views.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.galdaro.client.main.MainActivity;
import com.pelreren.lib.view.picselect.PicSelectActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;

/** What a person does and sees on the community screens: rows of lists, texts, the picture picker, dialogs. */
final class Screens {
    private Screens() {
    }

    /** whether a view shows a text containing the given one */
    static boolean shows(View view, String text) {
        for (String shown : visibleTexts(view)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    /** whether a list holds rows of its own (more than its header and footer rows) */
    static boolean loaded(android.widget.ListView list) {
        return list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
    }

    /** the row of a list that shows a text, scrolled into view; null when no row shows it */
    static View row(AbsListView list, String text) {
        for (int position = 0; position < list.getCount(); position++) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View child = list.getChildAt(position - list.getFirstVisiblePosition());
            if (child != null && shows(child, text)) {
                return child;
            }
        }
        return null;
    }

    /** taps the row of a list that shows a text */
    static void tapRow(AbsListView list, String text) {
        View row = row(list, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text);
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /**
     * The community tab, and in it the block holding a view (a block's title row, its publish
     * button), scrolled into view once the tab's data has come (the block's "更多" shows).
     */
    static View communityBlock(AppHost host, MainActivity main, int id) throws Exception {
        main.findViewById(R.id.rb_service).performClick();
        RecyclerView blocks = main.findViewById(R.id.rv_community);
        View[] found = new View[1];
        host.runUntil(screen -> {
            for (int position = 0; blocks.getAdapter() != null && position < blocks.getAdapter().getItemCount(); position++) {
                blocks.scrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                found[0] = blocks.findViewById(id);
                if (found[0] != null && blocks.findContainingItemView(found[0]).findViewById(R.id.iv_more).isShown()) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** types a comment and presses the keyboard's send (Enter) key, as the comment box takes it */
    static void typeAndSend(EditText box, String text) {
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** a picture file in the phone's storage, as the media store lists it */
    static File pictureFile() throws Exception {
        File picture = File.createTempFile("photo", ".png");
        picture.deleteOnExit();
        Files.copy(Paths.get("src/main/res/drawable/common_image_default.png"), picture.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return picture;
    }

    /**
     * Taps the "+" tile of a screen's picture grid: the picker opens; the picture is then handed
     * back to the screen the way the picker returns its pick (the "picList" of its result).
     */
    static void pickPicture(AppHost host, Activity screen, AbsListView grid, File picture) throws Exception {
        grid.performItemClick(grid.getChildAt(grid.getCount() - 1), grid.getCount() - 1, 0);
        Activity picker = host.runUntilOn(PicSelectActivity.class);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        shadowOf(screen).receiveResult(picker.getIntent(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("picList", picked));
        picker.finish();
    }

    /** the dialog in front: its content text */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.sweet_content_text);
        return content == null ? null : content.getText().toString();
    }

    /** taps the confirm button of the dialog in front, checking its content text */
    static void confirm(String content) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(content, dialogText());
        dialog.findViewById(R.id.sweet_confirm_button).performClick();
    }
}
