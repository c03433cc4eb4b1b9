/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the stored activity is
 * not touched by the click.
 */
package com.ralrozo.wordfill;

import android.content.DialogInterface;

final class DismissClickListener
    implements android.content.DialogInterface.OnClickListener
{

    DismissClickListener(WordFillActivity wordfillactivity)
    {
        activity = wordfillactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final WordFillActivity activity;
}
