package com.valtavik.slotforzen.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the user owns, by SKU, as a query of the billing service found them.
 */
public class Inventory {
    /**
     * Keyed by SKU in insertion order. A second purchase of one SKU replaces the first but keeps
     * its position.
     */
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    public List<Purchase> getAllPurchases() {
        // A copy, so changing the list leaves the inventory as it is.
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
