/*
 * Starts the activity through Host, renders twelve frames and keeps the last, then saves it as a
 * PNG and prints GameScreen's orientation code; NATIVE graphics mode makes the bitmap hold drawn
 * pixels.
 */
package com.ralrozo.wordfill;

import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here, and writes what it shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		WordFillActivity activity = Host.start();
		Bitmap screen = null;
		for (int i = 0; i < 12; i++) {
			screen = Host.frame(activity);
		}
		// FileOutputStream throws if the target folder is missing; PNG is lossless, so the quality
		// 100 is ignored.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png; orientation code " + GameScreen.getOrientation());
	}
}
