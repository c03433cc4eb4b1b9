/*
 * Runs one deferred game start on its own thread: schedule() raises a flag shared by all
 * instances, and run() starts the game through the view only when that flag is set.
 */
package com.ralrozo.wordfill;

import android.content.Context;

/**
 * Calls startGame only if schedule() ran since its last run. The flag clears even when startGame
 * throws.
 */
public final class LoadThread extends Thread {
	private Context context;
	private WordFillView view;
	private static boolean pending = false;
	
	public LoadThread(Context context, WordFillView view) {
		this.view = view;
		this.context = context;
	}

	public static void schedule() {
		pending = true;
	}

	@Override
	public final void run() {
		if(pending) {
			try {
				view.startGame(context);
			} finally {
				pending = false;
			}
		}
	}
}
