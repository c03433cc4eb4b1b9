package com.ralrozo.wordfill;

public final class Tile {
	char letter; //the letter all by itself
	char answerLetter;
	boolean hidden; //whether it is blank or not
	boolean revealed;
	boolean highlighted;
	/**
	 * Blue channel of a wrong answer's red pulse. pulseUp gives the direction of the next step.
	 */
	int	pulseValue;
	boolean pulseUp;
	int[] rgb = new int[3];
}
