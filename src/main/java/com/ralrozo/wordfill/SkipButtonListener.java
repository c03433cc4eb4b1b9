package com.ralrozo.wordfill;

import com.ralrozo.an.draw.ButtonListener;
import com.ralrozo.an.draw.GameButton;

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
        // Shows the whole score before flagging the level end and closing the list.
        if(ScoreBoard.score > ScoreBoard.shownScore)
        {
            ScoreBoard.shownScore = ScoreBoard.score;
        }
        GameScreen.levelEndPending = true;
        listView.opened = false;
    }

    final WordListView listView;
}
