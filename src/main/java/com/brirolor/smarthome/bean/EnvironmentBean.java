/*
 * Holds one environment reading with five boxed values: temperature, humidity, formaldehyde, pM25
 * and tvoc.
 */
package com.brirolor.smarthome.bean;

/**
 * 门锁获取的当前设备的环境信息
 */
public class EnvironmentBean {
//    "data": {
//        "temperature": 24,
//                "humidity": 23,
//                "formaldehyde": 25.8,
//                "pM25": 3,
//                "tvoc": 22
//    },

    private Integer temperature;
    /**
     * Boxed types mean an absent reading stays null instead of defaulting to 0, so callers must
     * check for null before unboxing these values.
     */
    private Integer humidity;
    /**
     * Float here and for tvoc because readings such as 25.8 in the sample carry decimals, while
     * the other three hold whole numbers.
     */
    private Float formaldehyde;
    private Integer pM25;
    private Float tvoc;

    @Override
    public String toString() {
        // A reading that was never set prints as the text null.
        return "EnvironmentBean{" +
                "temperature=" + temperature +
                ", humidity=" + humidity +
                ", formaldehyde=" + formaldehyde +
                ", pM25=" + pM25 +
                ", tvoc=" + tvoc +
                '}';
    }

    public Integer getTemperature() {
        return temperature;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    public Integer getHumidity() {
        return humidity;
    }

    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }

    public Float getFormaldehyde() {
        return formaldehyde;
    }

    public void setFormaldehyde(Float formaldehyde) {
        this.formaldehyde = formaldehyde;
    }

    /**
     * Accessor names keep the lower-case p, getpM25 and setpM25, to match the field name.
     */
    public Integer getpM25() {
        return pM25;
    }

    public void setpM25(Integer pM25) {
        this.pM25 = pM25;
    }

    public Float getTvoc() {
        return tvoc;
    }

    public void setTvoc(Float tvoc) {
        this.tvoc = tvoc;
    }
}
