/*
 * Registers the caller's payment handler and hands the request to ActivityManager, which starts
 * PaymentActivity.
 */
package com.tellano.engine.manager.impl;

import android.app.Activity;

import com.tellano.engine.controller.TellanoController;
import com.tellano.event.handler.PaymentHandler;
import com.tellano.manager.PaymentManager;

import java.util.ArrayList;

public class PayManagerImpl implements PaymentManager {

    @Override
    public void requestPay(Activity activity, PaymentRequest request, PaymentHandler handler) {
        // A null handler is skipped; the payment screen opens whether or not a handler was given.
        if (handler != null) {
            TellanoController.getInstance().getEventManager().registerEventHandler(handler);
        }

        TellanoController.getInstance().getActivityManager().requestPay(activity, request);
    }

    @Override
    public ArrayList<String> getPriceByProductId(ArrayList<String>  marketSkuID) {
        return null;
    }

}
