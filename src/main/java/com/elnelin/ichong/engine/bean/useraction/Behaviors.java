/*
 * Holds one user-action log record and flattens it into string pairs. The constructor stores the
 * given action and type and reads the current uid, network kind, platform and device id at that
 * moment. create adds a play length for "playend" events, and toMap emits the six base keys plus
 * bhv_amt when it is set.
 */
package com.elnelin.ichong.engine.bean.useraction;

import android.text.TextUtils;

import com.elnelin.ichong.base.BaseApp;
import com.elnelin.ichong.engine.bean.feed.FeedDetail;
import com.elnelin.ichong.utils.common.net.NetworkUtils;
import com.elnelin.ichong.utils.project.DeviceInfo;
import com.elnelin.ichong.utils.project.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志记录
 */
public class Behaviors {

    private String act;
    private String uid;
    private String plat;
    private String device_id;
    private String net;
    private String type;



    /**
     * An optional amount for the action; create sets it only for "playend", as the video duration
     * in text form.
     */
    private String bhv_amt;




    /**
     * feed must be non-null. For "playend" its video info must also be non-null, and the duration
     * becomes bhv_amt.
     */
    public static Behaviors create(String action, FeedDetail feed) {
        Behaviors behaviors = new Behaviors(feed.getId(), action);
        // Only "playend" records an amount; for example, a duration of 15 becomes bhv_amt "15"
        // through string concatenation.
        if (action.equals("playend")) {
            //视频
            behaviors.setBhv_amt(feed.getVideo_info().getDuration() + "");
        }
        return behaviors;
    }

    public String getBhv_amt() {
        return bhv_amt;
    }

    public void setBhv_amt(String bhv_amt) {
        this.bhv_amt = bhv_amt;
    }



    public Behaviors(String act, String type) {
        this.act = act;
        this.type = type;
        // Uid, network and device id are snapshots taken at construction, so later login or
        // network changes do not alter an existing record.
        this.uid = UserUtils.getUid();
        // Both no network and unknown map to "unknown".
        switch (NetworkUtils.getNetworkType(BaseApp.appContext)) {
            case NETWORK_2_G:
                this.net = "2g";
                break;
            case NETWORK_3_G:
                this.net = "3g";
                break;
            case NETWORK_4_G:
                this.net = "4g";
                break;
            case NETWORK_NULL:
                this.net = "unknown";
                break;
            case NETWORK_WIFI:
                this.net = "wifi";
                break;
            case NETWORK_UNKNOWN:
                this.net = "unknown";
                break;
        }
        plat = "android";
        device_id = DeviceInfo.getDeviceId();
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }


    /**
     * A new HashMap is built on each call, so key order is undefined; getter values go in as they
     * are, nulls included.
     */
    public Map<String, String> toMap() {

        Map<String, String> map = new HashMap<>();

        map.put("uid", getUid());
        map.put("act", getAct());
        map.put("type", getType());
        map.put("net", getNet());
        map.put("plat", getPlat());
        map.put("device_id", getDevice_id());
        // bhv_amt is omitted rather than sent empty when it is null or empty, which is the case
        // for every action except "playend", unless it was set by hand.
        if (!TextUtils.isEmpty(getBhv_amt()))
            map.put("bhv_amt", getBhv_amt());
        return map;
    }

}
