package com.pelreren.lib.http;

/**
 * 请求回调，都在主线程执行。onSucceed：服务器返回并解析成功（不论业务 code）；
 * onFailed：网络或解析失败，参数的 code 和 desc 已填写。
 */
public abstract class SimpleHttpListener<T> {
	public abstract void onSucceed(T result);

	public abstract void onFailed(T result);
}
