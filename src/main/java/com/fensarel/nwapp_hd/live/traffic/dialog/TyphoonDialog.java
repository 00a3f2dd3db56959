/*
 * Shows one typhoon track point in a title-less dialog. onCreateView reads a TyphoonDataEntity
 * from the "observeData" argument and a list of id-name strings from "typhoonIdName". It then
 * fills in the time, title, intensity level, issuing centre, position, wind, pressure, movement
 * and wind-circle radii. Most numeric fields count as missing when they are null or above 99999
 * and are then shown as "-". convert2Str turns exact compass degrees into direction words and is
 * shared by the movement direction and the four wind-circle bearings.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.TyphoonDataEntity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Utils;

import java.util.List;

/**
 * 台风dialog
 */
public class TyphoonDialog extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    /**
     * These two arrays run in parallel: the name at index i belongs to the centre code at the same
     * index, so both must keep the same length and order.
     */
    private String[] countries = {"中国", "日本", "美国", "中国香港", "菲律宾", "韩国"};
    private String[] countriesNickName = {"BABJ", "RJTD", "PGTW", "VHHH", "RPMM", "RKSL"};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        View view = null;
        if (bundle != null) {
            TyphoonDataEntity typhoonDataEntity = (TyphoonDataEntity) bundle.getSerializable("observeData");
            // The unchecked cast relies on the caller storing a serializable list of strings under
            // this key.
            List<String> typhoonIdName = (List<String>) bundle.getSerializable("typhoonIdName");
            view = inflater.inflate(R.layout.typhoon_dialog, container);
            TextView tvTime = view.findViewById(R.id.tv_datetime);
            TextView tvTitle = view.findViewById(R.id.tv_typhoon_name);
            TextView tvTyphoonLevel = view.findViewById(R.id.tv_typhoon_level);
            TextView tvCountry = view.findViewById(R.id.tv_country);
            TextView tvLatLon = view.findViewById(R.id.tv_latlon);
            TextView tvWind = view.findViewById(R.id.tv_wind);
            TextView tvPrs = view.findViewById(R.id.tv_prs);
            TextView tvSpeed = view.findViewById(R.id.tv_speed);
            TextView tvDirect = view.findViewById(R.id.tv_direct);
            TextView tvRadial = view.findViewById(R.id.tv_radial);
            TextView tv7Level = view.findViewById(R.id.tv_7_level);
            TextView tv10Level = view.findViewById(R.id.tv_10_level);
            TextView tv12Level = view.findViewById(R.id.tv_12_level);

            String datetime = typhoonDataEntity.getDatetime();
            // Only the date and hour of the source time are kept, followed by the hour-and-UTC
            // suffix, so minutes and seconds are dropped.
            tvTime.setText(DateUtils.reformat(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH") + "时(UTC)");

            // 台风编号名称，以"_"分隔，取第二段
            String num_inati = typhoonDataEntity.getNumInati();
            // There is no break here, so if several entries contain the number the last one sets
            // the title; if none does, the title keeps its layout text. contains is a substring
            // test, so the number may match anywhere within an entry.
            for (int i = 0; i < typhoonIdName.size(); i++) {
                if (typhoonIdName.get(i).contains(num_inati)) {
                    tvTitle.setText(typhoonIdName.get(i).split("_")[1] + "(" + typhoonDataEntity.getTyphName() + ")");
                }
            }
            // 等级
            if (typhoonDataEntity.getWinSContiMax() == null || typhoonDataEntity.getWinSContiMax() > 99999) {
                tvTyphoonLevel.setText("-");
            } else {
                // The bands below are in m/s. For example, 30.0 falls in 24.5–32.6 and shows the
                // severe tropical storm label (强热带风暴), while 55.0 shows the super typhoon label
                // (超强台风).
                Double speed = typhoonDataEntity.getWinSContiMax();
                String level = " ";
                if (speed <= 17.1) {
                    level = "热带低压";
                } else if (speed >= 17.2 && speed <= 24.4) {
                    level = "热带风暴";
                } else if (speed >= 24.5 && speed <= 32.6) {
                    level = "强热带风暴";
                } else if (speed >= 32.7 && speed <= 41.4) {
                    level = "台风";
                } else if (speed >= 41.5 && speed <= 50.9) {
                    level = "强台风";
                } else if (speed >= 51.0 && speed < 9999) {
                    level = "超强台风";
                } else {
                    level = "-";
                }
                tvTyphoonLevel.setText(level);
            }

            // 国家
            for (int i = 0; i < countriesNickName.length; i++) {
                if (typhoonDataEntity.getBulCenter().equals(countriesNickName[i])) {
                    tvCountry.setText(countries[i] + "(" + typhoonDataEntity.getBulCenter() + ")");
                    break;
                }
            }

            // Each coordinate gets one decimal and a fixed N or E suffix; for example, 21.34 and
            // 130.26 give "21.3N/130.3E".
            tvLatLon.setText(String.format("%1$.1fN/%2$.1fE", typhoonDataEntity.getLat(), typhoonDataEntity.getLon()));

            // 最大风速
            if (typhoonDataEntity.getWinSContiMax() == null || typhoonDataEntity.getWinSContiMax() > 99999d) {
                tvWind.setText("-");
            } else {
                // %.0f rounds to a whole number, so 33.6 m/s shows as "34m/s". The pressure below
                // is rounded the same way.
                tvWind.setText(String.format("%1$.0fm/s", typhoonDataEntity.getWinSContiMax()));
            }


            if (typhoonDataEntity.getPrs() == null || typhoonDataEntity.getPrs() > 99999d) {
                tvPrs.setText("-");
            } else {
                tvPrs.setText(String.format("%1$.0fhPa", typhoonDataEntity.getPrs()));
            }

            if (typhoonDataEntity.getMospeedFutrue() == null || typhoonDataEntity.getMospeedFutrue() > 99999d) {
                tvSpeed.setText("-");
            } else {
                // Multiplying by 3.6 converts m/s to km/h; for example, 5 m/s gives "18.0公里/小时"
                // before Utils.deleteZero is applied.
                tvSpeed.setText(Utils.deleteZero(String.format("%1$.1f公里/小时", typhoonDataEntity.getMospeedFutrue() * 3.6)));
            }

            if (typhoonDataEntity.getModirFuture() == null || typhoonDataEntity.getModirFuture() > 99999d) {
                tvDirect.setText("-");
            } else {
                // The direction is shown as a word from convert2Str followed by the degrees in
                // brackets; for example, 90 gives 东 followed by (90度).
                tvDirect.setText(convert2Str(typhoonDataEntity.getModirFuture()) + "(" + Utils.deleteZero(typhoonDataEntity.getModirFuture()) + "度)");
            }

            // Only the first bearing decides whether the whole row is blank. The other three go
            // through convert2Str, which gives "-" for null or unlisted degrees.
            if (typhoonDataEntity.getWingA7Bear1() == null || typhoonDataEntity.getWingA7Bear1() > 99999d) {
                tvRadial.setText("- - - -");
            } else {
                String[] bearArray = new String[4];
                bearArray[0] = convert2Str(typhoonDataEntity.getWingA7Bear1());
                bearArray[1] = convert2Str(typhoonDataEntity.getWingA7Bear2());
                bearArray[2] = convert2Str(typhoonDataEntity.getWingA7Bear3());
                bearArray[3] = convert2Str(typhoonDataEntity.getWingA7Bear4());
                tvRadial.setText(bearArray[0] + " " + bearArray[1] + " " + bearArray[2] + " " + bearArray[3]);
            }

            // The same first-value check is used for the 7, 10 and 12 radius rows. When it passes,
            // the four radii are rounded to whole numbers and joined with spaces.
            if (typhoonDataEntity.getRadiuBear1WingA7() == null || typhoonDataEntity.getRadiuBear1WingA7() > 99999d) {
                tv7Level.setText("- - - -");
            } else {
                Double[] bearArray = new Double[4];
                bearArray[0] = typhoonDataEntity.getRadiuBear1WingA7();
                bearArray[1] = typhoonDataEntity.getRadiuBear2WingA7();
                bearArray[2] = typhoonDataEntity.getRadiuBear3WingA7();
                bearArray[3] = typhoonDataEntity.getRadiuBear4WingA7();
                tv7Level.setText(String.format("%1$.0f %2$.0f %3$.0f %4$.0f", bearArray[0], bearArray[1], bearArray[2], bearArray[3]));

            }

            if (typhoonDataEntity.getRadiuBear1WingA10() == null || typhoonDataEntity.getRadiuBear1WingA10() > 99999d) {
                tv10Level.setText("- - - -");
            } else {
                Double[] bearArray = new Double[4];
                bearArray[0] = typhoonDataEntity.getRadiuBear1WingA10();
                bearArray[1] = typhoonDataEntity.getRadiuBear2WingA10();
                bearArray[2] = typhoonDataEntity.getRadiuBear3WingA10();
                bearArray[3] = typhoonDataEntity.getRadiuBear4WingA10();
                tv10Level.setText(String.format("%1$.0f %2$.0f %3$.0f %4$.0f", bearArray[0], bearArray[1], bearArray[2], bearArray[3]));

            }

            if (typhoonDataEntity.getRadiuBear1WingA12() == null || typhoonDataEntity.getRadiuBear1WingA12() > 99999d) {
                tv12Level.setText("- - - -");
            } else {
                Double[] bearArray = new Double[4];
                bearArray[0] = typhoonDataEntity.getRadiuBear1WingA12();
                bearArray[1] = typhoonDataEntity.getRadiuBear2WingA12();
                bearArray[2] = typhoonDataEntity.getRadiuBear3WingA12();
                bearArray[3] = typhoonDataEntity.getRadiuBear4WingA12();
                tv12Level.setText(String.format("%1$.0f %2$.0f %3$.0f %4$.0f", bearArray[0], bearArray[1], bearArray[2], bearArray[3]));

            }


        }

        return view;
    }

    /**
     * 将角度值转换为方位描述
     *
     * @param route 方向的度数
     */
    private String convert2Str(Double route) {
        // Matching uses exact equality, so only the listed values map to words; for example, 100
        // or 44.9 returns "-". A northward heading must be given as 360, because 0 is taken by the
        // quasi-stationary case and 1 by the slow-moving case.
        String str = "-";
        if (route == null) {
            return str;
        }
        if (route == 360) {
            str = "北";
        } else if (route == 45) {
            str = "东北";
        } else if (route == 90) {
            str = "东";
        } else if (route == 135) {
            str = "东南";
        } else if (route == 180) {
            str = "南";
        } else if (route == 225) {
            str = "西南";
        } else if (route == 270) {
            str = "西";
        } else if (route == 315) {
            str = "西北";
        } else if (route == 0) {
            str = "准静止";
        } else if (route == 22.5) {
            str = "北东北";
        } else if (route == 67.5) {
            str = "东东北";
        } else if (route == 112.5) {
            str = "东东南";
        } else if (route == 157.5) {
            str = "南东南";
        } else if (route == 202.5) {
            str = "南西南";
        } else if (route == 247.5) {
            str = "西西南";
        } else if (route == 292.5) {
            str = "西西北";
        } else if (route == 337.5) {
            str = "北西北";
        } else if (route == 1) {
            str = "移动缓慢";
        }
        return str;
    }
}
