// Stand-in for QuickSDK: the order handed to Payment.pay.
package com.quicksdk.entity;

/**
 * Holds an order, but only the order ID and extras can be read back.
 */
public class OrderInfo {
    private String cpOrderID, goodsName, goodsID, goodsDesc, extrasParams;
    private int count;
    private double amount, price;

    public String getCpOrderID() { return cpOrderID; }
    public String getExtrasParams() { return extrasParams; }
    public void setCpOrderID(String v) { cpOrderID = v; }
    public void setGoodsName(String v) { goodsName = v; }
    public void setCount(int v) { count = v; }
    public void setAmount(double v) { amount = v; }
    public void setGoodsID(String v) { goodsID = v; }
    public void setGoodsDesc(String v) { goodsDesc = v; }
    public void setPrice(double v) { price = v; }
    public void setExtrasParams(String v) { extrasParams = v; }
}
