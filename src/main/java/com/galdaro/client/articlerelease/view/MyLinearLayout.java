/*
 * A compound item view that inflates my_linear_layout and adds it as its only child. The inflated
 * layout has a content input, a quantity field with minus and plus buttons, and a delete icon. A
 * text watcher on the quantity field turns a zero into 1, strips leading zeros, and shows the
 * minus button and divider only when the value is not 1. The plus button stops at 99. The delete
 * icon reports the index stored by setDeleteItemLister, so that method must be called before the
 * icon can be tapped.
 */
package com.galdaro.client.articlerelease.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaro.client.R;

import java.util.ArrayList;

public class MyLinearLayout extends LinearLayout {
    private final View myView;
    private TextView tv_reduce;
    private TextView tv_add;
    private EditText et_view_input;
    private EditText et_number;
    private ImageView im_view;
    private ArrayList<View> viwelist;

    public MyLinearLayout(Context context, AttributeSet attrs) {
        // attrs is not passed to super here, so XML attributes on this view are not applied to the
        // LinearLayout itself.
        super(context);
        // Inflated with a null parent and then attached by addView below, so this view always
        // holds exactly one child, the inflated layout.
        myView = LayoutInflater.from(context).inflate(R.layout.my_linear_layout,null);
        // initView must run before setOnLister, because the listeners use the views that initView
        // looks up.
        initView();
        setOnLister();
        addView(myView);
    }

    //初始化 view 中定义的数据
    private void initView() {
        // Looks up the child views once and caches them in fields for the listeners and the
        // watcher.
        et_view_input = (EditText) myView.findViewById(R.id.et_view_input);
        tv_reduce = (TextView) myView.findViewById(R.id.tv_reduce);
        tv_add = (TextView) myView.findViewById(R.id.tv_add);
        et_number = (EditText) myView.findViewById(R.id.et_number);
        im_view = (ImageView) myView.findViewById(R.id.im_view);
        // The minus button and divider start as GONE. Only the watcher changes them after that,
        // when the quantity text changes.
        tv_reduce.setVisibility(GONE);
        myView.findViewById(R.id.view_line).setVisibility(GONE);
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The setText calls in this method fire the watcher again. The nested call sees the
            // corrected text, so each correction settles after one extra pass.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A value that parses to 0, such as "0" or "00", is replaced with "1". Reassigning
                // s makes the checks below use "1" in this pass as well.
                if (!TextUtils.isEmpty(s)){
                    if(Integer.parseInt(s.toString())==0){
                        s="1";
                        et_number.setText("1");
                    }
                }
                // The minus button shows only for a non-empty value other than 1. The else branch
                // sets the divider to INVISIBLE, not GONE, so after the first edit it keeps its
                // space.
                if (!TextUtils.isEmpty(s) && Integer.parseInt(s.toString())!=1){
                    tv_reduce.setVisibility(VISIBLE);
                    myView.findViewById(R.id.view_line).setVisibility(VISIBLE);
                }else{
                    tv_reduce.setVisibility(GONE);
                    myView.findViewById(R.id.view_line).setVisibility(INVISIBLE);
                }
                //移除前面的0
                if (!TextUtils.isEmpty(s) && s.length()>1){
                    if (s.toString().substring(0, 1).equals("0")){
                        et_number.setText(Integer.parseInt(s.toString()) + "");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    //增加监听
    public void setOnLister() {
        // Minus lowers the value by one while it is above 0. Going from 2 to 1 hides the button,
        // and a result of 0 would be turned back into 1 by the watcher.
        tv_reduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //当前的数量不为 0 进行减一操作
                if (Integer.parseInt(et_number.getText().toString())>0 && !et_number.getText().toString().equals("")) {
                    et_number.setText(Integer.parseInt(et_number.getText().toString()) - 1 + "");
                }
            }
        });
        tv_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //数量为空时设为1，否则加一（上限99）
                if(et_number.getText().toString() == null || et_number.getText().toString().equals("")){
                    et_number.setText("1");
                }else {
                    if (Integer.parseInt(et_number.getText().toString()) < 99)
                        et_number.setText(Integer.parseInt(et_number.getText().toString()) + 1 + "");
                }
            }
        });
        im_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
              // Uses the index stored by setDeleteItemLister. If that method was never called,
              // deleteItem is still null at this point.
              deleteItem.deleteItem(index);
            }
        });
    }
    private int index;
    //给删除按钮添加
    public void setDeleteItemLister(DeleteItem deleteItem, int index) {
        // MyLinearLayoutList calls this again after every add or delete. This keeps index equal to
        // the row's current position in its parent.
        this.deleteItem = deleteItem;
        this.index    = index;
    }
    private DeleteItem deleteItem;
    //回调一个内部的删除接口
    public interface DeleteItem{
        /**
         * Implemented by MyLinearLayoutList, which receives the row position and removes that row.
         */
        public void deleteItem(int position);
    }
    /**
     * Searches the children for et_view_input, the same view cached in et_view_input, and returns
     * its current text.
     */
    public String getMainContent() {
        return ((EditText) findViewById(R.id.et_view_input)).getText().toString();
    }
     /**
      * Returns the raw quantity text, which can be empty. Callers parse it themselves.
      */
     public String getEditNumber() {
        return ((EditText) findViewById(R.id.et_number)).getText().toString();
    }
}
