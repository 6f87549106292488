/*
 * Shows the images of one album folder in a four-column grid, lets the user pick up to a limit,
 * and returns the picked paths to the caller. allImages holds the folder, selectedImages holds the
 * picks in tap order, currentImages feeds the full-screen ViewPager, and previewImages feeds the
 * horizontal thumbnail strip. Outside preview mode currentImages mirrors allImages, so grid
 * positions double as pager positions; enterPreviewMode switches both lists to a snapshot of the
 * picks and exitPreviewMode switches back. Every selection change goes through toggleSelection,
 * which refreshes all three adapters and the confirm button. In head mode a single grid tap
 * finishes the activity.
 */
package com.garneren.lib.picture.pictureSelect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.lib.picture.R;
import com.garneren.lib.base.util.DensityUtils;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.picture.util.DisplayUtil;
import com.garneren.lib.picture.pictureSelect.ImagePicker;
import com.garneren.lib.picture.pictureSelect.ImageGridAdapter;
import com.garneren.lib.picture.pictureSelect.ImageItem;
import com.garneren.lib.picture.pictureSelect.PreviewPagerAdapter;
import com.garneren.lib.picture.pictureSelect.adapter.PreviewImageAdapter;
import com.garneren.lib.picture.pictureSelect.bean.AlbumFolder;
import com.garneren.lib.widget.dialog.MessageDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 * 选择多张图片界面
 */
public class AlbumsSelectActivity extends AppCompatActivity implements View.OnClickListener {
    private CompositeDisposable folderAdapter = new CompositeDisposable();

    private TextView titleView;   // 标题
    private TextView confirmButton;
    private TextView titleRightView;
    private TextView positionView;
    private TextView browseButton;
    private View titleLayout;
    private View bottomLayout;
    private ViewPager viewPager;

    private ImageGridAdapter gridAdapter;
    private PreviewPagerAdapter pagerAdapter;
    private PreviewImageAdapter previewAdapter;
    private RecyclerView recyclerView;
    private RecyclerView previewRecycler;

    /**
     * Upper limit of picks; taken from the intent, overridden by ImagePicker when it is enabled,
     * then capped at 9 in onCreate.
     */
    private int maxCount = 1;
    /**
     * True only between enterPreviewMode and exitPreviewMode; decides whether positions index
     * currentImages (the snapshot of picks) or allImages.
     */
    private boolean previewMode = false;
    private int mPosition;
    /**
     * Set from the "ishead" extra; hides the bottom bar and makes a grid tap pick and finish at
     * once.
     */
    private boolean isHeadMode;

    private ArrayList<ImageItem> allImages = new ArrayList<>();
    /**
     * Backs the pager adapter; holds the same items as allImages outside preview mode and a copy
     * of selectedImages inside it.
     */
    private ArrayList<ImageItem> currentImages = new ArrayList<>();
    private ArrayList<ImageItem> previewImages = new ArrayList<>();
    /**
     * Picks in the order they were made; an item's index here plus one is the number shown on its
     * badge.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private ImagePicker imagePicker;

    /**
     * The extras written here are read back in onCreate and initData under the same keys; the
     * folder travels as a Serializable extra.
     */
    public static void actionStart(Activity activity, int requestCode, int maxSize, AlbumFolder currentImageFolder, boolean isHead) {
        Intent intent = new Intent(activity, AlbumsSelectActivity.class);
        intent.putExtra("limit", maxSize);
        intent.putExtra("imagelist", currentImageFolder);
        intent.putExtra("ishead", isHead);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarMode(this, true, true);
        setContentView(R.layout.picture_activity_ablums_select);
        confirmButton = findViewById(R.id.tv_select);
        recyclerView = findViewById(R.id.recycler_view);
        browseButton = findViewById(R.id.tv_browse);
        titleView = findViewById(R.id.tv_title_name);
        titleRightView = findViewById(R.id.tv_title_right);
        positionView = findViewById(R.id.tv_picture_position);
        titleLayout = findViewById(R.id.ll_title);
        bottomLayout = findViewById(R.id.rl_bottom);

        viewPager = findViewById(R.id.viewpager);

        previewRecycler = findViewById(R.id.rv_preview);

        imagePicker = ImagePicker.getInstance();
        initListeners();


        Intent intent = getIntent();
        if (intent != null) {
            // When the extras are absent, the limit defaults to 1 and head mode to off.
            maxCount = intent.getIntExtra("limit", 1);
            isHeadMode = intent.getBooleanExtra("ishead", false);
            bottomLayout.setVisibility(isHeadMode ? View.GONE : View.VISIBLE);
        }
        // An enabled ImagePicker overrides the limit from the intent.
        if (ImagePicker.isEnable()) {
            maxCount = ImagePicker.getSelectLimit();
        }
        // Positive limits are capped at 9, so 12 becomes 9 and 5 stays 5; a value of 0 or less is
        // left unchanged.
        if (maxCount > 0) {
            maxCount = maxCount <= 9 ? maxCount : 9;
        }

        // initView must run first because initData uses gridAdapter, which initView creates.
        initView();
        initData();

        // 状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Posted so the padding is applied after the title bar is laid out; from Android P on,
            // the title is pushed down by the status bar height, computed with a 20dp value
            // converted to pixels.
            titleLayout.post(new Runnable() {
                @Override
                public void run() {
                    int statusBarHeight = DisplayUtil.getStatusBarHeight(AlbumsSelectActivity.this.getSelf(), DensityUtils.dip2px(AlbumsSelectActivity.this.getSelf(), 20.0F));
                    titleLayout.setPadding(0, statusBarHeight, 0, 0);
                }
            });
        }
    }


    private void initView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        gridAdapter = new ImageGridAdapter(this, 4, allImages, maxCount, selectedImages);
        recyclerView.setAdapter(gridAdapter);
        pagerAdapter = new PreviewPagerAdapter(this, currentImages);
        viewPager.setAdapter(pagerAdapter);
        gridAdapter.setOnItemClickListener(new ImageGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id = view.getId();
                AlbumsSelectActivity.this.mPosition = position;
                // Head mode: the tap toggles the image and the activity returns right away with
                // the current picks.
                if (isHeadMode) {
                    StatusBarUtils.setStatusBarMode(AlbumsSelectActivity.this, true, false);
                    titleLayout.setBackgroundColor(Color.parseColor("#bf000000"));
                    toggleSelection(position);
                    titleRightView.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                    positionView.setSelected(allImages.get(position).isSelected());
                    positionView.setText(getSelectedIndexText(allImages.get(position)));
                    finishWithResult();
                } else {
                    // The check icon toggles selection; tapping the image itself opens the viewer.
                    if (id == R.id.fl_icon) {
                        toggleSelection(position);
                    } else if (id == R.id.img_local) {
                        //查看大图模式
                        if (previewMode) {
                            enterPreviewMode();
                        } else {
                            // Opens the pager at the same index, which is valid because
                            // currentImages equals allImages outside preview mode.
                            previewImageAt(position);
                        }
                    }
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The page index is read from the list that backs the pager in the current mode,
                // then the strip highlight is moved to the same index.
                if (previewMode) {
                    positionView.setSelected(currentImages.get(i).isSelected());
                    positionView.setText(getSelectedIndexText(currentImages.get(i)));
                } else {
                    positionView.setSelected(allImages.get(i).isSelected());
                    positionView.setText(getSelectedIndexText(allImages.get(i)));
                }
                previewAdapter.setSelectedPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        previewRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewAdapter = new PreviewImageAdapter(previewImages);
        previewRecycler.setAdapter(previewAdapter);
        previewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // In preview mode the strip and the pager share one list, so position is used as
                // is; otherwise the strip item is mapped back to its grid index with indexOf, e.g.
                // a strip item found at grid index 7 moves the pager to page 7.
                ImageItem imageItem = previewImages.get(position);
                int finalPos = allImages.indexOf(imageItem);
                if (view.getId() == R.id.img_remove) {
                    toggleSelection(previewMode ? position : finalPos);
                    viewPager.setCurrentItem(previewMode ? position : finalPos);
                } else if (view.getId() == R.id.img_opinion) {
                    if (previewMode) {
                        //查看小图模式，点击小图跳转到大图指定位置
                        viewPager.setCurrentItem(position);
                        previewAdapter.setSelectedPosition(position);
                    } else {
                        //点击小图跳转到大图指定位置
                        viewPager.setCurrentItem(finalPos);
                        previewAdapter.setSelectedPosition(position);
                    }
                }
            }
        });

        //浏览
        browseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getVisibility() == View.GONE) {
                    enterPreviewMode();
                } else {
                    exitPreviewMode();
                }
            }
        });
    }

    /**
     * Switches to reviewing only the picks: pager and strip both receive a snapshot of
     * selectedImages and start at the first pick. The browse button is disabled while nothing is
     * picked, which keeps get(0) from being read on an empty list when this mode is entered from
     * there.
     */
    private void enterPreviewMode() {
        previewMode = true;
        titleRightView.setVisibility(View.GONE);              // 清除
        titleView.setVisibility(View.INVISIBLE);
        positionView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        browseButton.setVisibility(View.GONE);
        previewRecycler.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);

        // The picks are copied rather than shared, so unpicking an image here keeps it on screen
        // with its badge cleared until the mode is left.
        currentImages.clear();
        currentImages.addAll(selectedImages);
        pagerAdapter.notifyDataSetChanged();
        previewImages.clear();
        previewImages.addAll(selectedImages);
        previewAdapter.notifyDataSetChanged();
        positionView.setSelected(selectedImages.get(0).isSelected());
        positionView.setText(getSelectedIndexText(selectedImages.get(0)));
        viewPager.setCurrentItem(0);

        bottomLayout.setVisibility(View.VISIBLE);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.photo_mask_gray));   //设置灰色半透明
        bottomLayout.setBackgroundColor(getResources().getColor(R.color.gray_333333));
    }

    /**
     * Opens the viewer on one grid image without changing the lists and without setting
     * previewMode, so selection taps still index allImages and still respect the limit.
     */
    private void previewImageAt(int position) {
        titleRightView.setVisibility(View.GONE);              // 清除
        titleView.setVisibility(View.GONE);
        positionView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        previewRecycler.setVisibility(View.VISIBLE);
        browseButton.setVisibility(View.GONE);

        positionView.setSelected(allImages.get(position).isSelected());
        positionView.setText(getSelectedIndexText(allImages.get(position)));
        viewPager.setCurrentItem(position);
        pagerAdapter.notifyDataSetChanged();
        previewAdapter.notifyDataSetChanged();
        titleLayout.setBackgroundColor(getResources().getColor(R.color.photo_mask_gray));   //设置灰色半透明

        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setBackgroundColor(getResources().getColor(R.color.gray_333333));
    }

    /**
     * Returns the picked paths, in pick order, under "images" with RESULT_OK; with no picks, no
     * result is set before finishing.
     */
    private void finishWithResult() {
        if (selectedImages != null && selectedImages.size() > 0) {
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < selectedImages.size(); i++) {
                images.add(selectedImages.get(i).path);
            }
            Intent data = new Intent();
            data.putStringArrayListExtra("images", images);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void showErrorDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage("最多只能选择" + maxCount + "张照片")
                .setPositiveButton("我知道了", "#4d73f4")
                .show();
        dialog.setOnButtonClickListener(new MessageDialog.OnButtonClickListener() {
            @Override
            public void button1Click() {
                dialog.dismiss();
            }
        });
    }

    private void initData() {
        // Starts with both buttons disabled because nothing is picked yet.
        updateConfirmButton(0);
        final AlbumFolder imagList = (AlbumFolder) getIntent().getSerializableExtra("imagelist");   //获得传递过来的数据
        // A missing folder or image list leaves the grid empty and the title unchanged.
        if (imagList != null && imagList.getImages() != null) {
            titleView.setText(imagList.getName());
            allImages.addAll(imagList.getImages());
            currentImages.addAll(allImages);
            gridAdapter.updateSelection(selectedImages.size(), selectedImages);
        }
    }


    private void initListeners() {
        findViewById(R.id.iv_title_left).setOnClickListener(this);          // 关闭
        findViewById(R.id.tv_title_right).setOnClickListener(this);
        findViewById(R.id.tv_picture_position).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // While the pager is visible, the left title button leaves the viewer instead of closing
        // the screen; onBackPressed follows the same rule.
        if (id == R.id.iv_title_left) {
            if (viewPager.getVisibility() == View.GONE) {
                finish();
            } else {
                exitPreviewMode();
            }
        } else if (id == R.id.tv_title_right) {
            // Clears the picks and closes without setResult, so the caller receives
            // RESULT_CANCELED.
            selectedImages.clear();
            finish();
        } else if (id == R.id.tv_select) {
            finishWithResult();
        } else if (id == R.id.tv_picture_position) {
            // The badge over the pager toggles the image on the current page.
            toggleSelection(viewPager.getCurrentItem());
        }
    }


    /**
     * Flips one image's pick state and refreshes the grid, pager, strip, badge and confirm button.
     * In preview mode position indexes currentImages and no limit is checked, since that list
     * holds only images already picked; otherwise it indexes allImages.
     */
    private void toggleSelection(int position) {
        if (previewMode) {
            ImageItem imageItem = currentImages.get(position);
            if (imageItem.isSelected()) {
                imageItem.setSelected(false);
                positionView.setSelected(false);
                selectedImages.remove(imageItem);
            } else {
                imageItem.setSelected(true);
                positionView.setSelected(true);
                selectedImages.add(imageItem);
            }
            positionView.setText(getSelectedIndexText(currentImages.get(position)));
            gridAdapter.updateSelection(selectedImages.size(), selectedImages);
            pagerAdapter.notifyDataSetChanged();
            previewAdapter.notifyDataSetChanged();
            updateConfirmButton(selectedImages.size());
        } else {
            ImageItem imageItem = allImages.get(position);
            // Only new picks are refused at the limit; unpicking is always allowed. With maxCount
            // 3 and three picks, tapping a fourth image shows the dialog, while tapping one of the
            // three removes it.
            if (selectedImages.size() >= maxCount && !selectedImages.contains(imageItem)) {
                showErrorDialog();
                return;
            }
            if (imageItem.isSelected()) {
                imageItem.setSelected(false);
                positionView.setSelected(false);
                selectedImages.remove(imageItem);
            } else {
                imageItem.setSelected(true);
                positionView.setSelected(true);
                selectedImages.add(imageItem);
            }
            positionView.setText(getSelectedIndexText(allImages.get(position)));
            gridAdapter.updateSelection(selectedImages.size(), selectedImages);
            pagerAdapter.notifyDataSetChanged();
            previewAdapter.notifyDataSetChanged();
            updateConfirmButton(selectedImages.size());
        }
    }

    /**
     * Any count above zero enables and fully shows both the confirm and browse buttons, e.g. 3
     * gives 确定(3); a count of zero dims them to 30% opacity and disables them.
     */
    private void updateConfirmButton(int count) {
        boolean visible = false;
        if (count > 0) {
            visible = true;
        }
        browseButton.setAlpha(visible ? 1f : 0.3f);
        confirmButton.setAlpha(visible ? 1f : 0.3f);

        confirmButton.setEnabled(visible);
        browseButton.setEnabled(visible);
        String text = visible ? String.format("确定(%s)", count) : "确定";
        confirmButton.setText(text);
    }

    /**
     * Restores the grid screen and resets currentImages to the whole folder, so pager indexes
     * match grid indexes again; previewImages is left as it was.
     */
    private void exitPreviewMode() {
        previewMode = false;
        titleLayout.setBackgroundColor(Color.WHITE);
        StatusBarUtils.setStatusBarMode(this.getSelf(), true, true);
        titleLayout.setBackgroundColor(Color.WHITE);
        titleRightView.setVisibility(View.VISIBLE);              // 清除
        titleView.setVisibility(View.VISIBLE);
        positionView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        previewRecycler.setVisibility(View.GONE);
        browseButton.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        currentImages.clear();
        currentImages.addAll(allImages);
        pagerAdapter.notifyDataSetChanged();
        bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Returns the one-based position of the item among the picks, matched with equals, or an empty
     * string when it is not picked; with picks A, B, C, item B gives "2".
     */
    private String getSelectedIndexText(ImageItem imageItem) {
        for (int i = 0; i < selectedImages.size(); i++) {
            ImageItem item = selectedImages.get(i);
            if (item.equals(imageItem)) {
                return String.valueOf(i + 1);
            }
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            exitPreviewMode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        folderAdapter.clear();
    }

    /**
     * Supplies the activity as an AppCompatActivity from inside anonymous classes and to helper
     * calls.
     */
    protected AppCompatActivity getSelf() {
        return this;
    }
}
