/*
 * Fetches three lists for a search view: the areas, the departments of a given area, and the
 * service points of a given area. Each request picks one of two repositories from the
 * SearchManager API flag, subscribes, and pushes the list to the view or reports the error to it.
 * Each kind of request keeps its own Disposable, so a new call cancels only the pending call of
 * the same kind. detachView cancels all three before the base class detaches the view.
 */
package com.garneren.business.search.more.presenter;

import com.garneren.business.search.SearchManager;
import com.garneren.business.search.more.model.request.DeptByAreaParam;
import com.garneren.business.search.more.model.request.StreetByAreaParam;
import com.garneren.business.search.more.model.workguide.AreaItem;
import com.garneren.business.search.more.model.workguide.DeptItem;
import com.garneren.business.search.more.remote.AppRepository;
import com.garneren.business.search.more.remote.SmtAppRepository;
import com.garneren.business.search.more.view.MoreSearchView;
import com.garneren.lib.net.resp.BaseRespThrowableObserver;
import com.garneren.lib.search.base.BasePresenter;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class MoreSearchPresenter extends BasePresenter<MoreSearchView> {

    /**
     * One subscription per request kind. Each stays null until its first call and is overwritten
     * by every later call of that kind.
     */
    Disposable hotWordsDisposable;
    Disposable associateDisposable;
    Disposable resultDisposable;

    /**
     * Handles both a never-started request (null) and a finished or cancelled one, so the callers
     * can run it unconditionally.
     */
    private void disposeQuietly(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    //获取所有的区
    public void loadHotWords() {
        // Cancels an earlier area request still in flight, so a late response cannot overwrite the
        // newer one on the view.
        disposeQuietly(hotWordsDisposable);
        final Single<List<AreaItem>> areaListObservable;
        // The flag is read on every call, not cached, so switching it changes the repository for
        // the next request.
        if (SearchManager.getInstance().isUseV2Api()) {
            areaListObservable = AppRepository.getAreaList();
        } else {
            areaListObservable = SmtAppRepository.getAreaList();
        }
        // The first Consumer receives the list and the second receives failures. The returned
        // Disposable is kept so this request can be cancelled later.
        hotWordsDisposable = areaListObservable.subscribe(new Consumer<List<AreaItem>>() {
                                                              @Override
                                                              public void accept(
                                                                  final List<AreaItem> areaItems)
                                                                  throws Exception {
                                                                  getView().showAreaList(areaItems);
                                                              }
                                                          },
                new BaseRespThrowableObserver() {
                    @Override
                    public void onV2Error(String errorCode, String errorMsg) {
                        // The last argument tells the view which request failed: 1 for the area
                        // list, 2 for departments, 3 for service points.
                        getView().showError(errorCode, errorMsg, 1);
                    }
                });
    }

    //获取当前区的办事部门
    public void searchAssociate(final String keyWord) {
        // The keyword passed in is wrapped as the area parameter of the department query.
        disposeQuietly(associateDisposable);
        Single<List<DeptItem>> deptByAreaObservable;
        if (SearchManager.getInstance().isUseV2Api()) {
            deptByAreaObservable = AppRepository.getDeptByArea(new DeptByAreaParam(keyWord));
        } else {
            deptByAreaObservable = SmtAppRepository.getDeptByArea(new DeptByAreaParam(keyWord));
        }
        associateDisposable = deptByAreaObservable
                .subscribe(new Consumer<List<DeptItem>>() {
                               @Override
                               public void accept(final List<DeptItem> entities) throws Exception {
                                   getView().showDeptList(entities);
                               }
                           },
                        new BaseRespThrowableObserver() {
                            @Override
                            public void onV2Error(String errorCode, String errorMsg) {
                                getView().showError(errorCode, errorMsg, 2);
                            }
                        });
    }

    //获取当前办事部门的服务点
    public void searchResult(final String keyword) {
        // Service points also arrive as DeptItem lists, but they go to showStreetList rather than
        // showDeptList.
        disposeQuietly(resultDisposable);
        Single<List<DeptItem>> streetByAreaObservable;
        if (SearchManager.getInstance().isUseV2Api()) {
            streetByAreaObservable = AppRepository
                    .getStreetByArea(new StreetByAreaParam(keyword));
        } else {
            streetByAreaObservable = SmtAppRepository
                    .getStreetByArea(new StreetByAreaParam(keyword));
        }
        resultDisposable = streetByAreaObservable
                .subscribe(new Consumer<List<DeptItem>>() {
                               @Override
                               public void accept(final List<DeptItem> entities) throws Exception {
                                   getView().showStreetList(entities);
                               }
                           },
                        new BaseRespThrowableObserver() {
                            @Override
                            public void onV2Error(String errorCode, String errorMsg) {
                                getView().showError(errorCode, errorMsg, 3);
                            }
                        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Disposing first means no callback can reach getView() once the view has been detached.
        disposeQuietly(hotWordsDisposable);
        disposeQuietly(associateDisposable);
        disposeQuietly(resultDisposable);
        // Called after disposal so the view stays attached until every subscription is cancelled.
        super.detachView(retainInstance);
    }
}
