/*
 * A Dialog that shows a given view centered in its window, at a requested size or at the 320 by
 * 120 default.
 */
package com.telrovex.powergrid.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyDialog extends Dialog {
    private static int default_width = 320; //默认宽度
    private static int default_height = 120;

    public MyDialog(Context context, View layout, int style) {
        this(context, default_width, default_height, layout, style);
    }

    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params =          //获取对话框当前的参数值
                window.getAttributes();
        params.gravity = Gravity.CENTER;
        // A zero width or height keeps whatever size the window already had for that side; the
        // values go straight into WindowManager.LayoutParams, which measures in pixels.
        if (width != 0) {
            params.width = width;//设置对话框宽度
        }
        if (height != 0) {
            params.height = height;//设置对话框高度
        }
        window.setAttributes(params);
    }
}
