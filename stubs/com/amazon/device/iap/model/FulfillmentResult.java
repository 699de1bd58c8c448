/* Stand-in for Amazon in-app purchasing's fulfillment result. */
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED,
    UNAVAILABLE
}
