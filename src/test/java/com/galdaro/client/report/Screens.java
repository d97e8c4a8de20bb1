package com.galdaro.client.report;

import static com.galdaro.client.Views.find;
import static com.galdaro.client.Views.returnTo;
import static com.galdaro.client.Views.texts;
import static com.galdaro.client.Views.visibleTexts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galdaro.client.AppHost;
import com.galdaro.client.R;
import com.pelreren.lib.view.picselect.PicSelectActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/** What a person does on the screens of the repair, praise, butler and community tests. */
public final class Screens {
    private Screens() {
    }

    public static boolean shows(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text) != null;
    }

    /** a tap on the view: its own click, the nearest clickable parent's, or its row's in a list */
    public static void tap(View view) {
        if (!view.isEnabled()) {
            throw new AssertionError("a disabled view can't be tapped");
        }
        for (View at = view; at != null; ) {
            if (at.hasOnClickListeners()) {
                at.performClick();
                // what the click posted for now runs, as on a device before the next tap
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            ViewParent parent = at.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            at = parent instanceof View ? (View) parent : null;
        }
        throw new AssertionError("nothing to tap");
    }

    public static void tap(Activity screen, String text) {
        View view = find(screen.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no '" + text + "' on " + texts(screen.getWindow().getDecorView()));
        }
        tap(view);
    }

    /** the screen's row that shows this text, and the button with this id in that row */
    public static View inRow(View root, String text, int id) {
        View at = find(root, text);
        while (at.findViewById(id) == null) {
            at = (View) at.getParent();
        }
        return at.findViewById(id);
    }

    /** the dialer the last tap opened, before the host moves on */
    public static Intent dialed() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && Intent.ACTION_DIAL.equals(intent.getAction()) ? intent : null;
    }

    /** the device's gallery holds one photo (the media store answers with it) */
    public static void galleryHoldsAPhoto() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        final File photo = new File(dir, "IMG_0001.png");
        Files.copy(Paths.get("stubs/server/static/images/staff.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{photo.getAbsolutePath()});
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
        });
    }

    /** the "+" of a picture grid, the gallery's photo picked in the app's picker, and back */
    public static void addPhoto(AppHost host, Activity form, GridView pictures) throws Exception {
        host.runUntil(screen -> pictures.getChildCount() > 0);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Activity picker = host.runUntilOn(PicSelectActivity.class);
        GridView grid = picker.findViewById(R.id.grid);
        host.runUntil(screen -> grid.getChildCount() == 2);
        tap(grid.getChildAt(1).findViewById(R.id.id_item_image));
        tap(picker, "完成(1/9)");
        returnTo(form, picker);
    }

    /** the texts of every row of a list, as a person scrolling through it sees them */
    public static List<List<String>> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            rows.add(visibleTexts(row));
        }
        return rows;
    }

}
