/*
 * Immutable outcome of one payment. PaymentHandler reads its result code to choose a callback, and
 * productId tells which purchase it answers.
 */
package com.tellano.event;

/**
 * Result 0 paid, 1 cancelled, 2 server error, 3 failed, 4 login token unavailable.
 */
public class PaymentEvent implements Event {
    private int result;
    private String data;
    private String productId;

    public PaymentEvent(int result, String data, String productId) {
        this.result = result;
        this.data = data;
        this.productId = productId;
    }

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }

    public String getProductId() {
        return productId;
    }
}
