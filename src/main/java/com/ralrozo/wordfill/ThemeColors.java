/*
 * Package-private holder with no constructor, so each colour starts null and background starts 0
 * until assigned.
 */
package com.ralrozo.wordfill;

/**
 * The level's theme: the colour of each paint, and the background drawable id.
 */
public final class ThemeColors
{
	ThemeColor scoreValueColor;
	ThemeColor timerColor;
	ThemeColor labelColor;
	ThemeColor wordColor;
	ThemeColor scoreTitleColor;
	ThemeColor foundColor;
	ThemeColor infoColor;
	ThemeColor letterColor;
	int background;

}
