package com.galdaro.client.user.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.pelreren.lib.config.SystemConfig;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The update download's file rules: the package is downloaded into APK/<timestamp>.apk_temp, renamed
 * to <timestamp>.apk when complete, and that .apk is what the install step finds (and reuses while
 * its timestamp is less than a day old); anything else left in the folder is cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilTest {

    @Test
    public void downloadedPackageIsRenamedAndFoundWhileLeftoversAreCleared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String dir = SystemConfig.BASE_CACHE_DIR + File.separator + "APK" + File.separator;
        new File(dir).mkdirs();
        File oldApk = new File(dir + "20200101000000.apk");
        assertTrue(oldApk.createNewFile());

        FileUtil.createFile("20261217101010");
        assertFalse(oldApk.exists());
        assertTrue(new File(dir + "20261217101010.apk_temp").exists());
        // an unfinished download is not offered for install
        assertEquals("", FileUtil.getFileNameFromDirectory(dir));

        FileUtil.renameFile(FileUtil.updateTempFile);
        File stray = new File(dir + "notes.txt");
        assertTrue(stray.createNewFile());
        assertEquals("20261217101010.apk", FileUtil.getFileNameFromDirectory(dir));
        assertFalse(stray.exists());
    }
}
