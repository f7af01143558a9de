/*
 * Declares the payment entry points and the request object a game fills in before paying.
 * requestPay takes the handler that receives the PaymentEvent for that payment. The request only
 * stores values; it makes no checks on amount, count or ids.
 */
package com.tellano.manager;

import android.app.Activity;

import com.cyroza.utils.PTNotProguard;
import com.tellano.event.handler.PaymentHandler;

import java.util.ArrayList;

public interface PaymentManager extends PTNotProguard {

    /**
     * 发起支付请求
     *
     * @param request 支付内容
     * @param handler 支付结果回调
     */
    public void requestPay(Activity activity, PaymentRequest request, PaymentHandler handler);

    /**
     * Takes a list of marketSkuID values and returns a list of price strings; how the two lists
     * line up is left to the implementation.
     */
    public ArrayList<String> getPriceByProductId(ArrayList<String> marketSkuID);

    /**
     * Plain mutable holder. Fields never set keep Java defaults: 0 for amount, count and
     * gameCoinAmount, and null for the strings.
     */
    public static class PaymentRequest implements PTNotProguard {
        /**
         * Held as a float, so decimal prices are binary approximations; e.g. 0.1 is not stored
         * exactly.
         */
        private float amount;
        private String gameUserId;
        private int count;
        private String gameUsername;
        private float gameCoinAmount;
        private String productId;
        private String productName;
        private String serverId;
        private String productDescription;
        /**
         * Free text the game attaches to the order, stored as given.
         */
        private String gameExtra;

        public float getAmount() {
            return amount;
        }

        public String getGameUserId() {
            return gameUserId;
        }

        public String getGameUsername() {
            return gameUsername;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getServerId() {
            return serverId;
        }

        public String getGameExtra() {
            return gameExtra;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setGameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGameUsername(String gameUsername) {
            this.gameUsername = gameUsername;
        }

        public void setGameCoinAmount(float gameCoinAmount) {
            this.gameCoinAmount = gameCoinAmount;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public void setProductDescription(String productDescription) {
            this.productDescription = productDescription;
        }

        public void setGameExtra(String gameExtra) {
            this.gameExtra = gameExtra;
        }
    }
}
