/*
 * Starts the loading spinner each time the dialog is shown; createLoadingDialog installs it on
 * FROYO and later. The rotation is six turns, 2160 degrees, every 3000 ms, or 720 degrees a
 * second, pivoting on the view's centre and repeating until the dialog is dismissed.
 */
package bazinga.flappyninja.cn;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

final class LoadingShowListener implements DialogInterface.OnShowListener {
    private final ImageView imageView;
    final AndroidLauncher launcher;

    LoadingShowListener(AndroidLauncher androidLauncher, ImageView imageView) {
        launcher=androidLauncher;
        this.imageView = imageView;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // 设置旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360 * 6, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotateAnimation);
    }
}
