/*
 * When Scoreloop asks to start play in a mode, sets that mode on Board and switches GameScreen to
 * orientation 2. A null Integer throws NullPointerException at intValue().
 */
package com.ralrozo.wordfill;

import com.ralrozo.an.draw.Board;
import com.ralrozo.an.draw.GameScreen;
import com.scoreloop.client.android.ui.OnStartGamePlayRequestObserver;

final class GamePlayRequestObserver
    implements OnStartGamePlayRequestObserver
{

    GamePlayRequestObserver(WordFillActivity wordfillactivity)
    {
        activity = wordfillactivity;
    }

    @Override
    public final void onStartGamePlayRequest(Integer integer)
    {
        Board.setGameMode(integer.intValue());
        GameScreen.setOrientation(2);
    }

    final WordFillActivity activity;
}
