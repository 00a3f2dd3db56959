/*
 * Shows a station's number, name, coordinates and altitude in a dialog without a title bar, filled
 * from a Serializable passed under the "staInfoEntity" argument key. onCreate applies the style
 * first, then onCreateView inflates the layout and branches on the runtime type of the argument. A
 * StaInfoEntity and a SurfData fill the same five fields the same way. Any other value, including
 * a missing key, leaves the inflated layout with its default text.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.util.Utils;

import java.io.Serializable;

public class AutoStationLackInfoDialog extends DialogFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if called before the dialog is built, which is why it sits in
        // onCreate rather than onCreateView.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle arguments = getArguments();
        Serializable staInfoEntity = null;
        if (arguments != null)
        {
            staInfoEntity = arguments.getSerializable("staInfoEntity");
        }
        else
        {
            // Without arguments no view is inflated, so the dialog has no content.
            return null;
        }

        View view = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
        TextView stanNum = (TextView) view.findViewById(R.id.stationNum);
        TextView stanName = (TextView) view.findViewById(R.id.stationName);
        TextView tvAlt = (TextView) view.findViewById(R.id.tv_alt);
        TextView tvLat = (TextView) view.findViewById(R.id.tv_lat);
        TextView tvLon = (TextView) view.findViewById(R.id.tv_lon);

        if (staInfoEntity instanceof StaInfoEntity)
        {
            StaInfoEntity entity = (StaInfoEntity) staInfoEntity;
            stanNum.setText(entity.getSid());
            stanName.setText(entity.getName());
            // The lat_text and lon_text resources serve as format patterns, each taking the
            // coordinate as its single argument.
            tvLat.setText(String.format(getString(R.string.lat_text), entity.getLat()));
            tvLon.setText(String.format(getString(R.string.lon_text), entity.getLon()));
            // A missing altitude shows a bare "-"; otherwise the value goes through
            // Utils.deleteZero and " m" is appended.
            if (entity.getAlt() == null)
            {
                tvAlt.setText("-");
            }
            else
            {
                tvAlt.setText(Utils.deleteZero(entity.getAlt()) + " m");
            }
        }
        else if (staInfoEntity instanceof SurfData)
        {
            SurfData data = (SurfData) staInfoEntity;
            stanNum.setText(data.getSid());
            stanName.setText(data.getName());
            tvLat.setText(String.format(getString(R.string.lat_text), data.getLat()));
            tvLon.setText(String.format(getString(R.string.lon_text), data.getLon()));

            // Same altitude rule as the StaInfoEntity branch, so both sources render identically.
            if (data.getAlt() == null)
            {
                tvAlt.setText("-");
            }
            else
            {
                tvAlt.setText(Utils.deleteZero(data.getAlt()) + " m");
            }
        }

        return view;
    }
}
