/*
 * Dialog button handler that closes the game: it dismisses the clicked dialog, then calls finish()
 * on the activity it was built with.
 */
package com.ralrozo.wordfill;

import android.content.DialogInterface;

final class FinishClickListener
    implements android.content.DialogInterface.OnClickListener
{

    FinishClickListener(WordFillActivity wordfillactivity)
    {
        activity = wordfillactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        activity.finish();
    }

    final WordFillActivity activity;
}
