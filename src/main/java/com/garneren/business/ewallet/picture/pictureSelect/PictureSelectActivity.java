/*
 * Album picker screen. onCreate reads the selection limit, builds the album list with loadFolders,
 * and opens AlbumsSelectActivity for the tapped album with that limit and REQUEST_CODE_ALBUM.
 * loadFolders runs before the adapter receives the list, and the click listener indexes the same
 * folders list by position. onActivityResult passes a successful selection's Intent to this
 * screen's caller unchanged, then finishes.
 */
package com.garneren.business.ewallet.picture.pictureSelect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.picture.pictureSelect.activity.AlbumsSelectActivity;
import com.garneren.business.ewallet.picture.pictureSelect.adapter.AlbumsAdapter;
import com.garneren.business.ewallet.picture.pictureSelect.model.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表：设备上的图片按所在目录分组（第一项为全部图片，新的在前），选中一个相册后进入
 * {@link AlbumsSelectActivity} 选图，选好的路径（"images"）原样交回给启动方。
 */
public class PictureSelectActivity extends AppCompatActivity {

    /**
     * Request code for the album screen; results that arrive with other codes are ignored here.
     */
    private static final int REQUEST_CODE_ALBUM = 0x201;

    /**
     * Maximum number of selectable images, read from the "limit" extra; it defaults to 1 when the
     * extra is absent.
     */
    private int limit = 1;
    private final List<ImageFolder> folders = new ArrayList<>();

    public static void actionStart(Activity activity, int requestCode, int maxSelectable) {
        Intent intent = new Intent(activity, PictureSelectActivity.class);
        // The count travels under the key "limit", which onCreate reads back.
        intent.putExtra("limit", maxSelectable);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ewallet_picture_activity_select);
        limit = getIntent().getIntExtra("limit", 1);

        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadFolders();
        AlbumsAdapter adapter = new AlbumsAdapter(this);
        adapter.setAlbums(folders);
        ListView listView = findViewById(R.id.ewallet_picture_folder_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlbumsSelectActivity.actionStart(PictureSelectActivity.this, REQUEST_CODE_ALBUM, limit,
                        folders.get(position), false);
            }
        });
    }

    private void loadFolders() {
        ImageFolder all = new ImageFolder(getString(R.string.ewallet_picture_all));
        Map<String, ImageFolder> byDirectory = new LinkedHashMap<>();
        // Only the file path column is read. Sorting by DATE_ADDED descending puts each album's
        // images newest first, and orders the albums by their newest image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the all-images album empty, so no album is listed.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                // Albums are keyed by the parent directory's name alone, so two directories with
                // the same last name share one album; a path with no parent goes under "".
                String directory = parent != null ? parent.getName() : "";
                ImageFolder folder = byDirectory.get(directory);
                if (folder == null) {
                    folder = new ImageFolder(directory);
                    byDirectory.put(directory, folder);
                }
                // 两个相册各持一份，勾选状态互不影响
                all.getImages().add(new LocalPicture(path));
                folder.getImages().add(new LocalPicture(path));
            }
            cursor.close();
        }
        // 空相册没有封面，不列出
        if (all.getCount() > 0) {
            // The all-images album comes first, then the directory albums in first-seen order,
            // which the LinkedHashMap keeps.
            folders.add(all);
            folders.addAll(byDirectory.values());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled album screen leaves this list open for another choice.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
