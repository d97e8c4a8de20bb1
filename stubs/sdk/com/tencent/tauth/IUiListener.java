/*
 * Stand-in for com.tencent.tauth.IUiListener of the QQ open SDK, which no registry here serves:
 * the listener an app gives a QQ call to hear how it ended. Only the members the app implements.
 */
package com.tencent.tauth;

public interface IUiListener {
    /** The call went through; response is the answer (a JSON object). */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
