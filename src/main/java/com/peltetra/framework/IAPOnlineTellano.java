/*
 * Runs purchases through the TellanoPlatform payment manager and reports every outcome as a
 * numeric code through payResult. Construction queues SDK initialisation on the main thread
 * through configDeveloperInfo, whose login callback also reports through payResult. payForProduct
 * also moves to the main thread. It checks initialisation and network reachability, logs the user
 * in if needed, and then calls getPayOrderId. That method validates and normalises the product
 * fields before payInSDK builds the payment request, and the handler callbacks turn each SDK
 * outcome into a result code.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tellano.engine.TellanoPlatform;
import com.tellano.event.PaymentEvent;
import com.tellano.event.handler.PaymentHandler;
import com.tellano.manager.PaymentManager;
import com.peltetra.framework.java.RSDKIAP;

import java.util.Hashtable;

/**
 * Bridges framework IAP calls to the Tellano payment platform. Results go through
 * IAPWrapper.onPayResult with these codes: 0 success, 1 failure, 2 cancel or unavailable user
 * token, 3 no network, 4 missing fields, 5/6 login success/failure after init.
 */
public class IAPOnlineTellano implements InterfaceIAP {
    private static final String LOG_TAG = "IAPOnlineTellaNo";
    private Context mContext;
    /**
     * Always this instance; it is handed to initSDK and to IAPWrapper.onPayResult as the reporting
     * plugin.
     */
    private InterfaceIAP mAdapter = null;
    private String mOrderId;

    public IAPOnlineTellano(Context context) {
        mContext = context;
        // Assigned before configDeveloperInfo queues the runnable that passes mAdapter to initSDK.
        mAdapter = this;
        configDeveloperInfo(Wrapper.getDeveloperInfo());

    }

    @Override
    public String getPluginId() {
        LogD("getPluginId() invoked!");
        // The id and both versions are delegated to the TellanoWrapper singleton.
        return TellanoWrapper.getInstance().getPluginId();
    }

    @Override
    public String getPluginVersion() {
        LogD("getPluginVersion() invoked!");
        return TellanoWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getSDKVersion() {
        LogD("getSDKVersion() invoked!");
        return TellanoWrapper.getInstance().getSDKVersion();
    }


    @Override
    public void payForProduct(final Hashtable<String, String> cpInfo) {
        LogD("payForProduct(" + cpInfo.toString() + ")invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The checks run in this order, so an uninitialised SDK reports 1 even when the
                // network is also down, and a login happens only after both checks pass.
                if (!TellanoWrapper.getInstance().isInited()) {
                    payResult(1, "init fail");
                    return;
                }
                if (!TellanoWrapper.getInstance().networkReachable(mContext)) {
                    payResult(3, "Network not available!");
                    return;
                }
                if (TellanoWrapper.getInstance().isLogined()) {
                    getPayOrderId(cpInfo);
                } else {
                    // The purchase continues only if this login succeeds; a login failure is
                    // reported as code 1, not 6.
                    TellanoWrapper.getInstance().userLogin(new ILoginCallback() {
                        @Override
                        public void onSuccessed(int code, String msg) {
                            getPayOrderId(cpInfo);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            payResult(1, "login fail,msg:" + msg);
                        }
                    });
                }

            }
        });

    }

    /**
     * initSDK receives the login callback, so logins it starts report 5 or 6, and a false return
     * from initSDK is also reported as 6.
     */
    private void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
        LogD("configDeveloperInfo(" + cpInfo.toString() + ")invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ILoginCallback loginCallback = new ILoginCallback() {
                    @Override
                    public void onSuccessed(int code, String msg) {
                        payResult(5, msg);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        payResult(6, msg);
                    }
                };
                if (!TellanoWrapper.getInstance().initSDK(mContext, cpInfo, mAdapter, loginCallback)) {
                    payResult(6, "initSDK false");
                }
            }
        });

    }

    private void getPayOrderId(Hashtable<String, String> cpInfo) {
        // The pay state is reset here and again at the start of payInSDK.
        RSDKIAP.getInstance().resetPayState();
        final Hashtable<String, String> curCpInfo = cpInfo;

        String Product_Id = cpInfo.get("Product_Id");
        String Product_Name = cpInfo.get("Product_Name");
        String Product_Price = cpInfo.get("Product_Price");
        String Product_Count = cpInfo.get("Product_Count");
        String Role_Id = cpInfo.get("Role_Id");
        String Role_Name = cpInfo.get("Role_Name");
        String Server_Id = cpInfo.get("Server_Id");
        String Product_Type = cpInfo.get("Product_Type");
        String Coin_Num = cpInfo.get("Coin_Num");
        String EXT = cpInfo.get("EXT");
        // Only these seven fields are required. Product_Type and Coin_Num may be null at this
        // point, and EXT defaults to an empty string.
        if (Product_Id == null || Product_Name == null || Product_Price == null || Product_Count == null
                || Role_Id == null || Role_Name == null || Server_Id == null) {
            LogD("something is null");
            payResult(4, "something is null");
            return;
        }
        if (EXT == null) {
            EXT = "";
        }
        // Product_Count must be an integer string. Values below 1 become 1, so "0" or "-3" are
        // sent as a count of 1.
        int count = Integer.parseInt(Product_Count);
        if (count < 1) {
            count = 1;
        }
        Product_Count = String.valueOf(count);
        // curCpInfo is the same table as cpInfo, so these puts change the caller's table. The
        // normalised count and EXT replace the originals, and the price is written back unchanged.
        curCpInfo.put("Product_Price", Product_Price);
        curCpInfo.put("Product_Count", Product_Count);
        curCpInfo.put("EXT", EXT);

        Hashtable<String, String> payRequest = IAPWrapper.formatPayRequestData(Product_Price, Role_Id, Server_Id, TellanoWrapper.getInstance().getUserID(), Product_Id, Product_Name, Coin_Num, Product_Type, Product_Count, EXT);
        payRequest.put("r_order_url", Wrapper.getSDKParm_r_order_url(TellanoWrapper.getInstance().getSDKServerName()));
        payInSDK(curCpInfo);
    }

    //调用SDK支付
    private void payInSDK(Hashtable<String, String> curCpInfo) {
        // The catch also covers parse errors in the request fields. For example, a missing
        // Coin_Num makes parseFloat throw, which is reported as code 1 "pay error".
        try {
            RSDKIAP.getInstance().resetPayState();

            PaymentManager.PaymentRequest paymentRequest = new PaymentManager.PaymentRequest();
            // The price string becomes a float amount, so "6.00" is sent as 6.0.
            paymentRequest.setAmount(Float.parseFloat(curCpInfo.get("Product_Price")));
            paymentRequest.setGameUserId(curCpInfo.get("Role_Id"));
            paymentRequest.setCount(Integer.valueOf(curCpInfo.get("Product_Count")));
            paymentRequest.setGameUsername(curCpInfo.get("Role_Name"));
            paymentRequest.setGameCoinAmount(Float.parseFloat(curCpInfo.get("Coin_Num")));
            paymentRequest.setProductId(curCpInfo.get("Product_Id"));
            paymentRequest.setProductName(curCpInfo.get("Product_Name"));
            paymentRequest.setServerId(curCpInfo.get("Server_Id"));
            paymentRequest.setProductDescription(curCpInfo.get("Product_Name"));
            paymentRequest.setGameExtra(curCpInfo.get("EXT"));
            PaymentManager pm = TellanoPlatform.getInstance().getPaymentManager();
            // The context must be an Activity; a failed cast is caught below and reported as code
            // 1.
            pm.requestPay((Activity) mContext, paymentRequest, new PaymentHandler() {
                @Override
                protected void onPaymentSuccess(PaymentEvent event) {
                    payResult(0, "Payment Success");
                }

                @Override
                protected void onPaymentFailed() {
                    payResult(1, "PaymentFail");
                }

                @Override
                protected void onServerError() {
                    payResult(1, "Server Error");
                }

                @Override
                protected void onUserCancel() {
                    payResult(2, "User Cancel");
                }

                @Override
                protected void onUserTokenUnavailable() {
                    payResult(2, "User Token Unavailable");
                }
            });
        } catch (Exception e) {
            LogE("pay error", e);
            payResult(1, "pay error");
        }
    }


    protected void LogE(String msg, Exception e) {
        if (e == null) {
            Log.e(LOG_TAG, msg);
        } else {
            Log.e(LOG_TAG, msg, e);
        }
    }

    /**
     * Log.d is wrapped so that any exception it throws is logged as an error and never escapes.
     */
    protected void LogD(String msg) {
        try {
            Log.d(LOG_TAG, msg);
        } catch (Exception e) {
            LogE("LogD error", e);
        }
    }


    /**
     * Every outcome, including the login codes from init, goes through this single call to
     * IAPWrapper.onPayResult with mAdapter.
     */
    public void payResult(int code, String msg) {
        LogD("payResult( " + code + ", " + msg + ") invoked!");
        IAPWrapper.onPayResult(mAdapter, code, msg);
    }

    public String getOrderId() {
        return this.mOrderId;
    }

    /**
     * Only logs the flag; debug behaviour does not change.
     */
    public void setDebugMode(boolean bDebug) {
        LogD("setDebugMode(" + bDebug + ") invoked! it is not used.");
    }

}
