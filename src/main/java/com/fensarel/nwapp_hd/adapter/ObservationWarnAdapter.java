/*
 * Shows a fixed list of thirteen weather-hazard labels and keeps at most one of them highlighted.
 * Tapping a label records its position as the selected one and passes the label text to the
 * registered listener. It then redraws the whole list, which clears the old highlight and draws
 * the new one.
 */
package com.fensarel.nwapp_hd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.R;

import java.util.Arrays;
import java.util.List;

public class ObservationWarnAdapter extends RecyclerView.Adapter<ObservationWarnAdapter.ViewHolder> {
    Context mContext;

    public ObservationWarnAdapter(Context mContext){

        this.mContext =mContext;
    }

    /**
     * Selected position. -1 means nothing is selected, so every row starts in the normal style.
     */
    int index = -1;
    List<String> strings = Arrays.asList("雪", "结冰", "冻雨", "冰雹", "雷电", "大风", "龙卷风", "大雾/霾", "干旱", "内涝/洪涝", "山洪/泥石流","滑坡","森林火灾");
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_observation_warn, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, final int position) {
        vh.tv.setText(strings.get(position));
        // Each bind sets both the background and the text colour, so a reused row never keeps the
        // highlight of another position.
        if (position != index){
            vh.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.main_et_bg_new));
            vh.tv.setTextColor(Color.parseColor("#333333"));
        }
        else
        {
            vh.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.observation));
            vh.tv.setTextColor(Color.parseColor("#3686FF"));
        }
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // index is updated before the listener runs and before the redraw. The listener
                // receives the label text, not the position.
                index =position;
                if (onCilckListener != null){
                    onCilckListener.onItem(strings.get(position));
                }
                notifyDataSetChanged();
            }
        });
    }

    public interface OnCilckListener{
        void onItem(String name);
    }

    public void setOnCilckListener(OnCilckListener onCilckListener){
        this.onCilckListener = onCilckListener;
    }
    /**
     * May stay null. Taps still move the highlight without it.
     */
    private OnCilckListener onCilckListener;

    @Override
    public int getItemCount() {
        return strings.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv ;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
