package com.ralrozo.wordfill;

import com.ralrozo.an.engine.ButtonListener;
import com.ralrozo.an.engine.GameButton;

final class SkipButtonListener
    implements ButtonListener
{

    SkipButtonListener(WordListView wordlistview)
    {
        listView = wordlistview;
    }

    @Override
    public final void onPressed(GameButton gamebutton)
    {
        // Records a new best score before flagging the level end and closing the list.
        if(ScoreBoard.score > ScoreBoard.bestScore)
        {
            ScoreBoard.bestScore = ScoreBoard.score;
        }
        GameState.levelEndPending = true;
        listView.opened = false;
    }

    final WordListView listView;
}
