/*
 * Robolectric shadow of JniBridgeCtrl: the purchase and Facebook login results that would go to
 * native code are appended instead to static lists, which tests read in order.
 */
package com.valtavik.slotforzen;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records what the Java side reports to the game's native code. */
@Implements(JniBridgeCtrl.class)
public class ShadowJniBridgeCtrl {
    /**
     * These lists are never cleared here, so earlier results stay in them.
     */
    static final List<Boolean> buyStatus = new ArrayList<>();
    static final List<Boolean> loginStatus = new ArrayList<>();

    @Implementation
    protected static void BuyStatus(boolean result) {
        buyStatus.add(result);
    }

    @Implementation
    protected static void facebookLoginStatus(boolean result) {
        loginStatus.add(result);
    }
}
