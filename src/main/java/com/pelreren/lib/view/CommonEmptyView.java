/*
 * Shows a placeholder panel with a message and an image. init inflates a fixed layout into the
 * panel and keeps its text and image views, which every setter then writes to. showSlow makes the
 * panel visible only after 300 ms. It does this by posting a message to a Handler tied to the
 * thread that created the view.
 */
package com.pelreren.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.lib.R;

public class CommonEmptyView extends LinearLayout{
    private TextView emptyContent;
    private ImageView emptyImg;

    public CommonEmptyView(Context context) {
        super(context);
        init(context);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children to the panel itself, which is
        // why findViewById on the panel finds them next.
        layoutInflater.inflate(R.layout.layout_common_empty, this);
        emptyContent = (TextView) findViewById(R.id.empty_content);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message code 0 is handled, and it is the one showSlow posts.
            switch (msg.what) {
                case 0:
                    CommonEmptyView.this.setVisibility(VISIBLE);
                    break;
            }
        }
    };

    public void showSlow() {
        // It only ever sets VISIBLE, so the caller has to hide the panel first for the delay to be
        // seen. A second call within 300 ms just queues another message.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    public void setContent(String str) {
        emptyContent.setText(str);
    }

    public void setEmptyInfo(String content) {
        emptyContent.setText(content);
    }

    public void setEmptyInfo(int resId){
        emptyImg.setImageResource(resId);
    }

    public void setEmptyInfo(String content, int resId){
        emptyContent.setText(content);
        emptyImg.setImageResource(resId);
    }

    public void setTextSize(float size){
        emptyContent.setTextSize(size);
    }

    public void hideImg(){
        emptyImg.setVisibility(GONE);
    }
}
