/*
 * Resume button handler: clears GameScreen.pendingRestart and dismisses the dialog;
 * ResumeCancelListener clears the same flag on the cancel path.
 */
package com.ralrozo.wordfill;

import android.content.DialogInterface;

final class ResumeClickListener
    implements android.content.DialogInterface.OnClickListener
{

    ResumeClickListener(WordFillActivity wordfillactivity)
    {
        activity = wordfillactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        GameScreen.pendingRestart = false;
        dialoginterface.dismiss();
    }

    final WordFillActivity activity;
}
