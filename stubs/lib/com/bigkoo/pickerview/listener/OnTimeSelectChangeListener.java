/*
 * Replacement for Android-PickerView (com.bigkoo.pickerview), which no registry here serves:
 * told of the date and time each time a wheel turns.
 */
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
