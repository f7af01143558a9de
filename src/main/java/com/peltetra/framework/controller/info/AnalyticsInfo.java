package com.peltetra.framework.controller.info;

/**
 * A pay or user event as the game describes it (the game builds it, e.g. with Gson from its JSON);
 * RSDKChecker checks it.
 */
public class AnalyticsInfo {
    private String gameUserID;
    private String gameUserName;
    private String roleLevel;
    private String roleVipLevel;
    private String zoneID;
    private String orderID;
    private String price;
    private String coinNum;
    private String productCount;
    private String registTimestamp;

    public String getGameUserID() {
        return gameUserID;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getZoneID() {
        return zoneID;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getPrice() {
        return price;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public String getProductCount() {
        return productCount;
    }

    public String getRegistTimestamp() {
        return registTimestamp;
    }
}
