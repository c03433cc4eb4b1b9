/*
 * Runs numbered messages as UI actions on the thread of this Handler's Looper: 2 shows and 3
 * cancels the static progress dialog, 4 updates keep-screen-on, and 1 ends Scoreloop game play.
 * Other codes are ignored.
 */
package com.ralrozo.wordfill;

import android.os.Handler;
import android.os.Message;

import com.ralrozo.an.draw.Board;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

public final class ActivityHandler extends Handler
{
	final WordFillActivity activity;
	public ActivityHandler(WordFillActivity wordFillActivity) {
		this.activity = wordFillActivity;
	}

	@Override
	public void handleMessage(Message msg)
    {
        switch(msg.what)
        {           
        case 2:
        	WordFillActivity.progressDialog.show();
        	break;
        case 3:
        	WordFillActivity.progressDialog.cancel();
        	break;
        	
        case 1:
        	// arg1 is the score, passed as a Double together with the current Board game mode.
        	ScoreloopManagerSingleton.get().onGamePlayEnded(Double.valueOf(msg.arg1),Board.getGameMode());
        	break;
        
        case 4:
        	activity.updateKeepScreenOn();
        	break;
        }
    }
}
