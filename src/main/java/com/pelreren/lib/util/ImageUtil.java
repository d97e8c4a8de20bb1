/*
 * Compresses, rotates and saves images under SystemConfig.FILE_IMG_UPLOAD_PATH, naming each file
 * with a random UUID and no extension. saveImageToFile reads the source MIME type and decodes the
 * file, through CompressImage when it is over 300 KB and otherwise directly. It then rotates the
 * bitmap by the EXIF angle from readPictureDegree and writes it through saveBitmap. The list
 * version of compressImage runs Luban over a batch and reports the outputs to
 * OnCompressImageListener in the input order. Failures come back as "", as null or through
 * onCompressErrorClick.
 */
package com.pelreren.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.pelreren.lib.config.SystemConfig;
import com.pelreren.lib.view.compressimage.FileBean;
import com.pelreren.lib.view.compressimage.Luban;
import com.pelreren.lib.view.compressimage.OnCompressListener;
import com.pelreren.lib.view.picselect.SelectPicModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
* 图像处理工具类
* */
public class ImageUtil {

    /*
    * 保存长图片
    * */
    public static String saveBitmapForLongImage(Bitmap bitmap, String format) {
        // The random UUID gives each saved file its own name in the shared upload directory.
        String savedFile = SystemConfig.FILE_IMG_UPLOAD_PATH
                + UUID.randomUUID().toString();//获取图片的绝对路径
        try {

            File saveFile = new File(savedFile);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The bitmap is encoded into memory and then recycled before anything is written, so
            // the caller's bitmap is unusable after this call even if writing fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            bitmap.recycle();//回收不需要的引用

            // The directory must exist before FileOutputStream opens the file, or opening it
            // throws.
            if (!FileUtils.isExistDirectory(SystemConfig.FILE_IMG_UPLOAD_PATH)) {
                File file = new File(SystemConfig.FILE_IMG_UPLOAD_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            FileOutputStream fos = new FileOutputStream(saveFile);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } finally {
                fos.close();
            }
            return savedFile;
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }
    /**
     * The caller must already have written an encoding into baos, because its size decides whether
     * recompression runs. Sizes use integer kilobytes, so 1023 bytes counts as 0 KB. The method
     * returns the original bitmap when it is small enough, a newly decoded one after
     * recompression, and null on an exception.
     */
    public static Bitmap compressImage(Bitmap bitmap, int sizeKB, ByteArrayOutputStream baos) {
        try {

            //把ByteArrayInputStream数据生成图片
            if (baos.toByteArray().length / 1024 > sizeKB) {//判断如果图片大于sizeKB,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
                int quality = 60;
                while (baos.toByteArray().length / 1024 > sizeKB) {//循环判断如果压缩后图片是否大于sizeKB,大于继续压缩
                    baos.reset();//重置baos即让下一次写入的时候覆盖原来的数据
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//把压缩后的数据存放到baos中
                    // Quality steps 60, 55, … 0, so the loop runs at most 13 encodes before
                    // stopping, even if the target size is never reached.
                    quality -= 5;//每次都减少5
                    if (quality < 0) {
                        break;
                    }
                }
                ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中

                bitmap = BitmapFactory.decodeStream(isBm, null, null);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * 保存图片
     *
     * @param bitmap
     * @return 保存路径，失败时返回空字符串
     */
    public static String saveBitmap(Bitmap bitmap, String format) {
        String savedFile = SystemConfig.FILE_IMG_UPLOAD_PATH
                + UUID.randomUUID().toString();//获取图片的绝对路径
        // The file is created before encoding, so a failed compress still leaves an empty file at
        // savedFile while "" is returned.
        File saveFile = new File(savedFile);
        try {
            // Creates the directory first, for the same reason as in saveBitmapForLongImage.
            if (!FileUtils.isExistDirectory(SystemConfig.FILE_IMG_UPLOAD_PATH)) {
                File file = new File(SystemConfig.FILE_IMG_UPLOAD_PATH);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            FileOutputStream out = new FileOutputStream(saveFile);
            try {
                // Only an exact "png" selects PNG, which ignores the quality value. A null format
                // throws inside the try, and the method returns "".
                if (format.equals("png")) {

                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 70, out)) {
                        return "";
                    }
                } else {
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out)) {
                        return "";
                    }
                }
                out.flush();
            } finally {
                out.close();
            }
            return savedFile;
        } catch (Exception e) {
            LogUtil.e(e);
            return "";
        }
    }

    /**
     * 压缩图片并按拍摄方向旋转后保存
     *
     * @return 保存路径，失败时返回空字符串
     */
    public static String saveImageToFile(String path) {
        String imgUrl = "";
        Bitmap bitmap = null;
        //获取图片类型
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outMimeType without allocating pixels. The same options
        // object is reused later for the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mimeType = options.outMimeType;
        //开始处理图片
        File file = new File(path);
        try {
            LogUtil.e("照片原始大小:" + file.length() / 1024 + "kb");

            // Integer kilobytes, so a file must reach 301 KB before the compressing path is taken.
            if(file.length() / 1024 > 300){//大于300kb的图片才压缩
                com.pelreren.lib.http.rsa.CompressImage compressImage = new com.pelreren.lib.http.rsa.CompressImage(path);
                bitmap = compressImage.getBitmap(null);
            }

            // The direct decode also covers the case where CompressImage returned null.
            // inJustDecodeBounds must be reset, or decodeStream would return no bitmap.
            if (bitmap == null) {
                options.inJustDecodeBounds = false;

                FileInputStream fis = new FileInputStream(
                        path);
                try {
                    bitmap = BitmapFactory.decodeStream(fis, null, options);
                } finally {
                    fis.close();
                }
            }
            int digree = readPictureDegree(path);
            // readPictureDegree returns only 0, 90, 180 or 270, so Math.abs changes nothing here.
            // The rotated copy is created with filtering enabled.
            if (Math.abs(digree) > 0) {
                LogUtil.e("Main照片需要旋转角度:" + digree);
                Matrix m = new Matrix();
                m.postRotate(digree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            }

            // saveBitmap takes the bare type: "image/png" gives "png".
            imgUrl = saveBitmap(bitmap, mimeType.substring(mimeType.indexOf('/') + 1));
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return imgUrl;
    }

    /**
     * Flip and transpose orientations and missing tags all fall to 0. A file that cannot be read
     * also yields 0, after a log line.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            LogUtil.v("读取图片旋转角度异常:" + path);
        }
        return degree;
    }

    /**
     * Results are collected by source path. Completion is detected only when the number of
     * collected results equals the number of inputs, so the success callback fires once, after the
     * last image.
     */
    public static void compressImage(final List<String> picList, final OnCompressImageListener onCompressImageListener) {
        final long beginTime = new Date().getTime();
        final Map<String, File> fileMap = new HashMap<>();
        Luban.getInstance().load(picList)
                .ignoreBy(300)
                .setTargetDir(getSaveImagePath())
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FileBean file) {
                        fileMap.put(file.getPath(), file.getFile());
                        if (fileMap.size() == picList.size()) {
                            // 按原始顺序整理压缩后的图片
                            List<SelectPicModel> newLocalPicList = new ArrayList<>();
                            // The nested loop restores the order of picList, because a HashMap
                            // does not keep insertion order.
                            for (int i = 0; i < picList.size(); i++) {
                                for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                                    if (picList.get(i).equals(entry.getKey())) {
                                        SelectPicModel picModel = new SelectPicModel();
                                        picModel.setLocalUrl(entry.getValue().getAbsolutePath());
                                        newLocalPicList.add(picModel);
                                        break;
                                    }
                                }
                            }
                            final Date time = new Date();
                            final long endTime = time.getTime();
                            final long compressTime = endTime - beginTime;
                            LogUtil.e("压缩耗时：" + DateTimeUtil.dealTime(compressTime));
                            // The cast holds because newLocalPicList was created as an ArrayList.
                            onCompressImageListener.onCompressSuccessClick((ArrayList<SelectPicModel>) newLocalPicList);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each error is forwarded as it arrives, and success can then never be
                        // reported for that batch, because fileMap falls short of the list size.
                        onCompressImageListener.onCompressErrorClick(e);
                    }
                }).launch();
    }

    /**
     * Creates the upload directory when it is missing, so Luban has a target to write into.
     */
    private static String getSaveImagePath() {
        if (!FileUtils.isExistDirectory(SystemConfig.FILE_IMG_UPLOAD_PATH)) {
            File file = new File(SystemConfig.FILE_IMG_UPLOAD_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return SystemConfig.FILE_IMG_UPLOAD_PATH;
    }


    public interface OnCompressImageListener {
        //压缩图片出错
        void onCompressErrorClick(Throwable e);

        //压缩图片成功
        void onCompressSuccessClick(ArrayList<SelectPicModel> picModels);
    }
}
