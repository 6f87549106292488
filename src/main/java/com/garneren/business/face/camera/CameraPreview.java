/*
 * Drives a camera through the legacy android.hardware.Camera API and shows its preview in a
 * SurfaceView. It passes each raw NV21 frame to an optional listener. Callers run init to build
 * the view, then openCamera to pick a device and set its parameters, then startPreview. The
 * camera, chosen size and orientation are fields shared by these steps. Surface callbacks restart
 * the preview when the surface changes and free the camera when it is destroyed.
 */
package com.garneren.business.face.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garneren.lib.base.util.CameraUtils;
import com.garneren.lib.base.util.ScreenUtils;

import java.io.IOException;
import java.util.List;

/**
 * Description:  相机预览帮助类
 */
public class CameraPreview implements Camera.PreviewCallback, SurfaceHolder.Callback {

  //Default: 1 -> front camera
  private int cameraMode = 1;
  private SurfaceView surfaceView;
  private SurfaceHolder surfaceHolder;

  private Camera camera;
  private Camera.Parameters cameraParameters;
  private int cameraOrientation;

  /**
   * Preview size chosen in openCamera; frames sent to the listener have these dimensions.
   */
  private int mWidth, mHeight;

  private Context mContext;

  private PreviewFrameListener frameListener;

  /**
   * Builds the surface only on the first call; later calls just replace the context and the camera
   * facing.
   */
  public void init(Context context, FrameLayout parentLayout, int cameraMode) {
    mContext = context;
    this.cameraMode = cameraMode;

    if (surfaceView == null) {
      WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
      wm.getDefaultDisplay();

      surfaceView = new SurfaceView(mContext);
      surfaceHolder = surfaceView.getHolder();
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

      ViewGroup.LayoutParams rlp = parentLayout.getLayoutParams();
      // The parent becomes 72% of screen width at a 3:4 width-to-height ratio, e.g. 1080 px wide
      // gives 777 by 1036.
      rlp.width = (int)(ScreenUtils.getScreenWidth()*0.72f);
      rlp.height = (int)(rlp.width*4.0f/3.0f);
      parentLayout.setLayoutParams(rlp);

      FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      surfaceView.setLayoutParams(playParams);
      parentLayout.removeAllViews();
      parentLayout.addView(surfaceView);
    }
  }

  /**
   * Needs init first, since the holder it registers with is created there; any open camera is
   * released before a new one is opened.
   */
  public void openCamera() {
    surfaceHolder.addCallback(this);
    if (camera != null) {
      releaseCamera();
    }
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    int numCameras = Camera.getNumberOfCameras();
    for (int i = 0; i < numCameras; i++) {
      Camera.getCameraInfo(i, cameraInfo);
      // facing is compared with cameraMode, so 1 means front and 0 means back. A lone camera is
      // opened whatever its facing, and cameraMode becomes 0. With several cameras and no match,
      // camera stays null and nothing is configured.
      if (cameraInfo.facing == cameraMode) {
        camera = Camera.open(i);
        break;
      } else if (numCameras == 1) {
        camera = Camera.open(i);
        cameraMode = i;
      }
    }
    if (camera == null) {
      return;
    }

    cameraParameters = camera.getParameters();
    // Picked from the device's supported sizes against a 480 by 640 target; it fixes mWidth and
    // mHeight.
    Camera.Size size = CameraUtils.getOptimalPreviewSize(cameraParameters.getSupportedPreviewSizes(), 480, 640);
    mWidth = size.width;
    mHeight = size.height;
    cameraParameters.setPreviewFormat(ImageFormat.NV21);
    cameraParameters.setPreviewSize(mWidth, mHeight);
    // Focus preference: continuous picture, fixed, infinity, continuous video, else the first mode
    // listed.
    List<String> focusModeList = cameraParameters.getSupportedFocusModes();
    if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
      cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
    } else if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
      cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
    } else if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
      cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
    } else if (focusModeList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
      cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    } else {
      cameraParameters.setFocusMode(focusModeList.get(0));
    }
    cameraParameters.setPreviewFrameRate(30);
    camera.setParameters(cameraParameters);

  }

  /**
   * Does nothing until a camera is open. Registering this class as preview callback is what makes
   * frames reach onPreviewFrame; if attaching the holder fails, no preview starts.
   */
  public void startPreview() {
    if (camera != null) {
      try {
        cameraOrientation = CameraUtils.getCameraDisplayOrientation(mContext, cameraMode);
        camera.setPreviewDisplay(surfaceHolder);
        camera.setDisplayOrientation(cameraOrientation);
        camera.setPreviewCallback(this);
        camera.startPreview();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void stopPreview() {
    if (camera != null) {
      camera.stopPreview();
      camera.setPreviewCallback(null);
    }
  }

  private void releaseCamera() {
    try {
      if (camera != null) {
        camera.release();
        camera = null;
      }
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  public void release() {
    releaseCamera();
    if (mContext!=null){
      mContext = null;
    }
    if (frameListener!=null){
      frameListener = null;
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Restarting re-attaches the holder and recomputes orientation for the changed surface.
    if (camera != null) {
      stopPreview();
      startPreview();
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Preview stops before release; with the callback removed, openCamera must run again to
    // re-register.
    stopPreview();
    releaseCamera();
    surfaceHolder.removeCallback(this);
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    if (frameListener != null) {
      frameListener.onPreviewFrame(data);
    }
    Log.d("tag", "onPreviewFrame: ");
  }

  public void setFrameListener(PreviewFrameListener listener) {
    frameListener = listener;
  }

  public int getCameraOri() {
    return cameraOrientation;
  }

  public int getPreviewWidth() {
    return mWidth;
  }

  public int getPreviewHeight() {
    return mHeight;
  }

  public int getCameraMode() {
    return cameraMode;
  }

  public boolean isCameraOpened(){
    return camera != null;
  }

  public interface PreviewFrameListener {

    void onPreviewFrame(byte[] data);
  }
}
