/*
 * Shows a popup at the bottom of the screen with three linked wheels of areas, read once from a
 * bundled JSON asset. init must come before showCityPicker: it stores the activity context and
 * parses the asset into a tree of Area nodes (provinces, their cities, their districts). The popup
 * is built on the first show. Turning the province wheel rebuilds the city wheel and, through it,
 * the district wheel; turning the city wheel rebuilds only the district wheel. Confirm hides the
 * popup and turns the current wheel positions into beans; cancel hides it and reports onCancel.
 */
package com.fensarel.nwapp_hd.view.citypicker;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.view.citypicker.bean.CityBean;
import com.fensarel.nwapp_hd.view.citypicker.bean.DistrictBean;
import com.fensarel.nwapp_hd.view.citypicker.bean.ProvinceBean;
import com.fensarel.nwapp_hd.view.citypicker.citywheel.CityConfig;
import com.fensarel.nwapp_hd.view.citypicker.widget.CanShow;
import com.fensarel.nwapp_hd.view.citypicker.widget.wheel.OnWheelChangedListener;
import com.fensarel.nwapp_hd.view.citypicker.widget.wheel.WheelView;
import com.fensarel.nwapp_hd.view.citypicker.widget.wheel.adapters.WheelViewAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 省市区三级联动选择器: a popup at the bottom of the activity with three wheels (province, city,
 * district) filled from the bundled asset china_city_data.json (provinces with their cities and
 * districts, each with an administrative code as id). 确定 reports the picked three, 取消 reports
 * a cancel.
 */
public class CityPickerView implements CanShow {
    private static final String TAG = "CityPickerView";
    private static final String DATA_FILE = "china_city_data.json";

    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;
    private PopupWindow popupWindow;
    private TextView tvTitle;
    private WheelView provinceWheel, cityWheel, districtWheel;
    /**
     * Empty until init. A failed read also leaves it empty, and then every wheel shows no items
     * and each selected bean is null.
     */
    private List<Area> provinces = new ArrayList<>();

    public CityPickerView() {
    }

    /**
     * The context must be the activity the picker shows over; the area data are read here.
     */
    public void init(Context context) {
        this.context = context;
        provinces = readAreas(context);
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        // Nothing is shown without an activity context (init not called, or a non-activity
        // context) or when the activity is finishing. The popup needs the activity's decor view as
        // its anchor.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // The popup and its wheels are made once and reused, so a later show keeps the last wheel
        // positions.
        if (popupWindow == null) {
            createPopup();
        }
        // The title is set again on every show, so a config set after the first show still
        // applies. With no config the title is blank.
        tvTitle.setText(config != null ? config.getTitle() : "");
        if (!isShow()) {
            popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void hide() {
        if (isShow()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    private void createPopup() {
        // Inflated with no parent; the PopupWindow below gives it its width and height.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_citypicker, null);
        tvTitle = view.findViewById(R.id.tv_title);
        provinceWheel = view.findViewById(R.id.id_province);
        cityWheel = view.findViewById(R.id.id_city);
        districtWheel = view.findViewById(R.id.id_district);

        // Cities and districts are filled here directly, because the wheel listeners are added
        // only afterwards.
        provinceWheel.setViewAdapter(new AreaWheelAdapter(context, provinces));
        updateCities();
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities();
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDistricts();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (listener != null) {
                    listener.onSelected(selectedProvince(), selectedCity(), selectedDistrict());
                }
            }
        });

        // A focusable popup, as wide as the window and as tall as its content. The background plus
        // outside-touchable lets a touch outside dismiss it. That dismissal, like the back key,
        // calls neither listener method.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        popupWindow.setOutsideTouchable(true);
    }

    private void updateCities() {
        cityWheel.setViewAdapter(new AreaWheelAdapter(context, children(current(provinces, provinceWheel))));
        // A new adapter alone would keep the old city index (clamped to the new count), so the
        // wheel is put back on the first city.
        cityWheel.setCurrentItem(0);
        // Called directly because setCurrentItem(0) notifies the city listener only when the index
        // changes. If the city wheel was already at 0, the district wheel would otherwise keep the
        // previous province's districts.
        updateDistricts();
    }

    private void updateDistricts() {
        Area city = current(children(current(provinces, provinceWheel)), cityWheel);
        districtWheel.setViewAdapter(new AreaWheelAdapter(context, children(city)));
        // The district always restarts at the first entry of the new city.
        districtWheel.setCurrentItem(0);
    }

    /**
     * Province and city beans carry only the name; only the district bean also gets the id.
     */
    private ProvinceBean selectedProvince() {
        Area area = current(provinces, provinceWheel);
        if (area == null) {
            return null;
        }
        ProvinceBean bean = new ProvinceBean();
        bean.setName(area.name);
        return bean;
    }

    private CityBean selectedCity() {
        Area area = current(children(current(provinces, provinceWheel)), cityWheel);
        if (area == null) {
            return null;
        }
        CityBean bean = new CityBean();
        bean.setName(area.name);
        return bean;
    }

    private DistrictBean selectedDistrict() {
        // The district is found by walking the chain province, then city, then district. A missing
        // level anywhere gives an empty list and so a null bean.
        Area city = current(children(current(provinces, provinceWheel)), cityWheel);
        Area area = current(children(city), districtWheel);
        if (area == null) {
            return null;
        }
        DistrictBean bean = new DistrictBean();
        bean.setId(area.id);
        bean.setName(area.name);
        return bean;
    }

    /**
     * Returns null instead of throwing when the index is outside the list. For example, an empty
     * list with the wheel at 0 fails 0 < 0 and gives null.
     */
    private static Area current(List<Area> areas, WheelView wheel) {
        int index = wheel.getCurrentItem();
        return index >= 0 && index < areas.size() ? areas.get(index) : null;
    }

    /**
     * A null area gives an empty list, so a chain of current(children(...)) calls keeps going
     * without checks.
     */
    private static List<Area> children(Area area) {
        return area == null ? Collections.<Area>emptyList() : area.children;
    }

    /**
     * Reads the province list: [{"id", "name", "cityList": [{"id", "name", "cityList": [...]}]}].
     */
    private static List<Area> readAreas(Context context) {
        // try-with-resources closes the asset stream. The whole file is gathered in 8 KB chunks
        // and decoded as UTF-8 before parsing.
        try (InputStream in = context.getAssets().open(DATA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return parseAreas(new JSONArray(out.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "readAreas: " + DATA_FILE, e);
            return new ArrayList<>();
        }
    }

    /**
     * Recursive: each level uses the same "cityList" key. A missing key gives a null array and so
     * an empty list, which ends the tree at districts. Entries that are not objects are skipped,
     * and a missing id or name becomes an empty string.
     */
    private static List<Area> parseAreas(JSONArray array) {
        List<Area> areas = new ArrayList<>();
        if (array == null) {
            return areas;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                Area area = new Area();
                area.id = object.optString("id");
                area.name = object.optString("name");
                area.children = parseAreas(object.optJSONArray("cityList"));
                areas.add(area);
            }
        }
        return areas;
    }

    /**
     * A province, city or district.
     */
    private static class Area {
        String id;
        String name;
        /**
         * Never null, because parseAreas always returns a list.
         */
        List<Area> children;
    }

    /**
     * One centred text row per area name.
     */
    private static class AreaWheelAdapter implements WheelViewAdapter {
        private final Context context;
        private final List<Area> areas;
        /**
         * Keeps the wheel's observer registrations. The area list is fixed for each adapter, so a
         * new level of data arrives as a new adapter.
         */
        private final DataSetObservable observable = new DataSetObservable();

        AreaWheelAdapter(Context context, List<Area> areas) {
            this.context = context;
            this.areas = areas;
        }

        @Override
        public int getItemsCount() {
            return areas.size();
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // A cached TextView is reused. WheelView here always passes null, so a new row view is
            // built each time.
            TextView textView = textView(cachedView);
            textView.setText(areas.get(index).name);
            return textView;
        }

        @Override
        public View getEmptyItem(View cachedView, ViewGroup parent) {
            // Blank rows fill the positions before the first item and after the last, so the first
            // and last items can still sit in the middle.
            TextView textView = textView(cachedView);
            textView.setText("");
            return textView;
        }

        private TextView textView(View cachedView) {
            if (cachedView instanceof TextView) {
                return (TextView) cachedView;
            }
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(0xFF333333);
            // The 8 dp top and bottom padding, with the 16 sp text, sets the row height. WheelView
            // takes its row height from the first row.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(0, padding, 0, padding);
            return textView;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
