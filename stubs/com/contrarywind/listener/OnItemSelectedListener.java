/* Stand-in for Android-PickerView WheelView (com.contrarywind), not served: told the index the wheel settled on. */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
