/*
 * Exercises AlbumsSelectActivity with one AlbumFolder of three image paths, passed in the intent
 * under "limit", "imagelist" and "ishead". The tap helpers find a RecyclerView row by adapter
 * position, click a view inside it and idle the main looper so posted UI updates land before the
 * assertions. The tests cover the selection limit and the order of the returned paths, the pager
 * preview, removing a picture from the selection preview, and head mode, where one tap returns at
 * once.
 */
package com.garneren.lib.picture.pictureSelect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garneren.lib.picture.R;
import com.garneren.lib.picture.pictureSelect.ImageItem;
import com.garneren.lib.picture.pictureSelect.bean.AlbumFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picking pictures of one album: up to the limit, in the order tapped; the result is their paths.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsSelectActivityTest {

    private AlbumsSelectActivity open(int limit, boolean head) {
        AlbumFolder folder = new AlbumFolder("相机", Arrays.asList(
                new ImageItem("/sdcard/DCIM/a.jpg"), new ImageItem("/sdcard/DCIM/b.jpg"),
                new ImageItem("/sdcard/DCIM/c.jpg")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumsSelectActivity.class);
        intent.putExtra("limit", limit);
        intent.putExtra("imagelist", folder);
        intent.putExtra("ishead", head);
        // setup() takes the activity through create, start and resume, so the grid is laid out and
        // its view holders exist for the taps.
        AlbumsSelectActivity activity = Robolectric.buildActivity(AlbumsSelectActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Shortcut for taps in the main picture grid, R.id.recycler_view.
     */
    private static void tap(Activity activity, int position, int viewId) {
        tap(activity, position, R.id.recycler_view, viewId);
    }

    private static void tap(Activity activity, int position, int listId, int viewId) {
        RecyclerView grid = activity.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw NullPointerException here.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksUpToTheLimitAndReturnsThePaths() {
        AlbumsSelectActivity activity = open(2, false);
        assertEquals("相机", ((TextView) activity.findViewById(R.id.tv_title_name)).getText().toString());

        // Tapping the fl_icon area selects a picture; c is picked before a.
        tap(activity, 2, R.id.fl_icon);
        tap(activity, 0, R.id.fl_icon);
        TextView confirm = activity.findViewById(R.id.tv_select);
        assertEquals("确定(2)", confirm.getText().toString());

        tap(activity, 1, R.id.fl_icon);
        // A third pick over the limit of 2 opens a dialog and leaves the count at 2.
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals("确定(2)", confirm.getText().toString());

        confirm.performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The paths come back in tap order, c then a, not in grid order.
        assertEquals(new ArrayList<>(Arrays.asList("/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.jpg")),
                shadow.getResultIntent().getStringArrayListExtra("images"));
    }

    @Test
    public void aTapOnAPictureOpensItInThePager() {
        AlbumsSelectActivity activity = open(9, false);

        // Tapping the picture itself (img_local) rather than its icon opens the pager over all
        // three pictures at that position.
        tap(activity, 1, R.id.img_local);

        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void removingAPictureWhileBrowsingTheSelectionUnselectsIt() {
        AlbumsSelectActivity activity = open(9, false);
        tap(activity, 2, R.id.fl_icon);
        tap(activity, 0, R.id.fl_icon);
        activity.findViewById(R.id.tv_browse).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Removing row 0 of rv_preview drops c, the first picked, so the count falls from 2 to 1
        // and the pager moves to item 0.
        tap(activity, 0, R.id.rv_preview, R.id.img_remove);

        assertEquals("确定(1)", ((TextView) activity.findViewById(R.id.tv_select)).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void inHeadModeOneTapReturnsThePicture() {
        AlbumsSelectActivity activity = open(9, true);

        // With ishead true, a single tap on a picture finishes the activity with only that path.
        tap(activity, 1, R.id.img_local);

        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("images"));
    }
}
