/*
 * Holds a wind grid over a latitude/longitude box: the bounds, gap and number values, three
 * nested-list value grids, and a list of features shaped like GeoJSON (type, properties, geometry)
 * for isolines. Features, Properties, IsoLineText, IsoLineTextStyle and Geometry are non-static
 * inner classes, each tied to an instance of the class around it. Nothing here checks that the
 * grid sizes match xNum and yNum, or that each min bound lies below its max bound.
 */
package com.fensarel.nwapp_hd.bean.numberForecast;

import java.util.List;

public class WindGridValueResponse {
    /**
     * Primitive doubles, so an unset bound reads as 0.0 rather than null.
     */
    private double maxLat;
    private double maxLon;
    private double minLat;
    private double minLon;
    /**
     * An outer list of inner lists of boxed Double values, so single cells may be null; nothing
     * here fixes which axis the outer list follows.
     */
    private List<List<Double>> data;
    private List<List<Double>> direct; //这是度的数值
    private List<List<Double>> speed; //这个是风的级别
    /**
     * xNum and yNum are doubles as well, so using them as a loop bound or a list size needs a cast
     * to int.
     */
    private double xGap;
    private double xNum;
    private double yGap;
    private double yNum;

    /**
     * Returns the list itself. There is no setter, so within this class features is never assigned
     * and stays null unless filled by field access.
     */
    public List<Features> getFeatures() {
        return features;
    }

    private List<Features> features;

    public List<List<Double>> getData() {
        return data;
    }

    public void setData(List<List<Double>> data) {
        this.data = data;
    }

    public List<List<Double>> getDirect() {
        return direct;
    }

    public void setDirect(List<List<Double>> direct) {
        this.direct = direct;
    }

    public List<List<Double>> getSpeed() {
        return speed;
    }

    public void setSpeed(List<List<Double>> speed) {
        this.speed = speed;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public double getMaxLon() {
        return maxLon;
    }

    public void setMaxLon(double maxLon) {
        this.maxLon = maxLon;
    }

    public double getMinLat() {
        return minLat;
    }

    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public void setMinLon(double minLon) {
        this.minLon = minLon;
    }

    public double getxGap() {
        return xGap;
    }

    public void setxGap(double xGap) {
        this.xGap = xGap;
    }

    public double getxNum() {
        return xNum;
    }

    public void setxNum(double xNum) {
        this.xNum = xNum;
    }

    public double getyGap() {
        return yGap;
    }

    public void setyGap(double yGap) {
        this.yGap = yGap;
    }

    public double getyNum() {
        return yNum;
    }

    public void setyNum(double yNum) {
        this.yNum = yNum;
    }

    /**
     * As an inner (non-static) class, creating one in Java code needs an enclosing response,
     * written as response.new Features().
     */
    public class Features {
        private String type;
        private Properties properties;
        private Geometry geometry;

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public void setProperties(Properties properties) {
            this.properties = properties;
        }

        public Properties getProperties() {
            return properties;
        }

        public void setGeometry(Geometry geometry) {
            this.geometry = geometry;
        }

        public Geometry getGeometry() {
            return geometry;
        }

        /**
         * Drawing style for one isoline feature. When not set, the fill and stroke flags default
         * to false and strokeWidth defaults to 0.
         */
        public class Properties {
            private String _styleName;
            private String isoLineVal;
            private IsoLineText isoLineText;
            private String strokeColor;
            private String dashArray;
            private boolean fill;
            private boolean stroke;
            private int strokeWidth;

            public void setStrokeWidth(int strokeWidth) {
                this.strokeWidth = strokeWidth;
            }

            public int getStrokeWidth() {
                return strokeWidth;
            }

            public void set_styleName(String _styleName) {
                this._styleName = _styleName;
            }

            public String get_styleName() {
                return _styleName;
            }

            public void setIsoLineVal(String isoLineVal) {
                this.isoLineVal = isoLineVal;
            }

            public String getIsoLineVal() {
                return isoLineVal;
            }

            public void setIsoLineText(IsoLineText isoLineText) {
                this.isoLineText = isoLineText;
            }

            public IsoLineText getIsoLineText() {
                return isoLineText;
            }

            public void setStrokeColor(String strokeColor) {
                this.strokeColor = strokeColor;
            }

            public String getStrokeColor() {
                return strokeColor;
            }

            public void setDashArray(String dashArray) {
                this.dashArray = dashArray;
            }

            public String getDashArray() {
                return dashArray;
            }

            public void setFill(boolean fill) {
                this.fill = fill;
            }

            public boolean getFill() {
                return fill;
            }

            public void setStroke(boolean stroke) {
                this.stroke = stroke;
            }

            public boolean getStroke() {
                return stroke;
            }

            /**
             * A public field with no accessors, read and written directly, unlike the private
             * fields above it.
             */
            public String fillColor;

            /**
             * Label settings for the isoline text; its numeric fields are doubles even though
             * their setters take ints.
             */
            public class IsoLineText {
                private IsoLineTextStyle isoLineTextStyle;
                private double minIntervalPointNum;
                private double showTextNum;
                private String lineText;
                private String backGroundColor;
                private double padding;

                public void setIsoLineTextStyle(IsoLineTextStyle isoLineTextStyle) {
                    this.isoLineTextStyle = isoLineTextStyle;
                }

                public IsoLineTextStyle getIsoLineTextStyle() {
                    return isoLineTextStyle;
                }

                /**
                 * Takes an int and widens it into the double field, so a fractional value cannot
                 * be set through this setter, while the getter returns a double.
                 */
                public void setMinIntervalPointNum(int minIntervalPointNum) {
                    this.minIntervalPointNum = minIntervalPointNum;
                }

                public double getMinIntervalPointNum() {
                    return minIntervalPointNum;
                }

                /**
                 * Widens int to double the same way as setMinIntervalPointNum and setPadding: a
                 * value set as 3 reads back as 3.0.
                 */
                public void setShowTextNum(int showTextNum) {
                    this.showTextNum = showTextNum;
                }

                public double getShowTextNum() {
                    return showTextNum;
                }

                public void setLineText(String lineText) {
                    this.lineText = lineText;
                }

                public String getLineText() {
                    return lineText;
                }

                public void setBackGroundColor(String backGroundColor) {
                    this.backGroundColor = backGroundColor;
                }

                public String getBackGroundColor() {
                    return backGroundColor;
                }

                public void setPadding(int padding) {
                    this.padding = padding;
                }

                public double getPadding() {
                    return padding;
                }

                /**
                 * Public string fields with no accessors; height and asent hold text, so any
                 * numeric use needs parsing.
                 */
                public class IsoLineTextStyle {
                    public String height;
                    public String asent;
                    public String color;
                }
            }
        }

        /**
         * Geometry of one feature: a type string plus coordinates nested three lists deep.
         */
        public class Geometry {
            private String type;
            /**
             * The outer list holds sequences, each sequence holds points, and each point is a list
             * of Double numbers. For example, coordinates.get(0).get(1).get(0) is the first number
             * of the second point of the first sequence.
             */
            private List<List<List<Double>>> coordinates;

            public void setType(String type) {
                this.type = type;
            }

            public String getType() {
                return type;
            }

            public void setCoordinates(List<List<List<Double>>> coordinates) {
                this.coordinates = coordinates;
            }

            public List<List<List<Double>>> getCoordinates() {
                return coordinates;
            }

        }
    }
}
