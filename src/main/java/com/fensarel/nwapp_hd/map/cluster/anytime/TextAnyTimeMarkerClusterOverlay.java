/*
 * Turns each clustered text item into a map marker icon: getBitmapDes reads the item's value text,
 * type code, colour code, display flags and optional station data, inflates a marker layout, fills
 * it, and renders it with BitmapDescriptorFactory.fromView. An empty type routes to a builder that
 * picks its layout from the text alone, while a non-empty type also selects layout_star_* or
 * layout_triangle_* for "1" and "19" and applies colour drawables. The value "lack" always gets a
 * red layout with its value view hidden. The one field, textCriteria, is read at build time; when
 * it is set, overNormal picks a warn or normal label colour.
 */
package com.fensarel.nwapp_hd.map.cluster.anytime;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.map.cluster.TextCriteria;

import java.util.List;

/**
 * Specialises the parent overlay for TextAnyTimeElementItem through the getBitmapDes override;
 * mContext, used for every inflation and resource lookup, is inherited because this class declares
 * no such field.
 */
public class TextAnyTimeMarkerClusterOverlay extends AnyTimeElementClusterOverlay<TextAnyTimeElementItem> {

    /**
     * Optional rule for the label colour. It stays null until setTextCriteria is called, and every
     * builder checks it for null before calling overNormal, so markers built without it never make
     * the warn/normal choice.
     */
    private TextCriteria textCriteria;




    /**
     * Creates the overlay with no initial items; map, cluster size and context go straight to the
     * parent constructor, this class adds no setup of its own, and textCriteria starts out null.
     */
    public TextAnyTimeMarkerClusterOverlay(AMap aMap,int clusterSize,Context context) {
        super(aMap,clusterSize,context);
    }

    /**
     * Same as the other constructor but also hands an initial item list to the parent;
     * textCriteria is still null at this point, so any icon built before setTextCriteria is called
     * uses the no-criteria branches.
     */
    public TextAnyTimeMarkerClusterOverlay(AMap aMap, List<TextAnyTimeElementItem> clusterItems,int clusterSize,Context context) {
        super(aMap, clusterItems,clusterSize,context);
    }

    /**
     * Builds the icon for one item. Station name and number default to empty strings, so an item
     * without SurfAnyTimeData still yields a marker, only with blank station text. The type
     * decides which builder runs, and the item's colour code is applied only on the typed path.
     */
    @Override
    protected BitmapDescriptor getBitmapDes(TextAnyTimeElementItem textAnyTimeElementItem) {
        SurfAnyTimeData surfAnyTimeData = textAnyTimeElementItem.getSurfAnyTimeData();
        String stationName="";
        String stationNo="";
        // This null check guards only the data object itself; whatever getName and getSid return,
        // null included, is passed on unchanged.
        if (surfAnyTimeData != null) {
            stationName = surfAnyTimeData.getName();
            stationNo = surfAnyTimeData.getSid();
        }
        // Value shown on the marker; the exact string "lack" switches every builder to a red
        // layout with the value view hidden.
        String  mTextMarkerValue = textAnyTimeElementItem.getText();
        // Type code choosing both the builder and the layout; only "1" and "19" have layouts of
        // their own, and any other non-empty value gets the default typed layouts.
        String type = textAnyTimeElementItem.getType();
        // The show flags affect only non-"lack" markers; the red-layout paths never touch the
        // station views.
        boolean isShowStationName = textAnyTimeElementItem.isShowStationName();
        boolean isShowStationNum = textAnyTimeElementItem.isShowStationNum();
        boolean isArmy = textAnyTimeElementItem.isArmy();

        // TextUtils.isEmpty is true for both null and "", so an item whose type is null or empty
        // goes to the five-argument builder, which uses only layout_text_marker or
        // layout_red_marker and ignores colour. Example: type "" with text "3.2" gives
        // layout_text_marker labelled "3.2", while type "19" with text "3.2" goes below and gives
        // layout_triangle_blue_marker.
        if (TextUtils.isEmpty(type)){
            return BitmapDescriptorFactory
                    .fromView(getMarkerView(mTextMarkerValue,stationName,stationNo,isShowStationName,isShowStationNum));
        }else {
            // The item itself is passed as well, because the typed builder reads the colour code
            // from it rather than receiving it as a value.
            return BitmapDescriptorFactory
                    .fromView(getMarkerView(mTextMarkerValue,type,stationName,stationNo,isShowStationName,isShowStationNum,isArmy,textAnyTimeElementItem));
        }
    }

    /**
     * Builder for typed items. Layout comes from type ("1" gives layout_star_*, "19"
     * layout_triangle_*, anything else the default) and from text ("lack" gives the red family
     * with the value hidden, otherwise the blue or text family with station fields and label).
     * After that, a recognised colour code replaces the iv_marker image. Each call inflates a
     * fresh view with no parent, so no view is shared between markers.
     */
    private View getMarkerView(String text,String type,String stationName, String stationNum, boolean isShowStationName , boolean isShowStationNum,boolean isArmy,TextAnyTimeElementItem textAnyTimeElementItem) {
        View view;
        // With criteria the label colour is decided per value by overNormal; the else branch
        // further down repeats the same layout choice without that call.
        if (textCriteria != null) {
            // The comparison is exact and case sensitive, and a null text is not equal to "lack",
            // so null or "Lack" go to the value branch.
            if ("lack".equals(text)) {
                // Example: type "1" with text "lack" inflates layout_star_red_marker, while type
                // "7" falls through to layout_red_marker. Writing "1".equals(type) keeps a null
                // type from throwing, though getBitmapDes only sends non-empty types here.
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }
                // The red layouts must contain both iv_marker and tv_marker_value, because these
                // lookups are used without null checks.
                ImageView  markerImg = view.findViewById(R.id.iv_marker);
                View lackView = view.findViewById(R.id.tv_marker_value);
                // GONE rather than INVISIBLE, so the hidden value takes no space in the rendered
                // icon.
                lackView.setVisibility(View.GONE);

                // An empty or null colour code leaves the image defined by the layout untouched.
                if (!TextUtils.isEmpty(textAnyTimeElementItem.getColor())){
                    // String switch matching is exact and case sensitive: "#af002b" or any code
                    // not listed matches no case, and with no default branch the layout's own
                    // image is kept. Each listed code maps to the drawable whose name carries the
                    // same hex digits.
                    switch (textAnyTimeElementItem.getColor()){
                        case "#AF002B":
                            markerImg.setImageResource(R.drawable.ic_marker_af002b);
                            break;
                        case "#E9501C":
                            markerImg.setImageResource(R.drawable.ic_marker_e9501c);
                            break;
                        case "#F58522":
                            markerImg.setImageResource(R.drawable.ic_marker_f58522);
                            break;
                        case "#F8C063":
                            markerImg.setImageResource(R.drawable.ic_marker_f8c063);
                            break;
                        case "#F7F9D1":
                            markerImg.setImageResource(R.drawable.ic_marker_f7f9d1);
                            break;
                        case "#CBFBEF":
                            markerImg.setImageResource(R.drawable.ic_marker_cbfbef);
                            break;
                        case "#ABF7EB":
                            markerImg.setImageResource(R.drawable.ic_marker_abf7eb);
                            break;
                        case "#6CC7ED":
                            markerImg.setImageResource(R.drawable.ic_marker_6cc7ed);
                            break;
                        case "#0404EB":
                            markerImg.setImageResource(R.drawable.ic_marker_0404eb);
                            break;
                        case "#810040":
                            markerImg.setImageResource(R.drawable.ic_marker_810040);
                            break;
                        case "#FADE7A":
                            markerImg.setImageResource(R.drawable.ic_marker_fade7a);
                            break;
                        case "#F04121":
                            markerImg.setImageResource(R.drawable.ic_marker_f04121);
                            break;
                        case "#FA6B28":
                            markerImg.setImageResource(R.drawable.ic_marker_fa6b28);
                            break;
                        case "#F61319":
                            markerImg.setImageResource(R.drawable.ic_marker_f61319);
                            break;
                        case "#CB0034":
                            markerImg.setImageResource(R.drawable.ic_marker_cb0034);
                            break;
                        case "#DE0015":
                            markerImg.setImageResource(R.drawable.ic_marker_de0015);
                            break;
                        case "#5EB7F9":
                            markerImg.setImageResource(R.drawable.ic_marker_5eb7f9);
                            break;
                        case "#72E1E7":
                            markerImg.setImageResource(R.drawable.ic_marker_72e1e7);
                            break;
                        case "#85B9FB":
                            markerImg.setImageResource(R.drawable.ic_marker_85b9fb);
                            break;
                        case "#34A906":
                            markerImg.setImageResource(R.drawable.ic_marker_34a906);
                            break;
                        case "#A7F197":
                            markerImg.setImageResource(R.drawable.ic_marker_a7f197);
                            break;
                        case "#ECFCC6":
                            markerImg.setImageResource(R.drawable.ic_marker_ecfcc6);
                            break;
                        case "#FF00FB":
                            markerImg.setImageResource(R.drawable.ic_marker_ff00fb);
                            break;
                        case "#FAEFA7":
                            markerImg.setImageResource(R.drawable.ic_marker_faefa7);
                            break;
                        case "#F59B46":
                            markerImg.setImageResource(R.drawable.ic_marker_f59b46);
                            break;
                    }
                }
            }else {
                // Values other than "lack" use the blue or text layouts, which must hold the
                // station name, station number, value and image views looked up below.
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }
                // All three text views are used without null checks, so every layout chosen above
                // must define tv_station_name, tv_station_num and tv_marker_value.
                TextView mStationNameView = view.findViewById(R.id.tv_station_name);
                TextView mStationNumView = view.findViewById(R.id.tv_station_num);
                TextView mLableView = view.findViewById(R.id.tv_marker_value);
                // overNormal receives the display text as it is; its boolean result only chooses
                // between station_warn_text_color and station_normal_text_color here.
                if (textCriteria.overNormal(text)) {
                    mLableView.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    mLableView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                // Text is set unconditionally and visibility is decided separately, so a hidden
                // field still carries its text.
                mStationNameView.setText(stationName);
                mStationNumView.setText(stationNum);
                // The two flags are independent: name shown with number hidden, or the reverse,
                // are both possible, and GONE removes the hidden field's space from the icon.
                if (isShowStationName) {
                    mStationNameView.setVisibility(View.VISIBLE);
                } else {
                    mStationNameView.setVisibility(View.GONE);
                }
                if (isShowStationNum) {
                    mStationNumView.setVisibility(View.VISIBLE);
                } else {
                    mStationNumView.setVisibility(View.GONE);
                }
                // iv_marker must exist in the blue and text layouts too, since the colour switch
                // below writes to it whenever a colour code is set.
                ImageView  markerImg = view.findViewById(R.id.iv_marker);
                mLableView.setText(text);
                // Same colour mapping as the red branch, now applied to the blue or text layouts;
                // an unmatched code keeps the layout image.
                if (!TextUtils.isEmpty(textAnyTimeElementItem.getColor())){
                    switch (textAnyTimeElementItem.getColor()){
                        case "#AF002B":
                            markerImg.setImageResource(R.drawable.ic_marker_af002b);
                            break;
                        case "#E9501C":
                            markerImg.setImageResource(R.drawable.ic_marker_e9501c);
                            break;
                        case "#F58522":
                            markerImg.setImageResource(R.drawable.ic_marker_f58522);
                            break;
                        case "#F8C063":
                            markerImg.setImageResource(R.drawable.ic_marker_f8c063);
                            break;
                        case "#F7F9D1":
                            markerImg.setImageResource(R.drawable.ic_marker_f7f9d1);
                            break;
                        case "#CBFBEF":
                            markerImg.setImageResource(R.drawable.ic_marker_cbfbef);
                            break;
                        case "#ABF7EB":
                            markerImg.setImageResource(R.drawable.ic_marker_abf7eb);
                            break;
                        case "#6CC7ED":
                            markerImg.setImageResource(R.drawable.ic_marker_6cc7ed);
                            break;
                        case "#0404EB":
                            markerImg.setImageResource(R.drawable.ic_marker_0404eb);
                            break;
                        case "#810040":
                            markerImg.setImageResource(R.drawable.ic_marker_810040);
                            break;
                        case "#FADE7A":
                            markerImg.setImageResource(R.drawable.ic_marker_fade7a);
                            break;
                        case "#F04121":
                            markerImg.setImageResource(R.drawable.ic_marker_f04121);
                            break;
                        case "#FA6B28":
                            markerImg.setImageResource(R.drawable.ic_marker_fa6b28);
                            break;
                        case "#F61319":
                            markerImg.setImageResource(R.drawable.ic_marker_f61319);
                            break;
                        case "#CB0034":
                            markerImg.setImageResource(R.drawable.ic_marker_cb0034);
                            break;
                        case "#DE0015":
                            markerImg.setImageResource(R.drawable.ic_marker_de0015);
                            break;
                        case "#5EB7F9":
                            markerImg.setImageResource(R.drawable.ic_marker_5eb7f9);
                            break;
                        case "#72E1E7":
                            markerImg.setImageResource(R.drawable.ic_marker_72e1e7);
                            break;
                        case "#85B9FB":
                            markerImg.setImageResource(R.drawable.ic_marker_85b9fb);
                            break;
                        case "#34A906":
                            markerImg.setImageResource(R.drawable.ic_marker_34a906);
                            break;
                        case "#A7F197":
                            markerImg.setImageResource(R.drawable.ic_marker_a7f197);
                            break;
                        case "#ECFCC6":
                            markerImg.setImageResource(R.drawable.ic_marker_ecfcc6);
                            break;
                        case "#FF00FB":
                            markerImg.setImageResource(R.drawable.ic_marker_ff00fb);
                            break;
                        case "#FAEFA7":
                            markerImg.setImageResource(R.drawable.ic_marker_faefa7);
                            break;
                        case "#F59B46":
                            markerImg.setImageResource(R.drawable.ic_marker_f59b46);
                            break;
                    }
                }
            }
        } else {
            // No criteria: the layout choice matches the criteria branch exactly, so only the
            // label colouring differs between the two halves of this method.
            if ("lack".equals(text)){
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }
                // As in the criteria branch, the red layout's value view is hidden and the colour
                // mapping still applies.
                ImageView  markerImg = view.findViewById(R.id.iv_marker);
                View lackView = view.findViewById(R.id.tv_marker_value);
                lackView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(textAnyTimeElementItem.getColor())){
                    switch (textAnyTimeElementItem.getColor()){
                        case "#AF002B":
                            markerImg.setImageResource(R.drawable.ic_marker_af002b);
                            break;
                        case "#E9501C":
                            markerImg.setImageResource(R.drawable.ic_marker_e9501c);
                            break;
                        case "#F58522":
                            markerImg.setImageResource(R.drawable.ic_marker_f58522);
                            break;
                        case "#F8C063":
                            markerImg.setImageResource(R.drawable.ic_marker_f8c063);
                            break;
                        case "#F7F9D1":
                            markerImg.setImageResource(R.drawable.ic_marker_f7f9d1);
                            break;
                        case "#CBFBEF":
                            markerImg.setImageResource(R.drawable.ic_marker_cbfbef);
                            break;
                        case "#ABF7EB":
                            markerImg.setImageResource(R.drawable.ic_marker_abf7eb);
                            break;
                        case "#6CC7ED":
                            markerImg.setImageResource(R.drawable.ic_marker_6cc7ed);
                            break;
                        case "#0404EB":
                            markerImg.setImageResource(R.drawable.ic_marker_0404eb);
                            break;
                        case "#810040":
                            markerImg.setImageResource(R.drawable.ic_marker_810040);
                            break;
                        case "#FADE7A":
                            markerImg.setImageResource(R.drawable.ic_marker_fade7a);
                            break;
                        case "#F04121":
                            markerImg.setImageResource(R.drawable.ic_marker_f04121);
                            break;
                        case "#FA6B28":
                            markerImg.setImageResource(R.drawable.ic_marker_fa6b28);
                            break;
                        case "#F61319":
                            markerImg.setImageResource(R.drawable.ic_marker_f61319);
                            break;
                        case "#CB0034":
                            markerImg.setImageResource(R.drawable.ic_marker_cb0034);
                            break;
                        case "#DE0015":
                            markerImg.setImageResource(R.drawable.ic_marker_de0015);
                            break;
                        case "#5EB7F9":
                            markerImg.setImageResource(R.drawable.ic_marker_5eb7f9);
                            break;
                        case "#72E1E7":
                            markerImg.setImageResource(R.drawable.ic_marker_72e1e7);
                            break;
                        case "#85B9FB":
                            markerImg.setImageResource(R.drawable.ic_marker_85b9fb);
                            break;
                        case "#34A906":
                            markerImg.setImageResource(R.drawable.ic_marker_34a906);
                            break;
                        case "#A7F197":
                            markerImg.setImageResource(R.drawable.ic_marker_a7f197);
                            break;
                        case "#ECFCC6":
                            markerImg.setImageResource(R.drawable.ic_marker_ecfcc6);
                            break;
                        case "#FF00FB":
                            markerImg.setImageResource(R.drawable.ic_marker_ff00fb);
                            break;
                        case "#FAEFA7":
                            markerImg.setImageResource(R.drawable.ic_marker_faefa7);
                            break;
                        case "#F59B46":
                            markerImg.setImageResource(R.drawable.ic_marker_f59b46);
                            break;
                    }
                }
            } else {
                // Same three-way type choice for values as above, without criteria.
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }
                TextView mStationNameView = view.findViewById(R.id.tv_station_name);
                TextView mStationNumView = view.findViewById(R.id.tv_station_num);
                TextView mLableView = view.findViewById(R.id.tv_marker_value);
                ImageView  markerImg = view.findViewById(R.id.iv_marker);

                // The label is set to station_normal_text_color explicitly, so without criteria
                // every value uses the normal colour rather than whatever the layout declares.
                mLableView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                mStationNameView.setText(stationName);
                mStationNumView.setText(stationNum);
                if (isShowStationName) {
                    mStationNameView.setVisibility(View.VISIBLE);
                } else {
                    mStationNameView.setVisibility(View.GONE);
                }
                if (isShowStationNum) {
                    mStationNumView.setVisibility(View.VISIBLE);
                } else {
                    mStationNumView.setVisibility(View.GONE);
                }
                mLableView.setText(text);
                // An item colour of "#34A906", for example, sets ic_marker_34a906 whether or not
                // criteria exist; the marker image and the label text colour are chosen
                // independently.
                if (!TextUtils.isEmpty(textAnyTimeElementItem.getColor())){
                    switch (textAnyTimeElementItem.getColor()){
                        case "#AF002B":
                            markerImg.setImageResource(R.drawable.ic_marker_af002b);
                            break;
                        case "#E9501C":
                            markerImg.setImageResource(R.drawable.ic_marker_e9501c);
                            break;
                        case "#F58522":
                            markerImg.setImageResource(R.drawable.ic_marker_f58522);
                            break;
                        case "#F8C063":
                            markerImg.setImageResource(R.drawable.ic_marker_f8c063);
                            break;
                        case "#F7F9D1":
                            markerImg.setImageResource(R.drawable.ic_marker_f7f9d1);
                            break;
                        case "#CBFBEF":
                            markerImg.setImageResource(R.drawable.ic_marker_cbfbef);
                            break;
                        case "#ABF7EB":
                            markerImg.setImageResource(R.drawable.ic_marker_abf7eb);
                            break;
                        case "#6CC7ED":
                            markerImg.setImageResource(R.drawable.ic_marker_6cc7ed);
                            break;
                        case "#0404EB":
                            markerImg.setImageResource(R.drawable.ic_marker_0404eb);
                            break;
                        case "#810040":
                            markerImg.setImageResource(R.drawable.ic_marker_810040);
                            break;
                        case "#FADE7A":
                            markerImg.setImageResource(R.drawable.ic_marker_fade7a);
                            break;
                        case "#F04121":
                            markerImg.setImageResource(R.drawable.ic_marker_f04121);
                            break;
                        case "#FA6B28":
                            markerImg.setImageResource(R.drawable.ic_marker_fa6b28);
                            break;
                        case "#F61319":
                            markerImg.setImageResource(R.drawable.ic_marker_f61319);
                            break;
                        case "#CB0034":
                            markerImg.setImageResource(R.drawable.ic_marker_cb0034);
                            break;
                        case "#DE0015":
                            markerImg.setImageResource(R.drawable.ic_marker_de0015);
                            break;
                        case "#5EB7F9":
                            markerImg.setImageResource(R.drawable.ic_marker_5eb7f9);
                            break;
                        case "#72E1E7":
                            markerImg.setImageResource(R.drawable.ic_marker_72e1e7);
                            break;
                        case "#85B9FB":
                            markerImg.setImageResource(R.drawable.ic_marker_85b9fb);
                            break;
                        case "#34A906":
                            markerImg.setImageResource(R.drawable.ic_marker_34a906);
                            break;
                        case "#A7F197":
                            markerImg.setImageResource(R.drawable.ic_marker_a7f197);
                            break;
                        case "#ECFCC6":
                            markerImg.setImageResource(R.drawable.ic_marker_ecfcc6);
                            break;
                        case "#FF00FB":
                            markerImg.setImageResource(R.drawable.ic_marker_ff00fb);
                            break;
                        case "#FAEFA7":
                            markerImg.setImageResource(R.drawable.ic_marker_faefa7);
                            break;
                        case "#F59B46":
                            markerImg.setImageResource(R.drawable.ic_marker_f59b46);
                            break;
                    }
                }
            }
        }
        // The view is returned unattached and unmeasured; getBitmapDes hands it to fromView to
        // produce the icon.
        return view;
    }
    /**
     * Same layout and label rules as the typed builder, minus the colour drawable: it takes no
     * item, so iv_marker keeps the image the layout defines.
     */
    private View getMarkerView(String text,String type,String stationName, String stationNum, boolean isShowStationName , boolean isShowStationNum) {
        View view;
        // With criteria, non-"lack" labels get the warn or normal colour from overNormal; the
        // "lack" path never consults the criteria.
        if (textCriteria != null) {
            // Example: text "lack" with type "19" gives layout_triangle_red_marker with
            // tv_marker_value GONE and no station fields set.
            if ("lack".equals(text)) {
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }
                View lackView = view.findViewById(R.id.tv_marker_value);
                lackView.setVisibility(View.GONE);
            }else {
                // Any type other than "1" or "19", including null, gives layout_text_marker here.
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }
                TextView mStationNameView = view.findViewById(R.id.tv_station_name);
                TextView mStationNumView = view.findViewById(R.id.tv_station_num);
                TextView mLableView = view.findViewById(R.id.tv_marker_value);
                // Example: with criteria set and overNormal("35") returning true, the label "35"
                // is drawn in station_warn_text_color.
                if (textCriteria.overNormal(text)) {
                    mLableView.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    mLableView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                mStationNameView.setText(stationName);
                mStationNumView.setText(stationNum);
                if (isShowStationName) {
                    mStationNameView.setVisibility(View.VISIBLE);
                } else {
                    mStationNameView.setVisibility(View.GONE);
                }
                if (isShowStationNum) {
                    mStationNumView.setVisibility(View.VISIBLE);
                } else {
                    mStationNumView.setVisibility(View.GONE);
                }
                // The value text is set last; none of the steps before it depend on it.
                mLableView.setText(text);
            }
        } else {
            // Without criteria the same layouts are chosen; only the overNormal call is gone.
            if ("lack".equals(text)){
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }
                View lackView = view.findViewById(R.id.tv_marker_value);
                lackView.setVisibility(View.GONE);
            } else {
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }
                TextView mStationNameView = view.findViewById(R.id.tv_station_name);
                TextView mStationNumView = view.findViewById(R.id.tv_station_num);
                TextView mLableView = view.findViewById(R.id.tv_marker_value);
                // As in the typed builder, the normal colour is applied explicitly when there are
                // no criteria.
                mLableView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                mStationNameView.setText(stationName);
                mStationNumView.setText(stationNum);
                if (isShowStationName) {
                    mStationNameView.setVisibility(View.VISIBLE);
                } else {
                    mStationNameView.setVisibility(View.GONE);
                }
                if (isShowStationNum) {
                    mStationNumView.setVisibility(View.VISIBLE);
                } else {
                    mStationNumView.setVisibility(View.GONE);
                }
                mLableView.setText(text);
            }
        }
        return view;
    }

    /**
     * Smallest typed variant: layout by text and type, then label text and colour only; station
     * views and iv_marker keep what the layout defines.
     */
    private View getMarkerView(String text, String type) {
        View view;
        // The "lack" check sits inside both criteria branches, so a red marker never has its label
        // coloured.
        if (textCriteria != null) {
            if ("lack".equals(text)) {
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }
                View lackView = view.findViewById(R.id.tv_marker_value);
                lackView.setVisibility(View.GONE);
            } else {
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }
                // Only tv_marker_value is looked up, so this builder writes to none of the station
                // views the shared layouts also carry.
                TextView mLableView = view.findViewById(R.id.tv_marker_value);
                if (textCriteria.overNormal(text)) {
                    mLableView.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    mLableView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                mLableView.setText(text);
            }
        } else {
            if ("lack".equals(text)){
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }
                View lackView = view.findViewById(R.id.tv_marker_value);
                lackView.setVisibility(View.GONE);
            } else {
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }
                // Normal colour set explicitly, matching the no-criteria behaviour of the typed
                // builders.
                TextView mLableView = view.findViewById(R.id.tv_marker_value);
                mLableView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                mLableView.setText(text);
            }
        }
        return view;
    }

    /**
     * Builder for untyped items, called from getBitmapDes when type is null or empty. It inflates
     * only layout_red_marker or layout_text_marker, never the star or triangle layouts, and it
     * never reads a colour code.
     */
    private View getMarkerView(String text, String stationName, String stationNum, boolean isShowStationName , boolean isShowStationNum) {
        View view;
        // With criteria, the value label gets the warn or normal colour and the station name and
        // number follow the show flags.
        if (textCriteria != null) {
            if ("lack".equals(text)) {
                // The station arguments are not applied on the "lack" path at all; for example
                // isShowStationName true changes nothing here.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                View lackView = view.findViewById(R.id.tv_marker_value);
                lackView.setVisibility(View.GONE);
            } else {
                // layout_text_marker must contain the value, station name and station number
                // views, since all three are written without null checks.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView mLableView = view.findViewById(R.id.tv_marker_value);
                TextView mStationNameView = view.findViewById(R.id.tv_station_name);
                TextView mStationNumView = view.findViewById(R.id.tv_station_num);
                // The colour is decided per value, so two stations with texts "10" and "50" can
                // get different label colours from the same criteria.
                if (textCriteria.overNormal(text)) {
                    mLableView.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    mLableView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                mStationNameView.setText(stationName);
                mStationNumView.setText(stationNum);
                if (isShowStationName) {
                    mStationNameView.setVisibility(View.VISIBLE);
                } else {
                    mStationNameView.setVisibility(View.GONE);
                }
                if (isShowStationNum) {
                    mStationNumView.setVisibility(View.VISIBLE);
                } else {
                    mStationNumView.setVisibility(View.GONE);
                }
                mLableView.setText(text);
            }
        } else {
            // Without criteria the label text and station fields are set as with criteria, and
            // the label keeps the layout's text color.
            if ("lack".equals(text)){
                // The "lack" case is identical with or without criteria.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                View lackView = view.findViewById(R.id.tv_marker_value);
                lackView.setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView mLableView = view.findViewById(R.id.tv_marker_value);
                TextView mStationNameView = view.findViewById(R.id.tv_station_name);
                TextView mStationNumView = view.findViewById(R.id.tv_station_num);
                mStationNameView.setText(stationName);
                mStationNumView.setText(stationNum);
                // The ternaries give the same result as the if/else blocks in the criteria branch:
                // VISIBLE when the flag is true, GONE otherwise.
                mStationNameView.setVisibility(isShowStationName ? View.VISIBLE : View.GONE);
                mStationNumView.setVisibility(isShowStationNum ? View.VISIBLE : View.GONE);
                mLableView.setText(text);
            }

        }
        return view;
    }

    /**
     * Text-only builder: picks layout_red_marker for "lack" and layout_text_marker otherwise, and
     * touches only tv_marker_value.
     */
    private View getMarkerView(String text) {
        View view;
        // With criteria, value labels are coloured warn or normal; the "lack" marker only has its
        // value view hidden.
        if (textCriteria != null) {
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                View lackView = view.findViewById(R.id.tv_marker_value);
                lackView.setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView mLableView = view.findViewById(R.id.tv_marker_value);
                if (textCriteria.overNormal(text)) {
                    mLableView.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    mLableView.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                mLableView.setText(text);
            }
        } else {
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                View lackView = view.findViewById(R.id.tv_marker_value);
                lackView.setVisibility(View.GONE);
            } else {
                // Without criteria this variant sets no text colour at all, so the label keeps the
                // colour declared in layout_text_marker.
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView mLableView = view.findViewById(R.id.tv_marker_value);
                mLableView.setText(text);
            }
        }
        return view;
    }

    /**
     * Replaces the criteria used for label colouring. The field is read each time a marker view is
     * built, so only icons built after this call reflect the new value, and passing null sends
     * later builds back to the no-criteria branches.
     */
    public void setTextCriteria(TextCriteria textCriteria){
        this.textCriteria = textCriteria;
    }
}
