/*
 * Holds the working colour as one ARGB int that both bars edit: the colour bar replaces its RGB
 * and keeps the alpha, the alpha bar replaces the alpha and keeps the RGB, and the swatch repaints
 * after each change. Without alpha support the initial colour is made opaque and no alpha bar is
 * added. show displays the dialog and then calls onOpen; OK hands the current colour to
 * onColorSelected, while Cancel or a cancel such as the back key reaches onCancel.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.love_add_text;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A dialog in which the user picks a colour on a colour bar (and its opacity on a second bar
 * when alpha is supported), sees it in a swatch, and confirms it with OK or leaves with Cancel.
 */
public class ColorDialog {

    public interface Listener {
        void onOpen(ColorDialog dialog);

        void onColorSelected(ColorDialog dialog, int color);

        void onCancel();
    }

    private final AlertDialog dialog;
    private final Listener listener;
    private final View swatch;
    private int color;

    public ColorDialog(Context context, int initialColor, boolean supportsAlpha, Listener listener) {
        this.listener = listener;
        // OR with 0xFF000000 sets the alpha byte to 255 and keeps the RGB; e.g. 0x00336699 becomes
        // 0xFF336699.
        this.color = supportsAlpha ? initialColor : initialColor | 0xFF000000;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(30, 30, 30, 30);
        content.setBackgroundColor(Color.LTGRAY);
        swatch = new View(context);
        swatch.setBackgroundColor(color);
        content.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        ColorPickerSeekBar colorBar = new ColorPickerSeekBar(context);
        content.addView(colorBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 90));
        colorBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekbarChangeListener() {
            @Override
            public void onStartColorTracking(SeekBar seekBar) {}

            @Override
            public void onColorProgressChanged(SeekBar seekBar, int picked, boolean fromUser) {
                // Keeps the current alpha, so changing the colour does not undo an opacity already
                // chosen.
                setColor(picked, Color.alpha(color));
            }

            @Override
            public void onStopColorTracking(SeekBar seekBar) {}
        });
        if (supportsAlpha) {
            SeekBar alphaBar = new SeekBar(context);
            // A range of 0 to 255 is one alpha byte, so progress goes straight into setColor.
            alphaBar.setMax(255);
            alphaBar.setProgress(Color.alpha(color));
            content.addView(alphaBar);
            alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // color is the whole ARGB value here; setColor masks off its old alpha before
                    // applying progress.
                    setColor(color, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        }
        dialog = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ColorDialog.this.listener.onColorSelected(ColorDialog.this, color);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ColorDialog.this.listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        ColorDialog.this.listener.onCancel();
                    }
                })
                .create();
    }

    private void setColor(int rgb, int alpha) {
        // The mask drops the old alpha and the shifted alpha fills the top byte; e.g. rgb
        // 0xFF336699 with alpha 128 gives 0x80336699. alpha must stay within 0 to 255, as higher
        // bits shift out of the int.
        color = (rgb & 0x00FFFFFF) | (alpha << 24);
        swatch.setBackgroundColor(color);
    }

    public void show() {
        dialog.show();
        // onOpen runs after show, so the listener sees the dialog already on screen.
        listener.onOpen(this);
    }
}
