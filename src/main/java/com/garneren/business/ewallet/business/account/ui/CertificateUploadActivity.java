/*
 * Screen where the user supplies the front and back images of an ID card before moving on to
 * CertificationActivity. A tap on either image view goes to IdCardPresenter, and the user's choice
 * in showChooseDialog either starts the presenter's camera capture or opens PictureSelectActivity
 * after a permission request. An album result comes back in onActivityResult, which stores the
 * path on presenter.certifyPresenter and has the presenter show it. The view's showImage hides
 * that side's upload icon and calls updateCanSubmit, and the next button's enabled state is set
 * through nextEnable. State is shared with the presenter: its current side flag (isFrontSide)
 * decides which image path and which icon a result belongs to.
 */
package com.garneren.business.ewallet.business.account.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.base.Presenter;
import com.garneren.business.ewallet.business.account.contract.AccountContract;
import com.garneren.business.ewallet.business.account.presenter.IdCardPresenter;
import com.garneren.business.ewallet.common.event.Event;
import com.garneren.business.ewallet.common.event.IntEvent;
import com.garneren.business.ewallet.common.customview.LoadingDialog;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.business.ewallet.picture.pictureSelect.PictureSelectActivity;
import com.garneren.business.ewallet.widget.dialog.OnCloseListener;
import com.garneren.business.ewallet.widget.dialog.OnConfirmListener;
import com.garneren.business.ewallet.widget.dialog.OnSingleChoiceListener;
import com.garneren.business.ewallet.widget.dialog.bottomchoice.BottomChoiceDialog;
import com.garneren.business.ewallet.widget.dialog.builder.ConfirmDialogFragment2;
import com.garneren.business.ewallet.widget.permission.PermissionTipHelper;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;
import com.garneren.lib.pay.common.permission.RxPermissionsHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * 证件拍照
 */
public class CertificateUploadActivity extends EwalletBaseMvpActivity implements View.OnClickListener,AccountContract.IdCardView{
    /**
     * Shows the chosen front image and is the tap target for picking it. The upload icon view
     * below it is hidden once an image is shown.
     */
    private ImageView frontImageView;
    private ImageView frontUploadImageView;
    private ImageView backImageView;
    private ImageView backUploadImageView;
    private Button nextButton;
    /**
     * Created lazily by showLoadingDialog and then reused, so repeated progress updates change one
     * dialog's text instead of stacking new dialogs.
     */
    private LoadingDialog loadingDialog;

    /**
     * Passed to PictureSelectActivity and matched in onActivityResult; the two must stay equal.
     */
    public static final int REQUEST_CODE_PICTURE_SELECT = 0x101;

    /**
     * The camera path asks for the camera and both storage permissions.
     */
    String[] cameraPermissions =
            {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The album path asks only for the two storage permissions.
     */
    String[] storagePermissions =
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};



    /**
     * Every (IdCardPresenter) cast in this class relies on this returning an IdCardPresenter; a
     * subclass overriding createAccountPresenter must still return one, or the first cast throws
     * ClassCastException.
     */
    @Override
    protected Presenter createPresenter() {
        return createAccountPresenter();
    }

    protected IdCardPresenter createAccountPresenter() {
        return new IdCardPresenter();
    }

    @Override
    protected EwalletBaseActivity.EventListener createEventListener() {
        return new EwalletBaseActivity.EventListener() {
            @Override
            public void onEvent(Event event) {
                // Any IntEvent closes this screen whatever its value; all other event types are
                // ignored.
                if (event instanceof IntEvent) {
                    CertificateUploadActivity.this.finish();
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_account_certificate_upload;
    }

    @Override
    protected void initViews() {
        PascToolbar toolbar = findViewById(R.id.ewallet_activity_toolbar);
        frontImageView = findViewById(R.id.ewallet_certificate_image_front);
        frontUploadImageView = findViewById(R.id.ewallet_certificate_image_front_upload);
        backImageView = findViewById(R.id.ewallet_certificate_image_back);
        backUploadImageView = findViewById(R.id.ewallet_certificate_image_back_upload);
        nextButton = findViewById(R.id.ewallet_certificate_upload_next);

        TextView takePhotoSuggestionTv = findViewById(R.id.ewallet_certificate_takephoto_suggestion);

        toolbar.setTitle(getString(R.string.ewallet_idcard_upload));
        toolbar.setBackEnabled(true);
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Joins the three photo suggestions into one TextView, one per line.
        takePhotoSuggestionTv.setText(getString(R.string.ewallet_takephoto_suggestion1) + "\n"
                + getString(R.string.ewallet_takephoto_suggestion2) + "\n"
                + getString(R.string.ewallet_takephoto_suggestion3));
    }

    /**
     * Gives the presenter a reference to this activity. The presenter's own code is not in this
     * class.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        ((IdCardPresenter) presenter).setActivity(this);
    }

    /**
     * Marks the front side on the presenter and registers a listener of type 0. When an image is
     * selected, that listener shows certifyPresenter.frontImagePath in frontImageView.
     */
    @Override
    public void addFaceImage() {
        ((IdCardPresenter) presenter).chooseSide(true);
        ((IdCardPresenter) presenter).addImageChangeListener(new AccountContract.ImageChangeListener() {
            @Override
            public int getType() {
                return 0;
            }

            @Override
            public void onImageSelected() {
                ((IdCardPresenter) presenter).showImage(((IdCardPresenter) presenter).certifyPresenter.frontImagePath,frontImageView);
            }
        });
    }

    /**
     * Same as addFaceImage for the back side: the side flag becomes false and the listener, of
     * type 1, shows backImagePath in backImageView.
     */
    @Override
    public void addBackImage() {
        ((IdCardPresenter) presenter).chooseSide(false);
        ((IdCardPresenter) presenter).addImageChangeListener(new AccountContract.ImageChangeListener() {
            @Override
            public int getType() {
                return 1;
            }

            @Override
            public void onImageSelected() {
                ((IdCardPresenter) presenter).showImage(((IdCardPresenter) presenter).certifyPresenter.backImagePath, backImageView);
            }
        });
    }


    public void clickInvalidImageTip() {
    }

    /**
     * Shows a dialog with a single confirm button and no cancel. A null or empty msg falls back to
     * the default invalid-ID-card text.
     */
    public void invalidImageTip(String msg) {

        String message = TextUtils.isEmpty(msg) ?
                getString(R.string.ewallet_invalid_idcard_to_upload_tip) : msg;

        ConfirmDialogFragment2 dialogFragment = new ConfirmDialogFragment2.ConfirmDialogBuilder()
                .message(message)
                .lineSpacingExtra(4)
                .messageSize(15)
                .messageColor(getResources().getColor(R.color.ewallet_color_333333))
                .confirmText(getString(R.string.ewallet_iknow))
                .confirmSize(18)
                .hideCancel(true)
                .confirmColor(getResources().getColor(R.color.ewallet_primary_btn_enable))
                .confirmListener(new OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogFragment fragment) {
                        // The cast assumes the fragment handed to the listener is the
                        // ConfirmDialogFragment2 built here.
                        ConfirmDialogFragment2 dialog = (ConfirmDialogFragment2) fragment;
                        dialog.dismiss();

                    }
                })
                .build();
        dialogFragment.show(getSupportFragmentManager(), "confirmDialogFragment");
    }



    /**
     * 证件已核验：补充实名信息，带上姓名与核验号。
     */
    @Override
    public void next(String path) {
        // The path argument is passed on under the key "bindCardNo", and the name comes from the
        // UserSession singleton, not from this screen.
        startActivity(new Intent(this, CertificationActivity.class)
                .putExtra("name", UserSession.getInstance().getName())
                .putExtra("bindCardNo", path));
    }

    @Override
    public void nextEnable(boolean enable) {
        nextButton.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        // Only these three ids have this activity as their click listener, as set in initViews.
        if (v.getId() == R.id.ewallet_certificate_image_front) {
            ((IdCardPresenter) presenter).addFaceImage();
        } else if (v.getId() == R.id.ewallet_certificate_image_back) {
            ((IdCardPresenter) presenter).addBackImage();
        } else if (v.getId() == R.id.ewallet_certificate_upload_next) {
            ((IdCardPresenter) presenter).submitIfReady();
        }
    }

    @Override
    public void showChooseDialog(){
        // Item order fixes the indexes that onSingleChoice switches on: 0 is camera, 1 is album.
        ArrayList<CharSequence> items = new ArrayList<>();
        items.add(getString(R.string.ewallet_takephoto));
        items.add(getString(R.string.ewallet_take_from_album));

        BottomChoiceDialog.Builder builder = new BottomChoiceDialog.Builder()
                .setCloseText(getResources().getString(R.string.ewallet_cancel))
                .setItems(items)
                .setOnCloseListener(new OnCloseListener() {
                    @Override
                    public void onClose(DialogFragment fragment) {
                        BottomChoiceDialog dialog = (BottomChoiceDialog) fragment;
                        dismissDialog(dialog);
                    }

                    private void dismissDialog(BottomChoiceDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setOnSingleChoiceListener(new OnSingleChoiceListener<BottomChoiceDialog>() {
                    @Override
                    public void onSingleChoice(BottomChoiceDialog dialog, int which) {
                        switch (which) {
                            case 0://拍照
                                // If the permissions are granted, the presenter starts camera
                                // capture. If they are denied, a tip names the camera and
                                // write-storage permissions. Errors from the request go to an
                                // empty consumer and are dropped.
                                RxPermissionsHelper.request(CertificateUploadActivity.this, cameraPermissions)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) {
                                                handlePermission(aBoolean);
                                            }

                                            private void handlePermission(Boolean aBoolean) {
                                                if (aBoolean) {
                                                    ((IdCardPresenter) presenter).takePhotoFromCamera();
                                                } else {
                                                    PermissionTipHelper.showDeniedTip(CertificateUploadActivity.this,
                                                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                            }
                                        });

                                // The dialog closes right after the request is subscribed, before
                                // the permission result arrives.
                                dialog.dismiss();
                                break;
                            case 1://从相册选择
                                RxPermissionsHelper.request(CertificateUploadActivity.this, storagePermissions)
                                        .subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) {
                                                handlePermission(aBoolean);
                                            }

                                            private void handlePermission(Boolean aBoolean) {
                                                if (aBoolean) {
                                                    // Opens the picture picker for a result.
                                                    // onActivityResult only uses the result when exactly
                                                    // one image path comes back.
                                                    PictureSelectActivity.actionStart(CertificateUploadActivity.this, REQUEST_CODE_PICTURE_SELECT, 1);
                                                }else {
                                                    // Only write-storage is named in the denial tip,
                                                    // although read-storage was requested too.
                                                    PermissionTipHelper.showDeniedTip(CertificateUploadActivity.this,
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) {
                                            }
                                        });

                                // As in the camera branch, the dialog closes without waiting for
                                // the permission outcome. Any other index falls through the switch
                                // and the dialog stays open.
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        BottomChoiceDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "bottomChoiceDialogFragment");

    }

    @Override
    public void showImage(String path, ImageView imageView) {
        // Both branches set the image on the given view; the presenter's side flag only picks
        // which upload icon to hide. INVISIBLE keeps the icon's space in the layout.
        if (((IdCardPresenter) presenter).isFrontSide()) {
            imageView.setImageURI(Uri.parse(path));
            frontUploadImageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setImageURI(Uri.parse(path));
            backUploadImageView.setVisibility(View.INVISIBLE);
        }
        ((IdCardPresenter) presenter).updateCanSubmit();
    }

    public void showCircleLoading() {
        showLoading();
    }

    @Override
    public void showContentLoading(String text) {
        showLoading(text);
    }

    /**
     * Closes both the base class's loading indicator and this class's upload LoadingDialog,
     * whichever of them is showing.
     */
    @Override
    public void hideLoading() {
        dismissLoading();
        dismissLoadingDialog();
    }

    @Override
    public void showIdUploadProgress(int progress) {
        // A progress of 0 shows only the uploading text. Any other value appends the number and a
        // percent sign, so 45 gives the uploading text followed by "45%".
        if(progress == 0){
            showLoadingDialog(getString(R.string.ewallet_uploading));
        }else {
            showLoadingDialog(getString(R.string.ewallet_uploading) + String.valueOf(progress) +"%" );
        }
    }

    @Override
    public void showError(String msg) {
        showErrorTip(msg);
    }

    private void showLoadingDialog(String message) {
        // The dialog is built on first use; after that, each call only replaces the message and
        // shows it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        // Null until the first showLoadingDialog, so calling this before any upload does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Every result goes first to the presenter's TakePhoto helper, which handles camera captures,
     * and then the album result is checked here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((IdCardPresenter) presenter).getTakePhoto().onActivityResult(requestCode, resultCode, data);

        // A null data intent, for example when the picker is closed with no result, skips the
        // album handling.
        if (requestCode == REQUEST_CODE_PICTURE_SELECT && data != null) {
            ArrayList<String> images = data.getStringArrayListExtra("images");
            // Only a list of exactly one path is used. The presenter's side flag decides whether
            // the front or the back path on certifyPresenter is overwritten and which view shows
            // it.
            if (images.size() == 1) {
                if (((IdCardPresenter) presenter).isFrontSide()) {
                    ((IdCardPresenter) presenter).certifyPresenter.frontImagePath = images.get(0);
                    ((IdCardPresenter) presenter).showImage(((IdCardPresenter) presenter).certifyPresenter.frontImagePath, frontImageView);
                } else {
                    ((IdCardPresenter) presenter).certifyPresenter.backImagePath = images.get(0);
                    ((IdCardPresenter) presenter).showImage(((IdCardPresenter) presenter).certifyPresenter.backImagePath, backImageView);
                }
            }
        }


        // The base class gets the result only after the presenter and the album handling have seen
        // it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets the presenter's TakePhoto helper write its state into the same bundle before the base
     * class saves its own.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ((IdCardPresenter) presenter).getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class gets the permission result first, then the presenter.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((IdCardPresenter) presenter).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the upload dialog after the base teardown so it does not remain attached to a
        // destroyed activity's window.
        dismissLoadingDialog();
    }
}
