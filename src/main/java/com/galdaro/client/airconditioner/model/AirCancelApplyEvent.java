package com.galdaro.client.airconditioner.model;

/**
 * 取消申请事件
 */
public class AirCancelApplyEvent {
}
