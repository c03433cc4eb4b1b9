/*
 * Tells Scoreloop that game play may start, answering true on every call with no check of game
 * state.
 */
package com.ralrozo.wordfill;

import com.scoreloop.client.android.ui.OnCanStartGamePlayObserver;

final class CanStartObserver
    implements OnCanStartGamePlayObserver
{

    CanStartObserver(WordFillActivity wordfillactivity)
    {
        activity = wordfillactivity;
    }

    @Override
    public final boolean onCanStartGamePlay()
    {
        return true;
    }

    final WordFillActivity activity;
}
