// Stand-in for the wheel view's adapter interface (Android-PickerView), written from the app's callers.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
