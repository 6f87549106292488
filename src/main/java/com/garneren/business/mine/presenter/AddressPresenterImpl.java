/*
 * Implements AddressPresenter by subscribing to AddressRepository streams and forwarding each
 * result or error to the caller's DataCallback. A null callback is skipped without error. The two
 * area loads are tracked in a CompositeDisposable, so destroy cancels them. The four address
 * operations subscribe BaseRespObserver instances that are not tracked, so destroy leaves them
 * running and their callbacks can still fire afterwards. The token is read at call time:
 * addAddress and loadAreas go through getUser().getToken(), while the other three call
 * getUserManager().getToken().
 */
package com.garneren.business.mine.presenter;

import com.garneren.business.mine.callback.DataCallback;
import com.garneren.business.mine.params.AddressEditParam;
import com.garneren.business.mine.params.AddressParam;
import com.garneren.business.mine.params.RegionNode;
import com.garneren.business.mine.resp.AddAddressResp;
import com.garneren.business.mine.resp.AddressListResult;
import com.garneren.business.mine.resp.CSAddressListResp;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.resp.BaseRespObserver;
import com.garneren.lib.net.resp.VoidObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class AddressPresenterImpl implements AddressPresenter {

    /**
     * Holds only the area subscriptions.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void loadCachedAreas(final DataCallback<List<RegionNode>> callback) {
        // No scheduler is applied here, so both consumers run on whichever thread the cache
        // Flowable emits on.
        Disposable disposable = AddressRepository.getCachedAreaList()
                .subscribe(new Consumer<List<RegionNode>>() {
                    @Override
                    public void accept(List<RegionNode> regionNodes) throws Exception {
                        if (callback != null) {
                            // The Flowable can emit more than once, and onSuccess runs once for
                            // each list it emits.
                            callback.onSuccess(regionNodes);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            // A Throwable has no server code, so the code is passed as "".
                            // getMessage may be null.
                            callback.onFailure("", throwable.getMessage());
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadAreas(final DataCallback<List<RegionNode>> callback) {
        // fetchAreaList drops empty lists. If the server returns no regions, the Flowable
        // completes without emitting and neither onSuccess nor onFailure is called, because no
        // completion handler is given to subscribe.
        Disposable disposable = AddressRepository
                .fetchAreaList(AppProxy.getInstance().getUserManager().getUser().getToken())
                .subscribe(new Consumer<List<RegionNode>>() {
                    @Override
                    public void accept(List<RegionNode> regionNodes) throws Exception {
                        if (callback != null) {
                            callback.onSuccess(regionNodes);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onFailure("", throwable.getMessage());
                        }
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void addAddress(AddressParam param, final DataCallback<AddAddressResp> callback) {
        String token = AppProxy.getInstance().getUserManager().getUser().getToken();
        // BaseRespObserver hands server-side failures to onV2Error with the envelope's code and
        // message. That code and message are passed to the callback unchanged.
        AddressRepository.addAddress(token, param).subscribe(new BaseRespObserver<AddAddressResp>() {
            @Override
            public void onSuccess(AddAddressResp resp) {
                handleSuccess(resp);
            }

            @Override
            public void onV2Error(String code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }

            private void handleSuccess(AddAddressResp resp) {
                if (callback != null) {
                    callback.onSuccess(resp);
                }
            }
        });
    }

    @Override
    public void loadAddressList(final DataCallback<AddressListResult> callback) {
        // This uses the user manager's own getToken, whereas addAddress goes through getUser().
        AddressRepository
                .getAddressList(AppProxy.getInstance().getUserManager().getToken())
                .subscribe(new BaseRespObserver<CSAddressListResp>() {
                    @Override
                    public void onSuccess(CSAddressListResp resp) {
                        handleSuccess(resp);
                    }

                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }
                    }

                    private void handleSuccess(CSAddressListResp resp) {
                        if (callback != null) {
                            // The raw list response is wrapped in AddressListResult.list before it
                            // reaches the callback.
                            AddressListResult result = new AddressListResult();
                            result.list = resp;
                            callback.onSuccess(result);
                        }
                    }
                });
    }

    @Override
    public void updateAddress(AddressEditParam param, final DataCallback<VoidObject> callback) {
        AddressRepository
                .updateAddress(AppProxy.getInstance().getUserManager().getToken(), param)
                .subscribe(new BaseRespObserver<VoidObject>() {
                    @Override
                    public void onSuccess(VoidObject resp) {
                        handleSuccess(resp);
                    }

                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }
                    }

                    private void handleSuccess(VoidObject resp) {
                        if (callback != null) {
                            callback.onSuccess(resp);
                        }
                    }
                });
    }

    @Override
    public void deleteAddress(String id, final DataCallback<VoidObject> callback) {
        // The repository wraps the bare id in an IdParam to form the request body.
        AddressRepository
                .deleteAddress(AppProxy.getInstance().getUserManager().getToken(), id)
                .subscribe(new BaseRespObserver<VoidObject>() {
                    @Override
                    public void onSuccess(VoidObject resp) {
                        handleSuccess(resp);
                    }

                    @Override
                    public void onV2Error(String code, String msg) {
                        if (callback != null) {
                            callback.onFailure(code, msg);
                        }
                    }

                    private void handleSuccess(VoidObject resp) {
                        if (callback != null) {
                            callback.onSuccess(resp);
                        }
                    }
                });
    }

    @Override
    public void destroy() {
        // clear cancels the tracked area subscriptions but leaves the container usable, so later
        // load calls can still subscribe and be tracked. dispose would instead cancel every later
        // addition immediately.
        if (disposables != null) {
            disposables.clear();
        }
    }
}
