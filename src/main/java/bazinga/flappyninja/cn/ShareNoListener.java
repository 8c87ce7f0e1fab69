/*
 * Handles the share prompt's negative button, which is the one that actually shares. It converts
 * the pixmap with pixmapToArgb, writes it through saveJPEG to the shared file on external storage,
 * and starts an ACTION_SEND intent with that file as the stream.
 */
package bazinga.flappyninja.cn;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.badlogic.gdx.graphics.Pixmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

final class ShareNoListener implements DialogInterface.OnClickListener {
    final ShareDialog shareDialog;
    private final Pixmap pixmap;

    ShareNoListener(ShareDialog shareDialog, Pixmap pixmap) {
        this.shareDialog = shareDialog;
        this.pixmap = pixmap;
    }
    @Override
	public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        Toast.makeText(shareDialog.launcher, "被你的邪恶深深地打动了", Toast.LENGTH_LONG).show();
        try {
            // The conversion runs inside the try, so any failure here, in writing, or in starting
            // the share ends in onSaveScreenFailed.
            int[] int32Data = AndroidLauncher.pixmapToArgb(pixmap);
            File file = new File(Environment.getExternalStorageDirectory(), "ninja_share.png");
            // Closing the stream before building the Uri means the receiving app reads a complete
            // file.
            try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
                shareDialog.launcher.saveJPEG(int32Data, pixmap.getWidth(), pixmap.getHeight(), os);
            }
            Uri uri = Uri.fromFile(file);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // Grants the receiving app read access to the stream Uri, and the share activity is
            // cleared when the task is reset from the launcher.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            shareDialog.launcher.startActivity(intent);
        } catch (Exception e) {
        	shareDialog.launcher.onSaveScreenFailed();
        }

    }
}
