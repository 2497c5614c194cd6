/*
 * Acts as a process-wide event bus: post pushes any object into one subject, and toObservable
 * gives each subscriber the events of one class.
 */
package com.hd.fly.flashlight2.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: what is posted goes to every subscriber of its class.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    /**
     * The serialized wrapper orders onNext calls from different threads. A PublishSubject replays
     * nothing, so subscribers see only events posted after they subscribe.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * ofType filters and casts, so subscribers to a class also receive its subclasses.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
