/*
 * Holds one price entry of a cloud product. Both prices are kept as the strings the cloud sends,
 * so no rounding or number parsing happens here.
 */
package com.zendevo.zendevo.entity;

import java.io.Serializable;

/**
 * A cloud product's price in one currency.
 */
public class CurrencyInfo implements Serializable {

    private String currency;
    private String price;
    /**
     * Separate from price, so a product can show one amount up front and another for each renewal.
     */
    private String recurringPrice;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRecurringPrice() {
        return recurringPrice;
    }

    public void setRecurringPrice(String recurringPrice) {
        this.recurringPrice = recurringPrice;
    }
}
