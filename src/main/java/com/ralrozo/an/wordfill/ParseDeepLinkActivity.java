/*
 * Reads a deep-link id from the launching intent, starts WordFillActivity and finishes at once, so
 * it never shows a screen of its own.
 */
package com.ralrozo.an.wordfill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrozo.wordfill.WordFillActivity;

public class ParseDeepLinkActivity extends Activity
{
	
	protected void onCreate(Bundle savedInstanceState) 
	{
	  super.onCreate(savedInstanceState);
	  Intent intent = getIntent();
	  String deepLinkId = com.google.android.gms.plus.e.a(intent);
	  System.out.println("seldeep" + deepLinkId);
	  Intent newIntent = createIntent(deepLinkId);
	  
	  if (newIntent != null) 
	  {
		  startActivity(newIntent);
	  }
	  // finish runs in every case, so this activity never stays on the back stack.
	  finish();
	}
	
	public static String deepLinkTarget = "wordfill";
	private Intent createIntent(String deepLinkId) 
	{
		Intent newIntent;
		String productId = deepLinkId;
		newIntent = new Intent();
		// Both branches set WordFillActivity, so any id opens the same screen; a null id simply
		// makes equalsIgnoreCase return false.
		if (deepLinkTarget.equalsIgnoreCase(productId))
		{
			newIntent.setClass(getApplicationContext(), WordFillActivity.class);
		}
		else 
		{
			newIntent.setClass(getApplicationContext(), WordFillActivity.class);
		}
		return newIntent;
	}
	
}
