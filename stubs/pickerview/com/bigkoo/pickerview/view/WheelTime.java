// Stand-in for Android-PickerView's WheelTime (the date/time wheels), written from the app's callers.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Six wheels (year ... second), those not in the type hidden. Each wheel offers only the values
 * that keep the time inside the range; moving a wheel refreshes the ones after it.
 */
public class WheelTime {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final WheelView[] wheels = new WheelView[6];
    private final List<List<Integer>> choices = new ArrayList<>();
    private final int[] values = new int[6];
    private final Calendar start, end;
    private final int minuteStep;
    private final Runnable onChanged;

    WheelTime(Context context, LinearLayout row, boolean[] type, Calendar date, Calendar start, Calendar end,
              int minuteStep, int visibleCount, float lineSpacing, boolean alphaGradient, Runnable onChanged) {
        this.start = start;
        this.end = end;
        this.minuteStep = minuteStep;
        this.onChanged = onChanged;
        Calendar initial = date != null ? date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            values[i] = initial.get(FIELDS[i]);
            choices.add(new ArrayList<Integer>());
            final int field = i;
            WheelView wheel = new WheelView(context);
            wheel.setItemsVisibleCount(visibleCount);
            wheel.setLineSpacingMultiplier(lineSpacing);
            wheel.setAlphaGradient(alphaGradient);
            wheel.setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    values[field] = choices.get(field).get(index);
                    refresh(field + 1);
                    if (WheelTime.this.onChanged != null) WheelTime.this.onChanged.run();
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        refresh(0);
    }

    /** Rebuilds the wheels from {@code from} on, keeping each value as near as the range allows. */
    private void refresh(int from) {
        for (int i = from; i < 6; i++) {
            int lo = i == 0 ? 1900 : i == 2 ? 1 : 0;
            int hi = i == 0 ? 2100 : i == 1 ? 11 : i == 3 ? 23 : i == 4 || i == 5 ? 59
                    : new GregorianCalendar(values[0], values[1], 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            if (start != null && samePrefix(start, i)) lo = Math.max(lo, start.get(FIELDS[i]));
            if (end != null && samePrefix(end, i)) hi = Math.min(hi, end.get(FIELDS[i]));
            int step = i == 4 ? minuteStep : 1;
            List<Integer> list = choices.get(i);
            list.clear();
            for (int v = (lo + step - 1) / step * step; v <= hi; v += step) list.add(v);
            if (list.isEmpty()) list.add(lo);
            int index = 0;
            while (index + 1 < list.size() && list.get(index + 1) <= values[i]) index++;
            values[i] = list.get(index);
            List<String> labels = new ArrayList<>();
            for (int v : list) labels.add(String.format(Locale.US, "%02d", i == 1 ? v + 1 : v) + UNITS[i]);
            wheels[i].setAdapter(new ArrayWheelAdapter<>(labels));
            wheels[i].setCurrentItem(index);
        }
    }

    /** Whether the wheels before {@code field} hold the same values as {@code bound}. */
    private boolean samePrefix(Calendar bound, int field) {
        for (int j = 0; j < field; j++) {
            if (values[j] != bound.get(FIELDS[j])) return false;
        }
        return true;
    }

    Date getDate() {
        return new GregorianCalendar(values[0], values[1], values[2], values[3], values[4], values[5]).getTime();
    }

    /** The chosen time as yyyy-MM-dd HH:mm:ss. */
    public String getTime() {
        // This stub pads month, day, hour, minute and second to two digits. The library's
        // WheelTime joins the bare numbers without padding.
        return String.format(Locale.US, "%d-%02d-%02d %02d:%02d:%02d",
                values[0], values[1] + 1, values[2], values[3], values[4], values[5]);
    }
}
