/*
 * Lets the user pick pictures from one album passed in the launching intent, up to a limit, in a
 * four-column grid, with a full-screen pager preview over the same picture list. Taps in the grid
 * and on the preview's position badge go through toggleSelect. It keeps each picture's selected
 * flag, the ordered selectedImages list, the badge, both adapters and the counter text in step.
 * confirmSelection sends the chosen paths back to the caller. In head mode a grid tap toggles that
 * picture and finishes at once. Pager visibility stands in for "preview is open" in both back
 * handlers.
 */
package com.garneren.business.ewallet.picture.pictureSelect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.picture.util.DisplayUtil;
import com.garneren.business.ewallet.picture.util.StatusBarUtil;
import com.garneren.business.ewallet.picture.util.ViewUtil;
import com.garneren.business.ewallet.picture.pictureSelect.LocalPictureAdapter;
import com.garneren.business.ewallet.picture.pictureSelect.PreviewPagerAdapter;
import com.garneren.business.ewallet.picture.pictureSelect.PictureConfig;
import com.garneren.business.ewallet.picture.pictureSelect.LocalPicture;
import com.garneren.business.ewallet.picture.pictureSelect.model.ImageFolder;
import com.garneren.business.ewallet.widget.dialog2.TipDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class AlbumsSelectActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;

    private TextView selectText;
    private TextView rightText;
    private TextView browseText;
    private TextView positionText;
    private TextView titleText;

    private ViewPager viewPager;
    private View titleLayout;


    private LocalPictureAdapter gridAdapter;

    private PreviewPagerAdapter pagerAdapter;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The value starts at 1, is then taken from the intent, then from PictureConfig when its limit
     * is enabled, and is finally capped at 9 in onCreate.
     */
    private int limit = 1;
    private boolean headMode;
    /**
     * The same list object is handed to both adapters in initAdapters and is filled afterwards in
     * loadImages, so grid positions and pager pages index the same pictures.
     */
    private ArrayList<LocalPicture> images = new ArrayList<>();
    /**
     * Order matters here: a picture's index plus one is the number shown on its badge, and paths
     * are returned in this order.
     */
    private ArrayList<LocalPicture> selectedImages = new ArrayList<>();

    /**
     * The extra keys must match the ones read back in onCreate and loadImages.
     */
    public static void actionStart(Activity activity, int requestCode, int maxSelectable, ImageFolder imageFolder, boolean isHead) {
        Intent intent = new Intent(activity, AlbumsSelectActivity.class);
        intent.putExtra("limit", maxSelectable);
        intent.putExtra("imagelist", imageFolder);
        intent.putExtra("ishead", isHead);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ewallet_picture_activity_ablums_select);

        selectText = findViewById(R.id.tv_select);
        recyclerView = findViewById(R.id.recycler_view);
        browseText = findViewById(R.id.tv_browse);
        titleText = findViewById(R.id.tv_title_name);
        rightText = findViewById(R.id.tv_title_right);
        positionText = findViewById(R.id.tv_picture_position);
        titleLayout = findViewById(R.id.ll_title);
        View bottomLayout = findViewById(R.id.rl_bottom);

        viewPager = findViewById(R.id.viewpager);

        PictureConfig.getInstance();
        bindClickListeners();

        Intent intent = getIntent();
        if (intent != null) {
            limit = intent.getIntExtra("limit", 1);
            headMode = intent.getBooleanExtra("ishead", false);
            // Head mode finishes on the first tap, so the bottom bar with the counter is hidden.
            bottomLayout.setVisibility(headMode ? View.GONE : View.VISIBLE);
        }

        if (PictureConfig.isLimitEnabled()) {
            limit = PictureConfig.getMaxSelectable();
        }

        // For example, 12 becomes 9. Zero or a negative value is left as it is, and toggleSelect
        // then refuses every new pick because 0 >= limit.
        if (limit > 0) {
            limit = limit <= 9 ? limit : 9;
        }

        // initAdapters must run before loadImages, which calls gridAdapter.setSelection.
        // exitPreview then sets the non-preview title state the screen starts in.
        initAdapters();
        loadImages();
        exitPreview();
        // Posting defers the padding change until the title view has been laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            titleLayout.post(new Runnable() {
                @Override
                public void run() {
                    int margin = ViewUtil.calculateTopPadding(getHostActivity(), DisplayUtil.dp2px(getHostActivity(), 20));
                    titleLayout.setPadding(0, margin, 0, 0);
                }
            });
        }
    }

    private void initAdapters() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        gridAdapter = new LocalPictureAdapter(this, 4, images, limit, selectedImages);
        recyclerView.setAdapter(gridAdapter);

        pagerAdapter = new PreviewPagerAdapter(this, images);
        viewPager.setAdapter(pagerAdapter);

        gridAdapter.setOnPictureClickListener(new LocalPictureAdapter.OnPictureClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id = view.getId();
                // Head mode is checked before the clicked view id, so any tap on a cell selects in
                // this mode.
                if (headMode) {
                    //更换头像模式
                    StatusBarUtil.setStatusBarStyle(AlbumsSelectActivity.this, true, false);
                    titleLayout.setBackgroundColor(Color.parseColor("#bf000000"));
                    toggleSelect(position);
                    rightText.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    positionText.setSelected(images.get(position).isSelected());
                    positionText.setText(getSelectedNumber(images.get(position)));
                    // If toggleSelect refused the pick, nothing is selected and the activity
                    // finishes without setting a result.
                    confirmSelection();
                } else if (id == R.id.fl_icon) {
                    //多张模式点击+选中或取消选中
                    toggleSelect(position);
                } else if (id == R.id.img_local) {
                    // 点击图片,进入预览模式
                    StatusBarUtil.setStatusBarStyle(getHostActivity(), true, false);
                    titleLayout.setBackgroundColor(Color.parseColor("#bf000000"));
                    rightText.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    positionText.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    positionText.setSelected(images.get(position).isSelected());
                    positionText.setText(getSelectedNumber(images.get(position)));
                    // The grid position can be used directly as the page index because both
                    // adapters share the images list.
                    viewPager.setCurrentItem(position);
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The badge shows the page's selected state and its 1-based selection order, or
                // empty text when the picture is not selected.
                positionText.setSelected(images.get(position).isSelected());
                positionText.setText(getSelectedNumber(images.get(position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 确认选择,返回所选图片路径
     */
    private void confirmSelection() {
        // A result is set only when something is selected. Otherwise finish leaves the caller with
        // Android's default RESULT_CANCELED.
        if (selectedImages != null && selectedImages.size() > 0) {
            ArrayList<String> selectedImagesPath = new ArrayList<String>();
            for (int index = 0; index < selectedImages.size(); index++) {
                selectedImagesPath.add(selectedImages.get(index).path);
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra("images",
                    selectedImagesPath);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    /**
     * 显示最大数量提示
     */
    private void showErrorDialog() {
        final TipDialog dialog = new TipDialog(this);
        dialog.setContentText("最多只能选择" + limit + "张照片").setButton1TextAndColor("我知道了", "#3B68E9").show();
        dialog.setListener(new TipDialog.ButtonListener() {
            @Override
            public void onFirstButtonClick() {
                dialog.dismiss();
            }
        });
    }

    private void loadImages() {

        updateSelectedCount(0);

        // If the extra is missing or holds no image list, the grid stays empty.
        ImageFolder imageFolder = (ImageFolder) getIntent()
                .getSerializableExtra("imagelist");

        if (imageFolder != null && imageFolder.getImages() != null) {
            images.addAll(imageFolder.getImages());
            gridAdapter.setSelection(selectedImages.size(), selectedImages);
        }

    }

    private void bindClickListeners() {
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_title_right).setOnClickListener(this);
        findViewById(R.id.tv_picture_position).setOnClickListener(this);
        selectText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_title_left) {
            // 后退键
            if (viewPager.getVisibility() == View.GONE) {
                finish();
            } else {
                exitPreview();
            }
        } else if (id == R.id.tv_title_right) {
            //取消选图
            selectedImages.clear();
            finish();
        } else if (id == R.id.tv_select) {
            confirmSelection();
        } else if (id == R.id.tv_picture_position) {
            // The badge toggles whichever picture the pager currently shows.
            toggleSelect(viewPager.getCurrentItem());

        }
    }


    private void toggleSelect(int position) {
        LocalPicture image = images.get(position);
        // Deselecting is always allowed; only new picks are blocked at the limit. For example,
        // with limit 3 and 3 selected, tapping a selected picture removes it, while tapping
        // another one opens the dialog.
        if (selectedImages.size() >= limit && !selectedImages.contains(image)) {
            showErrorDialog();
            return;
        }

        // The branch follows the picture's own flag, so that flag and membership in selectedImages
        // have to stay consistent.
        if (image.isSelected()) {
            image.setSelected(false);
            positionText.setSelected(false);
            selectedImages.remove(image);
        } else {
            image.setSelected(true);
            positionText.setSelected(true);
            selectedImages.add(image);
        }
        positionText.setText(getSelectedNumber(images.get(position)));
        gridAdapter.setSelection(selectedImages.size(), selectedImages);
        pagerAdapter.notifyDataSetChanged();
        updateSelectedCount(selectedImages.size());
    }

    private void updateSelectedCount(int count) {
        // With count 2 and limit 9 the text is "已选择(2/9)". start = 4 skips "已选择(", and end adds
        // the digit count of count, so only the number is colored. For count 10, end is 6.
        String text = String.format("已选择(%s/" + limit + ")", count);
        int start = 4;
        int end = start + (count + "").length();
        SpannableString spannableString = new SpannableString(text);
        int colorId = Color.parseColor("#4d73f4");
        spannableString.setSpan(new ForegroundColorSpan(colorId), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        browseText.setText(spannableString);
    }

    /**
     * Besides restoring the white title, hiding the pager is what later lets back presses finish
     * the activity instead of closing the preview.
     */
    private void exitPreview() {
        titleLayout.setBackgroundColor(Color.WHITE);
        StatusBarUtil.setStatusBarStyle(getHostActivity(), true, true);
        titleLayout.setBackgroundColor(Color.WHITE);
        rightText.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        positionText.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * The method scans selectedImages with equals and returns the 1-based index as text. For
     * example, the third picked picture gives "3", and an unselected one gives "".
     */
    private String getSelectedNumber(LocalPicture image) {
        int i = 0;
        while (i < selectedImages.size()) {
            if (selectedImages.get(i).equals(image)) {
                return String.valueOf(i + 1);
            }
            i++;
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            exitPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Any subscriptions collected in disposables are released with the screen.
        disposables.clear();
    }

    /**
     * Helper code calls this instead of using this directly, so a subclass can supply another
     * host.
     */
    protected AppCompatActivity getHostActivity() {
        return this;
    }
}
