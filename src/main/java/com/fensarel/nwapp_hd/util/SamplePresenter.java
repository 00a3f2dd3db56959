package com.fensarel.nwapp_hd.util;

/**
 * Holds the view contract of the location screens (MainActivity, AddCityActivity).
 */
public class SamplePresenter {

    public interface SampleView {
        String getText();

        void setText(String text);

        void updateProgress(String text);

        void dismissProgress();
    }
}
