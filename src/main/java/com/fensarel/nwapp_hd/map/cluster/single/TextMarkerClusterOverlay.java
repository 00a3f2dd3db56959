/*
 * Renders each map station item as an Android view and turns it into an AMap BitmapDescriptor for
 * that item's marker icon. getBitmapDes, which overrides the base overlay's hook, takes a station
 * name and number from whichever data bean the item carries. It passes them, with the item's
 * display flags, to the getMarkerView overload that takes the item itself. That overload inflates
 * a red layout when the value is "lack" and a text layout otherwise. It can show the name, the
 * number and a value rounded to one decimal, and it swaps the icon for certain station numbers and
 * item colours. The other getMarkerView overloads follow the same pattern but also vary the layout
 * by a type code and army flag, and they colour the value through the optional TextCriteria given
 * to setTextCriteria.
 */
package com.fensarel.nwapp_hd.map.cluster.single;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.SurfComprehData;
import com.fensarel.nwapp_hd.bean.live.DsStationBean;
import com.fensarel.nwapp_hd.bean.live.StPptnR;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.VirusDataBean;
import com.fensarel.nwapp_hd.map.cluster.TextCriteria;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Utils;

import java.util.List;

/**
 * State read while building views is the optional textCriteria and the inherited mContext, which
 * every inflation and resource lookup below uses. A view is built from scratch on every call, so
 * no view state carries over between markers.
 */
public class TextMarkerClusterOverlay extends ElementClusterOverlay<TextElementItem> {
    /**
     * Null until setTextCriteria is called. The overload used by getBitmapDes never reads it.
     * Every other getMarkerView overload branches on it and picks the warn or normal value colour
     * through overNormal when it is set.
     */
    private TextCriteria textCriteria;
    /**
     * Set only by the five-argument constructor, which also forwards the same value to the base
     * class; the other two constructors leave it null.
     */
    private String elementType;

    /**
     * Returns the overlay-level color field, which is separate from the per-item colour that
     * getMarkerView reads through TextElementItem.getColor().
     */
    public String getColor() {
        return color;
    }

    private String color;

    /**
     * Forwards no item list and no element type to the base class, so elementType stays null for
     * this instance.
     */
    public TextMarkerClusterOverlay(AMap amap, int clusterSize, Context context) {
        super(amap, clusterSize, context);
    }

    /**
     * Same as the constructor above, but hands an initial item list to the base class.
     */
    public TextMarkerClusterOverlay(AMap amap, List<TextElementItem> list, int clusterSize, Context context) {
        super(amap, list, clusterSize, context);
    }

    public TextMarkerClusterOverlay(AMap amap, List<TextElementItem> list, int clusterSize, Context context, String elementType) {
        super(amap, list, clusterSize, context, elementType);
        this.elementType = elementType;
    }

    /**
     * Resolves one item into a bitmap. The first non-null bean in the order SurfData,
     * StaInfoEntity, StPptnR, SurfComprehData, DsStationBean, VirusDataBean supplies the name and
     * number. For example, an item carrying both a SurfData and a StPptnR shows the SurfData
     * values.
     */
    @Override
    protected BitmapDescriptor getBitmapDes(TextElementItem textElementItem) {
        String stationName;
        String stationNum;
        if (textElementItem.getSurfData() != null) {
            SurfData surfData = textElementItem.getSurfData();
            stationName = surfData.getName();
            stationNum = surfData.getSid();
        } else if (textElementItem.getData() != null) {
            StaInfoEntity data = textElementItem.getData();
            stationName = data.getName();
            stationNum = data.getSid();
        } else if (textElementItem.getStPptnRdata() != null) {
            StPptnR stPptnRdata = textElementItem.getStPptnRdata();
            stationName = stPptnRdata.getStnm();
            stationNum = stPptnRdata.getStcd();
        } else if (textElementItem.getSurfComprehData() != null) {
            SurfComprehData surfComprehData = textElementItem.getSurfComprehData();
            stationName = surfComprehData.getName();
            stationNum = surfComprehData.getSid();
        } else if (textElementItem.getDsStationBean() != null) {
            DsStationBean dsStationBean = textElementItem.getDsStationBean();
            stationName = dsStationBean.getStation_Name();
            stationNum = dsStationBean.getStation_Id_C();
        } else if (textElementItem.getVirusDataBean() != null) {
            VirusDataBean virusDataBean = textElementItem.getVirusDataBean();
            stationName = virusDataBean.getName();
            stationNum = virusDataBean.getSid();
        } else {
            stationName = "";
            stationNum = "";
        }
        String text = textElementItem.getText();
        textElementItem.getType();
        boolean showStationName = textElementItem.isShowStationName();
        boolean showStationNum = textElementItem.isShowStationNum();
        // showText is read only by the overload called below, where it decides whether the value
        // is parsed and shown.
        boolean showText = textElementItem.isShowText();
        boolean army = textElementItem.isArmy();
        // Arguments follow the eight-parameter overload's order: value text, name, number, the two
        // label flags, army, showText, then the item itself so its colour can be read. In that
        // overload, army does not change the resulting view.
        View view = getMarkerView(text, stationName, stationNum, showStationName, showStationNum, army,showText, textElementItem);
        // The descriptor is made from the view as it stands at this point, so nothing done to the
        // view afterwards reaches the marker.
        return BitmapDescriptorFactory.fromView(view);
    }


    /**
     * The pair does not depend on the item, so every marker from this overlay gets the same anchor
     * values; changing them moves all of its markers at once.
     */
    @Override
    protected float[] getAnchor() {
        return new float[]{0.5f, 0.72f};
    }


    /**
     * Picks a layout in two steps. First, text equal to "lack" selects a red layout with the value
     * hidden, and anything else selects a blue or text layout that shows the value. Second, type
     * "1" gives the star layout, "19" gives the triangle layout (or the traffic layout when army
     * is true), and any other type gives the plain marker. Here type is the second parameter,
     * ahead of stationName.
     */
    private View getMarkerView(String text, String type, String stationName, String stationNum, boolean showStationName, boolean showStationNum, boolean army) {
        View view = null;
        if (textCriteria != null) {
            // Calling equals on the literal means a null text goes to the value branch instead of
            // throwing here.
            if ("lack".equals(text)) {
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                    if (army) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_red_marker, null);
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                    }
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                    // stationNum must be non-null here. The match is on a substring anywhere in
                    // the number, so "AQ9907" matches as well as "Q9907". On the red marker the
                    // icon is hidden rather than swapped.
                    if(stationNum.indexOf("Q9907") != -1 || stationNum.indexOf("Q9909") != -1){
                        iv_marker.setVisibility(View.GONE);
                    }
                }
                // In the "lack" case only the value text is hidden; station name and number are
                // not written and keep whatever the chosen layout defines.
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
            } else {
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);

                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                    // For the same station numbers, the value branch replaces the icon with
                    // station_yjc and forces its width and height to DisplayUtil.dip2px(mContext,
                    // 20). This overrides the size the layout gives the icon.
                    if(stationNum.indexOf("Q9907") != -1 || stationNum.indexOf("Q9909") != -1){
                        iv_marker.setImageResource(R.mipmap.station_yjc);
                        ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                        layoutParams.width = DisplayUtil.dip2px(mContext, 20);
                        layoutParams.height = DisplayUtil.dip2px(mContext, 20);
                        iv_marker.setLayoutParams(layoutParams);
                    }
                } else if ("19".equals(type)) {
                    // The traffic layout is used as inflated, with no icon swap even for Q9907 or
                    // Q9909 numbers.
                    if (army) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_blue_marker, null);
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                        ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                        if(stationNum.indexOf("Q9907") != -1 || stationNum.indexOf("Q9909") != -1){
                            iv_marker.setImageResource(R.mipmap.station_yjc);
                            ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                            layoutParams.width = DisplayUtil.dip2px(mContext, 20);
                            layoutParams.height = DisplayUtil.dip2px(mContext, 20);
                            iv_marker.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                    if(stationNum.indexOf("Q9907") != -1 || stationNum.indexOf("Q9909") != -1){
                        iv_marker.setImageResource(R.mipmap.station_yjc);
                        ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                        layoutParams.width = DisplayUtil.dip2px(mContext, 20);
                        layoutParams.height = DisplayUtil.dip2px(mContext, 20);
                        iv_marker.setLayoutParams(layoutParams);
                    }
                }
                // Every layout that can be chosen above must contain these three ids, because the
                // results are used without null checks.
                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);
                TextView tv_station_name = (TextView) view.findViewById(R.id.tv_station_name);
                TextView tv_station_num = (TextView) view.findViewById(R.id.tv_station_num);
                // overNormal only decides the value's colour; the station labels keep the colours
                // their layout gives them.
                if (textCriteria.overNormal(text)) {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                tv_station_name.setText(stationName);
                tv_station_num.setText(stationNum);
                // Each flag maps straight to VISIBLE or GONE, so a hidden label takes up no space
                // in the marker.
                if (showStationName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }
                if (showStationNum) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }
                tv_marker_value.setText(text);
            }
        } else {
            // Mirrors the branch above without a TextCriteria; the layout choice is the same and
            // the value always gets the normal colour.
            if ("lack".equals(text)) {
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                    if (army) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_red_marker, null);
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                    }
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                    if(stationNum.indexOf("Q9907") != -1 || stationNum.indexOf("Q9909") != -1){
                        iv_marker.setVisibility(View.GONE);
                    }
                }
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
            } else {
                // Unlike the branch with criteria, the star layout keeps its own icon here, even
                // for Q9907 or Q9909 numbers.
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                    if(stationNum.indexOf("Q9907") != -1 || stationNum.indexOf("Q9909") != -1){
                        iv_marker.setImageResource(R.mipmap.station_yjc);
                        ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                        layoutParams.width = DisplayUtil.dip2px(mContext, 20);
                        layoutParams.height = DisplayUtil.dip2px(mContext, 20);
                        iv_marker.setLayoutParams(layoutParams);
                    }
                    // The triangle adjusted just above is replaced here. army selects the traffic
                    // layout; otherwise a fresh triangle is inflated and the station-number swap
                    // is applied to it again.
                    if (army) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_traffic_blue_marker, null);
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                        ImageView iv_marker2 = (ImageView) view.findViewById(R.id.iv_marker);
                        if(stationNum.indexOf("Q9907") != -1 || stationNum.indexOf("Q9909") != -1){
                            iv_marker2.setImageResource(R.mipmap.station_yjc);
                            ViewGroup.LayoutParams layoutParams = iv_marker2.getLayoutParams();
                            layoutParams.width = DisplayUtil.dip2px(mContext, 20);
                            layoutParams.height = DisplayUtil.dip2px(mContext, 20);
                            iv_marker2.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                    if(stationNum.indexOf("Q9907") != -1 || stationNum.indexOf("Q9909") != -1){
                        iv_marker.setImageResource(R.mipmap.station_yjc);
                        ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                        layoutParams.width = DisplayUtil.dip2px(mContext, 20);
                        layoutParams.height = DisplayUtil.dip2px(mContext, 20);
                        iv_marker.setLayoutParams(layoutParams);
                    }
                }
                TextView tv_station_name = (TextView) view.findViewById(R.id.tv_station_name);
                TextView tv_station_num = (TextView) view.findViewById(R.id.tv_station_num);
                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);
                // Without criteria the value colour is fixed, whatever the text.
                tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                tv_station_name.setText(stationName);
                tv_station_num.setText(stationNum);
                if (showStationName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }
                if (showStationNum) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }
                tv_marker_value.setText(text);
            }
        }

        return view;
    }

    /**
     * Reduced variant keyed only on text and type. It makes the same red, blue, star and triangle
     * choice as the seven-parameter overload, but has no army choice, no station labels and no
     * icon swap.
     */
    private View getMarkerView(String text, String type) {
        View view = null;
        if (textCriteria != null) {
            if ("lack".equals(text)) {
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
            } else {
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }
                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);
                // As in the other overloads, only the value text is recoloured, and only when a
                // TextCriteria is present.
                if (textCriteria.overNormal(text)) {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                tv_marker_value.setText(text);
            }
        } else {
            if ("lack".equals(text)) {
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_red_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_red_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                }
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
            } else {
                if ("1".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_star_blue_marker, null);
                } else if ("19".equals(type)) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_triangle_blue_marker, null);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                }
                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);
                // Without criteria the value always gets the normal colour.
                tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                tv_marker_value.setText(text);
            }
        }

        return view;
    }

    /**
     * Builds the marker view; the marker icon is tinted by the item's color when one is set.
     */
    private View getMarkerView(String text, String stationName, String stationNum, boolean showStationName, boolean showStationNum, boolean army, boolean showText, TextElementItem textElementItem) {
        // Unlike the other overloads, this one ignores textCriteria, type and army, so the layout
        // depends only on whether text is "lack". A null text goes to the value branch.
        View view = null;
        if ("lack".equals(text)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
            // On the red marker these station numbers lose their icon entirely instead of getting
            // the station_yjc swap used in the value branch.
            if(stationNum.indexOf("Q9907") != -1 || stationNum.indexOf("Q9909") != -1){
                ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                iv_marker.setVisibility(View.GONE);
            }
            // Name and number are not written in this branch, so item labels never appear on the
            // red marker.
            view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
            TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);
            TextView tv_station_name = (TextView) view.findViewById(R.id.tv_station_name);
            TextView tv_station_num = (TextView) view.findViewById(R.id.tv_station_num);
            // iv_marker is fetched once and shared by the station-number swap and the colour
            // switch below, so the later step wins where both apply.
            ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
            tv_station_name.setText(stationName);
            tv_station_num.setText(stationNum);
            // Both labels are filled before their visibility is set, so the text is already in
            // place if a flag is true.
            if (showStationName) {
                tv_station_name.setVisibility(View.VISIBLE);
            } else {
                tv_station_name.setVisibility(View.GONE);
            }
            if (showStationNum) {
                tv_station_num.setVisibility(View.VISIBLE);
            } else {
                tv_station_num.setVisibility(View.GONE);
            }
            // With showText off, or a blank label (no rain), the value is hidden and never parsed.
            if(showText && !TextUtils.isEmpty(text)) {
                // Rounds to one decimal before display. Example: 7.25 becomes Math.round(72.5) = 73,
                // then 7.3. Math.round rounds halves upward, so -7.25 gives -72, then -7.2.
                tv_marker_value.setText(Utils.deleteZero(Math.round(Double.parseDouble(text) * 10) / 10.0));
            }else{
                // Also reached for a null text. In the other case, text must parse as a double,
                // because Double.parseDouble throws NumberFormatException on non-numeric input
                // such as "--".
                tv_marker_value.setVisibility(View.GONE);
            }
            // This swap runs before the colour switch, so a matching colour still replaces the
            // image, while the 20 by 20 size set here remains. Example: with stationNum "Q9907"
            // and colour "#FFD400", the icon ends as ic_marker_ffd400 at 20 by 20.
            if(stationNum.indexOf("Q9907") != -1 || stationNum.indexOf("Q9909") != -1){
                iv_marker.setImageResource(R.mipmap.station_yjc);
                ViewGroup.LayoutParams layoutParams = iv_marker.getLayoutParams();
                layoutParams.width = DisplayUtil.dip2px(mContext, 20);
                layoutParams.height = DisplayUtil.dip2px(mContext, 20);
                iv_marker.setLayoutParams(layoutParams);
            }
            // The isEmpty check guards the switch, because switching on a null String throws
            // NullPointerException. Matching is exact and case-sensitive, so "#af002b" or "AF002B"
            // matches no case; that, or any unlisted colour, leaves the icon from the steps above.
            if(!TextUtils.isEmpty(textElementItem.getColor())) {
                switch (textElementItem.getColor()) {
                    // Each case uses the drawable named after the same hex code in lower case.
                    // Adding a colour needs both a new case and a drawable of that name, or the R
                    // reference will not compile.
                    case "#AF002B":
                        iv_marker.setImageResource(R.drawable.ic_marker_af002b);
                        break;
                    case "#F61319":
                        iv_marker.setImageResource(R.drawable.ic_marker_f61319);
                        break;
                    case "#F04121":
                        iv_marker.setImageResource(R.drawable.ic_marker_f04121);
                        break;
                    case "#E9501C":
                        iv_marker.setImageResource(R.drawable.ic_marker_e9501c);
                        break;
                    case "#F59B46":
                        iv_marker.setImageResource(R.drawable.ic_marker_f59b46);
                        break;
                    case "#F7F9D1":
                        iv_marker.setImageResource(R.drawable.ic_marker_f7f9d1);
                        break;
                    case "#FAEFA7":
                        iv_marker.setImageResource(R.drawable.ic_marker_faefa7);
                        break;
                    case "#FADE7A":
                        iv_marker.setImageResource(R.drawable.ic_marker_fade7a);
                        break;
                    case "#FFD400":
                        iv_marker.setImageResource(R.drawable.ic_marker_ffd400);
                        break;
                    case "#DEFF02":
                        iv_marker.setImageResource(R.drawable.ic_marker_deff02);
                        break;
                    case "#A7F197":
                        iv_marker.setImageResource(R.drawable.ic_marker_a7f197);
                        break;
                    case "#00FF71":
                        iv_marker.setImageResource(R.drawable.ic_marker_00ff71);
                        break;
                    case "#8CFFF8":
                        iv_marker.setImageResource(R.drawable.ic_marker_8cfff8);
                        break;
                    case "#6CC7ED":
                        iv_marker.setImageResource(R.drawable.ic_marker_6cc7ed);
                        break;
                    case "#45D800":
                        iv_marker.setImageResource(R.drawable.ic_marker_45d800);
                        break;
                    case "#0404EB":
                        iv_marker.setImageResource(R.drawable.ic_marker_0404eb);
                        break;
                    case "#34A906":
                        iv_marker.setImageResource(R.drawable.ic_marker_34a906);
                        break;
                    case "#72E1E7":
                        iv_marker.setImageResource(R.drawable.ic_marker_72e1e7);
                        break;
                    case "#ABF7EB":
                        iv_marker.setImageResource(R.drawable.ic_marker_abf7eb);
                        break;
                    case "#0184FE":
                        iv_marker.setImageResource(R.drawable.ic_marker_0184fe);
                        break;
                    case "#F58522":
                        iv_marker.setImageResource(R.drawable.ic_marker_f58522);
                        break;
                    case "#5EB7F9":
                        iv_marker.setImageResource(R.drawable.ic_marker_5eb7f9);
                        break;
                    case "#EF7000":
                        iv_marker.setImageResource(R.drawable.ic_marker_ef7000);
                        break;
                    case "#FA6B28":
                        iv_marker.setImageResource(R.drawable.ic_marker_fa6b28);
                        break;
                    case "#F8C063":
                        iv_marker.setImageResource(R.drawable.ic_marker_f8c063);
                        break;
                    case "#85B9FB":
                        iv_marker.setImageResource(R.drawable.ic_marker_85b9fb);
                        break;
                    case "#FF6000":
                        iv_marker.setImageResource(R.drawable.ic_marker_ff6000);
                        break;
                    case "#DE0015":
                        iv_marker.setImageResource(R.drawable.ic_marker_de0015);
                        break;
                    case "#CB0034":
                        iv_marker.setImageResource(R.drawable.ic_marker_cb0034);
                        break;
                    case "#FF00FB":
                        iv_marker.setImageResource(R.drawable.ic_marker_ff00fb);
                        break;
                    case "#810040":
                        iv_marker.setImageResource(R.drawable.ic_marker_810040);
                        break;
                    case "#800000":
                        iv_marker.setImageResource(R.drawable.ic_marker_800000);
                        break;
                    case "#ECFCC6":
                        iv_marker.setImageResource(R.drawable.ic_marker_ecfcc6);
                        break;
                    case "#CBFBEF":
                        iv_marker.setImageResource(R.drawable.ic_marker_cbfbef);
                        break;

                }
            }

        }

        // Returns a newly inflated view on every call, with no caching between items.
        return view;
    }


    /**
     * Layout depends only on text: the red marker for "lack" and the text marker otherwise, with
     * no type choice and no icon swap. With criteria, the value is coloured through overNormal.
     * Without criteria no colour is set and the layout's own colour applies; this differs from the
     * seven-parameter overload, which sets the normal colour.
     */
    private View getMarkerView(String text, String stationName, String stationNum, boolean showStationName, boolean showStationNum, boolean army) {
        View view = null;
        if (textCriteria != null) {
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                // Station name and number are not written for a "lack" marker here either.
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);
                TextView tv_station_name = (TextView) view.findViewById(R.id.tv_station_name);
                TextView tv_station_num = (TextView) view.findViewById(R.id.tv_station_num);
                if (textCriteria.overNormal(text)) {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                tv_station_name.setText(stationName);
                tv_station_num.setText(stationNum);
                if (showStationName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }
                if (showStationNum) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }
                tv_marker_value.setText(text);
            }
        } else {
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);
                TextView tv_station_name = (TextView) view.findViewById(R.id.tv_station_name);
                TextView tv_station_num = (TextView) view.findViewById(R.id.tv_station_num);
                tv_station_name.setText(stationName);
                tv_station_num.setText(stationNum);
                if (showStationName) {
                    tv_station_name.setVisibility(View.VISIBLE);
                } else {
                    tv_station_name.setVisibility(View.GONE);
                }

                if (showStationNum) {
                    tv_station_num.setVisibility(View.VISIBLE);
                } else {
                    tv_station_num.setVisibility(View.GONE);
                }
                // The value is shown exactly as given, with no parsing or rounding, unlike the
                // overload used by getBitmapDes.
                tv_marker_value.setText(text);
            }
        }

        return view;
    }

    /**
     * Value-only variant: station labels are never touched, so they keep whatever the text-marker
     * layout defines. Without criteria the value keeps the layout's colour.
     */
    private View getMarkerView(String text) {
        View view = null;
        if (textCriteria != null) {
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);
                if (textCriteria.overNormal(text)) {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_warn_text_color));
                } else {
                    tv_marker_value.setTextColor(mContext.getResources().getColor(R.color.station_normal_text_color));
                }
                tv_marker_value.setText(text);
            }
        } else {
            if ("lack".equals(text)) {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_red_marker, null);
                view.findViewById(R.id.tv_marker_value).setVisibility(View.GONE);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_text_marker, null);
                TextView tv_marker_value = (TextView) view.findViewById(R.id.tv_marker_value);

                // text is set unchanged, so a null or empty value produces an empty label rather
                // than hiding it.
                tv_marker_value.setText(text);
            }
        }

        return view;
    }

    /**
     * The criteria is read only while a view is built, so markers already turned into bitmaps keep
     * their colours. Passing null sends later builds back to the branches without criteria.
     */
    public void setTextCriteria(TextCriteria textCriteria) {
        this.textCriteria = textCriteria;
    }
}
