/*
 * Lets subscribers handle a single error type. The Throwable from the Rx chain is sorted by its
 * class into an ApiException carrying a code and a user-facing message. That ApiException is then
 * passed to the abstract onError(ApiException) that subclasses implement.
 */
package com.telrovex.powergrid.http.subscribers;

import com.google.gson.JsonParseException;
import com.telrovex.powergrid.http.http.exception.ApiException;
import com.telrovex.powergrid.http.http.exception.ErrorType;
import com.telrovex.powergrid.http.http.exception.ServerException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Turns every failure into an ApiException with a code and a message: the server's code and
 * message, the HTTP status, or one of the local ErrorType codes.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onError(Throwable e) {
        ApiException ex;
        // The server's own code and message are kept, so a ServerException with code 401 reaches
        // the subclass as code 401 with the server's text.
        if (e instanceof ServerException) {
            ex = new ApiException(e, ((ServerException) e).code);
            ex.message = ((ServerException) e).message;
        } else if (e instanceof HttpException) {
            // The HTTP status becomes the code, for example 500 for a failing server, paired with
            // a fixed protocol-error message.
            ex = new ApiException(e, ((HttpException) e).code());
            ex.message = "协议出错";
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ex = new ApiException(e, ErrorType.PARSE_ERROR);
            ex.message = "解析错误";
        } else if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
            ex = new ApiException(e, ErrorType.NETWORD_ERROR);
            ex.message = "网络错误";
        } else {
            ex = new ApiException(e, ErrorType.UNKNOWN);
            ex.message = "未知的错误";
        }
        onError(ex);
    }

    protected abstract void onError(ApiException e);
}
