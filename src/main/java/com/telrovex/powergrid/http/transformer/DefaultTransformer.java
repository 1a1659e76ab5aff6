package com.telrovex.powergrid.http.transformer;

import com.telrovex.powergrid.http.entity.HttpResult;
import com.telrovex.powergrid.http.http.exception.ErrorType;
import com.telrovex.powergrid.http.http.exception.ServerException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs the call on the io scheduler, unwraps data and delivers it on the main thread; a non-zero
 * code becomes a ServerException with the server's code and message.
 */
public class DefaultTransformer<T> implements Observable.Transformer<HttpResult<T>, T> {

    @Override
    public Observable<T> call(Observable<HttpResult<T>> upstream) {
        // subscribeOn puts the whole call and the map below on an io thread. Only observeOn,
        // placed last, moves delivery to the main thread.
        return upstream.subscribeOn(Schedulers.io())
                .map(new Func1<HttpResult<T>, T>() {
                    @Override
                    public T call(HttpResult<T> result) {
                        if (result.getCode() != ErrorType.SUCCESS) {
                            // An exception thrown inside map reaches onError, where BaseSubscriber
                            // turns it into an ApiException with this code and message.
                            throw new ServerException(result.getMsg(), result.getCode());
                        }
                        return result.getData();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
