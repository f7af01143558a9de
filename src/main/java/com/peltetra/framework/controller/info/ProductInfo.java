/*
 * Read-only holder of one order's fields, all kept as strings exactly as supplied. No setter or
 * constructor here assigns them, so values arrive only through reflective filling such as Gson.
 * Any field absent from the source stays null.
 */
package com.peltetra.framework.controller.info;

/**
 * An order as the game describes it (the game builds it, e.g. with Gson from its JSON);
 * RSDKChecker checks it.
 */
public class ProductInfo {
    /**
     * The price as text; nothing in this class parses it or checks its format.
     */
    private String price;
    private String productId;
    private String productName;
    private String coinNum;
    private String productCount;
    private String zoneId;
    private String gameUserId;
    private String roleUserName;
    private String roleLevel;
    private String roleVipLevel;

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public String getProductCount() {
        return productCount;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getRoleUserName() {
        return roleUserName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }
}
