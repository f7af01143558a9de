package com.adjust.sdk;

/**
 * Stand-in for Adjust's event (the Adjust service can't be had here): the event token and the
 * revenue given to it.
 */
public class AdjustEvent {
    public final String eventToken;
    public Double revenue;
    public String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
