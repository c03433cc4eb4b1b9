/*
 * When the dialog is cancelled rather than clicked, clears GameScreen.pendingRestart, the same
 * flag ResumeClickListener clears on its button.
 */
package com.ralrozo.wordfill;

import android.content.DialogInterface;

final class ResumeCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    ResumeCancelListener(WordFillActivity wordfillactivity)
    {
        activity = wordfillactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        GameScreen.pendingRestart = false;
    }

    final WordFillActivity activity;
}
