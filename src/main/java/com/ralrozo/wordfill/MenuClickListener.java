/*
 * Menu button handler: sets ScreenState.current to 303 and GameScreen orientation to 0; the dialog
 * is not dismissed here and the activity is not used.
 */
package com.ralrozo.wordfill;

import android.content.DialogInterface;

import com.ralrozo.an.draw.GameScreen;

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
        ScreenState.current = 303;
        GameScreen.setOrientation(0);
    }

    final WordFillActivity activity;
}
