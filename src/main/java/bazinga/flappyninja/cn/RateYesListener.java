/*
 * Handles the rating prompt's positive button: it thanks the user and opens this package's store
 * page.
 */
package bazinga.flappyninja.cn;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

final class RateYesListener implements DialogInterface.OnClickListener {
    final RateDialog rateDialog;

    RateYesListener(RateDialog rateDialog) {
        this.rateDialog = rateDialog;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Toast.makeText(rateDialog.launcher, "感谢你对游戏的支持", Toast.LENGTH_LONG).show();
        AndroidLauncher androidLauncher = rateDialog.launcher;
        // The store-app Uri is tried first; if no activity handles it, startActivity throws and
        // the web page for the same package is tried instead. A second failure is only logged, so
        // the tap never crashes the game.
        try {
            Uri uri = Uri.parse("market://details?id=" + androidLauncher.getPackageName());
            androidLauncher.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            try {
                e.printStackTrace();
                Uri uri = Uri.parse("http://market.android.com/details?id=" + androidLauncher.getPackageName());
                androidLauncher.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
