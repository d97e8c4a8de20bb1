package com.galdaro.client.user.model;

/**
 * 活动列表（GetActivityListResult）中的一项。GetActivityListResult 没有调用方，也没有代码读取
 * 这一项的字段，所以这里不带字段。
 */
public class ActivityInfo {
}
