/*
 * onCreate registers each screen in Function.activitys and as a listener of PrinterInstance before
 * building the view, and onDestroy undoes both, so every live screen hears link events. A
 * permission request stores a single listener, so a second request made before the answer arrives
 * replaces the first.
 */
package com.telrovex.powergrid.base;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.telrovex.powergrid.utils.Function;
import com.telrovex.sdk.PrinterInstance;
import com.telrovex.sdk.callback.PutySppCallbacksImp;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen: content view from getLayoutResID, ButterKnife binding, then initViews and
 * initData. It listens to the printer link and keeps AppConst.connect in step with it.
 */
public abstract class BaseActivity extends AppCompatActivity implements PutySppCallbacksImp {

    /**
     * Only results with this code reach permissionListener; any other code goes to the superclass
     * alone.
     */
    private static final int REQUEST_PERMISSION = 0x100;

    protected String className;
    protected Context mContext;
    private OnRequestPermissionListener permissionListener;

    public interface OnRequestPermissionListener {
        void onCompleted(boolean granted);
    }

    protected abstract int getLayoutResID();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        className = getClass().getSimpleName();
        Function.activitys.add(this);
        // Without a printer instance, this screen hears no link events.
        if (PrinterInstance.getInstance() != null) {
            PrinterInstance.getInstance().addPutySppCallbacksImp(this);
        }
        setContentView(getLayoutResID());
        // Binds after setContentView, so the views to bind already exist.
        ButterKnife.bind(this);
        // initViews runs before initData, so data loading can use the bound views.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Function.activitys.remove(this);
        if (PrinterInstance.getInstance() != null) {
            PrinterInstance.getInstance().removePutySppCallbacksImp(this);
        }
    }

    /** Colours the status bar above the screen (minSdk 21, so the bar can always be coloured). */
    protected void setTranslucent(int id) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // An ARGB string for an opaque light grey; SYSTEM_UI_FLAG_LIGHT_STATUS_BAR then draws dark
        // icons on it.
        getWindow().setStatusBarColor(Color.parseColor("#fff0f0f0"));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Asks for the permissions not yet granted; the listener hears whether all are granted. */
    public void requestPermission(String[] permissions, OnRequestPermissionListener listener) {
        // Replaces any earlier listener.
        permissionListener = listener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // When every permission is already granted, the listener is answered at once and no
            // dialog appears.
            listener.onCompleted(true);
        } else {
            // Only the missing permissions are requested.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && permissionListener != null) {
            boolean granted = true;
            for (int result : grantResults) {
                // A single denied permission makes the whole answer false.
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            permissionListener.onCompleted(granted);
        }
    }

    @Override
    public void sppConnected(BluetoothDevice device) {
        // Every open screen gets this call and sets the same shared flag.
        AppConst.connect = true;
    }

    @Override
    public void sppDisconnected(String macAddress) {
        AppConst.connect = false;
    }
}
