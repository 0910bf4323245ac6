/*
 * Wraps a full-screen Dialog showing the metaball layout that the user cannot cancel. It is built
 * once in the constructor and can then be shown and dismissed any number of times. show and
 * dismiss check the current state first, so calling either one twice in a row does nothing the
 * second time.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import love.lovecollagephotoframe.lovecollage.loveframes.R;

public class LoadingDialogHelper {
  private Dialog dialog;

  public LoadingDialogHelper(Context context) {
    dialog = new Dialog(context, R.style.NewDialog);
    dialog.setContentView(R.layout.metaball);
    // Back presses and outside touches do not close it; only dismiss does.
    dialog.setCancelable(false);
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    Window window = dialog.getWindow();
    // Starts from the window's current attributes so only the fields set below change.
    lp.copyFrom(window.getAttributes());
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    // With BOTTOM gravity, y is a pixel offset upward from the bottom edge, here 160.
    lp.gravity = Gravity.BOTTOM;
    lp.y = 160;
    window.setAttributes(lp);
  }

  public void show() {
    // Skips show when the dialog is already visible.
    if (!isShowing())
      dialog.show();
  }

  public boolean isShowing() {
    return dialog != null && dialog.isShowing();
  }

  public void dismiss() {
    if (dialog != null && dialog.isShowing())
      dialog.dismiss();
  }

}
