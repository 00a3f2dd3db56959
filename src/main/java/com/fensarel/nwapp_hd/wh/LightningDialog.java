/*
 * A dialog fragment that shows a title above a table of ThunderStatistic rows, rendered by
 * LightningAdapter. The caller must hand over the list with setData, and the title with setTitle,
 * before the fragment creates its view. onCreateView reads both fields then, and it builds content
 * only when the list is non-null. onStart then resizes the window so that it is centred and a
 * fixed height.
 */
package com.fensarel.nwapp_hd.wh;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.ThunderAdtdData;
import com.fensarel.nwapp_hd.util.DisplayUtil;

import java.util.List;

public class LightningDialog extends DialogFragment {

    List<ThunderAdtdData.ThunderStatistic> thunderStatisticList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar and applies a light Holo dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getArguments();
        View v = null;
        // When setData was never called, no layout is inflated and null is returned, so the dialog
        // has no content view.
        if (thunderStatisticList != null) {
            v = inflater.inflate(R.layout.dialog_lightning, container);
            TextView title = v.findViewById(R.id.title);
            RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            LightningAdapter lightningAdapter = new LightningAdapter(getContext(), thunderStatisticList);
            recyclerView.setAdapter(lightningAdapter);
            // A title left unset stays null and is passed to setText as it is.
            title.setText(titleStr);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by the time onStart runs, so its size is applied here rather
        // than in onCreateView.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = DisplayUtil.dip2px(getContext(), 500);
        params.gravity = Gravity.CENTER;
        // The width is 97% of the display width, truncated by the int cast; for example, 1080 px ×
        // 0.97 = 1047.6, which becomes 1047 px.
        params.width = (int) (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.97);
        window.setAttributes(params);
    }

    public void setData(List<ThunderAdtdData.ThunderStatistic> thunderStatisticList) {

        // The list is stored by reference and is read only when onCreateView runs, so it must be
        // set before the dialog is shown.
        this.thunderStatisticList = thunderStatisticList;

    }

    String titleStr;

    public void setTitle(String title) {
        this.titleStr = title;
    }

}
