// Stand-in for the Google+ deep-link helper of Play services, which Maven Central does not serve.
package com.google.android.gms.plus;

import android.content.Intent;
import android.net.Uri;

public final class e {
	/**
	 * The deep-link id that the intent carries as its data's deep_link_id parameter, or null.
	 */
	public static String a(Intent intent) {
		Uri data = intent.getData();
		return data == null ? null : data.getQueryParameter("deep_link_id");
	}
}
