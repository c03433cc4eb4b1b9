/*
 * One static int shared by all code; it starts at 0 until assigned.
 */
package com.ralrozo.wordfill;

/**
 * The screen switch code that WordFillView reads each frame: 302 opens the game screen, 303 the
 * menu, and 301 means no switch is pending.
 */
public final class ScreenState {
	public static int current;
}
