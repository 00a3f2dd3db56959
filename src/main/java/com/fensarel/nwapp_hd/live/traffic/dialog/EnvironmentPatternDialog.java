/*
 * Shows a station's forecast pollutant concentrations from an HbtPattern passed under
 * "staInfoEntity". The "time" and "type" strings from the same arguments are forwarded, along with
 * the station id and name, to EnvironmentPatternDetailActivity when the detail button is pressed.
 * All six readings follow one rule: a null value or one above 9999 shows "-". Any other value is
 * formatted to one decimal, passed through Utils.deleteZero, and given a unit. A missing argument
 * bundle or entity yields a null view.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.forecast.HbtPattern;
import com.fensarel.nwapp_hd.forecast.EnvironmentPatternDetailActivity;
import com.fensarel.nwapp_hd.util.Utils;

/**
 * @describe 预报形势Dialog
 */

public class EnvironmentPatternDialog extends DialogFragment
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
            HbtPattern staInfoEntity = (HbtPattern) arguments.getSerializable("staInfoEntity");
            // Bundle.getString returns null for an absent key, so time and type may be null and
            // are forwarded as they are.
            String time = arguments.getString("time");
            String type = arguments.getString("type");

            // A null entity skips inflation and falls through to the null return.
            if (staInfoEntity != null)
            {
                View view = inflater.inflate(R.layout.environment_pattern_dialog, container);
                TextView stanNum = (TextView) view.findViewById(R.id.stationNum);
                TextView stanName = (TextView) view.findViewById(R.id.stationName);
                stanNum.setText(staInfoEntity.getSid());
                stanName.setText(staInfoEntity.getName());

                TextView pm25 = view.findViewById(R.id.tv_pm25);
                TextView pm10 = view.findViewById(R.id.tv_pm10);
                TextView so2 = view.findViewById(R.id.tv_so2);
                TextView no2 = view.findViewById(R.id.tv_no2);
                TextView co = view.findViewById(R.id.tv_co);
                TextView o3 = view.findViewById(R.id.tv_o3);
                Button btnDetail = view.findViewById(R.id.btn_look_detail);

                if (staInfoEntity.getPm2d5() == null || staInfoEntity.getPm2d5() > 9999)
                {
                    pm25.setText("-");
                }else{
                    // %1$.1f rounds to one decimal before deleteZero sees it, so 35.46 enters as
                    // "35.5".
                    pm25.setText(Utils.deleteZero(String.format("%1$.1f",staInfoEntity.getPm2d5())) + " μg/m³");
                }

                if (staInfoEntity.getPm10() == null || staInfoEntity.getPm10() > 9999)
                {
                    pm10.setText("-");
                }else{
                    pm10.setText(Utils.deleteZero(String.format("%1$.1f",staInfoEntity.getPm10())) + " μg/m³");
                }

                if (staInfoEntity.getSo2() == null || staInfoEntity.getSo2() > 9999)
                {
                    so2.setText("-");
                }else{
                    so2.setText(Utils.deleteZero(String.format("%1$.1f",staInfoEntity.getSo2())) + " μg/m³");
                }

                if (staInfoEntity.getNo2() == null || staInfoEntity.getNo2() > 9999)
                {
                    no2.setText("-");
                }else{
                    no2.setText(Utils.deleteZero(String.format("%1$.1f",staInfoEntity.getNo2())) + " μg/m³");
                }

                if (staInfoEntity.getCo() == null || staInfoEntity.getCo() > 9999)
                {
                    co.setText("-");
                }else{
                    // CO alone uses mg/m³, while the other five readings use μg/m³.
                    co.setText(Utils.deleteZero(String.format("%1$.1f",staInfoEntity.getCo())) + " mg/m³");
                }

                if (staInfoEntity.getO3() == null || staInfoEntity.getO3() > 9999)
                {
                    o3.setText("-");
                }else{
                    o3.setText(Utils.deleteZero(String.format("%1$.1f",staInfoEntity.getO3())) + " μg/m³");
                }

                btnDetail.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The intent carries four extras, "time", "sid", "type" and "name". time
                        // and type come straight from the dialog's arguments.
                        Intent intent = new Intent(getActivity(), EnvironmentPatternDetailActivity.class);
                        intent.putExtra("time",time);
                        intent.putExtra("sid",staInfoEntity.getSid());
                        intent.putExtra("type",type);
                        intent.putExtra("name",staInfoEntity.getName());
                        startActivity(intent);
                        // The dialog closes right after the detail screen is started.
                        dismiss();
                    }
                });

                return view;
            }

        }
        // Covers both a missing argument bundle and an entity that was not set.
        return null;
    }

}
