package com.elvivik.socialcloud.sdk.core.session.eventbus;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.processors.BehaviorProcessor;

/**
 * Carries one kind of event. observe() replays the current event, then every new one.
 */
public abstract class EventBus<T> {

    private final BehaviorProcessor<T> processor = BehaviorProcessor.create();

    public synchronized void publish(T event) {
        processor.onNext(event);
    }

    public Flowable<T> observe() {
        return processor.onBackpressureBuffer();
    }

    public T getCurrentEvent() {
        return processor.getValue();
    }
}
