// Stand-in for the Heyzap sharing SDK, which no registry serves: it loads nothing.
package com.heyzap.sdk;

import android.content.Context;

public final class HeyzapLib {
	public static void load(Context context, boolean showNotification) {
	}
}
