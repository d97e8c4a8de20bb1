/*
 * Stand-in for the Lope door-lock SDK's access record (com.lope.smartlife, not served): what a
 * tag-access notification carries. The app only receives these lists and reads nothing from them,
 * and the stand-in sends none.
 */
package com.lope.smartlife.frame.model;

public class Access {
}
