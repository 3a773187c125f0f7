/*
 * Dialog button listener that holds a FotosActivity reference; its onClick is empty, so a press
 * does nothing further.
 */
package sigma.alive.ACTIVITY;

import android.content.DialogInterface;

class FotosClickListener implements DialogInterface.OnClickListener {

    final FotosActivity activity;

    FotosClickListener(FotosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
