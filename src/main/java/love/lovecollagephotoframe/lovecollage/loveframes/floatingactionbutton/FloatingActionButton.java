/*
 * Builds its background in code as a state list of two ovals, colorPrimaryDark while pressed and
 * colorAccent otherwise, and draws the icon centred without scaling. setButtonSize then sets both
 * sides to one pixel value.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;

import love.lovecollagephotoframe.lovecollage.loveframes.R;

/**
 * A round image button: a filled circle, darker while pressed, with its icon in the middle.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, circle(R.color.colorPrimaryDark));
        // The empty state set matches any state, and StateListDrawable uses the first match, so
        // this entry must follow the pressed one or the pressed colour never shows.
        background.addState(new int[0], circle(R.color.colorAccent));
        setBackground(background);
        setScaleType(ScaleType.CENTER);
    }

    private GradientDrawable circle(int colorRes) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(getResources().getColor(colorRes));
        return circle;
    }

    /**
     * Makes the button size by size pixels.
     */
    public void setButtonSize(int size) {
        // Needs layout params already set, as by inflation or addView; they are changed in place
        // and set again so that a new layout is requested.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = size;
        params.height = size;
        setLayoutParams(params);
    }
}
