package com.galdaro.client.parking;


import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galdaro.client.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** What a person sees and taps on the parking and door screens, for their job tests. */
public final class Screens {
    private Screens() {
    }

    /** the shown view inside root whose text is exactly this, or null */
    public static View shown(View root, String text) {
        return root.isShown() ? visible(root, text) : null;
    }

    /** the view inside root, visible as far as root, whose text is exactly this, or null */
    private static View visible(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = visible(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View shown(Activity screen, String text) {
        return shown(screen.getWindow().getDecorView(), text);
    }

    /** the shown row of a list that shows the text, or null */
    public static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** scrolls the list from its top, as a person would, until a row shows the text: that row, or null */
    public static View scrollTo(AdapterView<?> list, String text) {
        View row = row(list, text);
        for (int position = 0; row == null && position < list.getCount(); position++) {
            list.setSelection(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            row = row(list, text);
        }
        return row;
    }

    /** whether a row of the list shows the text, scrolled to or not */
    public static boolean listed(AdapterView<?> list, String text) {
        return scrollTo(list, text) != null;
    }

    /** scrolls to the row of a list that shows the text and taps it */
    public static void tapRow(AdapterView<?> list, String text) {
        View row = scrollTo(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** the message of the alert dialog showing, or null */
    public static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.sweet_content_text) == null) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.sweet_content_text)).getText().toString();
    }

    /** taps the confirm button of the alert dialog showing */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_confirm_button).performClick();
    }

}
