package com.peltetra.framework.java;

/**
 * The game's payment state: whether a payment is in progress.
 */
public class RSDKIAP {
    private static RSDKIAP mInstance = null;
    private boolean mPaying = false;

    public static RSDKIAP getInstance() {
        if (mInstance == null) {
            mInstance = new RSDKIAP();
        }
        return mInstance;
    }

    public void resetPayState() {
        mPaying = false;
    }
}
