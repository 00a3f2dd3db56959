/*
 * Shows a ThunderStatisBean in a title-less dialog as formatted statistics headed with a province
 * name. The bean and the province arrive in the fragment arguments under "ThunderStatisBean" and
 * "province". onCreateView reads them, formats each number and fills the TextViews of
 * thunder_statics_info_dialog.
 */
package com.fensarel.nwapp_hd.wh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.util.Utils;

public class ThunderStaticsInfoDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog and its view are built, so the dialog
        // shows no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments, or without a bean, nothing is inflated and null is returned, so the
        // dialog has no content view.
        if (arguments != null) {
            ThunderStatisBean bean = (ThunderStatisBean) arguments.getSerializable("ThunderStatisBean");
            String province = arguments.getString("province");
            if (bean != null) {
                View view = inflater.inflate(R.layout.thunder_statics_info_dialog, container);

                TextView tvThunderTitle = view.findViewById(R.id.tv_thunder_title);
                TextView tvTotle = view.findViewById(R.id.tv_totle);
                TextView tvIc = view.findViewById(R.id.tv_ic);
                TextView tvCg = view.findViewById(R.id.tv_cg);
                TextView tvIcScale = view.findViewById(R.id.tv_ic_scale);
                TextView tvPositive = view.findViewById(R.id.tv_positive);
                TextView tvNegative = view.findViewById(R.id.tv_negative);
                TextView tvPScale = view.findViewById(R.id.tv_p_scale);
                TextView tvIcHeightMax = view.findViewById(R.id.tv_ic_height_max);
                TextView tvIcHeightMin = view.findViewById(R.id.tv_ic_height_min);
                TextView tvIcHeightAverage = view.findViewById(R.id.tv_ic_height_average);
                // Counts are shown as whole numbers followed by the count suffix, with no further
                // formatting.
                int totle = bean.getTotle();
                int ic = bean.getIc();
                int cg = bean.getCg();
                double ic_scale = bean.getIc_scale();
                int positive = bean.getPositive();
                int negative = bean.getNegative();
                double p_scale = bean.getP_scale();
                String ic_height_max = bean.getIc_height_max();
                String ic_height_min = bean.getIc_height_min();
                String ic_height_average = bean.getIc_height_average();

                // Empty heights, or heights containing "Infinity", show as "0". Any other value is
                // parsed and rounded to one decimal, so "3.456" becomes "3.5" before
                // Utils.deleteZero.
                ic_height_max = TextUtils.isEmpty(ic_height_max) || ic_height_max.indexOf("Infinity") != -1 ? "0" : String.format("%.1f",Double.parseDouble(ic_height_max));
                ic_height_min = TextUtils.isEmpty(ic_height_min) || ic_height_min.indexOf("Infinity") != -1 ? "0" : String.format("%.1f",Double.parseDouble(ic_height_min));
                // For the average, the zero check looks for the exact text "0.0" instead of
                // "Infinity".
                ic_height_average = TextUtils.isEmpty(ic_height_average) || ic_height_average.equals("0.0") ? "0" : String.format("%.1f",Double.parseDouble(ic_height_average));


                tvThunderTitle.setText(province+"三维闪电统计信息");
                tvTotle.setText(totle+"次");
                tvIc.setText(ic+"次");
                tvCg.setText(cg+"次");
                // Both scales are multiplied by 100 and shown with one decimal and a percent sign.
                // For example, 0.256 gives "25.6" before Utils.deleteZero.
                tvIcScale.setText(Utils.deleteZero(String.format("%.1f", ic_scale * 100 ))+"%");
                tvPositive.setText(positive+"次");
                tvNegative.setText(negative+"次");
                tvPScale.setText(Utils.deleteZero(String.format("%.1f", p_scale * 100 ))+"%");
                tvIcHeightMax.setText(Utils.deleteZero(ic_height_max)+"公里");
                tvIcHeightMin.setText(Utils.deleteZero(ic_height_min)+"公里");
                tvIcHeightAverage.setText(Utils.deleteZero(ic_height_average)+"公里");

                return view;
            }
        }


        return null;
    }
}
