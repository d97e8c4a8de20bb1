/*
 * Gives plugins the current H5 context, activity, and the PelreRenH5Base that carries out page
 * requests.
 */
package com.galdaro.client.h5.util;

import android.app.Activity;
import android.content.Context;

import com.galdaro.client.h5.PelreRenH5Base;

public interface LDJSActivityInterface {

    // 获取当前的上下文
    Context getCurrentH5Context();

    // 获取当前的（H5）Base
    PelreRenH5Base getCurrentH5Base();

    // 获取当前的H5的Activity
    Activity getCurrentH5Activity();


}
