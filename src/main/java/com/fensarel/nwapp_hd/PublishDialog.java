/*
 * Shows a confirmation of an observation report and then sends it to the server with
 * ForecastService.intenseObserveSave. The caller fills every field through the setters before
 * showing the dialog. onCreateView picks the labels, units and visible rows from type, and submit
 * reads the same fields. submit uses the plain request when files is empty and a multipart request
 * otherwise. On a reply whose code is 200 it shows a thank-you toast, dismisses the dialog and
 * calls the listener.
 */
package com.fensarel.nwapp_hd;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class PublishDialog extends DialogFragment {

    /**
     * Optional: both success paths check it for null before calling onSubmit.
     */
    private OnClickListener onClickListener;
    private String time;
    private String type;
    private String stationId;
    private String value1;
    /**
     * Defaults to "" and is read only for the diameter/thickness type, where it is joined to
     * value1 in submit.
     */
    private String value2 ="";
    private String location;
//是否有上传文件
    private List<File> files;
    //上传所需的字段
    private double lon, lat;

    /**
     * Shown and sent only for the diameter/thickness and diameter types; onCreateView blanks it
     * for the other listed types, so submit then sends "".
     */
    private String phenomena;

    /**
     * Shown in the label for snow-amount types and sent with every request, even when null.
     */
    private String accumulateTime;

    /**
     * Created in onCreateView and shown in submit, so submit only works once the view exists;
     * onComplete of either request hides it.
     */
    private LoadingView loadingView;

    /**
     * Defaults to "" so the request never gets null for this field unless the setter passes null.
     */
    private String snow70Time = "";

    public void setSnow70Time(String snow70Time) {
        this.snow70Time = snow70Time;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setAccumulateTime(String accumulateTime) {
        this.accumulateTime = accumulateTime;
    }

    public void setPhenomena(String phenomena) {
        this.phenomena = phenomena;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }


    public void setLocation(String location) {
        this.location = location;
    }


    public void setType(String type) {
        this.type = type;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CommonDialog);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_publish, container);

        LinearLayout ll_value2 = view.findViewById(R.id.ll_value2);
        LinearLayout ll_location = view.findViewById(R.id.ll_location);
        LinearLayout ll_station = view.findViewById(R.id.ll_station);
        LinearLayout ll_xx = view.findViewById(R.id.ll_xx);
        //第一个框的文案
        TextView tv1 = view.findViewById(R.id.tv1);
        //相态文字
        TextView xx = view.findViewById(R.id.xx);
        TextView title_xx = view.findViewById(R.id.title_xx);
        //站名
        TextView station = view.findViewById(R.id.station);
        TextView timeView = view.findViewById(R.id.time);
        //第一个框的内容
        TextView value1View = view.findViewById(R.id.value1);
        //第二个框的内容
        TextView value2View = view.findViewById(R.id.value2);
        //地点
        TextView locationView = view.findViewById(R.id.location);
        // Built here, not in submit, so one instance serves every submit while the view exists.
        loadingView = new LoadingView(getContext());
        timeView.setText(time);
        // stationId holds an id and a name separated by a comma, e.g. "58367,Name" is shown as
        // "58367(Name)"; with fewer than two parts ss[1] throws.
        if(TextUtils.isEmpty(stationId)){
            ll_station.setVisibility(View.GONE);
        }else{
            String[] ss = stationId.split(",");
            station.setText(ss[0]+"("+ss[1]+")");
        }
        if(TextUtils.isEmpty(location)){
            ll_location.setVisibility(View.GONE);
        }else{
            locationView.setText(location);
        }
         // type must be non-null before the view is created. The diameter/thickness type alone
         // shows the second value row and the phenomena row.
         if(type.equals("电线积冰直径/厚度")){
            ll_value2.setVisibility(View.VISIBLE);
            ll_xx.setVisibility(View.VISIBLE);
            xx.setText(phenomena);
        }else{
             ll_value2.setVisibility(View.GONE);
         }
        //类型有纯雪量
        if(type.contains("纯雪量")){
            // Blanking phenomena here changes what submit later sends, not only what is displayed.
            phenomena = "";
            // Example: value1 "12.5" is shown as "12.5mm", with the label being the type followed
            // by accumulateTime in parentheses.
            value1View.setText(value1+"mm");
            tv1.setText(type+"("+accumulateTime+")");
        }else if(type.equals("积雪深度")){
             value1View.setText(value1+"cm");
             tv1.setText("整点积雪深度");
             phenomena = "";
         }else if(type.equals("相态")){
            value1View.setText(value1);
            tv1.setText("整点相态");
            phenomena = "";
        }else if(type.equals("冰雹")){
             value1View.setText(value1+"mm");
             tv1.setText("冰雹直径");
             phenomena = "";
         } else if(type.equals("电线积冰直径/厚度")){
             title_xx.setText("电线积冰厚度");
            value1View.setText(value1+"mm");
            value2View.setText(value2+"mm");
            tv1.setText("电线积冰直径");
        }else if(type.equals("电线积冰直径")){
            value1View.setText(value1+"mm");
            tv1.setText("整点电线积冰直径");
        }


        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /**
     * Runs from the submit button only. It converts the value, shows loading and sends one of two
     * request forms that carry the same fields.
     */
    private void submit(){
        //相态的value转化
        if(type.equals("相态")){
            // Turns a phase label into its numeric code by dropping the bracketed text, e.g.
            // "68(混合)" becomes "68". Any other value is sent unchanged. value1 is overwritten, so
            // a second submit sees the code, which matches no label and stays as it is.
            if(value1.equals("50(液态)")){
                value1 = "50";
            }else if(value1.equals("60(液态)")){
                value1 = "60";
            }else if(value1.equals("68(混合)")){
                value1 = "68";
            }else if(value1.equals("70(固态)")){
                value1 = "70";
            }
        }
        loadingView.showLoading();
        String value = "";
        // Example: value1 "3" and value2 "5" are sent as "3,5".
        if(type.equals("电线积冰直径/厚度")){
            value = value1 +"," + value2;
        }else{
            value = value1;
        }
        // files must be set before submitting; an empty list selects the request without file
        // parts.
        if(files.isEmpty()){
            // Sends only the id part of stationId, and converts time from the display pattern to
            // "yyyy-MM-dd HH:mm:ss".
            RetrofitUtil.getService(ForecastService.class).intenseObserveSave(type,stationId.split(",")[0],
                    DateUtils.reformat(time,"yyyy年MM月dd日 HH时","yyyy-MM-dd HH:mm:ss"),value,location, SpUtil.getUserName(getContext()),accumulateTime,phenomena,lon,lat, snow70Time)
                    .enqueue(new DefaultCallBack<JSONObject>() {
                        @Override
                        protected void onSuccess(JSONObject data) {
                            Log.e("test",data.toJSONString());
                            // code is read as a float and compared with 200. Any other code keeps
                            // the dialog open and does not call the listener.
                            if (data.getFloat("code") == 200) {
                                ToastUtil.showToast("感谢您对防灾减灾工作的关心与支持！");
                                dismiss();
                                if (onClickListener != null) {
                                    onClickListener.onSubmit();
                                }
                            }

                        }
                        @Override
                        protected void onFail(Call<JSONObject> call, Throwable t) {
                            super.onFail(call, t);
                            Log.e("test",String.valueOf(t.getMessage()));
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // Hides the loading view shown at the start of submit.
                            loadingView.dismiss();
                        }
                    });
        }else{
            for (File f : files) {
                Log.e("test","上传文件"+f.getPath());
            }
            // Builds one part per file, all under form field "file" with the file's own name as
            // the filename.
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (File file : files) {
                RequestBody requestFile = RequestBody.create(MultipartBody.FORM, file);
                parts.add(MultipartBody.Part.createFormData("file", file.getName(), requestFile));
            }
            // Same arguments as the plain request, with the file parts placed first.
            RetrofitUtil.getService(ForecastService.class).intenseObserveSave(parts,type,stationId.split(",")[0], DateUtils.reformat(time,"yyyy年MM月dd日 HH时","yyyy-MM-dd HH:mm:ss"),value,location,SpUtil.getUserName(getContext()),accumulateTime,phenomena,lon,lat,snow70Time)
                    .enqueue(new DefaultCallBack<JSONObject>() {
                        @Override
                        protected void onSuccess(JSONObject data) {
                            Log.e("test",data.toJSONString());
                            // Same success handling as the plain request: toast, dismiss, then
                            // notify the listener.
                            if (data.getFloat("code") == 200) {
                                ToastUtil.showToast("感谢您对防灾减灾工作的关心与支持！");
                                dismiss();
                                if(onClickListener != null){
                                    onClickListener.onSubmit();
                                }
                            }
                        }
                        @Override
                        protected void onFail(Call<JSONObject> call, Throwable t) {
                            super.onFail(call, t);
                            Log.e("test",String.valueOf(t.getMessage()));
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            loadingView.dismiss();
                        }
                    });
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs after the dialog exists, so getDialog() is available; the window is widened to the
        // full screen width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置全屏或者宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

    }

    /**
     * onSubmit fires only after a reply with code 200 and after the dialog has been dismissed.
     */
    public interface OnClickListener {
        void onSubmit();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
