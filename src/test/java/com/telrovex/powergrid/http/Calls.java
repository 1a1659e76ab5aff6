/*
 * Subscribes to a service call through DefaultTransformer and CommonSubscriber and records the
 * value or the ApiException in a Result. It then blocks the test thread, idling the Robolectric
 * main looper until a callback arrives. ok builds on run for calls that must succeed, and rejects
 * errors and deliveries made off the main thread.
 */
package com.telrovex.powergrid.http;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.telrovex.powergrid.http.entity.HttpResult;
import com.telrovex.powergrid.http.http.exception.ApiException;
import com.telrovex.powergrid.http.subscribers.CommonSubscriber;
import com.telrovex.powergrid.http.transformer.DefaultTransformer;

import rx.Observable;

/** Runs a service call the way the screens do (DefaultTransformer + CommonSubscriber) and waits. */
final class Calls {

    /**
     * Filled in by the subscriber callbacks. done is set last, after value or error, and
     * onMainThread records whether the main looper delivered the result.
     */
    static final class Result<T> {
        T value;
        ApiException error;
        boolean done;
        boolean onMainThread;
    }

    static <T> Result<T> run(Context context, Observable<HttpResult<T>> call) {
        final Result<T> r = new Result<>();
        call.compose(new DefaultTransformer<T>()).subscribe(new CommonSubscriber<T>(context) {
            @Override
            public void onNext(T t) {
                r.value = t;
                r.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                r.done = true;
            }

            @Override
            protected void onError(ApiException e) {
                // super.onError runs first, so CommonSubscriber's own handling of the error still
                // takes place before the error is stored.
                super.onError(e);
                r.error = e;
                r.onMainThread = Looper.myLooper() == Looper.getMainLooper();
                r.done = true;
            }
        });
        // Callbacks posted to the main looper run only when the test idles it. The loop therefore
        // idles it every 5 ms and fails the test after 20 seconds with no callback.
        long end = System.currentTimeMillis() + 20000;
        while (!r.done) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no answer from the server");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return r;
    }

    /** The value of a call that must succeed. */
    static <T> T ok(Context context, Observable<HttpResult<T>> call) {
        Result<T> r = run(context, call);
        if (r.error != null) {
            throw new AssertionError("call failed: " + r.error.code + " " + r.error.message, r.error);
        }
        // A success counts only if it was delivered on the main looper. The returned value may
        // still be null.
        if (!r.onMainThread) {
            throw new AssertionError("delivered off the main thread");
        }
        return r.value;
    }
}
