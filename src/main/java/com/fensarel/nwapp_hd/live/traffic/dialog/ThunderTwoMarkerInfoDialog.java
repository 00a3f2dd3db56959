/*
 * Shows details of one lightning strike in a title-less dialog, filled from one of two record
 * types passed as arguments. onCreateView looks up a ThunderAdtd under "ThunderAdtd" and a
 * ThunderThree under "ThunderThree"; the first one present is used. Both paths fill the same
 * layout with time, place names, current, steepness and coordinates. Only the ThunderThree path
 * fills the lightning-type row, and the ThunderAdtd path hides it. With no arguments, or with
 * neither record present, the method returns null and nothing is shown.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.ThunderAdtd;
import com.fensarel.nwapp_hd.bean.live.ThunderThree;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Utils;

public class ThunderTwoMarkerInfoDialog extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            ThunderAdtd thunderAdtd = (ThunderAdtd) bundle.getSerializable("ThunderAdtd");
            ThunderThree thunderThree = (ThunderThree) bundle.getSerializable("ThunderThree");
            // This check comes first, so when both records are present the ThunderAdtd one is
            // shown and the ThunderThree one is ignored.
            if (thunderAdtd != null) {
                view = inflater.inflate(R.layout.thunder_two_info_dialog, container);
                TextView tvDatetime = view.findViewById(R.id.tv_datetime);
                TextView tvLitCurrent = view.findViewById(R.id.tv_litCurrent);
                TextView tvMars3 = view.findViewById(R.id.tv_mars3);
                TextView tvProvince = view.findViewById(R.id.tv_province);
                TextView tvCity = view.findViewById(R.id.tv_city);
                TextView tvCounty = view.findViewById(R.id.tv_county);
                TextView tvLatitude = view.findViewById(R.id.tv_lat);
                TextView tvLongitude = view.findViewById(R.id.tv_lon);

                TableRow rowLightType = view.findViewById(R.id.table_row);

                // GONE removes the type row from the layout entirely, because this branch has no
                // lightning-type value to put in it.
                rowLightType.setVisibility(View.GONE);
                // Both branches render the strike time down to the second through DateUtils.format
                // with the same pattern.
                tvDatetime.setText(DateUtils.format(thunderAdtd.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                tvProvince.setText(thunderAdtd.getLitProv());
                tvCity.setText(thunderAdtd.getLitCity());
                tvCounty.setText(thunderAdtd.getLitCnty());
                // The current gets a "KA" suffix and the steepness a "kA/μs" suffix, and both pass
                // through Utils.deleteZero first. The ThunderThree branch below follows the same
                // layout.
                tvLitCurrent.setText(Utils.deleteZero(thunderAdtd.getLitCurrent()) + "KA");
                tvMars3.setText(Utils.deleteZero(thunderAdtd.getMars3()) + "kA/μs");
                tvLatitude.setText(String.format(getString(R.string.lat_text), thunderAdtd.getLat()));
                tvLongitude.setText(String.format(getString(R.string.lon_text), thunderAdtd.getLon()));
            } else if (thunderThree != null) {
                view = inflater.inflate(R.layout.thunder_two_info_dialog, container);
                TextView tvDatetime = view.findViewById(R.id.tv_datetime);
                TextView tvLitCurrent = view.findViewById(R.id.tv_litCurrent);
                TextView tvMars3 = view.findViewById(R.id.tv_mars3);
                TextView tvProvince = view.findViewById(R.id.tv_province);
                TextView tvCity = view.findViewById(R.id.tv_city);
                TextView tvCounty = view.findViewById(R.id.tv_county);
                TextView tvLatitude = view.findViewById(R.id.tv_lat);
                TextView tvLongitude = view.findViewById(R.id.tv_lon);
                TextView tvLightType = view.findViewById(R.id.tv_light_type);

                tvDatetime.setText(DateUtils.format(thunderThree.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                tvProvince.setText(thunderThree.getProvince());
                // ThunderThree names its fields differently: district fills the city slot and
                // country fills the county slot.
                tvCity.setText(thunderThree.getDistrict());
                tvCounty.setText(thunderThree.getCountry());
                tvLitCurrent.setText(Utils.deleteZero(thunderThree.getIntens()) + "KA");
                tvMars3.setText(Utils.deleteZero(thunderThree.getSlope()) + "kA/μs");
                // Only the exact code "IC" is labelled as cloud flash (云闪). Any other value,
                // including null, is labelled cloud-to-ground (云地闪), because "IC".equals never
                // throws on null.
                tvLightType.setText("IC".equals(thunderThree.getCgIc()) ? "云闪" : "云地闪");
                tvLatitude.setText(String.format(getString(R.string.lat_text), thunderThree.getLatitude()));
                tvLongitude.setText(String.format(getString(R.string.lon_text), thunderThree.getLongitude()));
            }
        }
        return view;
    }
}
