/*
 * Checks the album picker with a limit of one picture. PictureSelectActivity lists the pictures by
 * folder, and opening a folder starts AlbumsSelectActivity for a result. Ticking a grid cell and
 * confirming there returns the chosen paths under "images", and when that result is handed back
 * the picker finishes with the same paths. Pictures is registered under MediaStore.AUTHORITY, so
 * the picker's media query reads the static path list that setUp fills with real files in the app
 * cache. The helpers openPicker, openFolder and tick are used in that order, each working on the
 * screen the previous one returned.
 */
package com.garneren.business.ewallet.picture.pictureSelect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.picture.pictureSelect.activity.AlbumsSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picking a photo from the album: the device's pictures grouped by folder, one folder opened,
 * a picture ticked and confirmed; its path comes back as "images".
 */
@RunWith(RobolectricTestRunner.class)
public class PictureSelectActivityTest {

    /** The device's picture store, newest first. */
    public static class Pictures extends ContentProvider {
        /**
         * Static so that setUp can fill it without a handle on the provider instance Robolectric
         * creates; it is shared across tests, hence the clear in setUp.
         */
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection but gets one value per row, the path;
            // selection, args and order are ignored, so rows come in list order.
            // MatrixCursor.addRow needs one value per column, so this works only for a one-column
            // projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are not supported: insert returns no uri, and delete and update report zero rows.
         */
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
        // Cleared first because the static list would otherwise keep the previous test's paths.
        Pictures.paths.clear();
        // In newest-first order: c.jpg in Camera, then d.jpg in Download, then a.jpg in Camera.
        Pictures.paths.add(picture("Camera", "c.jpg"));
        Pictures.paths.add(picture("Download", "d.jpg"));
        Pictures.paths.add(picture("Camera", "a.jpg"));
        // Queries on the media authority now reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
    }

    private static String picture(String folder, String name) throws Exception {
        // The folder name becomes the file's parent directory, which is what the picker's folder
        // rows are named after.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each file holds its own name as bytes, so it exists on disk and is not empty.
            out.write(name.getBytes("UTF-8"));
        }
        return file.getPath();
    }

    private static PictureSelectActivity openPicker() {
        // A limit of 1 allows one ticked picture, as the refusal test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureSelectActivity.class).putExtra("limit", 1);
        return Robolectric.buildActivity(PictureSelectActivity.class, intent).setup().get();
    }

    private static String row(ListView folders, int position) {
        // Row views come straight from the adapter, so no layout pass is needed to read a folder's
        // name and count.
        android.view.View row = folders.getAdapter().getView(position, null, folders);
        return ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.count)).getText();
    }

    private static AlbumsSelectActivity openFolder(PictureSelectActivity picker, ListView folders, int position) {
        // Clicking a folder row starts the album screen for a result; the intent is checked and
        // then used to build that screen.
        Shadows.shadowOf(folders).performItemClick(position);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(AlbumsSelectActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(AlbumsSelectActivity.class, started.intent).setup().get();
    }

    private static void tick(AlbumsSelectActivity album, int position) {
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        // A layout pass is needed before findViewHolderForAdapterPosition returns a holder for the
        // cell.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        // The click goes to the cell's fl_icon view, which is the part that ticks the picture.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.fl_icon).performClick();
    }

    @Test
    public void aPhotoPickedInAFolderComesBack() {
        PictureSelectActivity picker = openPicker();
        ListView folders = picker.findViewById(R.id.ewallet_picture_folder_list);
        assertEquals(3, folders.getAdapter().getCount());
        // Row 0 counts all three pictures; Camera holds c.jpg and a.jpg, and Download holds d.jpg.
        assertEquals("全部图片 3", row(folders, 0));
        assertEquals("Camera 2", row(folders, 1));
        assertEquals("Download 1", row(folders, 2));

        // Row 1 opens Camera, where cell 1 is a.jpg, which is paths.get(2).
        AlbumsSelectActivity album = openFolder(picker, folders, 1);
        tick(album, 1);
        album.findViewById(R.id.tv_select).performClick();

        ShadowActivity albumShadow = Shadows.shadowOf(album);
        assertEquals(Activity.RESULT_OK, albumShadow.getResultCode());
        assertEquals(Arrays.asList(Pictures.paths.get(2)), albumShadow.getResultIntent().getStringArrayListExtra("images"));

        // Hands the album's result intent back to the picker, as the system would when the album
        // finishes.
        Shadows.shadowOf(picker).receiveResult(
                new Intent(picker, AlbumsSelectActivity.class), Activity.RESULT_OK, albumShadow.getResultIntent());
        ShadowActivity pickerShadow = Shadows.shadowOf(picker);
        // The picker finishes with RESULT_OK and passes on the same single path.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, pickerShadow.getResultCode());
        assertEquals(Arrays.asList(Pictures.paths.get(2)), pickerShadow.getResultIntent().getStringArrayListExtra("images"));
    }

    @Test
    public void aSecondPhotoOverTheLimitIsRefused() {
        PictureSelectActivity picker = openPicker();
        // Folder row 0 shows all pictures; ticking cell 0 (c.jpg) and then cell 2 tries to go past
        // the limit of one.
        AlbumsSelectActivity album = openFolder(picker, (ListView) picker.findViewById(R.id.ewallet_picture_folder_list), 0);
        tick(album, 0);
        tick(album, 2);

        Dialog tip = ShadowDialog.getLatestDialog();
        // The tip says at most one photo can be chosen.
        assertEquals("最多只能选择1张照片", ((TextView) tip.findViewById(R.id.tv_content)).getText().toString());
        album.findViewById(R.id.tv_select).performClick();
        // Only the first tick counts, so the result holds c.jpg alone.
        assertEquals(Arrays.asList(Pictures.paths.get(0)),
                Shadows.shadowOf(album).getResultIntent().getStringArrayListExtra("images"));
    }

    @Test
    public void noPicturesNoFolders() {
        // Emptied before the picker opens, so the media query returns no rows.
        Pictures.paths.clear();
        PictureSelectActivity picker = openPicker();
        // With no pictures there is not even an all-pictures row.
        assertEquals(0, ((ListView) picker.findViewById(R.id.ewallet_picture_folder_list)).getAdapter().getCount());
    }

}
