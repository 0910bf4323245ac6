/*
 * Wraps SeekBar's single change listener so that one OnProgressChangeListener gets start, change
 * and stop events that name this bar rather than a plain SeekBar, with the progress passed on
 * unchanged from 0 to the maximum.
 */
package love.lovecollagephotoframe.lovecollage.loveframes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar of whole steps from 0 to its maximum that reports its changes to one
 * OnProgressChangeListener.
 */
public class DiscreteSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onStartTrackingTouch(DiscreteSeekBar bar);

        void onProgressChanged(DiscreteSeekBar bar, int value, boolean fromUser);

        void onStopTrackingTouch(DiscreteSeekBar bar);
    }

    public DiscreteSeekBar(Context context) {
        super(context);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any listener set before, as SeekBar holds only one; null clears it instead of being
     * wrapped, so no callback ever runs on a null listener.
     */
    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }
}
