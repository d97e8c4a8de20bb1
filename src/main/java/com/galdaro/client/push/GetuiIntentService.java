/*
 * Receives push-service callbacks and turns data messages into notifications. Each transmitted
 * message is acknowledged to the push service, and its byte payload is parsed from JSON into a
 * PushMessageModel and passed to PushNotificationManager for display. When a client ID arrives it
 * is kept in the static clientID, and checkBindClientID posts it with the logged-in user's main
 * project to the server. A success reply sets the static isBind flag so later checks skip the
 * request. Command results are routed by action code to handlers, which only read or log their
 * fields.
 */
package com.galdaro.client.push;

import android.content.Context;
import android.util.Log;

import com.pelreren.lib.http.HttpClient;
import com.pelreren.lib.http.SimpleHttpListener;
import com.pelreren.lib.model.BaseResultModel;
import com.pelreren.lib.util.GsonUtil;
import com.pelreren.lib.util.LogUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.galdaro.client.MyApplication;
import com.galdaro.client.user.model.UserConfig;

import java.util.HashMap;
import java.util.Map;

public class GetuiIntentService extends GTIntentService {

    /**
     * 个推的ClientID
     */
    public static String clientID;

    /**
     * 保存个推的ClientID到服务器 状态
     */
    public static boolean isBind = false;

    private static int cnt;

    public GetuiIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        LogUtil.d("onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
    	Log.e("getui", "收到推送啦");
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        // The payload may be null, so it is only parsed under the null check below.
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // The acknowledgement is sent before the payload is inspected, so it goes out even when
        // there is no payload.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        LogUtil.d("call sendFeedbackMessage = " + ((result ? "success" : "failed")));

        LogUtil.d("onReceiveMessageData -> " + "appid = " + appid
                + "\ntaskid = " + taskid + "\nmessageid = " + messageid
                + "\npkg = " + pkg + "\ncid = " + cid);


        if (payload != null) {
            // Decodes with the platform default charset, as no charset is given.
            String data = new String(payload);

            LogUtil.d("接到推送消息 : " + data);
            
            PushMessageModel pushMessageBean = GsonUtil.jsonToObj(data, PushMessageModel.class);
            PushNotificationManager.getInstance().showPushNotification(context, pushMessageBean);
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context,
                                             GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context,
                                             GTNotificationMessage gtNotificationMessage) {
    }

    /**
     * 当个推获取到clientid时触发
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtil.d("onReceiveClientId -> " + "clientid = " + clientid);
        // checkBindClientID reads this static field and returns early while it is null, so it must
        // be assigned before the call.
        clientID = clientid;
        GetuiIntentService.checkBindClientID();
    }

    /**
     * 获取上下线状态
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean isOnline) {
        LogUtil.d("onReceiveOnlineState -> " + (isOnline ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtil.d("onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // The action code decides which message subclass the command is cast to; any other code is
        // only logged above.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            bindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            unbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
    }

    private void bindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();
    }

    private void unbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();
    }

    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        LogUtil.d("onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid
                + "\nactionid = " + actionid + "\nresult = " + result + "\ncid = " + cid
                + "\ntimestamp = " + timestamp);
    }

    /**
     * 判断是否绑定ClientID，未绑定则绑定，否则不执行
     */
    public static void checkBindClientID() {
        // The guards run in order: no push ID, already bound, then not logged in. Only when all
        // three pass is a request sent.
        if (clientID == null) {
            LogUtil.i("未注册个推，无需绑定");
            return;
        }
        if (isBind) {
            LogUtil.i("已经绑定ClientID，无需绑定");
            return;
        }
        // A user ID of 0 counts as not logged in, the same as having no user info.
        if (MyApplication.Instance().getUserInfo() == null || MyApplication.Instance().getUserInfo().getUserId() == 0) {
            LogUtil.i("未登录，无需绑定ClientID");
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("clientId", clientID);
        params.put("projectCode", MyApplication.Instance().getUserInfo().getMainProjectCode());
        params.put("projectName", MyApplication.Instance().getUserInfo().getMainProjectName());
        // The request is asynchronous, so isBind is not updated when this method returns, only
        // later in the success callback.
        HttpClient.post(UserConfig.SAVE_USER_DETAIL_URL, params, new SimpleHttpListener<BaseResultModel>() {

            @Override
            public void onSucceed(BaseResultModel t) {
                initSaveUserDetailResult(t);
            }

            // A failed request leaves isBind false, so the next checkBindClientID call sends the
            // request again.
            @Override
            public void onFailed(BaseResultModel t) {
            }
        });
    }


    private static void initSaveUserDetailResult(BaseResultModel t) {
        // Only code 10000 marks the binding as done. Any other code leaves isBind false, so
        // binding is tried again on the next check.
        if (t.getCode() == 10000) {
            isBind = true;
            LogUtil.d("绑定ClientID成功:" + clientID);
        }else{
            LogUtil.e("绑定ClientID失败");
        }
    }

}
