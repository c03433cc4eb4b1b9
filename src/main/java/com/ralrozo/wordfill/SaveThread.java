package com.ralrozo.wordfill;

import android.content.Context;

/**
 * Calls startGame only if schedule() ran since the last save. The flag clears even when startGame
 * throws.
 */
public final class SaveThread extends Thread {
	private Context context;
	private WordFillView saver;
	private static boolean pending = false;
	
	public SaveThread(Context context, WordFillView saver) {
		this.saver = saver;
		this.context = context;
	}

	public static void schedule() {
		pending = true;
	}

	@Override
	public final void run() {
		if(pending) {
			try {
				saver.startGame(context);
			} finally {
				pending = false;
			}
		}
	}
}
