/*
 * Stand-in for com.tencent.tauth.Tencent of the QQ open SDK (QQ sign-in and sharing), which no
 * registry here serves. Only the members the app calls, written from its callers: shareToQQ hands
 * the share to the QQ app as a plain send intent and reports back through the app's IUiListener.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;

public class Tencent {
    /** the QQ app's package */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /** params "req_type" of a picture share (the picture is the local file "imageLocalUrl") */
    private static final int SHARE_TYPE_IMAGE = 5;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Shares params to QQ: a link ("title", "summary", "targetUrl") as text, or with req_type 5 the
     * picture at "imageLocalUrl". onComplete when QQ took the share, onError when it can't.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE);
        if (params.getInt("req_type", 0) == SHARE_TYPE_IMAGE) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getString("imageLocalUrl", ""))));
        } else {
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
            send.putExtra(Intent.EXTRA_TEXT, join(params.getString("title"), params.getString("summary"), params.getString("targetUrl")));
        }
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            listener.onError(new UiError(-1, "未安装QQ", "no activity of " + QQ_PACKAGE + " takes the share"));
            return;
        }
        try {
            activity.startActivity(send);
        } catch (RuntimeException e) {
            listener.onError(new UiError(-1, "分享失败", String.valueOf(e)));
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("appid", appId);
        } catch (Exception ignored) {
            // put never fails for these values
        }
        listener.onComplete(response);
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        return text.toString();
    }
}
