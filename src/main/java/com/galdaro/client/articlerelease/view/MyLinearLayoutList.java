/*
 * A vertical list of MyLinearLayout rows that starts with three rows. viwelist holds the rows in
 * the same order as the child views. The list acts as the delete callback for every row. After
 * each add or delete, notiyChange re-adds the rows in list order and resets each row's index to
 * its position. getAllContent exposes the live list so callers can read each row's inputs.
 */
package com.galdaro.client.articlerelease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.pelreren.lib.view.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义的view 的类
 */

public class MyLinearLayoutList extends LinearLayout implements MyLinearLayout.DeleteItem {
    private Context context;
    private AttributeSet attrs;
    /**
     * context and attrs are kept so that rows created later by addItem are built the same way as
     * the first ones.
     */
    public MyLinearLayoutList(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs   = attrs;
        this.context = context;
        setOrientation(VERTICAL);
        setNumberView(3);
    }
    private List<MyLinearLayout> viwelist = new ArrayList<>();
    /**
     * Replaces every row with number fresh rows, indexed 0 to number-1, each with a 10dp bottom
     * margin. It also sets number, which addItem continues counting from.
     */
    public void setNumberView(int number) {
        this.number = number;
        removeAllViews();
        viwelist.clear();
        for (int i = 0; i < number; i++) {
            MyLinearLayout myLinearLayout = new MyLinearLayout(context, attrs);
            myLinearLayout.setDeleteItemLister(this,i);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0,DisplayUtil.dip2px(context,10));
            myLinearLayout.setLayoutParams(layoutParams);
            viwelist.add(myLinearLayout);
            addView(myLinearLayout);
        }
    }

    private int number;
    //动态添加新的Item
    public void addItem() {
        // number++ supplies only a temporary index. notiyChange right after resets every index by
        // position, and number is never lowered on delete.
        MyLinearLayout myLinearLayout = new MyLinearLayout(context, attrs);
        myLinearLayout.setDeleteItemLister(this,number++);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0,DisplayUtil.dip2px(context,10));
        myLinearLayout.setLayoutParams(layoutParams);
        viwelist.add(myLinearLayout);
        addView(myLinearLayout);
        notiyChange();
    }

    @Override
    public void deleteItem(int position) {
        // The delete is refused when one row or fewer remains, so the list never drops below one
        // row through this path.
        if (viwelist != null && viwelist.size()>1){
            // The child view and the list entry are removed at the same position to keep them in
            // step. Example: deleting position 1 of rows 0, 1 and 2 leaves two rows, and the old
            // row 2 becomes index 1.
            removeViewAt(position);//移除 指定位置的 view
            viwelist.remove(position);
            notiyChange();
        }
        // Logs the position on every call, including refused deletes.
        Log.i("Tea","*************************"+position);
    }

    /**
     * Rebuilds the children from viwelist in order and gives each row its position as its index.
     * Each row keeps its own layout params, so the margins survive the rebuild.
     */
    public void notiyChange() {
        removeAllViews();
        for (int i = 0; i < viwelist.size(); i++) {
            viwelist.get(i).setDeleteItemLister(this,i);
            addView(viwelist.get(i));
        }
    }
    //返回所有的信息
    public List<MyLinearLayout> getAllContent(){
        // Returns the internal list itself, so any change the caller makes also changes what this
        // view tracks.
        return viwelist;
    }

}
