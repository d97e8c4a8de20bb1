package com.pelreren.lib.view.report_date.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.lib.R;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    
    // items
    private T items[];
    /**
     * This is the index that getItem highlights. setCurrentItem keeps it in step with the wheel.
     */
    private int currentIndex=0;

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        this.items = items;
    }
    
    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // An index out of range returns null instead of a view.
        if (index >= 0 && index < getItemsCount()) {
            View view = cachedView;
            if (view == null) {
                view = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(view, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index);
                if (text == null) {
                    text = "";
                }
                textView.setText(text);

                // The default styling applies only when no item layout is set. The size and
                // color below then override it.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                }
                // The selected item is 22sp and dark;
                // the others are 14sp and light.
                if(currentIndex==index){
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
                    textView.setTextColor(context.getResources().getColor(R.color.view_lib_dark_gray));
                }else{
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    textView.setTextColor(context.getResources().getColor(R.color.view_lib_light_gray));
                }
            }
            return view;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
    
    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            // Items that are not text are shown by toString.
            return item.toString();
        }
        return null;
    }

    @Override
    public void setCurrentItem(int index) {
        currentIndex=index;
        // Notifying redraws the items so the highlight follows the selection.
        notifyDataChangedEvent();
    }
}
