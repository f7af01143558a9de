package com.peltetra.framework;

import android.app.Activity;
import android.util.Log;

import java.util.Hashtable;

import Util.GameEngineFactory;

/**
 * Hands a payment plug-in's results to the game as cmd "iap" with the code and message.
 */
public class IAPWrapper {
    private static final String TAG = "IAPWrapper";

    public static void onPayResult(InterfaceIAP plugin, int code, String msg) {
        Log.d(TAG, "onPayResult: " + code + " " + msg);
        GameEngineFactory.getInstance().CmdResult((Activity) PluginWrapper.getContext(), "iap", String.valueOf(code), msg);
    }

    /** The order as the SDK server takes it; a missing (null) value is left out. */
    public static Hashtable<String, String> formatPayRequestData(String price, String roleId, String serverId,
            String userId, String productId, String productName, String coinNum, String productType,
            String productCount, String ext) {
        String[] keys = {"Product_Price", "Role_Id", "Server_Id", "User_Id", "Product_Id", "Product_Name", "Coin_Num",
                "Product_Type", "Product_Count", "EXT"};
        String[] values = {price, roleId, serverId, userId, productId, productName, coinNum, productType, productCount, ext};
        Hashtable<String, String> data = new Hashtable<String, String>();
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null) {
                data.put(keys[i], values[i]);
            }
        }
        return data;
    }
}
