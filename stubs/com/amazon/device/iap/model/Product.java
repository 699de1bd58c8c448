/* Stand-in for Amazon in-app purchasing's product data. */
package com.amazon.device.iap.model;

public final class Product {
    private final String mSku;
    private final String mProductType;
    private final String mTitle;
    private final String mPrice;
    private final String mDescription;

    public Product(String sku, String productType, String title, String price, String description) {
        mSku = sku;
        mProductType = productType;
        mTitle = title;
        mPrice = price;
        mDescription = description;
    }

    public String getSku() { return mSku; }
    /**
     * Returns a plain string in this stub; Amazon's Product returns a ProductType enum.
     */
    public String getProductType() { return mProductType; }
    public String getTitle() { return mTitle; }
    public String getPrice() { return mPrice; }
    public String getDescription() { return mDescription; }
}
