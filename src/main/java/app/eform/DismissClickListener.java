/*
 * Stateless click listener, shared through INSTANCE, that dismisses whichever dialog it is
 * attached to.
 */
package app.eform;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
