/*
 * Replacement for Android-PickerView (com.bigkoo.pickerview), which no registry here serves:
 * an item that gives the text an options wheel shows for it (other items show toString()).
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
