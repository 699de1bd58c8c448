/*
 * Application subclass that starts the Adjust SDK in the production environment during onCreate
 * and keeps that environment in a static field so isSandBox can report it.
 */
package com.valtavik.slotforzen;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;

public class AdjustApplication extends Application{
    public static String AdjustEnvironment;
	
	@Override
    public void onCreate(){
        super.onCreate();
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        Adjust.onCreate(config);
        
        AdjustEnvironment = environment;
    }
	
	/**
	 * Throws NullPointerException if called before onCreate sets AdjustEnvironment. Afterwards it
	 * returns false, since onCreate always stores the production value.
	 */
	public static boolean isSandBox(){
		if(AdjustEnvironment.equals(AdjustConfig.ENVIRONMENT_SANDBOX))
		{
			return true;
		}
		
		return false;
	}
}
