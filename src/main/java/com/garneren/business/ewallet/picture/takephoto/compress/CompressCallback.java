/*
 * Callback type that ImageCompressor reports to once it has finished or stopped.
 */
package com.garneren.business.ewallet.picture.takephoto.compress;

import com.garneren.business.ewallet.picture.takephoto.model.TakenImage;

import java.util.ArrayList;

/**
 * 压缩结果回调。
 */
public interface CompressCallback {

    interface Listener {
        void onSuccess(ArrayList<TakenImage> images);

        /**
         * images is the whole input list, including entries not yet processed when the error
         * stopped the run.
         */
        void onFailed(ArrayList<TakenImage> images, String error);
    }
}
