/*
 * Binds the flattened city rows that SelectCityActivity builds. Each row shows the city name, and
 * the first row of a section also shows a header whose text is title[letterCharList[position]].
 * letterCharList must have one entry per row of data, with -1 meaning no header. Taps go to an
 * optional OnItemClickListener along with the row position and its City.
 */
package com.fensarel.nwapp_hd.citymanager;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.db.City;

import java.util.List;

public class SelectCityAdapter extends BaseAdapter {
    private Context context;
    private List<City> data;
    private LayoutInflater mLayoutInflater;
    private List<Integer> letterCharList;
    private String[] title;

    public SelectCityAdapter(Context context, List<City> data, List<Integer> letterCharList, String[] title) {
        super();
        this.context = context;
        this.data = data;
        this.letterCharList = letterCharList;
        this.title = title;
    }

    //城市点击事件
    public interface OnItemClickListener{
        void onItemClick(int pos, City city);
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on the first bind and reused afterwards.
        if (mLayoutInflater == null) {
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.maillist_item, null, false);
        }
        TextView tv01 = (TextView) convertView.findViewById(R.id.mainlist_item_tv01);
//        当以下变量等于-1的时候说明此时的位置不是'字母'
        if (letterCharList.get(position) >= 0) {
            tv01.setVisibility(View.VISIBLE);
            tv01.setText(title[letterCharList.get(position)]);
        } else {
            tv01.setVisibility(View.GONE);
        }
        tv01.setTextColor(Color.BLACK);

        TextView tv02 = (TextView) convertView.findViewById(R.id.mainlist_item_tv02);
        tv02.setText(data.get(position).getCity());
        tv02.setTextColor(Color.BLACK);
        // A new listener on each bind captures this position, so a recycled row reports its
        // current city. With no listener set, taps do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                City city = data.get(position);
                if (onItemClickListener!=null) {
                    onItemClickListener.onItemClick(position, city);
                }
            }
        });
        return convertView;
    }
}
