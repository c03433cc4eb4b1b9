/*
 * When its timer fires, clears the word's selected flag, re-sorts WordBoard's static top and
 * bottom word lists with a BooleanFieldComparator, then cancels the timer so the task runs only
 * once.
 */
package com.ralrozo.wordfill;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

final class HighlightResetTask extends TimerTask{
	final WordBoard board;
    private final WordSelection word;
    private final Timer timer;

	HighlightResetTask(WordBoard board, WordSelection word, Timer timer){
		this.board = board;
	    this.word=word;
	    this.timer=timer;
	}
	
	@Override
	public final void run() {
		word.selected = false;
		Collections.sort(WordBoard.topWords, new BooleanFieldComparator());
		Collections.sort(WordBoard.bottomWords, new BooleanFieldComparator());
		timer.cancel();
	}

}
