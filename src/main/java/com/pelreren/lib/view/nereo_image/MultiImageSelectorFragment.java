/*
 * Picture picker fragment that queries the media store on a background thread, groups image paths
 * by folder and shows one folder at a time through PicSelectAdapter, with an optional camera cell
 * first. The selection lives in mSelected across folder switches. Each new adapter is seeded from
 * it, and onSelectionChanged diffs the adapter against it, reporting changes to the host Callback.
 * The camera path creates a temp file, starts the capture intent and reports the file on success;
 * in camera-only mode a cancel or failure ends the activity through the callback. Missing
 * permissions are requested, and the interrupted step is retried once they are granted.
 */
package com.pelreren.lib.view.nereo_image;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelreren.lib.R;
import com.pelreren.lib.view.nereo_image.util.FileUtils;
import com.pelreren.lib.view.picselect.PicSelectAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 图片选择：按相册文件夹显示本机图片（最新的在前），可拍照。
 * Arguments (set by PicSelectActivity): "max_select_count", "select_count_mode" (0 single,
 * 1 multi), "show_camera", "isBluetheme", "default_result" (paths already selected),
 * "EXTRA_ONLY_TAKE_PHOTO" (open the camera at once). What is picked goes to the activity,
 * which must implement Callback.
 */
public class MultiImageSelectorFragment extends Fragment {

    /**
     * Implemented by the host activity; onAttach casts the context to it, so a host without it
     * fails at attach with a ClassCastException.
     */
    public interface Callback {
        /** single mode: the one picture picked */
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        /**
         * Called in both modes when a path leaves the selection, always before any additions from
         * the same change are reported.
         */
        void onImageUnselected(String path);

        /** a photo was taken into this file */
        void onCameraShot(File imageFile);

        /** the commit button */
        void onCommitClick();

        /** nothing to pick (camera-only mode left without a photo) */
        void onFinishActivity();
    }

    /**
     * Values of the select_count_mode argument.
     */
    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;
    /** the camera cell of PicSelectAdapter */
    private static final String CAMERA_ITEM = "FIRST";
    /**
     * Bundle key under which the pending photo file's path survives recreation of the fragment
     * while the camera app is open.
     */
    private static final String STATE_TMP_FILE = "tmp_file";
    /**
     * Request codes told apart in onActivityResult and onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_PERMISSION_STORAGE = 110;
    private static final int REQUEST_PERMISSION_CAMERA = 111;

    private Callback mCallback;
    private int mMaxCount;
    private int mMode;
    private boolean mShowCamera;
    private boolean mOnlyTakePhoto;
    /** paths picked so far, in the order picked, over all folders */
    private final ArrayList<String> mSelected = new ArrayList<String>();
    /** folder path -> file names in it, newest folder and file first */
    private final LinkedHashMap<String, List<String>> mFolders = new LinkedHashMap<String, List<String>>();
    private PicSelectAdapter mAdapter;
    private GridView mGrid;
    private TextView mFolderButton;
    private TextView mCommitButton;
    /**
     * File the camera writes into; openCamera sets it, deleteTmpFile clears it, and it stays set
     * after a successful shot.
     */
    private File mTmpFile;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallback = (Callback) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_multi_image_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments fall back to the defaults below: nine pictures, multi mode, camera
        // cell shown.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        mMaxCount = args.getInt("max_select_count", 9);
        mMode = args.getInt("select_count_mode", MODE_MULTI);
        mShowCamera = args.getBoolean("show_camera", true);
        mOnlyTakePhoto = args.getBoolean("EXTRA_ONLY_TAKE_PHOTO", false);
        ArrayList<String> defaults = args.getStringArrayList("default_result");
        // Preselected paths are kept only in multi mode, so single mode always starts with nothing
        // picked.
        if (mMode == MODE_MULTI && defaults != null) {
            mSelected.addAll(defaults);
        }
        if (savedInstanceState != null && savedInstanceState.getString(STATE_TMP_FILE) != null) {
            mTmpFile = new File(savedInstanceState.getString(STATE_TMP_FILE));
        }

        mGrid = (GridView) view.findViewById(R.id.grid);
        mFolderButton = (TextView) view.findViewById(R.id.category_btn);
        mCommitButton = (TextView) view.findViewById(R.id.commit);
        mCommitButton.setBackgroundResource(args.getBoolean("isBluetheme", false)
                ? R.drawable.lib_picker_commit_blue : R.drawable.lib_picker_commit);
        mCommitButton.setVisibility(mMode == MODE_MULTI ? View.VISIBLE : View.GONE);
        mCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCommitClick();
            }
        });
        mFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFolder();
            }
        });
        // Fills in the commit text and shows an empty folder, with just the camera cell if
        // enabled, before any images arrive.
        updateCommit();
        showFolder(null);

        if (mOnlyTakePhoto) {
            // On recreation the camera was already opened on the first creation and any result
            // comes through onActivityResult, so it is not opened a second time.
            if (savedInstanceState == null) {
                openCamera();
            }
        } else {
            loadImages();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTmpFile != null) {
            outState.putString(STATE_TMP_FILE, mTmpFile.getAbsolutePath());
        }
    }

    private void loadImages() {
        // Without read permission the load stops here, and onRequestPermissionsResult calls it
        // again once permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
            return;
        }
        final ContentResolver resolver = getActivity().getContentResolver();
        final Handler handler = new Handler(Looper.getMainLooper());
        // The query runs off the main thread; results are applied on the main looper, the only
        // thread that touches mFolders and the views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LinkedHashMap<String, List<String>> folders = queryFolders(resolver);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the query ran, and getActivity
                        // would then return null inside showFolder.
                        if (!isAdded()) {
                            return;
                        }
                        mFolders.clear();
                        mFolders.putAll(folders);
                        // Entries are in date order, so the first key is the folder holding the
                        // newest picture.
                        showFolder(mFolders.isEmpty() ? null : mFolders.keySet().iterator().next());
                    }
                });
            }
        }).start();
    }

    /**
     * The pictures in the media store, newest first, grouped by the folder that holds them.
     * Entries whose file is gone are left out.
     */
    static LinkedHashMap<String, List<String>> queryFolders(ContentResolver resolver) {
        LinkedHashMap<String, List<String>> folders = new LinkedHashMap<String, List<String>>();
        // Only the file path column is read, newest first by date added; a null cursor yields an
        // empty map.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return folders;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows with no path or whose file no longer exists.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                File file = new File(path);
                // Groups by parent directory: /a/x.jpg, /b/y.jpg, /a/z.jpg give /a -> [x.jpg,
                // z.jpg] then /b -> [y.jpg], with keys in first-seen order.
                List<String> names = folders.get(file.getParent());
                if (names == null) {
                    names = new ArrayList<String>();
                    folders.put(file.getParent(), names);
                }
                names.add(file.getName());
            }
        } finally {
            cursor.close();
        }
        return folders;
    }

    /**
     * Shows the pictures of one folder (null: none), keeping what was picked in other folders.
     */
    private void showFolder(String dir) {
        // A new adapter is built on each call; the camera cell, when shown, is always item 0.
        List<String> items = new ArrayList<String>();
        if (mShowCamera) {
            items.add(CAMERA_ITEM);
        }
        if (dir != null) {
            // Here dir always comes from the keys of mFolders, so the lookup finds a list.
            items.addAll(mFolders.get(dir));
        }
        mAdapter = new PicSelectAdapter(getActivity(), items, R.layout.common_multi_image_item, dir);
        // Single mode lets the adapter hold one picture; multi mode allows up to the max count.
        mAdapter.setMaxNum(mMode == MODE_SINGLE ? 1 : mMaxCount);
        // Seeds the adapter with what was picked in every folder, so switching folders keeps those
        // picks.
        mAdapter.getmSelectedImage().addAll(mSelected);
        mAdapter.setPicSelectlistener(new PicSelectAdapter.onPicSelectClick() {
            @Override
            public void onPicSelect() {
                onSelectionChanged();
            }

            @Override
            public void onCameraClick() {
                openCamera();
            }
        });
        mGrid.setAdapter(mAdapter);
        mFolderButton.setText(dir == null ? "相册" : new File(dir).getName());
    }

    /**
     * The adapter changed its selection: tells the activity what came and went. In single mode
     * the first picture picked is the answer.
     */
    private void onSelectionChanged() {
        List<String> now = mAdapter.getmSelectedImage();
        // Removals are handled first, iterating over a copy because mSelected changes inside the
        // loop. For example, mSelected [a,b] and adapter [b,c] report a as unselected, then c as
        // selected, leaving [b,c].
        for (String path : new ArrayList<String>(mSelected)) {
            if (!now.contains(path)) {
                mSelected.remove(path);
                mCallback.onImageUnselected(path);
            }
        }
        for (String path : now) {
            if (!mSelected.contains(path)) {
                mSelected.add(path);
                // Single mode reports the first new path and returns before updateCommit; the
                // commit button is hidden in that mode.
                if (mMode == MODE_SINGLE) {
                    mCallback.onSingleImageSelected(path);
                    return;
                }
                mCallback.onImageSelected(path);
            }
        }
        updateCommit();
    }

    private void updateCommit() {
        mCommitButton.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
        // Commit is enabled only when at least one picture is picked.
        mCommitButton.setEnabled(!mSelected.isEmpty());
    }

    private void chooseFolder() {
        // There is nothing to choose until the background query has filled mFolders.
        if (mFolders.isEmpty()) {
            return;
        }
        final List<String> dirs = new ArrayList<String>(mFolders.keySet());
        String[] names = new String[dirs.size()];
        for (int i = 0; i < names.length; i++) {
            // Each label shows the folder's own name and its picture count; the dialog index maps
            // back through dirs, which keeps the same key order.
            names[i] = new File(dirs.get(i)).getName() + "（" + mFolders.get(dirs.get(i)).size() + "）";
        }
        new AlertDialog.Builder(getActivity())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFolder(dirs.get(which));
                    }
                })
                .show();
    }

    private void openCamera() {
        // The limit applies only in multi mode; in single mode a shot is always allowed.
        if (mMode == MODE_MULTI && mSelected.size() >= mMaxCount) {
            Toast.makeText(getActivity(), "最多只能选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No installed app handles the capture intent.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), "没有可用的相机", Toast.LENGTH_SHORT).show();
            finishIfOnlyCamera();
            return;
        }
        try {
            // Without a file there is nowhere for the photo to go, so the flow stops here.
            mTmpFile = FileUtils.createTmpFile(getActivity());
        } catch (IOException e) {
            Toast.makeText(getActivity(), "图片错误", Toast.LENGTH_SHORT).show();
            finishIfOnlyCamera();
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a file uri cannot be handed to another app, so a content uri is made
            // through a FileProvider. Its authority is the package name plus .fileProvider and
            // must match the manifest. The flags let the camera app write to the uri.
            uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", mTmpFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mTmpFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (SecurityException e) {
            // the app declares the camera permission and it is not granted yet
            deleteTmpFile();
            // The temp file is dropped first, so once permission is granted, openCamera runs again
            // and creates a new file.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A successful shot hands the file to the host; a cancel or failure removes the file and,
        // in camera-only mode, closes the activity.
        if (resultCode == Activity.RESULT_OK && mTmpFile != null) {
            mCallback.onCameraShot(mTmpFile);
        } else {
            deleteTmpFile();
            finishIfOnlyCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, since each request asks for a single permission.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (granted) {
                loadImages();
            } else {
                Toast.makeText(getActivity(), "没有读取相册的权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (granted) {
                openCamera();
            } else {
                Toast.makeText(getActivity(), "没有照相权限", Toast.LENGTH_SHORT).show();
                finishIfOnlyCamera();
            }
        }
    }

    private void finishIfOnlyCamera() {
        if (mOnlyTakePhoto) {
            mCallback.onFinishActivity();
        }
    }

    private void deleteTmpFile() {
        // The field is cleared whether or not the delete succeeds, since the delete result is
        // ignored.
        if (mTmpFile != null && mTmpFile.exists()) {
            mTmpFile.delete();
        }
        mTmpFile = null;
    }
}
