/*
 * Hosts one message-list fragment in a pager that cannot be swiped, with the tab indicator and the
 * default right button hidden. A clear-all button starts hidden. MessageEvent posts handled on the
 * main thread show or hide it, and confirming its dialog asks the fragment to delete all messages.
 * The activity is registered with the default EventBus from onCreate until onDestroy.
 */
package com.galdaro.client.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pelreren.lib.util.DialogUtil;
import com.pelreren.lib.util.LogUtil;
import com.pelreren.lib.view.HorizontalScrollIndicator;
import com.pelreren.lib.view.ScrollCancelableViewPager;
import com.galdaro.client.R;
import com.galdaro.client.base.BaseFragmentActivity;
import com.galdaro.client.user.model.CommonFragmentViewPagerAdapter;
import com.galdaro.client.user.model.MessageEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息
 */
@SuppressWarnings("unused")
public class MessageCenterActivity extends BaseFragmentActivity {

    private HorizontalScrollIndicator user_message_indicator;
    private ScrollCancelableViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView mBtnRight;
    private MessageFragment mMessageFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first because initView and initData look up its views by id.
        setContentView(R.layout.activity_message_center);
        // Unregistered in onDestroy. onEvent uses mBtnRight, so it depends on initDeleteBtn having
        // run.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        user_message_indicator = (HorizontalScrollIndicator) findViewById(R.id.user_message_indicator);
        user_message_indicator.setVisibility(View.GONE);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        viewPager = (ScrollCancelableViewPager) findViewById(R.id.user_message_viewpager);
        // Swiping is turned off, so the pager stays on its single fragment.
        viewPager.setScrollable(false);
        findViewById(R.id.user_message_include).setBackgroundColor(getResources().getColor(R.color.mian_color_background));
        // Runs after the standard right button is hidden; the clear-all control is a separate
        // view.
        initDeleteBtn();
    }

    private void initDeleteBtn(){
        mBtnRight = ((TextView) findViewById(R.id.btn_right_1));
        mBtnRight.setText("一键清空");
        mBtnRight.setTextSize(14);
        //默认为隐藏
        mBtnRight.setVisibility(View.GONE);
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }
    @Override
    public void initData() {
        setTitle("消息中心");
        // Kept as a field so the confirm dialog can reach the same fragment instance that the
        // pager shows.
        mMessageFragment = MessageFragment.newInstance("");
        fragments.add(mMessageFragment);
        viewPager.setAdapter(new CommonFragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
        user_message_indicator.setTabItemTitles(new String[]{"全部"});
        // The "position" extra picks the starting tab and defaults to 0; with one tab, only 0
        // points at a real page.
        user_message_indicator.setViewPager(viewPager, getIntent().getIntExtra("position", 0));
    }

    /**
     * 根据事件显示或隐藏删除全部消息的按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        String msg= messageEvent.getMessage();
        // Only these two exact strings act, and any other message leaves the button unchanged; the
        // message must not be null, since equals is called on it.
        if (msg.equals("noMessages")){
            LogUtil.d(messageEvent.getMessage());
            mBtnRight.setVisibility(View.GONE);
        }
        if (msg.equals("showMessages_delete")){
            mBtnRight.setVisibility(View.VISIBLE);
            LogUtil.d(messageEvent.getMessage());
        }
    }

    private void showDeleteDialog(){
        DialogUtil.showDialog(MessageCenterActivity.this,"是否确定清空所有消息?", "取消", "确定", new DialogUtil.OnShowDialogListener() {
            @Override
            public void onConfirmClick() {
                // Deletion is passed to the fragment. The button changes again only when a later
                // event arrives.
                mMessageFragment.deleteAllMsg();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
