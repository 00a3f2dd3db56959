/*
 * Holds one user's record as plain data: a numeric id and six text fields, each with a getter and
 * setter. Serializable lets it pass through Java serialization, and toString renders every field
 * on one line.
 */
package com.fensarel.nwapp_hd.bean.user;

import java.io.Serializable;

public class UserEntity implements Serializable {
    /**
     * A long, so it reads 0 until set.
     */
    private long id;
    private String nickname;
    private String username;
    private String deviceid;
    private String adminCode;
    private String city;
    private String county;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getAdminCode() {
        return adminCode;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    @Override
    public String toString() {
        // Builds UserEntity{id=..., nickname='...', ...} with each text field in single quotes. An
        // unset field prints as 'null', so the text null cannot be told from a missing value.
        return "UserEntity{" +
                "id=" + id +
                ", nickname='" + nickname + '\'' +
                ", username='" + username + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", adminCode='" + adminCode + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                '}';
    }
}
