/*
 * Polls an order's payment status until it settles or a time budget runs out, then tells a
 * PayStatusView what to show. queryPayStatus issues one query and, while the order is still UNPAID
 * or PROCESSING, schedules itself again through runAfterDelay. startTime is set only on the first
 * call and anchors every delay calculation in the run. runAfterDelay keeps a single pending timer
 * in pollDisposable, query subscriptions live in disposables, and detachView cancels both.
 */
package com.garneren.business.ewallet.business.pay.presenter;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.pay.order.PayOrderKt;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.pay.view.PayStatusView;
import com.garneren.business.ewallet.common.util.ResponseTransformer;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.resp.BaseResp2;
import com.garneren.lib.net.resp.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PayStatusPresenter extends BasePresenter<PayStatusView> {
    /**
     * Holds in-flight order queries; detachView clears it rather than disposing it, so the
     * container stays reusable.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The one pending timer; each runAfterDelay call replaces it and cancels any earlier one.
     */
    private Disposable pollDisposable;
    /**
     * Epoch milliseconds of the first query in a polling run; calls with isFirTime false keep it
     * unchanged.
     */
    long startTime = 0;

    /**
     * isFirTime must be true on the call that starts a run, since only then is startTime reset and
     * the waiting tip shown; repeat polls pass false. finishWhenNotResult decides whether an
     * unresolved or failed query still ends on a result or error screen instead of only hiding the
     * loading state.
     */
    public void queryPayStatus(final String orderNo, final String merchantOrderNo, final String channel, final String payToken, final boolean finishWhenNotResult, boolean isFirTime) {
        if (isFirTime) {
            startTime = System.currentTimeMillis();
        }

        // Lets through only SUCCESS, PROCESSING and UNPAID, compared case-insensitively. Any other
        // status, or null data, is thrown as an ApiV2Error with the response code and statusDesc,
        // or an empty string when data is null.
        ResponseTransformer<OrderDetailBean> transformer = new ResponseTransformer<OrderDetailBean>() {
            @Override
            public boolean checkResponse(BaseResp2<OrderDetailBean> resp) {
                boolean isSuccess =
                    resp.data != null && ("SUCCESS".equalsIgnoreCase(resp.data.status)
                        || "PROCESSING".equalsIgnoreCase(resp.data.status) || "UNPAID".equalsIgnoreCase(resp.data.status));
                if (isSuccess) {
                    return false;
                }

                throw new ApiV2Error(resp.code, resp.data != null ? resp.data.statusDesc : "");
            }
        };
        if (isFirTime) {
            String waitingTip = DelegatingOpenApi
                .getInstance()
                .getApplication()
                .getString(R.string.ewallet_pay_waiting_tip);
            getView().showLoading(waitingTip);
        }
        // The query runs on the io scheduler and results are observed on the main thread, so every
        // view call below happens there.
        Disposable subscribe =
            PayOrderKt.queryOrderDetail(orderNo, merchantOrderNo, payToken, 4000L)
                .compose(transformer)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderDetailBean>() {
                    @Override
                    public void accept(OrderDetailBean orderDetailBean) {
                        handleStatus(orderDetailBean);
                    }

                    public void handleStatus(final OrderDetailBean orderDetailBean) {
                        // Both delays are measured from the first query, not this one. Example: a
                        // result 700 ms after the first query gives delayTime 1300 and
                        // delayTimeWithException 3300. At 2500 ms delayTime is -500, which
                        // runAfterDelay runs at once.
                        final long spendTime = System.currentTimeMillis() - startTime;
                        final long delayTime = 2000L - spendTime;
                        final long delayTimeWithException = 4000L - spendTime;
                        if ("SUCCESS".equalsIgnoreCase(orderDetailBean.status)) {
                            showPaySuccess(orderDetailBean, delayTime);
                        } else if ("UNPAID".equalsIgnoreCase(orderDetailBean.status)
                            || "PROCESSING".equalsIgnoreCase(orderDetailBean.status)) {
                            // 订单仍未完成，时间未到则继续轮询

                            if (delayTimeWithException > 0) {
                                // Still under 4 s since the first query, so wait 1 s and query
                                // again with isFirTime false, keeping startTime.
                                runAfterDelay(1000L, new PollCallback() {
                                    @Override
                                    public void onDelayEnd() {
                                        queryPayStatus(orderNo, merchantOrderNo, channel, payToken, finishWhenNotResult, false);
                                    }

                                    @Override
                                    public void onDelayError() {
                                        getView().dismissLoading();
                                    }
                                });
                            } else if (finishWhenNotResult) {
                                // Budget spent but the caller wants an outcome anyway, so the
                                // still-pending order goes to showPayResult.
                                showPaySuccess(orderDetailBean, delayTime);
                            } else {
                                getView().dismissLoading();
                            }
                        } else {
                            getView().dismissLoading();
                        }
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onFailure(String code, String msg, Throwable throwable) {
                        // The same 2 s floor as on success, measured from the first query.
                        long delayTime = 2000L - (System.currentTimeMillis() - startTime);
                        if (throwable instanceof TimeoutException) {
                            // 网络请求超时
                            if (finishWhenNotResult) {
                                // On a timeout with finishWhenNotResult, a local PROCESSING order
                                // carrying only the channel is shown immediately; delay 0 makes
                                // runAfterDelay run the callback synchronously.
                                OrderDetailBean orderDetailBean = new OrderDetailBean();
                                orderDetailBean.status = "PROCESSING";
                                orderDetailBean.channel = channel;
                                showPaySuccess(orderDetailBean, 0);
                            } else {
                                getView().dismissLoading();
                                getView().showPayRetry();
                            }

                        } else if (String.valueOf(-1).equals(code)) {
                            // 错误码 -1 时提示重试
                            getView().dismissLoading();
                            getView().showPayRetry();
                        } else if (finishWhenNotResult) {
                            // Any other error is shown after the 2 s floor when the caller wants
                            // an outcome.
                            showPaySuccess2(code, msg, delayTime);
                        } else {
                            //接口错误
                            getView().dismissLoading();
                        }
                    }
                });
        disposables.add(subscribe);
    }

    /**
     * Shows the order after delayTime. A timer error only clears the loading state, so the result
     * is never shown in that case.
     */
    void showPaySuccess(final OrderDetailBean orderDetailBean, long delayTime) {
        // 延迟后展示订单结果
        runAfterDelay(delayTime, new PollCallback() {
            @Override
            public void onDelayEnd() {
                getView().dismissLoading();
                getView().showPayResult(orderDetailBean);
            }

            @Override
            public void onDelayError() {
                getView().dismissLoading();
            }
        });
    }

    /**
     * The same delay handling as showPaySuccess, but it ends in showPayError with the failing code
     * and message.
     */
    void showPaySuccess2(final String code, final String msg, long delayTime) {
        // 延迟后显示支付失败
        runAfterDelay(delayTime, new PollCallback() {
            @Override
            public void onDelayEnd() {
                getView().dismissLoading();
                getView().showPayError(code, msg);
            }

            @Override
            public void onDelayError() {
                getView().dismissLoading();
            }
        });
    }

    /**
     * Disposing the previous timer first keeps at most one delayed action pending, so a newer call
     * cancels an older one. Delays of 100 ms or less, including negative ones, run the callback
     * synchronously on the calling thread. Longer delays use a timer whose callback arrives on the
     * main thread. A null callback is allowed and does nothing.
     */
    public void runAfterDelay(long delayTime, final PollCallback callback) {
        disposeSafely(pollDisposable);

        if (delayTime <= 100) {
            if (callback != null) {
                callback.onDelayEnd();
            }
            return;
        }

        pollDisposable = Single.timer(delayTime, TimeUnit.MILLISECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    if (callback != null) {
                        callback.onDelayEnd();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    if (callback != null) {
                        callback.onDelayError();
                    }
                }
            });
    }

    public void disposeSafely(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * onDelayEnd fires after the delay, or at once for short delays; onDelayError fires only when
     * the timer fails.
     */
    public interface PollCallback {
        void onDelayEnd();

        void onDelayError();
    }

    /**
     * Cancels in-flight queries and the pending timer before detaching, so no poll or delayed
     * result reaches the view afterwards.
     */
    @Override
    public void detachView(boolean retainInstance) {
        disposables.clear();
        disposeSafely(pollDisposable);
        pollDisposable = null;
        super.detachView(retainInstance);
    }
}
