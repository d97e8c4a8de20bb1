package com.galdaro.client.airconditioner.model;

/**
 * 申请空调记录事件
 */

public class AirdetailsEvent {
}
