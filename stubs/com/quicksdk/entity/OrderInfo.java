/* Stand-in for the QuickSDK host framework (not the real SDK): the game's order. */
package com.quicksdk.entity;

public class OrderInfo {
    private double amount;
    private String callbackUrl;
    private String cpOrderID;
    private String externalParams;
    private String extrasParams;
    private String goodsID;
    private String goodsName;
    private int count;

    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }
    public String getCpOrderID() { return cpOrderID; }
    public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }
    public void setExternalParams(String externalParams) { this.externalParams = externalParams; }
    public String getExtrasParams() { return extrasParams; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
    public String getGoodsID() { return goodsID; }
    public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
    public String getGoodsName() { return goodsName; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
