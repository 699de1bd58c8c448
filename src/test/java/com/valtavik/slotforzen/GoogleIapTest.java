/*
 * Robolectric tests of the Google Play store path, from setup through purchase, verification,
 * consumption and restoring owned items at start. installPlayStore registers a fake
 * PlayStoreBillingService so that IabHelper's setup can resolve and bind it; without it setup
 * fails. Results reach the game through ShadowJniBridgeCtrl.buyStatus, and failures also show the
 * buy_failed toast. Some tests call the store helper's private listeners by reflection to feed
 * results that would otherwise need a correctly signed purchase.
 */
package com.valtavik.slotforzen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingService;
import com.valtavik.slotforzen.util.IabHelper;
import com.valtavik.slotforzen.util.IabResult;
import com.valtavik.slotforzen.util.Inventory;
import com.valtavik.slotforzen.util.Purchase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniBridgeCtrl.class)
public class GoogleIapTest {
    private PlayStoreBillingService mStore;

    @Before
    public void setUp() {
        // buyStatus is static in the shadow, so it is cleared before each test.
        ShadowJniBridgeCtrl.buyStatus.clear();
    }

    /** Installs Play services and the Play Store's billing service, as on a device. */
    private void installPlayStore() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        // This resolve entry makes queryIntentServices non-empty, which IabHelper needs before it
        // tries to bind.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        mStore = new PlayStoreBillingService(app);
        // Binding the billing intent now connects to the fake store.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), mStore);
    }

    private SlotForzen start() {
        SlotForzen activity = Robolectric.buildActivity(SlotForzen.class).setup().get();
        // Idling lets the billing service connection and setup complete before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void assertBuyFailed(SlotForzen activity) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false), ShadowJniBridgeCtrl.buyStatus);
        assertEquals(activity.getString(R.string.buy_failed), ShadowToast.getTextOfLatestToast());
        // Cleared so a later check in the same test again expects exactly one false.
        ShadowJniBridgeCtrl.buyStatus.clear();
    }

    /** A listener of the store helper that the start made, as the billing helper calls it. */
    private static Object listener(String name) throws Exception {
        Field helper = InappSelectCtrl.class.getDeclaredField("mGoogleIapHelper");
        helper.setAccessible(true);
        Field f = GoogleIapHelper.class.getDeclaredField(name);
        f.setAccessible(true);
        // mGoogleIapHelper is static, so it is read with a null receiver.
        return f.get(helper.get(null));
    }

    @Test
    public void withoutPlayStoreBuyingFailsAtOnce() {
        SlotForzen activity = start();
        // No billing service resolves, so setup has already failed and the buy fails without a
        // store screen.
        JniBridgeCtrl.jniBuyItem("coins_100");
        assertBuyFailed(activity);
    }

    @Test
    public void purchaseThatIsCanceledOrBadlySignedFails() {
        installPlayStore();
        SlotForzen activity = start();
        assertTrue(InappSelectCtrl.isBillingSupported());

        JniBridgeCtrl.jniBuyItem("coins_100");
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // The buy screen was launched with the helper's request code, which IabHelper later
        // matches in handleActivityResult.
        assertEquals(GoogleIapHelper.RC_REQUEST, request.requestCode);
        // RESULT_CANCELED with null data is a user cancel in IabHelper.
        activity.onActivityResult(GoogleIapHelper.RC_REQUEST, Activity.RESULT_CANCELED, null);
        assertBuyFailed(activity);

        // Owned by the store, so only the signature check stands between this result and a sale.
        mStore.own("coins_100", "t1", "c2lnbmF0dXJl");
        JniBridgeCtrl.jniBuyItem("coins_100");
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"coins_100\",\"purchaseToken\":\"t1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        // The signature given is not one the app's key verifies, so this paid result still fails.
        activity.onActivityResult(GoogleIapHelper.RC_REQUEST, Activity.RESULT_OK, paid);
        assertBuyFailed(activity);
        // A result no flow is waiting for is not the store's.
        assertFalse(InappSelectCtrl.onActivityResult(GoogleIapHelper.RC_REQUEST, Activity.RESULT_OK, paid));
    }

    @Test
    public void verifiedPurchaseIsConsumedAndReported() throws Exception {
        installPlayStore();
        SlotForzen activity = start();
        // The success path needs a verifiable signature, so the test calls the purchase listener
        // directly.
        IabHelper.OnIabPurchaseFinishedListener listener =
                (IabHelper.OnIabPurchaseFinishedListener) listener("mPurchaseFinishedListener");
        mStore.own("coins_100", "t1", "sig");
        Purchase purchase = new Purchase("{\"productId\":\"coins_100\",\"purchaseToken\":\"t1\"}");

        // The listener consumes the purchase, and the consume result posted to the main looper
        // reports true after idling.
        listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), ShadowJniBridgeCtrl.buyStatus);
        ShadowJniBridgeCtrl.buyStatus.clear();

        // Consumed already: the store no longer owns it.
        listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        assertBuyFailed(activity);
    }

    @Test
    public void ownedPurchasesAreRestoredAtStart() throws Exception {
        installPlayStore();
        // Owned before start so the start-up inventory query can see them.
        mStore.own("coins_100", "t1", "sig");
        mStore.own("coins_500", "t2", "sig");
        start();
        // Their signatures do not verify against the app's key, so none is consumed.
        assertTrue(ShadowJniBridgeCtrl.buyStatus.isEmpty());

        Inventory inventory = new Inventory();
        // addPurchase is package-private, so the inventory is filled by reflection.
        Method add = Inventory.class.getDeclaredMethod("addPurchase", Purchase.class);
        add.setAccessible(true);
        add.invoke(inventory, new Purchase("{\"productId\":\"coins_100\",\"purchaseToken\":\"t1\"}"));
        add.invoke(inventory, new Purchase("{\"productId\":\"coins_500\",\"purchaseToken\":\"t2\"}"));
        ((IabHelper.QueryInventoryFinishedListener) listener("mGotInventoryListener"))
                .onQueryInventoryFinished(new IabResult(0, "Success"), inventory);
        // Both restored purchases are consumed and reported once idling runs the posted consume
        // results.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, true), ShadowJniBridgeCtrl.buyStatus);
    }
}
