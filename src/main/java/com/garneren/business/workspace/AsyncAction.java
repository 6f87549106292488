package com.garneren.business.workspace;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Work that AsyncUtils runs off the main thread; it emits its results through the emitter.
 */
public abstract class AsyncAction<T> implements FlowableOnSubscribe<T> {

    @Override
    public void subscribe(FlowableEmitter<T> emitter) throws Exception {
        onAction(emitter);
        emitter.onComplete();
    }

    protected abstract void onAction(FlowableEmitter<T> emitter) throws Exception;
}
