/*
 * Plain holder pairing a word with a float position.
 */
package com.ralrozo.wordfill;

public final class WordPosition
{
	float position;
	String word;
}
