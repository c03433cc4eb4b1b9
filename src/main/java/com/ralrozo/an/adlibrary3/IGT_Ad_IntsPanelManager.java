package com.ralrozo.an.adlibrary3;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.mediation.a;
import com.google.android.gms.ads.mediation.customevent.e;
import com.google.android.gms.ads.mediation.customevent.f;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsData;

/**
 * Every path through requestInterstitialAd ends in exactly one call to h() or i() on the panel
 * object, or, when there is no panel object, in the listener's failure callback.
 */
public class IGT_Ad_IntsPanelManager implements e
{

	public void requestInterstitialAd(Context context,
			f interstitialAdListener, String serverParameter,
			a mediationAdRequest, Bundle additionalParameters) 
	{

		System.out.println("Adscustom igtadtest PanelAdReached V3 serverparams = " + serverParameter);
		
		
		// The listener is handed to the panel object, when there is one, before any branch,
		// including the early return.
		if(IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3() != null)
			IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().a(interstitialAdListener);
		
		if((IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3() == null) || !IGT_Ad_IntsData.getIntsDataObj().hasInternetConn())
		{
			// With no panel object the failure goes straight to the listener (3: no fill).
			if(IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3() == null)
				interstitialAdListener.onAdFailedToLoad(3);
			else
				IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().i();
			return;
		}
		
		// A null serverParameter skips this and falls through to the final else, which calls i().
		if(serverParameter != null)
			IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().a(serverParameter);
		
		// The branch depends on the type read back after a(serverParameter). Values other than
		// PanelType_Top or PanelType_Bottom end in i().
		if((serverParameter != null) && (IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().a() == PanelType_Bottom))
		{
			if(IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().a(PanelType_Bottom))
			{
				System.out.println("Adscustom notify to admob bottom received");
				IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().h();
			}
			else
			{
				IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().i();
			}
		}
		else if ((serverParameter != null) && (IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().a() == PanelType_Top))
		{
			if(IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().a(PanelType_Top))
			{
				System.out.println("Adscustom notify to admob top received");
				IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().h();
			}
			else
			{
				IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().i();
			}	
		}
		else
		{
			IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().i();
		}
		
	}

	/**
	 * Compared against the panel object's a() result, so these values must match what it returns.
	 */
	public static int PanelType_Top = 1;
	public static int PanelType_Bottom = 2;
	
	public void showInterstitial() 
	{
		// If the panel object is null, nothing is shown.
		if(IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3() != null)
		{
			IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().b(); 
			IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().f();
			System.out.println("Adscustom igtadtest PanelAdShownType v3 = " + IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().a());
		}
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

}
