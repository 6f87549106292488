/*
 * Coordinates the identity-card capture screen. It records which side is being captured, launches
 * camera capture through PhotoCapture, and compresses and uploads the chosen image. It then stores
 * requests and results in an inner CertifyPresenter, which later submits both sides. The shared
 * isFrontSide flag decides which side each captured path, request and result lands in, so
 * chooseSide must come first and the flag must not change while an upload is in flight.
 * setActivity must precede capture, permission handling and getActivity.
 */
package com.garneren.business.ewallet.business.account.presenter;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.base.EwalletView;
import com.garneren.business.ewallet.business.account.contract.AccountContract.CertifyView;
import com.garneren.business.ewallet.business.account.contract.AccountContract.IdCardView;
import com.garneren.business.ewallet.business.account.contract.AccountContract.ImageChangeListener;
import com.garneren.business.ewallet.business.account.net.CertifyPresenter;
import com.garneren.business.ewallet.business.account.model.AccountService;
import com.garneren.business.ewallet.business.account.model.request.IdentityImageRequest;
import com.garneren.business.ewallet.business.account.model.response.ImageUploadResult;
import com.garneren.business.ewallet.common.util.KeywordMatcher;
import com.garneren.business.ewallet.common.util.Logger;
import com.garneren.business.ewallet.common.util.ResponseTransformer;
import com.garneren.business.ewallet.common.util.UserSession;
import com.garneren.business.ewallet.picture.takephoto.compress.CompressCallback;
import com.garneren.business.ewallet.picture.takephoto.compress.CompressOptions;
import com.garneren.business.ewallet.picture.takephoto.compress.ImageCompressor;
import com.garneren.business.ewallet.picture.takephoto.app.CaptureDelegate;
import com.garneren.business.ewallet.picture.takephoto.app.PhotoCapture;
import com.garneren.business.ewallet.picture.takephoto.app.PhotoCapture.CaptureListener;
import com.garneren.business.ewallet.picture.takephoto.model.CropConfig;
import com.garneren.business.ewallet.picture.takephoto.model.LubanOptions;
import com.garneren.business.ewallet.picture.takephoto.model.PermissionRequest;
import com.garneren.business.ewallet.picture.takephoto.model.TakeResult;
import com.garneren.business.ewallet.picture.takephoto.model.TakenImage;
import com.garneren.business.ewallet.picture.takephoto.permission.CaptureBuilder;
import com.garneren.business.ewallet.picture.takephoto.permission.PermissionListener;
import com.garneren.business.ewallet.picture.takephoto.permission.PermissionUtils;
import com.garneren.business.ewallet.picture.takephoto.permission.PermissionUtils.PermissionResult;
import com.garneren.business.ewallet.picture.takephoto.model.PermissionConfig;
import com.garneren.lib.net.ServiceCreator;
import com.garneren.lib.net.resp.ErrorHandler;
import com.garneren.lib.net.progress.ProgressListener;
import com.garneren.lib.net.progress.ProgressRequestBody;
import com.garneren.lib.pay.common.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class IdCardPresenter extends BasePresenter implements CertifyView,
        CaptureListener, PermissionListener {

    /**
     * Created in the constructor with this presenter as its CertifyView, so its loading and
     * onCertified callbacks route back here and on to the bound IdCardView.
     */
    public final CertifyPresenter certifyPresenter;
    private IdCardView view;
    /**
     * Becomes true only when updateCanSubmit sees both upload results; it gates submitIfReady and
     * the next button.
     */
    private boolean canSubmit = false;
    /**
     * Starts on the front side; chooseSide sets it, and takeSuccess, uploadImage and onUploaded
     * read it to pick front or back storage.
     */
    private boolean isFrontSide = true;
    /**
     * Built lazily by getTakePhoto and reused, so compress and crop settings are reapplied on each
     * takePhotoFromCamera call.
     */
    private PhotoCapture takePhoto = null;
    private EwalletBaseActivity activity;
    /**
     * Saved by invoke when the permission check answers WAIT, then handed to
     * PermissionUtils.handle once onRequestPermissionsResult arrives.
     */
    private PermissionRequest pendingTakeRequest;
    private ArrayList<ImageChangeListener> imageChangeListeners = new ArrayList<>();

    public IdCardPresenter() {
        certifyPresenter = new CertifyPresenter(this);
    }

    @Override
    public void attachView(EwalletView view, Bundle savedInstanceState) {
        // Casts to IdCardView, so attaching any other EwalletView throws ClassCastException.
        bindView((IdCardView) view, savedInstanceState);
    }

    public boolean isFrontSide() {
        return isFrontSide;
    }

    public void bindView(IdCardView view, Bundle savedInstanceState) {
        // super.attachView calls the BasePresenter version, not the override above, so attachView
        // and bindView do not recurse into each other.
        super.attachView(view, savedInstanceState);
        this.view = view;
    }

    /**
     * A new listener is skipped only when every registered one has the same type. For example,
     * with [front] a second front listener is dropped and a back listener is added. Once [front,
     * back] are present, any further listener is added, because some entry always has a different
     * type.
     */
    public void addImageChangeListener(ImageChangeListener imageChangeListener) {
        if (imageChangeListeners.size() == 0) {
            imageChangeListeners.add(imageChangeListener);
        } else {
            for (ImageChangeListener changeListener : imageChangeListeners) {
                if (changeListener.getType() != imageChangeListener.getType()) {
                    imageChangeListeners.add(imageChangeListener);
                    // Breaking right after add is required: adding to the list during the for-each
                    // would make the next iteration throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    public void addFaceImage() {
        view.addFaceImage();
    }

    public void addBackImage() {
        view.addBackImage();
    }

    public void submitIfReady() {
        if (canSubmit) {
            submit();
        }
    }

    public void updateNextEnable() {
        view.nextEnable(canSubmit);
    }

    @Override
    public void onCertified(String certNo) {
        view.next(certNo);
    }

    public void chooseSide(boolean front) {
        // The flag is set before the dialog opens, so whatever is captured next is stored under
        // this side.
        isFrontSide = front;
        view.showChooseDialog();
    }

    public void takePhotoFromCamera() {
        PhotoCapture capture = getTakePhoto();
        // Uses the app-specific external pictures folder and falls back to internal files when
        // getExternalFilesDir returns null, for example when external storage is unavailable.
        File picturesDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null) {
            picturesDir = activity.getFilesDir();
        }
        // Names the capture after the current time in milliseconds, giving a fresh file per shot,
        // such as 1700000000000.jpg.
        File file = new File(picturesDir.getAbsolutePath(),
                System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.getParentFile().mkdirs();
        }
        final Uri uri = Uri.fromFile(file);
        // Compression and crop are configured on the shared PhotoCapture before capture starts, so
        // they apply to this shot.
        configureCompress(capture);
        configureCrop(capture);
        capture.capture(uri);
    }

    private void configureCrop(PhotoCapture takePhoto) {
        CropConfig.Builder builder = new CropConfig.Builder();

        builder.setUseOwnCrop(false);
        builder.setWithOwnView(false);
        takePhoto.setCropConfig(builder.build());
    }

    private void configureCompress(PhotoCapture takePhoto) {
        takePhoto.setCompressConfig(
                new CompressOptions.Builder().setMaxSize(100 * 1024).setMaxPixel(800).setEnableRaw(
                        true).build(), false);
    }

    public PhotoCapture getTakePhoto() {
        if (activity == null) {
            // Thrown when setActivity has not run yet; getActivity signals the same state with
            // IllegalStateException instead.
            throw new NullPointerException("to bind activity first!");
        }
        if (takePhoto == null) {
            // This presenter serves both as the permission listener (invoke) and as the capture
            // listener (take callbacks).
            takePhoto = (PhotoCapture) CaptureBuilder.with(this).build(new CaptureDelegate(activity, this));
        }
        return takePhoto;
    }

    public void setActivity(EwalletBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Must be forwarded from the activity's permission callback, otherwise a capture waiting on
     * permissions never continues.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        PermissionResult permissionResult = PermissionUtils.parseResult(requestCode, permissions,
                grantResults);

        PermissionUtils.handle(activity, permissionResult, pendingTakeRequest, this);
    }

    public void showImage(final String imagePath, final ImageView imageView) {
        // Despite the name, this only starts the upload; the view shows the image through
        // view.showImage after the upload succeeds.
        uploadImage(imagePath, imageView);
    }

    public void uploadImage(final String imagePath, final ImageView imageView) {
        // A null path is only logged; no loading state or error is sent to the view.
        if (imagePath == null) {
            Logger.log("compressAndUploadImage: path error");
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image dimensions into outWidth and outHeight without
        // decoding pixels, so the source size can bound the compression.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // Luban-style options allow 280 * 1024 = 286720 in size, and cap width and height at the
        // source's own dimensions.
        CompressOptions compressOptions = CompressOptions.fromLuban(
                new LubanOptions
                        .Builder()
                        .setMaxSize(280 * 1024)
                        .setMaxWidth(options.outWidth)
                        .setMaxHeight(options.outHeight)
                        .build());
        // The single image is wrapped as a CAMERA-sourced TakenImage regardless of how it was
        // obtained, because ImageCompressor takes a list.
        TakenImage takenImage = TakenImage.of(imagePath, TakenImage.Source.CAMERA);
        ArrayList<TakenImage> arrayList = new ArrayList<>();
        arrayList.add(takenImage);
        new ImageCompressor(activity, compressOptions, arrayList, new CompressCallback.Listener() {

            @Override
            public void onSuccess(ArrayList<TakenImage> images) {
                for (TakenImage image : images) {
                    final String compressedImagePath = image.getCompressedPath();
                    final IdentityImageRequest request = new IdentityImageRequest();
                    request.accessUserId = UserSession.getInstance().getMchId();
                    request.inChannelId = UserSession.getInstance().getOrderId();
                    final File file = new File(compressedImagePath);
                    request.identityImg = file;
                    // imgType is the text after the last dot, for example 1700000000000.jpg gives
                    // jpg; a name without a dot sends an empty type.
                    if (file.getName().contains(".")) {
                        String[] strings = file.getName().split("\\.");
                        request.imgType = strings[strings.length - 1];
                    } else {
                        request.imgType = "";
                    }
                    // Front is sent as frontOrBack 1 and back as 0, and the request is stored on
                    // the matching side of certifyPresenter before the upload starts.
                    if (isFrontSide) {
                        request.frontOrBack = "1";
                        certifyPresenter.frontRequest = request;
                    } else {
                        request.frontOrBack = "0";
                        certifyPresenter.backRequest = request;
                    }
                    // The file part is always labelled image/jpeg and wrapped in a
                    // ProgressRequestBody so upload progress reaches the listener below.
                    RequestBody requestFile = RequestBody.create(
                            MediaType.parse("image/jpeg"), file);
                    ProgressRequestBody processProgressRequestBody = new ProgressRequestBody(requestFile,
                            new ProgressListener() {
                                @Override
                                public void onProgress(float fraction, long written,
                                                       long total, boolean done) {
                                    showIdUploadProgress(0);
                                }
                            });
                    // Each text field is sent as its own multipart part alongside the file part
                    // named identity_img.
                    RequestBody imgType = RequestBody.create(
                            MediaType.parse("multipart/form-data"), request.imgType);
                    RequestBody frontOrBack = RequestBody.create(
                            MediaType.parse("multipart/form-data"), request.frontOrBack);
                    RequestBody accessUserId = RequestBody.create(
                            MediaType.parse("multipart/form-data"), request.accessUserId);
                    RequestBody inChannelId = RequestBody.create(
                            MediaType.parse("multipart/form-data"), request.inChannelId);
                    final MultipartBody.Part body = MultipartBody.Part.createFormData("identity_img", file.getName(), processProgressRequestBody);

                    ResponseTransformer<ImageUploadResult> responseTransformer = ResponseTransformer.create();
                    ServiceCreator.createService(AccountService.class)
                            .uploadIdentityImage(imgType, frontOrBack, accessUserId, inChannelId, body)
                            .compose(responseTransformer)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ImageUploadResult>() {
                                @Override
                                public void accept(ImageUploadResult uploadResult) {
                                    onUploaded(uploadResult);
                                }

                                public void onUploaded(ImageUploadResult uploadResult) {
                                    // isFrontSide is read when the response arrives, not when the
                                    // upload began, so it must still name the uploaded side at
                                    // that point.
                                    if (isFrontSide) {
                                        certifyPresenter.frontResult = uploadResult;
                                    } else {
                                        certifyPresenter.backResult = uploadResult;
                                    }
                                    // The view gets the compressed path, not the original one, and
                                    // canSubmit is not recomputed here.
                                    view.showImage(compressedImagePath, imageView);
                                    hideLoading();
                                }
                            }, new ErrorHandler() {
                                @Override
                                public void onApiError(String code, String message) {
                                    // KeywordMatcher decides how the error is shown: without a
                                    // match it becomes a toast, with a match it goes to the view's
                                    // showError. Either way, loading is then hidden.
                                    if (!KeywordMatcher.contains(code, message)) {
                                        ToastUtils.showText(message);
                                    } else {
                                        showError(message);
                                    }
                                    hideLoading();
                                }
                            });
                }
            }

            @Override
            public void onFailed(ArrayList<TakenImage> images, String error) {
                // A compression failure is only logged; no upload starts and no result is stored.
                Logger.log("onCompressFailed: fail ");
            }
        }).start();
    }

    public void submit() {
        // Delegates straight to certify without checking canSubmit; submitIfReady is the guarded
        // entry point.
        certifyPresenter.certify();
    }

    @Override
    public void showContentLoading(String content) {
        view.showContentLoading(content);
    }

    @Override
    public void hideLoading() {
        view.hideLoading();
    }

    public void showIdUploadProgress(int progress) {
        view.showIdUploadProgress(progress);
    }

    public void updateCanSubmit() {
        // Both upload results must be present; for example, front uploaded but back still null
        // keeps the next button disabled.
        canSubmit = certifyPresenter.frontResult != null && certifyPresenter.backResult != null;
        updateNextEnable();
    }


    public void showError(String message) {
        view.showError(message);
    }

    @Override
    public void takeSuccess(TakeResult result) {
        // Only a result with exactly one image is accepted. The path goes to the side chosen by
        // isFrontSide, and only listeners whose getType matches (0 front, 1 back) are notified.
        if (result.getImages().size() == 1) {
            if (isFrontSide) {
                certifyPresenter.frontImagePath = result.getImages().get(0).getPath();
                // type 0: front side
                for (ImageChangeListener imageChangeListener : imageChangeListeners) {
                    if (imageChangeListener.getType() == 0) {
                        imageChangeListener.onImageSelected();
                    }
                }
            } else {
                certifyPresenter.backImagePath = result.getImages().get(0).getPath();
                // type 1: back side
                for (ImageChangeListener imageChangeListener : imageChangeListeners) {
                    if (imageChangeListener.getType() == 1) {
                        imageChangeListener.onImageSelected();
                    }
                }
            }
        } else {
            // Zero or several images are only logged, leaving both stored paths unchanged.
            Logger.log("takeSuccess: failed -> images " + result.getImages());
        }
    }

    @Override
    public void takeFail(TakeResult result, String msg) {
        Logger.log("takeFail -> " + msg);
    }

    @Override
    public void takeCancel() {
        Logger.log("takeCancel");
    }

    @Override
    public PermissionResult invoke(PermissionRequest request) {
        // Checks the requested permissions against the bound activity; the result is returned to
        // the capture machinery either way.
        PermissionResult result = PermissionUtils.check(
                PermissionConfig.of(activity), request.getPermissions());
        // Only a WAIT result is remembered, so onRequestPermissionsResult can resume that exact
        // request later.
        if (PermissionResult.WAIT.equals(result)) {
            pendingTakeRequest = request;
        }
        return result;
    }

    @Override
    public EwalletBaseActivity getActivity() {
        // Serves CertifyPresenter's getString lookup, so certify also fails with
        // IllegalStateException when no activity is bound.
        if (activity == null) {
            throw new IllegalStateException("activity is null!");
        }
        return activity;
    }
}
