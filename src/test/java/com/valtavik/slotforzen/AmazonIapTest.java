/*
 * Robolectric tests of the Amazon store path, driven through JniBridgeCtrl with a fake
 * PurchasingService whose purchase answers, signed-in user, pending receipt updates and fulfilled
 * receipts the tests set and read. ShadowJniBridgeCtrl records each buy result sent to the game.
 * Each test starts a SlotForzen activity and then switches the store controller to amazon.
 */
package com.valtavik.slotforzen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.Receipt;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniBridgeCtrl.class)
public class AmazonIapTest {
    private ActivityController<SlotForzen> mController;
    private SlotForzen mActivity;

    @Before
    public void setUp() {
        ShadowJniBridgeCtrl.buyStatus.clear();
        // Every test starts from a failing, signed-out store with nothing fulfilled, since this
        // fake state is static and would carry over between tests.
        PurchasingService.answerPurchases(PurchaseResponse.RequestStatus.FAILED);
        PurchasingService.signIn(null, null);
        PurchasingService.getFulfilled().clear();
        mController = Robolectric.buildActivity(SlotForzen.class).setup();
        mActivity = mController.get();
        // The activity's onCreate sets up the google store, so the controller is set up again for
        // amazon afterwards.
        InappSelectCtrl.initIapController(mActivity, mActivity, "amazon");
    }

    private MyPurchasingManager manager() throws Exception {
        Field helper = InappSelectCtrl.class.getDeclaredField("mAmazonIapHelper");
        helper.setAccessible(true);
        Field manager = AmazonIapHelper.class.getDeclaredField("myPurchasingManager");
        manager.setAccessible(true);
        // Both fields are read by reflection; the null receiver means mAmazonIapHelper is static.
        return (MyPurchasingManager) manager.get(helper.get(null));
    }

    private void resume() {
        mController.pause().resume();
        // Idling the main looper lets callbacks posted during the resume run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successfulPurchaseIsReportedAndFulfilled() throws Exception {
        PurchasingService.answerPurchases(PurchaseResponse.RequestStatus.SUCCESSFUL);
        PurchasingService.signIn("user1", "US");
        JniBridgeCtrl.jniBuyItem("coins_100");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), ShadowJniBridgeCtrl.buyStatus);
        assertEquals("user1", manager().mAmazonUserId);
        // Exactly one receipt is fulfilled, as FULFILLED.
        assertEquals(Arrays.asList(FulfillmentResult.FULFILLED), Arrays.asList(PurchasingService.getFulfilled().values().toArray()));
    }

    @Test
    public void everyOtherPurchaseStatusFails() {
        // Each status must toast buy_failed on its own, so the toast is reset before every
        // attempt.
        for (PurchaseResponse.RequestStatus status : Arrays.asList(PurchaseResponse.RequestStatus.FAILED,
                PurchaseResponse.RequestStatus.INVALID_SKU, PurchaseResponse.RequestStatus.ALREADY_PURCHASED,
                PurchaseResponse.RequestStatus.NOT_SUPPORTED)) {
            PurchasingService.answerPurchases(status);
            ShadowToast.reset();
            JniBridgeCtrl.jniBuyItem("coins_100");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(mActivity.getString(R.string.buy_failed), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(Arrays.asList(false, false, false, false), ShadowJniBridgeCtrl.buyStatus);
        assertTrue(PurchasingService.getFulfilled().isEmpty());
    }

    @Test
    public void resumeSyncsUserAndReceipts() throws Exception {
        PurchasingService.signIn("user1", "US");
        // The third Receipt argument marks r2 canceled, so of three receipts only r1 and r3 are
        // expected to be fulfilled, in update order.
        PurchasingService.addUpdates(Arrays.asList(new Receipt("r1", "coins_100", false), new Receipt("r2", "coins_500", true)));
        PurchasingService.addUpdates(Arrays.asList(new Receipt("r3", "coins_100", false)));
        resume();
        assertEquals("user1", manager().mAmazonUserId);
        assertEquals("US", manager().mAmazonMarketplace);
        assertEquals(Arrays.asList("r1", "r3"), Arrays.asList(PurchasingService.getFulfilled().keySet().toArray()));

        PurchasingService.signIn(null, null);
        // Signed out, the next resume must overwrite the stored user id with null rather than keep
        // user1.
        resume();
        assertNull(manager().mAmazonUserId);
    }

    @Test
    public void productDataIsLogged() throws Exception {
        // The listener is built directly around the activity's manager and fed one available
        // product and one unavailable SKU.
        new MyPurchasingListener(manager(), mActivity).onProductDataResponse(new ProductDataResponse(
                ProductDataResponse.RequestStatus.SUCCESSFUL,
                Collections.singletonMap("coins_100", new Product("coins_100", "CONSUMABLE", "100 coins", "$0.99", "A bag of coins")),
                Collections.singleton("coins_900")));
        String logged = ShadowLog.getLogsForTag("MyPurchasingListener").toString();
        // The log text is passed as the assertion message so a failure shows what was logged.
        assertTrue(logged, logged.contains("Unavailable SKU:coins_900"));
        assertTrue(logged, logged.contains("Product: 100 coins"));
    }
}
