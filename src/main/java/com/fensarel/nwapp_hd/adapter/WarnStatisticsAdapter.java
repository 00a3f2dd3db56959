/*
 * Builds a statistics table of warnings by type for a RecyclerView. The constructor groups the
 * list once, by getWarntype in "warn" mode and by getWarnType otherwise, and copies the map's keys
 * into keyList; groupingBy does not sort, so the row order is the map's iteration order. Each bind
 * recounts one group's entries against the four colour class strings and fills the six cells. In
 * "warn" mode getItemCount adds a leading totals row, which also adds in the extra counts passed
 * to the constructor. Changes made to the list after construction do not reach groupedWarns or
 * keyList.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class WarnStatisticsAdapter extends RecyclerView.Adapter<WarnStatisticsAdapter.ViewHolder> {

    Context mContext;
    List<MetroWarnReponse> validWarnList;
    String type;
    /**
     * Maps each type string to every entry that has it; it stays null when the constructor
     * receives a null list. Collectors.groupingBy throws on a null key, so every entry needs a
     * non-null type.
     */
    private Map<String,  List<MetroWarnReponse> > groupedWarns;
    /**
     * Maps row index to group key; in "warn" mode row n reads keyList.get(n - 1) because of the
     * totals row.
     */
    private  List<String> keyList;
    /**
     * These extras reach only the totals row: size goes into its all cell, and mcountRed and
     * mcountOrange go into its red and orange cells. Group rows ignore all three.
     */
    int size,mcountRed,mcountOrange;

    /**
     * type must be non-null because equals is called on it; any value other than "warn" selects
     * the getWarnType and getWarnLevel accessors.
     */
    public WarnStatisticsAdapter(Context mContext, List<MetroWarnReponse> validWarnList, String type,int size,int mcountRed,int mcountOrange) {
        this.mContext = mContext;
        this.validWarnList = validWarnList;
        this.type = type;
        this.size=size;
        this.mcountRed=mcountRed;
        this.mcountOrange=mcountOrange;

        if (type.equals("warn")){
            if (validWarnList != null) {
                groupedWarns = validWarnList.stream()
                        .collect(Collectors.groupingBy(MetroWarnReponse::getWarntype));
                keyList = new ArrayList<>(groupedWarns.keySet());
            }
        }else {
            if (validWarnList != null) {
                groupedWarns = validWarnList.stream()
                        .collect(Collectors.groupingBy(MetroWarnReponse::getWarnType));
                keyList = new ArrayList<>(groupedWarns.keySet());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_warn_statistics, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // in "warn" mode the first row shows the totals over all warning types
        if (position==0&&type.equals("warn")){
            int blue = 0;
            int yellow = 0;
            int orange = 0;
            int red = 0;
            if (validWarnList!= null) {
                for (MetroWarnReponse k : validWarnList) {
                    if (type.equals("warn")){
                        if ("红色".equals(k.getWarnclass())){
                            red++;
                        }else if ("橙色".equals(k.getWarnclass())){
                            orange++;
                        }else if ("黄色".equals(k.getWarnclass())){
                            yellow++;
                        }else if ("蓝色".equals(k.getWarnclass())){
                            blue++;
                        }
                    }else {
                        if ("红色".equals(k.getWarnLevel())){
                            red++;
                        }else if ("橙色".equals(k.getWarnLevel())){
                            orange++;
                        }else if ("黄色".equals(k.getWarnLevel())){
                            yellow++;
                        }else if ("蓝色".equals(k.getWarnLevel())){
                            blue++;
                        }
                    }
                }
            }
            holder.type.setText("全部");
            // The ints add before the trailing "" turns the sum into text, so 2 red entries plus
            // mcountRed 3 show "5", not "23".
            holder.red.setText(red+mcountRed+"");
            holder.orange.setText(orange+mcountOrange+"");
            if (!type.equals("warn")){
                holder.yellow.setText("-");
                holder.blue.setText("-");
            }else {
                holder.yellow.setText(yellow+"");
                holder.blue.setText(blue+"");
            }

            // The mcount extras are left out here and size is added instead. Example: red 2,
            // orange 1, yellow 4, blue 0 and size 3 give 10.
            holder.all.setText(red+orange+yellow+blue+size+"");
        }else {
            int blue = 0;
            int yellow = 0;
            int orange = 0;
            int red = 0;
            // in "warn" mode the rows are shifted by one because of the totals row
            for (MetroWarnReponse k : groupedWarns.get(keyList.get(type.equals("warn")?position-1:position))) {
                if (type.equals("warn")){
                    if ("红色".equals(k.getWarnclass())){
                        red++;
                    }else if ("橙色".equals(k.getWarnclass())){
                        orange++;
                    }else if ("黄色".equals(k.getWarnclass())){
                        yellow++;
                    }else if ("蓝色".equals(k.getWarnclass())){
                        blue++;
                    }
                }else {
                    if ("红色".equals(k.getWarnLevel())){
                        red++;
                    }else if ("橙色".equals(k.getWarnLevel())){
                        orange++;
                    }else if ("黄色".equals(k.getWarnLevel())){
                        yellow++;
                    }else if ("蓝色".equals(k.getWarnLevel())){
                        blue++;
                    }
                }
            }
            // The title is the key plus a suffix that depends on the mode. The checks below
            // compare this combined text, so a key of 暴雨 becomes 暴雨预警信号.
            String k=keyList.get(type.equals("warn")?position-1:position)+(type.equals("warn")?"预警信号":"临灾警报");


            holder.type.setText(k);
            if (!type.equals("warn")){
                holder.yellow.setText("-");
                holder.blue.setText("-");
                holder.red.setText(red+"");
                holder.orange.setText(orange+"");
            }else {
                // Titles in this set show "-" in the blue cell instead of the count.
                if (k.equals("暴雨预警信号") || k.equals("道路结冰预警信号") || k.equals("强对流预警信号")||(k.equals("雷电预警信号")||
                        k.equals("高温预警信号")||k.equals("大雾预警信号")||k.equals("霾预警信号")||k.equals("干旱预警信号"))) {
                    holder.blue.setText("-");
                }else {
                    holder.blue.setText(blue+"");
                }

                // The drought title also blanks the yellow cell, which leaves only its red and
                // orange counts.
                if (k.equals("干旱预警信号")){
                    holder.yellow.setText("-");
                }else {
                    holder.yellow.setText(yellow+"");
                }
                holder.red.setText(red+"");
                holder.orange.setText(orange+"");
            }


            Log.e("test",red+"   "+orange+"   "+yellow+"   "+blue+"   ");
            // An entry whose class matches none of the four strings adds to no cell and is left
            // out of this sum. A blue count still adds here even when its cell shows "-".
            holder.all.setText(red+orange+yellow+blue+"");
        }
    }

    @Override
    public int getItemCount() {
        int index = 0;
        if (type.equals("warn")) {
            // The totals row is counted even when the list is null or empty.
            index = 1;
            if (keyList != null) {
                index += keyList.size();
            }
        }else {
            // keyList is only built from a non-null list, so a null list yields no rows.
            if (keyList != null) {
                index =  keyList.size();
            }
        }
        return index;
    }

    /**
     * Looks up the six cells of one item_warn_statistics row once, so that binding does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView type, red, orange,yellow,blue,all;

        public ViewHolder(View view) {
            super(view);
            type = view.findViewById(R.id.type);
            red = view.findViewById(R.id.red);
            orange = view.findViewById(R.id.orange);
            yellow = view.findViewById(R.id.yellow);
            blue = view.findViewById(R.id.blue);
            all = view.findViewById(R.id.all);
        }
    }
}
