/*
 * Paints its track with a left-to-right gradient of VerticalSlideColorPicker.COLORS and listens to
 * itself, turning each progress change into the colour at that fraction of the strip before
 * passing it on. Start and stop touches pass straight through, and every callback is skipped while
 * no listener is set.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.love_add_text;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar over a strip of colours: moving it reports the colour under the thumb.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorSeekbarChangeListener {
        void onStartColorTracking(SeekBar seekBar);

        void onColorProgressChanged(SeekBar seekBar, int color, boolean fromUser);

        void onStopColorTracking(SeekBar seekBar);
    }

    private OnColorSeekbarChangeListener listener;

    public ColorPickerSeekBar(Context context) {
        this(context, null);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getColor divides progress by this maximum, so e.g. progress 250 picks the colour a
        // quarter of the way along the strip.
        setMax(1000);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, VerticalSlideColorPicker.COLORS));
        // The bar must stay its own listener; a later outside setOnSeekBarChangeListener would
        // replace it and end the colour reports.
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnColorSeekbarChangeListener(OnColorSeekbarChangeListener listener) {
        this.listener = listener;
    }

    /** The colour under the thumb. */
    public int getColor() {
        return VerticalSlideColorPicker.colorAt(VerticalSlideColorPicker.COLORS, (float) getProgress() / getMax());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) listener.onColorProgressChanged(seekBar, getColor(), fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener != null) listener.onStartColorTracking(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (listener != null) listener.onStopColorTracking(seekBar);
    }
}
