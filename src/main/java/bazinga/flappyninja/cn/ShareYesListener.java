/*
 * Handles the share prompt's positive button: it dismisses the dialog and shows a toast, and
 * nothing is saved or shared.
 */
package bazinga.flappyninja.cn;

import android.content.DialogInterface;
import android.widget.Toast;

final class ShareYesListener implements DialogInterface.OnClickListener {
    final ShareDialog shareDialog;

    ShareYesListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Toast.makeText(shareDialog.launcher, "被你的正义感深深地打动了", Toast.LENGTH_LONG).show();
    }
}
