/*
 * Drives FontMania, the text-styling screen, as a caller would, and checks the styled preview
 * (maintext) and the extras Done returns. Helpers open panels by clicking their buttons, tap
 * pickers with synthetic touches and set colours through the latest dialog. idle advances the main
 * looper's clock so that delayed work finishes before each check. The tests fix the codes returned
 * in shadervall: 0 for a shader picture, 1 for a gradient and 2 for a plain colour.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.love_add_text;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import java.time.Duration;
import love.lovecollagephotoframe.lovecollage.loveframes.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** FontMania as a caller starts it for a result: the typed text, its style panels, and Done. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontManiaTest {

    private FontMania start() {
        // An empty intent: no extras are needed to start the screen.
        return Robolectric.buildActivity(FontMania.class, new Intent()).setup().get();
    }

    private static void idle() {
        // Advances the paused main looper by 600 ms, so tasks posted with delays up to that also
        // run, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void touch(View v, float fractionOfHeight) {
        // Down and up share one time stamp: a tap at the horizontal centre, at the given fraction
        // of the height from the top.
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() * fractionOfHeight, 0));
        }
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static Intent done(FontMania a) {
        click(a, R.id.done_text_l);
        // Done must already have set RESULT_OK before its intent is read.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    /** Picks a colour on the bar of the latest ColorDialog and presses OK; returns the colour. */
    private static int pickInDialog(int progress) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds a layout whose second child is the colour bar.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ColorPickerSeekBar bar = (ColorPickerSeekBar) content.getChildAt(1);
        bar.setProgress(progress);
        // getColor gives the colour at the progress just set, and OK then applies it.
        int color = bar.getColor();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return color;
    }

    @Test
    public void typedTextStyledWithFontColourOpacityAndShadowComesBackFromDone() {
        FontMania a = start();
        TextView preview = a.findViewById(R.id.maintext);
        EditText input = a.findViewById(R.id.changetext);
        input.setText("Hello");
        assertEquals("HELLO", preview.getText().toString()); // font1, the default, shows capitals

        // The width in the default font is a baseline for showing that the font change took
        // effect.
        float sansWidth = preview.getPaint().measureText("Hello");
        click(a, R.id.textfont);
        ((ViewGroup) a.findViewById(R.id.fontslayout)).getChildAt(9).performClick(); // font10, a mono font
        // Typed again so the preview reformats with the new font, which keeps lowercase.
        input.setText("Hello");
        assertEquals("Hello", preview.getText().toString());
        assertNotEquals(sansWidth, preview.getPaint().measureText("Hello"), 0.5f);

        click(a, R.id.textcolor);
        // A tap halfway down the main colour picker sets a text colour other than black.
        touch(a.findViewById(R.id.color_main_picker), 0.5f);
        int textColor = preview.getCurrentTextColor();
        assertNotEquals(Color.BLACK, textColor);

        click(a, R.id.textopacity);
        touch(a.findViewById(R.id.textopacityseekbar), 0.75f); // a quarter up the vertical bar
        // A touch at 0.75 of the height from the top gives alpha 64 out of 255.
        assertEquals(64 / 255f, preview.getAlpha(), 0.01f);

        click(a, R.id.textshadow111);
        ((SeekBar) a.findViewById(R.id.radius)).setProgress(6);
        ((SeekBar) a.findViewById(R.id.x)).setProgress(15);
        ((SeekBar) a.findViewById(R.id.y)).setProgress(3);
        ColorPickerSeekBar shadowBar = a.findViewById(R.id.sc);
        // Progress 300 on the shadow colour bar sets the shadow colour that is checked below.
        shadowBar.setProgress(300);
        assertEquals(6, preview.getShadowRadius(), 0);
        // The offsets fit progress minus 10: x at 15 gives 5 and y at 3 gives -7.
        assertEquals(5, preview.getShadowDx(), 0);
        assertEquals(-7, preview.getShadowDy(), 0);
        assertEquals(shadowBar.getColor(), preview.getShadowColor());

        Intent result = done(a);
        assertTrue(a.isFinishing());
        assertEquals("Hello", result.getStringExtra("textval"));
        assertEquals("fonts/font10.ttf", result.getStringExtra("textfont"));
        assertEquals(textColor, result.getIntExtra("textcolor", 0));
        assertEquals(64, result.getIntExtra("textalpha", 0));
        assertEquals(shadowBar.getColor(), result.getIntExtra("textshadow", 0));
        assertEquals(6, result.getIntExtra("textintensity", 0));
        assertEquals(5, result.getIntExtra("textanglex", 0));
        assertEquals(-7, result.getIntExtra("textangley", 0));
        // 2 means a plain colour with no shader.
        assertEquals(2, result.getIntExtra("shadervall", -1));
    }

    @Test
    public void eachPanelOpensClosesAndClosesTheOpenOne() {
        FontMania a = start();
        // Pairs of a button and the panel it toggles.
        int[][] panels = {{R.id.textfont, R.id.textfontscroll}, {R.id.textcolor, R.id.textcolorlayout},
                {R.id.textgradient, R.id.textgradientlayout}, {R.id.textshader, R.id.textshaderscroll},
                {R.id.textopacity, R.id.textopacitylayout}, {R.id.textshadow111, R.id.textshadowlayout}};
        for (int[] p : panels) {
            View panel = a.findViewById(p[1]);
            assertEquals(View.GONE, panel.getVisibility());
            click(a, p[0]);
            assertEquals(View.VISIBLE, panel.getVisibility());
            click(a, p[0]);
            assertEquals(View.GONE, panel.getVisibility());
        }
        for (int i = 0; i < panels.length; i++) {
            // The modulo wraps the last panel onto the first, so every adjacent pair is tried.
            int[] next = panels[(i + 1) % panels.length];
            click(a, panels[i][0]);
            // Opening a different panel closes the one already open.
            click(a, next[0]);
            assertEquals(View.GONE, a.findViewById(panels[i][1]).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(next[1]).getVisibility());
            // Closes next, so each round starts with every panel hidden.
            click(a, next[0]);
        }
    }

    @Test
    public void shaderGradientAndDialogColoursFillTheText() {
        FontMania a = start();
        TextView preview = a.findViewById(R.id.maintext);
        // Choosing font 5 and then font1 again restores the capitals.
        click(a, R.id.textfont);
        ((ViewGroup) a.findViewById(R.id.fontslayout)).getChildAt(4).performClick();
        ((ViewGroup) a.findViewById(R.id.fontslayout)).getChildAt(0).performClick(); // back to font1
        ((EditText) a.findViewById(R.id.changetext)).setText("abc");
        assertEquals("ABC", preview.getText().toString());

        click(a, R.id.textshader);
        ((ViewGroup) a.findViewById(R.id.shaderslayout)).getChildAt(4).performClick();
        // Shader 4 sets the shared FontMania.bitmapShader as the paint's shader.
        assertTrue(preview.getPaint().getShader() instanceof BitmapShader);
        assertSame(FontMania.bitmapShader, preview.getPaint().getShader());
        // done is called again after each change; each call reads the result set by that press of
        // Done.
        Intent result = done(a);
        assertEquals(0, result.getIntExtra("shadervall", -1));
        assertEquals("ABC", result.getStringExtra("textval"));
        assertEquals("fonts/font1.ttf", result.getStringExtra("textfont"));

        click(a, R.id.textgradient);
        ((ViewGroup) a.findViewById(R.id.textgradientslayout)).getChildAt(3).performClick();
        assertTrue(preview.getPaint().getShader() instanceof LinearGradient);
        assertSame(FontMania.gradientShader, preview.getPaint().getShader());
        // Auto gradient keeps the same gradientShader object on the paint.
        click(a, R.id.autogradientselection);
        assertNotNull(preview.getPaint().getShader());
        assertSame(FontMania.gradientShader, preview.getPaint().getShader());
        assertEquals(1, done(a).getIntExtra("shadervall", -1));

        click(a, R.id.textcolor);
        click(a, R.id.customcolorselection);
        // A colour taken from the custom dialog removes any shader and becomes the text colour.
        int textColor = pickInDialog(700);
        assertNull(preview.getPaint().getShader());
        assertEquals(textColor, preview.getCurrentTextColor());
        result = done(a);
        assertEquals(2, result.getIntExtra("shadervall", -1));
        assertEquals(textColor, result.getIntExtra("textcolor", 0));

        click(a, R.id.textshadow111);
        // picker2 opens a colour dialog for the shadow colour.
        click(a, R.id.picker2);
        int shadowColor = pickInDialog(200);
        assertEquals(shadowColor, preview.getShadowColor());
        assertEquals(shadowColor, done(a).getIntExtra("textshadow", 0));
    }

    @Test
    public void emptyTextVibratesAndReturnsNothing() {
        FontMania a = start();
        ((EditText) a.findViewById(R.id.changetext)).setText("");
        click(a, R.id.done_text_l);
        Vibrator vibrator = (Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE);
        // Empty text vibrates for 200 ms and shows a toast instead of returning.
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        assertEquals("Please Enter Something", ShadowToast.getTextOfLatestToast());
        // The result stays the default RESULT_CANCELED, with no intent, and the activity stays
        // open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
        assertFalse(a.isFinishing());
    }
}
