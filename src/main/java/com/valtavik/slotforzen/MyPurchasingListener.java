/*
 * Handles Amazon in-app purchasing callbacks. User data updates the user id and marketplace held
 * by MyPurchasingManager, and receipts from purchases and purchase updates go to its
 * handleReceipt. Every purchase outcome except the default case is reported to native code through
 * JniBridgeCtrl.BuyStatus on the Cocos2d-x GL thread, and each failure outcome also posts a
 * message to SlotForzen.mBuyFailedHandler.
 */
package com.valtavik.slotforzen;

import android.app.Activity;
import android.os.Message;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MyPurchasingListener implements PurchasingListener {
	private static String TAG = "MyPurchasingListener";
	/**
	 * Set only on a successful user data response; on failure these fields keep earlier values
	 * while the manager receives nulls.
	 */
	private String currentUserId = null;
	private String currentMarketplace = null;
	private final MyPurchasingManager iapManager;
	private Activity actMyActivity;

	public MyPurchasingListener(MyPurchasingManager iapManager, Activity activity) {
		// Must be a Cocos2dxActivity, because purchase results are cast to it to reach
		// runOnGLThread.
		actMyActivity = activity;
		this.iapManager = iapManager;
	}
	
	/**
	 * On GetProductDataResponse event from service, log the unavailable SKUs
	 * and the available products.
	 */
	@Override
	public void onProductDataResponse(ProductDataResponse response) {
		switch (response.getRequestStatus()) {
		case SUCCESSFUL:
			// Only logs; nothing here changes state, and output appears only in debug mode.
			for (final String s : response.getUnavailableSkus()) {
				MyLog.v(TAG, "Unavailable SKU:" + s);
			}
			final Map<String, Product> products = response.getProductData();
			for (String key : products.keySet()) {
				final Product product = products.get(key);
				MyLog.v(TAG, String.format("Product: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n", product.getTitle(), product.getProductType(), product.getSku(), product.getPrice(), product.getDescription()));
			}
			break;
		case FAILED:
			MyLog.v(TAG, "ProductDataRequestStatus: FAILED");
			break;
		default:
			break;
		}
	}

	/**
	 * On GetPurchaseUpdatesResponse event from service, handle each receipt
	 * and request further updates while more are available.
	 */
	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
		switch (response.getRequestStatus()) {
		case SUCCESSFUL:
			// Parse Receipts.
			for (final Receipt receipt : response.getReceipts()) {
				iapManager.handleReceipt(receipt, response.getUserData());
			}
			// Fetches the next page; it arrives back in this method, so receipts are handled page
			// by page until hasMore is false. The false argument asks for updates since the last
			// call rather than from the start.
			if (response.hasMore()) {
				PurchasingService.getPurchaseUpdates(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * On GetUserDataResponse event from service, get the current user id and
	 * marketplace from the response.
	 * 
	 * When the response fails, then the method does not have user id and
	 * marketplace information, and the user id is cleared.
	 */
	@Override
	public void onUserDataResponse(final UserDataResponse response) {
		final UserDataResponse.RequestStatus status = response.getRequestStatus();
		switch (status) {
		case SUCCESSFUL:
			currentUserId = response.getUserData().getUserId();
			currentMarketplace = response.getUserData().getMarketplace();
			// Passes the values to the manager, which is where the rest of the code gets them.
			iapManager.setAmazonUserId(currentUserId, currentMarketplace);
			break;

		case FAILED:
		case NOT_SUPPORTED:
			iapManager.setAmazonUserId(null, null);
			break;
		default:
			break;
		}
	}

	/**
	 * On GetPurchaseResponse event from service, determine if successful. If
	 * successful, process the receipt by calling handleReceipt.
	 */
	@Override
	public void onPurchaseResponse(final PurchaseResponse response) {
		final String requestId = response.getRequestId().toString();
		final String userId = response.getUserData().getUserId();
		final PurchaseResponse.RequestStatus status = response.getRequestStatus();
		MyLog.d(TAG, "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");

		switch (status) {
		case SUCCESSFUL:
			final Receipt receipt = response.getReceipt();
			// BuyStatus is native and is run on the GL thread so the game code receives it on its
			// own thread.
			MyLog.d(TAG, "===============jni!!!!!!!!!!!!==========Consumption successful1");
			((Cocos2dxActivity) actMyActivity).runOnGLThread(new Runnable() {
				@Override
				public void run() {
					JniBridgeCtrl.BuyStatus(true);
				}
			});
			MyLog.d(TAG, "===============jni!!!!!!!!!!!!==========Consumption successful1");
			// Refreshes the manager's user data from this response before the receipt is handled.
			iapManager.setAmazonUserId(response.getUserData().getUserId(), response.getUserData().getMarketplace());
			MyLog.d(TAG, "onPurchaseResponse: receipt json:" + receipt.toJSON());
			// BuyStatus(true) was only queued above, so native code may see success before or
			// after handleReceipt finishes.
			iapManager.handleReceipt(receipt, response.getUserData());
			break;
		case FAILED:

			((Cocos2dxActivity) actMyActivity).runOnGLThread(new Runnable() {
				@Override
				public void run() {
					JniBridgeCtrl.BuyStatus(false);

				}
			});
			// The message has no fields set, so the handler reacts to its arrival alone.
			Message msg = SlotForzen.mBuyFailedHandler.obtainMessage();
			SlotForzen.mBuyFailedHandler.sendMessage(msg);
			break;
		case INVALID_SKU:
			
			MyLog.d(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
			final Set<String> unavailableSkus = new HashSet<String>();
			unavailableSkus.add(response.getReceipt().getSku());
			((Cocos2dxActivity) actMyActivity).runOnGLThread(new Runnable() {
				@Override
				public void run() {
					JniBridgeCtrl.BuyStatus(false);

				}
			});
			// msg, declared in the FAILED case, is in scope for the whole switch, so later cases
			// assign it without declaring.
			msg = SlotForzen.mBuyFailedHandler.obtainMessage();
			SlotForzen.mBuyFailedHandler.sendMessage(msg);
			break;
		case ALREADY_PURCHASED:
			MyLog.d(TAG, "onPurchaseResponse: already purchased, should never get here for a consumable.");
			((Cocos2dxActivity) actMyActivity).runOnGLThread(new Runnable() {
				@Override
				public void run() {
					JniBridgeCtrl.BuyStatus(false);

				}
			});
			msg = SlotForzen.mBuyFailedHandler.obtainMessage();
			SlotForzen.mBuyFailedHandler.sendMessage(msg);
			break;
		case NOT_SUPPORTED:
			MyLog.d(TAG, "onPurchaseResponse: failed so remove purchase request from local storage");
			((Cocos2dxActivity) actMyActivity).runOnGLThread(new Runnable() {
				@Override
				public void run() {
					JniBridgeCtrl.BuyStatus(false);

				}
			});
			msg = SlotForzen.mBuyFailedHandler.obtainMessage();
			SlotForzen.mBuyFailedHandler.sendMessage(msg);
			break;
		// Other statuses report nothing to native code or the handler.
		default:
			break;
		}
	}
}
