// Stand-in for NiceSpinner (drop-down TextView), written from the app's callers.
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/**
 * A TextView showing the selected item of its adapter. A click opens the list in a
 * ListPopupWindow; picking an entry selects it and tells both listeners. setSelectedIndex
 * selects without telling them.
 */
public class NiceSpinner extends AppCompatTextView {

    private ListAdapter adapter;
    private int selectedIndex;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;
    private ListPopupWindow popup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        showDropDown();
        return true;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        selectedIndex = 0;
        showSelected();
    }

    public <T> void attachDataSource(List<T> list) {
        setAdapter(new ArrayAdapter<T>(getContext(), android.R.layout.simple_list_item_1, list));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * An index out of range is silently ignored here; the library's NiceSpinner throws
     * IllegalArgumentException instead.
     */
    public void setSelectedIndex(int position) {
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            selectedIndex = position;
            showSelected();
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        onSpinnerItemSelectedListener = listener;
    }

    private void showSelected() {
        Object item = adapter != null && selectedIndex < adapter.getCount() ? adapter.getItem(selectedIndex) : null;
        setText(item == null ? "" : item.toString());
    }

    private void showDropDown() {
        if (adapter == null || adapter.getCount() == 0) return;
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAnchorView(this);
            popup.setModal(true);
        }
        // The popup lists every item, the selected one included; the library's drop-down leaves
        // the selected item out of its list.
        popup.setAdapter(adapter);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                showSelected();
                popup.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
                if (onSpinnerItemSelectedListener != null) {
                    onSpinnerItemSelectedListener.onItemSelected(NiceSpinner.this, view, position, id);
                }
            }
        });
        popup.show();
        popup.setSelection(selectedIndex);
    }
}
