/*
 * Replacement for Android-PickerView (com.bigkoo.pickerview), which no registry here serves:
 * one or two linked option wheels; the second wheel shows the list belonging to the first
 * wheel's item. A layout given to the builder is shown above the wheels in place of the default
 * Cancel/OK bar, and its buttons call returnData()/dismiss() themselves.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<List<T>> options2;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        if (layoutRes != 0) {
            View bar = LayoutInflater.from(context).inflate(layoutRes, getDialogContainerLayout(), false);
            addTopBar(bar);
            if (customListener != null) customListener.customLayout(bar);
        } else {
            addDefaultTopBar(0, null);
        }
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fill(wheel2, options2 == null ? null : options2.get(newVal)));
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options2 = options2;
        fill(wheel1, options1);
        fill(wheel2, options2 == null || options2.isEmpty() ? null : options2.get(0));
    }

    @Override
    public void returnData() {
        listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0, getDialogContainerLayout());
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        int n = items == null ? 0 : items.size();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(n - 1, 0));
        if (n > 0) {
            String[] texts = new String[n];
            for (int i = 0; i < n; i++) {
                Object item = items.get(i);
                texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            wheel.setDisplayedValues(texts);
        }
        wheel.setValue(0);
        wheel.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
    }
}
