/*
 * Shows the home page's monitoring and forecast entries as icon-and-label rows and turns a tap on
 * an entry into the screen that matches its path key. Both constructors reorder the caller's list
 * in place by each child's sort value before storing it, so adapter position equals sort order.
 * onBindViewHolder fills a row from the child at that position, loads its icon over the network,
 * and attaches a click handler whose switch on child.path picks the target activity and the extras
 * it receives. The optional path given to the second constructor only decides whether the label is
 * forced visible.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fensarel.nwapp_hd.PhotoActivity;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.forecast.PubEnvironmentActivity;
import com.fensarel.nwapp_hd.bean.forecast.PubFarmActivity;
import com.fensarel.nwapp_hd.doc.ProductCategory;
import com.fensarel.nwapp_hd.forecast.SingleProductActivity;
import com.fensarel.nwapp_hd.hd.act.LiveRadarActivity;
import com.fensarel.nwapp_hd.hd.act.MainLivePreActivityNew;
import com.fensarel.nwapp_hd.hd.act.MainTemperatureLiveActivity;
import com.fensarel.nwapp_hd.hd.act.NewGeoWarnActivity2;
import com.fensarel.nwapp_hd.hd.act.PdfTxtSpinnerActivity;
import com.fensarel.nwapp_hd.hd.act.PubElectricActivity;
import com.fensarel.nwapp_hd.hd.act.PubHumanShadowActivity;
import com.fensarel.nwapp_hd.hd.act.PubSensorActivity;
import com.fensarel.nwapp_hd.hd.act.PubTrafficActivity;
import com.fensarel.nwapp_hd.hd.act.PubTravelActivity;
import com.fensarel.nwapp_hd.hd.act.PubWatershedActivity;
import com.fensarel.nwapp_hd.live.analyse.WhRucActivity;
import com.fensarel.nwapp_hd.live.traffic.AutoStationActivity;
import com.fensarel.nwapp_hd.live.traffic.FarmActivity;
import com.fensarel.nwapp_hd.live.traffic.SatelliteActivity;
import com.fensarel.nwapp_hd.live.traffic.SoilWaterActivity;
import com.fensarel.nwapp_hd.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_hd.monitor.LiveVideoStationActivity;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.wh.WHGridForecastNewActivity;
import com.fensarel.nwapp_hd.wh.WHMapMetroWarnActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import video.SmartObserveActivity;

/**
 * @Description: 首页监测预报适配器
 */
public class MainLiveAdapter extends RecyclerView.Adapter<MainLiveAdapter.ViewHolder> {
    /**
     * Context used to inflate rows, to scope the Glide icon requests and to start every target
     * activity; it is held for the adapter's whole lifetime.
     */
    Context mContext;
    /**
     * The same list object the caller passed in, sorted in place by the constructor, so position
     * indexes it in ascending sort order.
     */
    List<MainMenuResponse.Data.Child> children;
    /**
     * Set only by the three-argument constructor and null otherwise; read in onBindViewHolder
     * solely to decide whether the label is made visible.
     */
    String PPath;
    /**
     * Collections.sort is stable, so entries with equal sort values keep the order in which the
     * caller supplied them.
     */
    public MainLiveAdapter(Context context, List<MainMenuResponse.Data.Child> children) {
        this.mContext = context;
        // The sign of the difference decides the order: sort 5 against sort 2 gives 3, so the
        // entry with 2 is placed first.
        Collections.sort(children, new Comparator<MainMenuResponse.Data.Child>() {
            @Override
            public int compare(MainMenuResponse.Data.Child o1, MainMenuResponse.Data.Child o2) {
                long i = (long) (o1.sort-o2.sort);
                return (int) i;
            }
        });
        this.children = children;
    }

    /**
     * Same ordering as the two-argument constructor; the extra path only switches the label to
     * visible in onBindViewHolder when it is non-empty.
     */
    public MainLiveAdapter(Context context, List<MainMenuResponse.Data.Child> children,String path) {
        this.mContext = context;
        Collections.sort(children, new Comparator<MainMenuResponse.Data.Child>() {
            @Override
            public int compare(MainMenuResponse.Data.Child o1, MainMenuResponse.Data.Child o2) {
                long i = (long) (o1.sort-o2.sort);
                return (int) i;
            }
        });
        this.children = children;
        this.PPath = path;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_main_live without attaching it to parent, because RecyclerView attaches
        // the view itself; the holder looks up the icon and label once.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_live, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position indexes the sorted list directly, so the displayed order is the sort order set
        // in the constructor.
        MainMenuResponse.Data.Child child = children.get(position);
        holder.tv.setText(child.name);
        // The entry's icon path is appended to a fixed server base and passed through
        // RetrofitUtil.server; the memory cache is skipped and the disk cache disabled, so every
        // bind, including a rebind after scrolling, fetches the icon again.
        Glide.with(mContext).load(RetrofitUtil.server("http://203.0.113.10:8082"+child.icon)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iv);
        // A new listener is attached on each bind and captures this child, so a recycled row
        // always opens the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declared once outside the switch and assigned in each case, because every case
                // builds its own intent for a different activity.
                Intent intent;
                // Switching on a String needs child.path to be non-null at tap time; a path with
                // no matching case leaves the tap without effect. Every case passes the entry's
                // name as the title extra, and some add further extras.
                switch (child.path){
                    case "stationRealscene"://视频
                        intent = new Intent(mContext, LiveVideoStationActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    // The three climate cases differ only in the product name given to
                    // SingleProductActivity; each passes the same text for both ProductCategory
                    // arguments and the same group text under name.
                    case "climateyear":
                        intent = new Intent(mContext, SingleProductActivity.class);
                        intent.putExtra("data", new ProductCategory("湖北省年度气候趋势预测",  "湖北省年度气候趋势预测"));
                        intent.putExtra("name", "气候预测");
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "climatemonth":
                        intent = new Intent(mContext, SingleProductActivity.class);
                        intent.putExtra("data", new ProductCategory("湖北省月气候趋势预报",  "湖北省月气候趋势预报"));
                        intent.putExtra("name", "气候预测");
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "climateExtension":
                        intent = new Intent(mContext, SingleProductActivity.class);
                        intent.putExtra("data", new ProductCategory("湖北省延伸期气候趋势预测",  "湖北省延伸期气候趋势预测"));
                        intent.putExtra("name", "气候预测");
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    // Both PdfTxtSpinnerActivity cases pass a product name under name and a group
                    // under the key spelled catagory, and the receiving side has to use that exact
                    // key spelling.
                    case "mdwb": //"省级指导产品"天气公报
                        intent = new Intent(mContext, PdfTxtSpinnerActivity.class);
                        intent.putExtra("name", "天气公报");
                        intent.putExtra("title", child.name);
                        intent.putExtra("catagory", "省级指导产品");
                        mContext.startActivity(intent);
                        break;
                    case "public": //"公众气象服务产品"
                        intent = new Intent(mContext, PdfTxtSpinnerActivity.class);
                        intent.putExtra("name", "公众预报");
                        intent.putExtra("title", child.name);
                        intent.putExtra("catagory", "公众气象服务产品");
                        mContext.startActivity(intent);
                        break;
                    // These SingleProductActivity cases use the same extras as the climate cases:
                    // a ProductCategory under data, the group under name, and the title.
                    case "mdimil"://"省级指导产品"气象服务快报
                        intent = new Intent(mContext, SingleProductActivity.class);
                        intent.putExtra("data", new ProductCategory("气象服务快报",  "气象服务快报"));
                        intent.putExtra("name", "省级指导产品");
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "mdwps"://"实况专题产品"雨情快报
                        intent = new Intent(mContext, SingleProductActivity.class);
                        intent.putExtra("data", new ProductCategory("雨情快报",  "雨情快报"));
                        intent.putExtra("name", "实况专题产品");
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "dmimib"://"决策气象服务产品"重大气象信息专报
                        intent = new Intent(mContext, SingleProductActivity.class);
                        intent.putExtra("data", new ProductCategory("重大气象信息专报",  "重大气象信息专报"));
                        intent.putExtra("name", "决策气象服务产品");
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    // From here on, most cases open an activity with only the title extra, so an
                    // entry of that kind needs just one more case with its activity class.
                    case "tppifc": //旅游预报
                        intent = new Intent(mContext, PubTravelActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "enva": //环保预报
                        intent = new Intent(mContext, PubEnvironmentActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "mwbefa": //人体阴影
                        intent = new Intent(mContext, PubHumanShadowActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "trhiwy": //公路交通预报
                        intent = new Intent(mContext, PubTrafficActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "agri": //农业预报
                        intent = new Intent(mContext, PubFarmActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "basin": //流域预报
                        intent = new Intent(mContext, PubWatershedActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "rada"://雷达实况
                        intent = new Intent(mContext, LiveRadarActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "sate"://卫星云图
                        intent = new Intent(mContext, SatelliteActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "surf"://地面自动站
                        intent = new Intent(mContext, AutoStationActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "soil"://土壤墒情
                        intent = new Intent(mContext, SoilWaterActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "agme"://农气观测
                        intent = new Intent(mContext, FarmActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "prelive":
                        intent = new Intent(mContext, MainLivePreActivityNew.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "chuskyObservation":
                        intent = new Intent(mContext, PhotoActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "typhoon": //台风路径
                        intent = new Intent(mContext, TyphoonActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "temlive"://实时气温
                        intent = new Intent(mContext, MainTemperatureLiveActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    // The flood and geological risk warnings share NewGeoWarnActivity2 and are
                    // told apart only by the text product name passed under name.
                    case "dec_flaflood": //山洪气象风险预警
                        intent = new Intent(mContext, NewGeoWarnActivity2.class);
                        intent.putExtra("title", child.name);
                        intent.putExtra("name","24h山洪气象风险预警文字产品");
                        mContext.startActivity(intent);
                        break;
                    case "dec_warnsign":
                        intent = new Intent(mContext, WHMapMetroWarnActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "dec_geod": //地质灾害气象风险
                        intent = new Intent(mContext, NewGeoWarnActivity2.class);
                        intent.putExtra("title", child.name);
                        intent.putExtra("name","24h地质灾害气象风险预警文字产品");
                        mContext.startActivity(intent);
                        break;
                    case "rsdma": //传感器
                        intent = new Intent(mContext, PubSensorActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "elpdpfc": //电力预报
                        intent = new Intent(mContext, PubElectricActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "grbforecast": //网格预报
                        intent = new Intent(mContext, WHGridForecastNewActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "wuhanRuc":
                        intent = new Intent(mContext, WhRucActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                    case "intelligentObservation": //智能观测
                        intent = new Intent(mContext, SmartObserveActivity.class);
                        intent.putExtra("title", child.name);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
        // Only the label's visibility is forced on; with no path given, TextUtils.isEmpty(null) is
        // true and the visibility from the layout stays as it is. PPath is fixed per adapter, so
        // all rows behave alike.
        if (!TextUtils.isEmpty(PPath))
          holder.tv.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Counts the stored list, so the list must be non-null; an empty list shows no rows.
        return children.size();
    }

    /**
     * Caches the icon and label views once per inflated row, so binding avoids repeated view
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        TextView tv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.item_main_live_iv);
            tv = (TextView) itemView.findViewById(R.id.tv);
        }
    }
}
