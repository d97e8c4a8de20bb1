/*
 * Integer codes for H5 actions and results. The device features are spaced by thousands, and the
 * back and finish events are negative. All fourteen values are distinct.
 */
package com.galdaro.client.h5.util;

public class H5CallBackUtil {
    public static final int OPEN_CAMERA = 2000;  //打开相机拍照
    public final static int OPEN_CAMERA_AND_CROP = 2001;  //打开相机拍照并且剪切
    public static final int SELECT_DATE = 3000;
    public static final int OPEN_PAY = 4000;
    public static final int OPEN_SCANNER = 5000;
    public static final int GET_LOCATION = 6000;
    public static final int TO_PELREREN_PAY = 7000;
    public static final int OPEN_ADDRESS_BOOK = 8000;
    public static final int FACE_RECOGNITION = 9000;
    public static final int SELECT_IMAGES= 1000; // 选择图片
    public static final int BACK= -1; //返回事件
    public static final int CLOASE_ALL= -1000; //完成事件
    /**
     * 1009 and 1010 sit in the 1000 range next to SELECT_IMAGES but do not collide with it.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 1009; //文件
    public static final int VIDEO_CHOOSER_RESULT_CODE = 1010; //视频
}
