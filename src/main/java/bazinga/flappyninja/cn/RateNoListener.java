/*
 * Handles the rating prompt's negative button: it dismisses the dialog and shows a short toast,
 * with no other effect.
 */
package bazinga.flappyninja.cn;

import android.content.DialogInterface;
import android.widget.Toast;

final class RateNoListener implements DialogInterface.OnClickListener {
    final RateDialog rateDialog;

    RateNoListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Toast.makeText(rateDialog.launcher, "爱评不评吧", Toast.LENGTH_SHORT).show();
    }
}
