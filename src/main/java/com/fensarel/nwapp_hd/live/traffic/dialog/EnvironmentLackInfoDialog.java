/*
 * Shows the number, name and coordinates of a station with missing data, taking the
 * "staInfoEntity" argument as either an HbtExchange or an HbtStaInfoEntity. Both branches inflate
 * the same layout and fill the same four fields, and differ only in the source type. Altitude is
 * not filled here. Without arguments the dialog gets a null view.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.HbtExchange;
import com.fensarel.nwapp_hd.bean.live.HbtStaInfoEntity;

/**
 * @describe 缺测信息Dialog
 */

public class EnvironmentLackInfoDialog extends DialogFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // The "staInfoEntity" argument is read as HbtExchange first. Only when it is not one is
            // the same key read again as HbtStaInfoEntity.
            HbtExchange staInfoEntity = arguments.getSerializable("staInfoEntity") instanceof HbtExchange
                    ? (HbtExchange) arguments.getSerializable("staInfoEntity") : null;
            if (staInfoEntity != null)
            {
                View view = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
                TextView stanNum = (TextView) view.findViewById(R.id.stationNum);
                TextView stanName = (TextView) view.findViewById(R.id.stationName);
                TextView tvLat = (TextView) view.findViewById(R.id.tv_lat);
                TextView tvLon = (TextView) view.findViewById(R.id.tv_lon);
                stanNum.setText(staInfoEntity.getSid());
                stanName.setText(staInfoEntity.getName());
                // The lat_text and lon_text resources are format patterns, each taking the
                // coordinate as its single argument.
                tvLat.setText(String.format(getString(R.string.lat_text), staInfoEntity.getLat()));
                tvLon.setText(String.format(getString(R.string.lon_text), staInfoEntity.getLon()));
                return view;
            }else{
                // This branch requires the value to be an HbtStaInfoEntity; any other non-null
                // type fails the cast with ClassCastException.
                HbtStaInfoEntity staInfoEntity1 = (HbtStaInfoEntity) arguments.getSerializable("staInfoEntity");
                View view = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
                TextView stanNum = (TextView) view.findViewById(R.id.stationNum);
                TextView stanName = (TextView) view.findViewById(R.id.stationName);
                TextView tvLat = (TextView) view.findViewById(R.id.tv_lat);
                TextView tvLon = (TextView) view.findViewById(R.id.tv_lon);
                stanNum.setText(staInfoEntity1.getSid());
                stanName.setText(staInfoEntity1.getName());
                tvLat.setText(String.format(getString(R.string.lat_text), staInfoEntity1.getLat()));
                tvLon.setText(String.format(getString(R.string.lon_text), staInfoEntity1.getLon()));
                return view;
            }
        }
        // Reached only when there are no arguments.
        return null;
    }
}
