package com.ralrozo.wordfill;

import android.content.DialogInterface;

import com.ralrozo.an.engine.GameScreen;
import com.ralrozo.an.engine.StateManager;

final class MenuClickListener
    implements android.content.DialogInterface.OnClickListener
{

    MenuClickListener(WordFillActivity wordfillactivity)
    {
        activity = wordfillactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        StateManager.instance.state = 303;
        GameScreen.setOrientation(0);
    }

    final WordFillActivity activity;
}
