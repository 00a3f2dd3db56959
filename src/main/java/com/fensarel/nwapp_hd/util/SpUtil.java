package com.fensarel.nwapp_hd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.citymanager.CityManage;
import com.fensarel.nwapp_hd.wh.CustomerBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * App settings and the logged-in session, kept in the preferences file "sp_util". Each getter reads
 * the key its setter writes. Objects are stored as Gson JSON. A null context falls back to the
 * application context.
 */
public class SpUtil {

    private static final String FILE_NAME = "sp_util";

    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_ENTITY = "user_entity";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "token";
    // The video-service token; prefs "config"/"cookie" belong to RetrofitUtil's cookie interceptors.
    private static final String KEY_VRS_COOKIE = "vrs_cookie";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_MODEL = "model";
    private static final String KEY_MAIN_MODEL = "main_model";
    private static final String KEY_PUSH_MODEL = "push_model";
    private static final String KEY_STYLE = "style";
    private static final String KEY_PRIVACY = "privacy";
    private static final String KEY_FIRST = "first";
    private static final String KEY_DEFAULT_CITY = "default_city";
    private static final String KEY_CITY_COUNTY = "city_county";
    private static final String KEY_USER_STA_INFO = "user_sta_info";
    private static final String KEY_CUSTOMER = "customer";
    private static final String KEY_DEPTYPE = "deptype";

    private static final Gson GSON = new Gson();

    private static SharedPreferences sp(Context context) {
        Context c = context != null ? context : MyApplication.getContext();
        return c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Null when the key is empty or the stored text does not parse.
     */
    private static <T> T fromJson(Context context, String key, Class<T> type) {
        String json = getString(context, key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    // ---- session ----

    public static boolean isLogin(Context context) {
        return sp(context).getBoolean(KEY_IS_LOGIN, false);
    }

    public static void setIsLogin(Context context) {
        sp(context).edit().putBoolean(KEY_IS_LOGIN, true).apply();
    }

    public static String getUserName(Context context) {
        return getString(context, KEY_USER_NAME);
    }

    public static void setUserName(Context context, String userName) {
        putString(context, KEY_USER_NAME, userName);
    }

    public static UserEntity getUserEntity(Context context) {
        return fromJson(context, KEY_USER_ENTITY, UserEntity.class);
    }

    public static void setUserEntity(Context context, UserEntity userEntity) {
        putString(context, KEY_USER_ENTITY, userEntity == null ? "" : GSON.toJson(userEntity));
    }

    public static void setPassword(Context context, String password) {
        putString(context, KEY_PASSWORD, password);
    }

    public static String getNickname(Context context) {
        return getString(context, KEY_NICKNAME);
    }

    public static void setNickname(Context context, String nickname) {
        putString(context, KEY_NICKNAME, nickname);
    }

    public static String getUserid(Context context) {
        return getString(context, KEY_USER_ID);
    }

    public static void setUserid(Context context, String userId) {
        putString(context, KEY_USER_ID, userId);
    }

    /**
     * Never null: the value goes into an OkHttp header, which rejects null.
     */
    public static String getToken(Context context) {
        String token = getString(context, KEY_TOKEN);
        return token == null ? "" : token;
    }

    public static void setToken(Context context, String token) {
        putString(context, KEY_TOKEN, token);
    }

    /**
     * Ends the session. The user name stays so the login screen can pre-fill it; the token stays
     * because anonymous requests use one too.
     */
    public static void clearUserInfo(Context context) {
        sp(context).edit()
                .putBoolean(KEY_IS_LOGIN, false)
                .remove(KEY_USER_ENTITY)
                .remove(KEY_PASSWORD)
                .remove(KEY_NICKNAME)
                .remove(KEY_USER_ID)
                .remove(KEY_USER_STA_INFO)
                .remove(KEY_CUSTOMER)
                .remove(KEY_DEPTYPE)
                .apply();
    }

    // ---- values of the logged-in user ----

    public static String getUserStaInfo(Context context) {
        return getString(context, KEY_USER_STA_INFO);
    }

    public static CustomerBean getCustomerBean(Context context) {
        return fromJson(context, KEY_CUSTOMER, CustomerBean.class);
    }

    public static String getDeptype(Context context) {
        return getString(context, KEY_DEPTYPE);
    }

    // ---- device and services ----

    public static String getMyUuid(Context context) {
        return getString(context, KEY_UUID);
    }

    public static void saveUuid(Context context, String uuid) {
        putString(context, KEY_UUID, uuid);
    }

    public static String getCookie(Context context) {
        return getString(context, KEY_VRS_COOKIE);
    }

    public static void saveCookie(Context context, String token) {
        putString(context, KEY_VRS_COOKIE, token);
    }

    // ---- menu caches ----

    public static MainMenuResponse getModel(Context context) {
        return fromJson(context, KEY_MODEL, MainMenuResponse.class);
    }

    public static void setModel(Context context, String json) {
        putString(context, KEY_MODEL, json);
    }

    public static String getmainModel(Context context) {
        return getString(context, KEY_MAIN_MODEL);
    }

    public static void setmainModel(Context context, String json) {
        putString(context, KEY_MAIN_MODEL, json);
    }

    public static MainMenuResponse getModelNew(Context context) {
        return fromJson(context, KEY_PUSH_MODEL, MainMenuResponse.class);
    }

    public static void setPushModel(Context context, String json) {
        putString(context, KEY_PUSH_MODEL, json);
    }

    // ---- app settings ----

    public static int getStyle(Context context) {
        return sp(context).getInt(KEY_STYLE, 0);
    }

    public static void setStyle(Context context, int style) {
        sp(context).edit().putInt(KEY_STYLE, style).apply();
    }

    /**
     * True until the user agrees on the privacy screen.
     */
    public static boolean getPrivacy(Context context) {
        return sp(context).getBoolean(KEY_PRIVACY, true);
    }

    public static void putPrivacy(Context context, boolean privacy) {
        sp(context).edit().putBoolean(KEY_PRIVACY, privacy).apply();
    }

    /**
     * False until setFirst has been called once.
     */
    public static boolean isFirst(Context context) {
        return sp(context).getBoolean(KEY_FIRST, false);
    }

    public static void setFirst(Context context) {
        sp(context).edit().putBoolean(KEY_FIRST, true).apply();
    }

    // ---- cities ----

    /**
     * Null when nothing (or "") is stored.
     */
    public static CityManage getDefaultCity(Context context) {
        return fromJson(context, KEY_DEFAULT_CITY, CityManage.class);
    }

    public static void setDefaultCity(Context context, String json) {
        putString(context, KEY_DEFAULT_CITY, json);
    }

    /**
     * County (district) name to city name; null when nothing is stored.
     */
    public static Map<String, String> getCityCounty(Context context) {
        String json = getString(context, KEY_CITY_COUNTY);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static void addCityCounty(Context context, String county, String city) {
        Map<String, String> map = getCityCounty(context);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(county, city);
        putString(context, KEY_CITY_COUNTY, GSON.toJson(map));
    }
}
