/*
 * Loads an image from a path into an ImageView with Glide, starting from one shared set of request
 * options whose placeholder and error image both default to the same drawable. Each overload skips
 * the load entirely when the context is null, leaving the view as it was.
 */
package com.telrovex.powergrid.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telrovex.powergrid.R;

/**
 * 使用Glide工具类加载网络资源，功能为：加入占位图和出错图像，如果没有请自动使用默认的
 */
public class GlideUtils {


    /**
     * Shared by all calls; the overloads that change a setting clone it first, so their per-call
     * placeholder, error image or size stays out of this default.
     */
    public static RequestOptions options = new RequestOptions()
            .error(R.drawable.wutu)
            .placeholder(R.drawable.wutu);//默认


    public static void show(Context context, String path, int loadings, int error, ImageView imageView) {
        if (context != null) {
            Glide.with(context).load(path)
                    .apply(options.clone().error(error).placeholder(loadings))
                    .into(imageView);
        }
    }

    public static void show(Context context, String path, int error, ImageView imageView) {
        if (context != null) {
            Glide.with(context).load(path)
                    .apply(options.clone().error(error))
                    .into(imageView);
        }
    }

    public static void show(Context context, String path, ImageView imageView) {
        if (context != null) {
            Glide.with(context).load(path)
                    .apply(options)
                    .into(imageView);
        }
    }

    public static void show(Context context, String path, ImageView imageView, int width, int height) {
        if (context != null) {
            Glide.with(context).load(path)
                    .apply(options.clone().override(width, height))
                    .into(imageView);
        }
    }

}
