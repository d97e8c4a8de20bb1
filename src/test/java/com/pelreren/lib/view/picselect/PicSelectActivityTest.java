/*
 * Drives PicSelectActivity in multi and single pick mode against a fake media store and reads back
 * the list it returns. setUp creates two empty files, b and c, in a temporary DCIM folder, puts
 * their paths in MEDIA, registers FakeMediaProvider under the MediaStore authority and grants
 * storage read permission. start launches the activity and waits for its grid to fill. tap clicks
 * a cell's image view, and result checks that the activity finished with RESULT_OK before reading
 * the EXTRA_RESULT list.
 */
package com.pelreren.lib.view.picselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.pelreren.lib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The picker hands back under "picList" what was picked: the caller's default list kept,
 * taps toggling pictures up to "num", and in single mode the one picture tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicSelectActivityTest {

    /**
     * TemporaryFolder makes a fresh folder before each test and deletes it afterwards, so the
     * picture files never outlive a test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** the media store rows the fake provider answers with, newest first */
    static final List<String> MEDIA = new ArrayList<>();

    /**
     * These are the paths of the two picture files, set in setUp. The taps expect them at grid
     * positions 1 and 2, in MEDIA order.
     */
    private String b;
    private String c;

    /**
     * Answers every query, whatever its uri, projection or selection, with one DATA column holding
     * each MEDIA path in list order. The other operations change nothing.
     */
    public static class FakeMediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : MEDIA) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        File dir = tmp.newFolder("DCIM");
        b = new File(dir, "b.jpg").getPath();
        c = new File(dir, "c.jpg").getPath();
        new File(b).createNewFile();
        new File(c).createNewFile();
        // MEDIA is static, so it is cleared before it is refilled; otherwise rows from an earlier
        // test would raise the grid count.
        MEDIA.clear();
        MEDIA.addAll(Arrays.asList(b, c));
        // Registering the provider under MediaStore.AUTHORITY sends the activity's media queries
        // to FakeMediaProvider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // Storage read permission is granted up front so the picker can read the pictures.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private Activity start(Intent intent) throws InterruptedException {
        ActivityController<PicSelectActivity> controller =
                Robolectric.buildActivity(PicSelectActivity.class, intent).setup();
        GridView grid = controller.get().findViewById(R.id.grid);
        // the pictures are read off the main thread; grid position 0 is the camera cell
        for (int i = 0; i < 500 && grid.getAdapter().getCount() < 3; i++) {
            // Polls up to 500 times, about 5 s of sleeps in all, and runs queued main-looper tasks
            // each round so the loaded list can reach the adapter. The count of 3 is the camera
            // cell plus b and c.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test fails here if the grid never filled within the polling limit.
        assertEquals(3, grid.getAdapter().getCount());
        return controller.get();
    }

    private static void tap(Activity activity, int position) {
        GridView grid = activity.findViewById(R.id.grid);
        // The cell view is taken from the adapter and its image is clicked directly, so the grid
        // needs no layout.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.id_item_image).performClick();
    }

    private static ArrayList<String> result(Activity activity) {
        // The activity must have finished with RESULT_OK before the list is read.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getStringArrayListExtra(PicSelectActivity.EXTRA_RESULT);
    }

    @Test
    public void multiModeKeepsDefaultsAndTogglesUpToTheLimit() throws Exception {
        // This path is not in MEDIA, so the grid cannot show it, yet it must survive into the
        // result as a default.
        String earlier = "/elsewhere/a.jpg";
        Intent intent = new Intent()
                .putExtra("select_count_mode", PicSelectActivity.MODE_MULTI)
                .putExtra("num", 2)
                .putExtra("default_list", new ArrayList<>(Arrays.asList(earlier)));
        Activity activity = start(intent);

        tap(activity, 1); // b: 2 of 2
        tap(activity, 2); // c: over the limit, refused
        tap(activity, 1); // b again: unselected
        tap(activity, 2); // c
        // With num 2, the default a.jpg already counts: b makes 2 of 2, c is refused, clearing b
        // frees a place, and c then takes it.
        activity.findViewById(R.id.commit).performClick();

        // The default comes first, then c; b was toggled off.
        assertEquals(Arrays.asList(earlier, c), result(activity));
    }

    @Test
    public void singleModeReturnsTheOnePictureTapped() throws Exception {
        Intent intent = new Intent()
                .putExtra("select_count_mode", PicSelectActivity.MODE_SINGLE)
                .putExtra("default_list", new ArrayList<>(Arrays.asList("/elsewhere/a.jpg")));
        Activity activity = start(intent);

        // In single mode one tap ends the pick with no commit click: the default list is dropped
        // and only c, at position 2, comes back.
        tap(activity, 2);

        assertEquals(Arrays.asList(c), result(activity));
    }
}
