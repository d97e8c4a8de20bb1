/*
 * Base of the pickers: it holds the look settings and, on show, builds the whole dialog in code,
 * with the header, an optional top line and the subclass's wheels from makeCenterView, pinned to
 * the bottom of the screen. Subclasses build their wheels with makeWheelRow and addWheel, and
 * refill a wheel with setWheelItems when another wheel changes. Most setters only take effect on
 * the next show, since the views read them while being built. 取消 just dismisses, while 确定 goes
 * through submit.
 */
package com.pelreren.lib.view.citypicker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.lib.view.citypicker.utils.ConvertUtils;
import com.pelreren.lib.view.report_date.WheelView;
import com.pelreren.lib.view.report_date.adapter.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Bottom dialog shared by the pickers: a bar with 取消, the title and 确定, a top line, and the
 * wheels of the picker below. 确定 calls {@link #onSubmit()} and closes the dialog.
 */
abstract class WheelPicker {
    protected final Activity activity;
    /**
     * Replaced by a new Dialog on each show; dismiss acts on the latest one.
     */
    private Dialog dialog;

    private boolean canceledOnTouchOutside = true;
    protected boolean useWeight = true;
    /** Left and right padding of each wheel, px. */
    protected int padding = 0;
    /** Space above the wheels, px. */
    private int topPadding = 0;
    /**
     * Colours are ARGB ints; the normal colour is for unselected items, the focus colour for the
     * selected item and the labels.
     */
    protected int textColorNormal = 0xFFAAAAAA;
    protected int textColorFocus = 0xFF333333;
    /** sp */
    protected int textSize = 16;
    private int topLineColor = 0xFFDDDDDD;
    private boolean topLineVisible = true;
    protected int dividerColor = 0xFFDDDDDD;
    protected boolean dividerVisible = true;
    private int submitTextColor = 0xFF0084AB;
    private int submitTextSize = 15;
    private int cancelTextColor = 0xFF4A4A4A;
    private int cancelTextSize = 15;
    private CharSequence titleText = "";
    private int titleTextColor = 0xFF4A4A4A;
    private int titleTextSize = 15;

    WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * true: the wheels share the width equally; false: each is as wide as its longest item.
     */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /** Colour of the selected item. */
    public void setTextColor(int textColorFocus) {
        this.textColorFocus = textColorFocus;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public void setSubmitTextSize(int submitTextSize) {
        this.submitTextSize = submitTextSize;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    /**
     * The wheels, made each time the dialog is shown.
     */
    protected abstract View makeCenterView();

    /**
     * Hands what was picked to the listener.
     */
    protected abstract void onSubmit();

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // 44 converted by ConvertUtils.toPx is the height of the header and of its three texts.
        int barHeight = ConvertUtils.toPx(activity, 44);
        TextView cancelView = makeBarText("取消", cancelTextColor, cancelTextSize);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView titleView = makeBarText(titleText, titleTextColor, titleTextSize);
        TextView submitView = makeBarText("确定", submitTextColor, submitTextSize);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        header.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        // The title has zero width and weight 1, so it fills the space left between the two
        // buttons.
        header.addView(titleView, new LinearLayout.LayoutParams(0, barHeight, 1));
        header.addView(submitView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        // GONE rather than INVISIBLE, so a hidden line takes no space.
        topLine.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        View center = makeCenterView();
        // Keeps the row's side padding and replaces top and bottom, giving topPadding above the
        // wheels and 10 converted by toPx below them.
        center.setPadding(center.getPaddingLeft(), topPadding, center.getPaddingRight(), ConvertUtils.toPx(activity, 10));
        root.addView(center, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Each show makes a new dialog with freshly built views, so makeCenterView runs again and
        // reads the current selection.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Bottom gravity with full width and wrapped height lays the dialog along the bottom
            // edge of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** What 确定 does. */
    void submit() {
        // onSubmit runs while the dialog is still open, then the dialog closes whether or not a
        // listener was set.
        onSubmit();
        dismiss();
    }

    private TextView makeBarText(CharSequence text, int color, int size) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        int side = ConvertUtils.toPx(activity, 15);
        view.setPadding(side, 0, side, 0);
        return view;
    }

    /**
     * A row for the wheels, centred when they don't share the width.
     */
    protected LinearLayout makeWheelRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Centre gravity only has an effect when useWeight is false; with weights the wheels fill
        // the row.
        row.setGravity(Gravity.CENTER);
        int side = ConvertUtils.toPx(activity, 10);
        row.setPadding(side, 0, side, 0);
        return row;
    }

    /**
     * Adds a wheel of items to row, with label (may be null) after it; index is selected.
     */
    protected WheelView addWheel(LinearLayout row, List<String> items, int index, String label) {
        WheelView wheel = new WheelView(activity);
        wheel.setDividerColor(dividerColor);
        wheel.setDividerVisible(dividerVisible);
        wheel.setPadding(padding, 0, padding, 0);
        wheel.setViewAdapter(new TextAdapter(this, items));
        wheel.setCurrentItem(index);
        // With useWeight every wheel gets zero width and weight 1, so three wheels get a third of
        // the row each.
        LinearLayout.LayoutParams params = useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.addView(wheel, params);
        // The label is a separate view after the wheel, drawn in the focus colour at the item text
        // size.
        if (label != null) {
            TextView labelView = new TextView(activity);
            labelView.setText(label);
            labelView.setTextColor(textColorFocus);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            row.addView(labelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return wheel;
    }

    /**
     * Gives wheel new items, keeping index selected.
     */
    protected void setWheelItems(WheelView wheel, List<String> items, int index) {
        // A hidden wheel is never created, so callers may pass null, as AddressPicker does for a
        // hidden county wheel.
        if (wheel == null) {
            return;
        }
        // A new adapter over the given list replaces the old one, rather than the old adapter's
        // list being changed.
        wheel.setViewAdapter(new TextAdapter(this, items));
        wheel.setCurrentItem(index);
    }

    /**
     * Texts in the picker's size; the selected one in the focus colour.
     */
    private static class TextAdapter extends AbstractWheelTextAdapter {
        /**
         * The picker's fields are read each time an item view is made, so the size and colours are
         * the ones the picker has at that moment.
         */
        private final WheelPicker picker;
        private final List<String> items;
        private int currentIndex;

        TextAdapter(WheelPicker picker, List<String> items) {
            super(picker.activity);
            this.picker = picker;
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items.get(index);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            View view = super.getItem(index, convertView, parent);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, picker.textSize);
                // Only the item at currentIndex gets the focus colour; every other item gets the
                // normal colour.
                textView.setTextColor(index == currentIndex ? picker.textColorFocus : picker.textColorNormal);
            }
            return view;
        }

        @Override
        public void setCurrentItem(int index) {
            // Records the index that getItem highlights, then calls notifyDataChangedEvent.
            currentIndex = index;
            notifyDataChangedEvent();
        }
    }
}
