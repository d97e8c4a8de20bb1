/*
 * Manages the update download files under SystemConfig.BASE_CACHE_DIR. createFile prepares an APK
 * subfolder holding one empty "<name>.apk_temp" file and clears the other files beside it; the
 * downloader then writes into updateTempFile, and renameFile drops the "_temp" suffix to give the
 * finished ".apk". The static fields updateDir, updateFile and updateTempFile are shared state set
 * by those two methods, so createFile must run before updateTempFile is read.
 * getFileNameFromDirectory later finds the finished package, checkAndDeleteFile trims a folder by
 * deleting its oldest-modified files until it fits a size limit, and deleteAPKFile removes
 * packages recursively.
 */
package com.galdaro.client.user.update;

import android.os.Environment;

import com.pelreren.lib.config.SystemConfig;
import com.pelreren.lib.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 操作文件类
 */
public class FileUtil {
    /**
     * Byte limit that checkAndDeleteFile compares against the folder size plus the incoming
     * download length.
     */
    public static final long ONE_HUNDRED_MEGA_BYTE = 104875600L;
    /**
     * Set by createFile (updateDir, updateTempFile) and renameFile (updateFile); they stay null
     * until those run and are overwritten by each later call.
     */
    public static File updateDir;
    public static File updateFile;
    public static File updateTempFile;

    /**
     * 获取文件 路径
     *
     * @param date 时间
     * @return
     */
    public static String getApkURL(String date) {
        // Builds a local path string, not a network address: for date "12345" the result is
        // BASE_CACHE_DIR + "/12345.apk".
        String apkURL = SystemConfig.BASE_CACHE_DIR + "/" + date + ".apk";

        return apkURL;
    }

    /**
     * 创建目录
     */
    public static void createFile(String fileName) {
        // 判断SD卡是否存在
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // 目标目录
            updateDir = new File(SystemConfig.BASE_CACHE_DIR + File.separator + "APK");
            // Only runs when external storage reports mounted; otherwise the method does nothing
            // and the static fields keep their earlier values. With fileName "12345" the temp file
            // is "12345.apk_temp", which renameFile later turns into "12345.apk".
            updateTempFile = new File(updateDir + File.separator + fileName + ".apk_temp");

            // 创建文件夹
            if (!updateDir.exists()) {
                updateDir.mkdirs();
            }
            // 创建文件
            if (!updateTempFile.exists()) {
                try {
                    // A creation failure is only printed, so the file may still be missing when
                    // the download starts; the download opens the path for writing itself.
                    updateTempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // 删除目录下的其他文件
            try {
                if (updateDir.isDirectory()) {
                    // Deletes every regular file in the folder except the temp file just made, so
                    // old packages and stale temp files from earlier runs are removed; subfolders
                    // are left in place.
                    String[] list = updateDir.list();
                    if (list != null) {
                        int length = list.length;
                        for (int i = 0; i < length; i++) {
                            //如果apk_temp文件存在，不删除该文件
                            if ((fileName + ".apk_temp").equals(list[i])) {
                                continue;
                            }
                            File file = new File(updateDir.toString() + File.separator + list[i]);
                            if (file.isDirectory()) {
                            } else {
                                file.delete();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 重命名文件
     */
    public static void renameFile(File updateTempFile) {
        // 判断SD卡是否存在
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // A missing temp file returns early and leaves updateFile unchanged.
            if (!updateTempFile.exists())
                return;
            String tempFileName = updateTempFile.getAbsolutePath();
            // Cuts the path at its last underscore, so ".../APK/12345.apk_temp" becomes
            // ".../APK/12345.apk"; this depends on the name createFile built having no underscore
            // after the one before "temp".
            String fileName = tempFileName.substring(0, tempFileName.lastIndexOf("_"));
            updateFile = new File(fileName);
            updateTempFile.renameTo(updateFile);
        }
    }

    /**
     * 检查私有目录文件大小,超出阀值就删除
     *
     * @param cacheFile
     * @param downLoadFileLength
     * @return
     * @throws Exception
     */
    public static boolean checkAndDeleteFile(File cacheFile, long downLoadFileLength) throws Exception {
        // Returns true only for a null folder or a negative length, without touching anything;
        // every other call trims and returns false.
        if (cacheFile == null || downLoadFileLength < 0)
            return true;
        long cacheFileSize = getFolderSize(cacheFile);
        // Deletes the oldest file and re-measures until the total fits. With 90,000,000 bytes
        // cached and a 20,000,000-byte download, the 110,000,000 total is over the limit, so files
        // are removed one by one until the sum is at most 104,875,600.
        while (cacheFileSize + downLoadFileLength > ONE_HUNDRED_MEGA_BYTE) {
            File deleteFile = findOldestFile(cacheFile);
            // Stops when no file is left or a delete fails, so the loop cannot spin on an
            // undeletable file; the folder may then still be over the limit.
            if (deleteFile == null || !deleteFile.delete())
                break;
            cacheFileSize = getFolderSize(cacheFile);
        }
        return false;
    }

    /**
     * @param f
     * @return 取得文件夹大小
     * @throws Exception
     */
    public static long getFolderSize(File f) throws Exception {
        long size = 0;
        int length;
        File flist[] = f.listFiles();
        // An empty folder counts as 0; otherwise regular file sizes are summed, descending into
        // subfolders recursively.
        if ((length = flist.length) < 1)
            return 0;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFolderSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * 遍历，找出最先更改的文件
     *
     * @param f
     * @return
     * @throws Exception
     */
    public static File findOldestFile(File f) throws Exception {
        List<File> subFileList = new ArrayList<File>();
        int length;
        File flist[] = f.listFiles();
        if ((length = flist.length) < 1)
            return null;
        File deleteFile = null;
        // A folder holding exactly one entry that is a regular file returns it directly.
        if (flist.length < 2 && !flist[0].isDirectory())
            return flist[0];
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                // Each subfolder contributes its own oldest file as a candidate; folders with no
                // files at any depth give null and are skipped.
                File _deleteFile = findOldestFile(flist[i]);
                if (_deleteFile != null)
                    subFileList.add(_deleteFile);
            } else {
                if (deleteFile == null)
                    deleteFile = flist[i];
                else {
                    if (flist[i].lastModified() < deleteFile.lastModified())
                        deleteFile = flist[i];
                }
            }
        }
        // When subfolders gave candidates, this folder's own oldest file joins them and the
        // smallest lastModified wins; with no candidates the local oldest, or null, is returned.
        if (subFileList.size() != 0) {
            if (deleteFile != null)
                subFileList.add(deleteFile);
            deleteFile = subFileList.get(0);
            if (subFileList.size() > 1) {
                for (int i = 1; i < subFileList.size(); i++) {
                    if (subFileList.get(i).lastModified() < deleteFile.lastModified())
                        deleteFile = subFileList.get(i);
                }
            }
        }
        return deleteFile;
    }

    /**
     * 删除安装文件
     *
     * @param path
     */
    public static void deleteAPKFile(String path) {
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                String[] list = file.list();
                if (list != null) {
                    for (int i = 0; i < list.length; i++) {
                        File f = new File(path + File.separator + list[i]);
                        // Only names ending in ".apk" are deleted, so ".apk_temp" downloads and
                        // other files remain; subfolders are walked recursively, and an exception
                        // is printed and ends the walk.
                        if (!f.isDirectory()) {
                            if (list[i].endsWith(".apk")) {
                                f.delete();
                            }
                        } else if (f.isDirectory()) {
                            deleteAPKFile(path + File.separator + list[i]);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取某路径下的文件名称
     *
     * @param path
     * @return
     */
    public static String getFileNameFromDirectory(String path) {
        try {
            // Returns "" when path is not a folder, holds no ".apk" name, or an exception occurs.
            String fileName = "";
            File file = new File(path);
            if (file.isDirectory()) {
                String[] list = file.list();
                if (list != null) {
                    for (int i = 0; i < list.length; i++) {
                        // If several ".apk" names exist, the last one in listing order wins; any
                        // name ending in neither ".apk" nor ".apk_temp" is deleted along the way.
                        if (list[i].endsWith(".apk")) {
                            fileName = list[i];
                        } else if (!list[i].endsWith(".apk_temp")) {
                            // Names are appended straight to path with no separator, so callers
                            // pass a path ending in one, as UpdateService does.
                            File f = new File(path + list[i]);
                            FileUtils.deleteFile(f);
                        }
                    }
                }
            }
            return fileName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
