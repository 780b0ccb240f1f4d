/*
 * Mutable order bean. Unset fields read as price 0 and null strings. Example: a price of 499 in a
 * currency means 4.99.
 */
package com.zaltedor.opensdk;

/**
 * One order. The price is in hundredths of the currency unit.
 */
public class PayParams {
    private int price;
    private String currency;
    private String orderID;

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
