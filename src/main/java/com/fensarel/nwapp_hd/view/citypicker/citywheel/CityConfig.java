package com.fensarel.nwapp_hd.view.citypicker.citywheel;

/**
 * 城市选择器的设置, made with its Builder; the picker shows the title above its wheels.
 */
public class CityConfig {
    private final String title;

    private CityConfig(Builder builder) {
        this.title = builder.title;
    }

    public String getTitle() {
        return title;
    }

    public static class Builder {
        private String title = "";

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
