package com.garneren.business.user;

/**
 * Still a DataCallback, so startFaceCheck accepts it; adds onExtraData.
 */
public interface ExtendedDataCallback extends DataCallback {
    void onExtraData(String type, String data);
}
