/*
 * Contract between the address screens and their data source. Each method starts one operation and
 * reports the result through a DataCallback. loadCachedAreas reads the locally cached region list,
 * while loadAreas fetches it from the network. destroy releases the presenter's pending work.
 */
package com.garneren.business.mine.presenter;

import com.garneren.business.mine.callback.DataCallback;
import com.garneren.business.mine.params.AddressEditParam;
import com.garneren.business.mine.params.AddressParam;
import com.garneren.business.mine.params.RegionNode;
import com.garneren.business.mine.resp.AddAddressResp;
import com.garneren.business.mine.resp.AddressListResult;
import com.garneren.lib.net.resp.VoidObject;

import java.util.List;

public interface AddressPresenter {
    void loadCachedAreas(DataCallback<List<RegionNode>> callback);

    void loadAreas(DataCallback<List<RegionNode>> callback);

    void addAddress(AddressParam param, DataCallback<AddAddressResp> callback);

    void loadAddressList(DataCallback<AddressListResult> callback);

    void updateAddress(AddressEditParam param, DataCallback<VoidObject> callback);

    void deleteAddress(String id, DataCallback<VoidObject> callback);

    void destroy();
}
