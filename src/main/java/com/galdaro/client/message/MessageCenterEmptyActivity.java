/*
 * Routing page with no view of its own: it reads the launch intent, opens the matching screen and
 * finishes. A "msgObjectId" extra triggers a topic-detail request, whose reply picks the
 * exchange-item, topic or publication screen. Without that extra, the "data" extra goes to
 * ServiceJumpPageUtils as either an H5 page or a function page. Every path calls finish; on the
 * request path this happens only after the reply or the failure arrives.
 */
package com.galdaro.client.message;

import android.text.TextUtils;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.galdaro.client.base.BaseActivity;
import com.galdaro.client.community.HotTopicParticipativeSubDetailActivity;
import com.galdaro.client.community.IdleDetailActivity;
import com.galdaro.client.community.NeighborhoodInteractionDetailActivity;
import com.galdaro.client.community.model.TopicInfo;

import java.util.HashMap;

/**
 * 无界面的中转页面，根据传入的参数跳转到对应的界面后关闭
 */
@SuppressWarnings("unused")
public class MessageCenterEmptyActivity extends BaseActivity{
    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        // A topic id starts an asynchronous detail request. The reply handles the navigation
        // and closes this page, so the jump below is skipped.
        String topicId = getIntent().getStringExtra("msgObjectId");
        if (!TextUtils.isEmpty(topicId)){
            fetchTopicDetail(topicId);
            return;
        }
        String msgData = getIntent().getStringExtra("data");
        // Defaults to false, which sends the data to the function-page route.
        boolean noJurisdictionJump = getIntent().getBooleanExtra("noJurisdictionJump", false);
        if (noJurisdictionJump) {
            ServiceJumpPageUtils.startH5PageActivity(msgData, MessageCenterEmptyActivity.this);
        } else {
            ServiceJumpPageUtils.startFunctionPageActivity(msgData, MessageCenterEmptyActivity.this);
        }
        // The non-topic path closes at once after starting the target screen.
        finish();
    }

    /*
     * 解析帖子详情结果：
     * 返回码 code == 10000 时，
     * getTopicId() 不为空 并且 getEssenceId() == 0  进入帖子详情界面
     * getTopicId() == 0 并且 getEssenceId() 不为空 并且 getSubEssenceId() != 0  进入刊物详情界面
     * */
    private void onTopicDetailResult(TopicDetailResult data) {
        if (data.getCode() == 10000) {
            TopicInfo topicInfo = data.getResult();
            // Ids arrive as strings, so zero is matched as "0". A null essence id fails this test
            // and falls through to the publication check.
            if (!TextUtils.isEmpty(topicInfo.getTopicId()) && String.valueOf(0).equals(topicInfo.getEssenceId())) {
                if ("03".equals(topicInfo.getType())) {// 物品交换
                    IdleDetailActivity.actionStart(this, topicInfo.getTopicId());
                } else {
                    NeighborhoodInteractionDetailActivity.actionStart(this, topicInfo.getTopicId());
                }
            } else if (String.valueOf(0).equals(topicInfo.getTopicId()) &&
                    !TextUtils.isEmpty(topicInfo.getEssenceId()) && !String.valueOf(0).equals(topicInfo.getSubEssenceId())) {
                //分期不为 0，进入刊物详情界面
                HotTopicParticipativeSubDetailActivity.actionStart(this, topicInfo.getEssenceId(), topicInfo.getSubEssenceId());
            }
            // Finishes even when neither branch matched, so such a result closes the page without
            // opening anything.
            finish();
        } else {
            // Any code other than 10000 shows the server description as a toast, then closes.
            showToast(data.getDesc(), data.getCode());
            finish();
        }
    }


    /**
     * @param topicId 帖子ID
     */
    private void fetchTopicDetail(String topicId) {
        HashMap<String, Object> params = new HashMap<>();
        // The topic id is the only request parameter.
        params.put("topicId", topicId);

        // The callbacks run after initData has returned, and the page stays open until one of them
        // calls finish.
        HttpClient.post("ghome/topic/topicDetail.do", params, new SimpleHttpListener<TopicDetailResult>() {
            @Override
            public void onSucceed(TopicDetailResult responseObj) {
                onTopicDetailResult(responseObj);
            }

            @Override
            public void onFailed(TopicDetailResult responseObj) {
                showToast(responseObj.getDesc(), responseObj.getCode());
                finish();
            }
        });
    }
}
