// Replacement for the okhttputils library's BitmapCallback (com.zhy.http.okhttp.callback),
// written from this app's calls: onError(Call, Exception, int) and onResponse(Bitmap, int).
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Decodes the response body into a Bitmap (null when it is no image).
 */
public abstract class BitmapCallback {

    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Bitmap response, int id);
}
