/*
 * Serves the Close button of the meaning dialog; the click does nothing here, and the AlertDialog
 * dismisses itself after a button click.
 */
package com.ralrozo.wordfill;

import android.content.DialogInterface;

final class CloseDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    CloseDialogListener(WordListView wordlistview)
    {
        listView = wordlistview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }

    final WordListView listView;
}
