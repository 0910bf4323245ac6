/*
 * Starts StickersSelection and checks that its grid holds 40 cells whose sticker images really
 * render. It also checks that tapping a cell returns that sticker's raw resource id as an OK
 * result and closes the screen.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import love.lovecollagephotoframe.lovecollage.loveframes.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersSelectionTest {

    /**
     * Measures the cell at exactly 80x72 and lays it out before drawing, because an unmeasured
     * view has zero size and would draw nothing. It then returns the centre pixel, (40, 36).
     */
    private static int centre(View cell) {
        cell.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(72, View.MeasureSpec.EXACTLY));
        cell.layout(0, 0, 80, 72);
        Bitmap b = Bitmap.createBitmap(80, 72, Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(b));
        return b.getPixel(40, 36);
    }

    @Test
    public void gridShowsTheSvgStickersAndAPickReturnsItsRawId() {
        StickersSelection activity = Robolectric.buildActivity(StickersSelection.class).setup().get();
        GridView grid = activity.findViewById(R.id.lstGallery);
        assertEquals(40, grid.getAdapter().getCount());
        // Grid cell 0 is sticker1 (pink), cell 3 is sticker39 (orange): each SVG renders in its cell.
        assertEquals(Color.parseColor("#e91e63"), centre(grid.getAdapter().getView(0, null, grid)));
        View cell = grid.getAdapter().getView(3, null, grid);
        assertEquals(Color.parseColor("#ff9800"), centre(cell));
        grid.performItemClick(cell, 3, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The "textgggval" extra holds a raw resource id, not a grid position; getIntExtra would
        // give the default 0 if the extra were absent.
        assertEquals(R.raw.sticker39, shadowOf(activity).getResultIntent().getIntExtra("textgggval", 0));
        assertTrue(activity.isFinishing());
    }
}
