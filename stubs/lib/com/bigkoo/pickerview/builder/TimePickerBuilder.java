/*
 * Replacement for Android-PickerView (com.bigkoo.pickerview), which no registry here serves:
 * builds a TimePickerView.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private OnTimeSelectChangeListener changeListener;
    private boolean[] type;
    private int cancelColorRes;
    private View.OnClickListener onCancel;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    /** Which of year, month, day, hour, minute, second get a wheel. */
    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /** The pickers here are always dialogs. */
    public TimePickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    /** A colour resource for the Cancel text. */
    public TimePickerBuilder setCancelColor(int cancelColorRes) {
        this.cancelColorRes = cancelColorRes;
        return this;
    }

    public TimePickerBuilder addOnCancelClickListener(View.OnClickListener onCancel) {
        this.onCancel = onCancel;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, type, cancelColorRes, onCancel, listener, changeListener);
    }
}
