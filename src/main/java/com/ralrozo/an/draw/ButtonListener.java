/*
 * Callback that GameButton calls when a tap completes, passing the button itself.
 */
package com.ralrozo.an.draw;

/**
 * Called when a GameButton is released inside the bounds it was pressed in.
 */
public interface ButtonListener {
	void onPressed(GameButton button);
}
