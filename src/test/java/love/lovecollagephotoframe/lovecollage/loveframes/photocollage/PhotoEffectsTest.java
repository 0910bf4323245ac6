/*
 * Checks PhotoEffects.applyEffect, which turns an effect id and a bitmap into a result bitmap. Ids
 * 1 to 21 run over a scaled drawable and must each give a new, same-sized, distinct bitmap without
 * touching the input. Out-of-range ids and a null bitmap come back as given. Exact pixels are
 * pinned for several per-pixel effects and for one kernel effect on flat 4x4 fills.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.util.Arrays;

import love.lovecollagephotoframe.lovecollage.loveframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEffectsTest {

    /**
     * Reads every pixel row by row, with offset 0 and a stride equal to the width, so a 4x4 bitmap
     * fills indices 0 to 15.
     */
    private static int[] pixels(Bitmap b) {
        int[] p = new int[b.getWidth() * b.getHeight()];
        b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return p;
    }

    private static Bitmap filled(int color) {
        // At 4x4 the pixels (1,1) to (2,2) form an interior whose eight neighbours all lie inside
        // the bitmap, as the kernel test needs.
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** As the effect thumbnails are made: the color_effect placeholder, scaled to 50x50. */
    @Test
    public void everyEffectGivesItsOwnResultAndLeavesTheInput() {
        Bitmap source = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                RuntimeEnvironment.getApplication().getResources(), R.drawable.color_effect), 50, 50, true);
        int[] before = pixels(source);
        // Sized 22 so each result sits at the index of its id; slot 0 stays null.
        int[][] results = new int[22][];
        for (int id = 1; id <= 21; id++) {
            Bitmap out = PhotoEffects.applyEffect(id, source);
            assertNotSame("effect " + id, source, out);
            assertEquals(50, out.getWidth());
            assertEquals(50, out.getHeight());
            results[id] = pixels(out);
        }
        assertArrayEquals("effect 1 is an unchanged copy", before, results[1]);
        for (int id = 2; id <= 21; id++) {
            assertFalse("effect " + id + " changes pixels", Arrays.equals(before, results[id]));
            // Checking each id against every lower id covers all 210 pairs of the 21 results.
            for (int other = 1; other < id; other++) {
                assertFalse("effects " + other + " and " + id, Arrays.equals(results[other], results[id]));
            }
        }
        // Read after all 21 calls, so a write by any single effect into the source would show
        // here.
        assertArrayEquals("no effect writes into the given bitmap", before, pixels(source));
    }

    @Test
    public void unknownIdOrMissingBitmapGivesTheInputBack() {
        Bitmap source = filled(Color.RED);
        // Ids 0 and 22 lie just outside 1 to 21, and assertSame demands the very same object back,
        // not a copy.
        assertSame(source, PhotoEffects.applyEffect(0, source));
        assertSame(source, PhotoEffects.applyEffect(22, source));
        assertNull(PhotoEffects.applyEffect(7, null));
    }

    /** The per-pixel rules, from gray 124 of (200, 100, 50) as the comments work them out. */
    @Test
    public void tintsInversionThresholdAndGamma() {
        Bitmap source = filled(Color.rgb(200, 100, 50));
        // Effects 7 and 8 put gray 124 in red or in green, with the other two channels at 234.
        // Effect 9 puts green 50 above gray, and effect 11 puts blue 25 below it.
        assertEquals(Color.rgb(124, 234, 234), PhotoEffects.applyEffect(7, source).getPixel(1, 1));
        assertEquals(Color.rgb(234, 124, 234), PhotoEffects.applyEffect(8, source).getPixel(1, 1));
        assertEquals(Color.rgb(124, 174, 124), PhotoEffects.applyEffect(9, source).getPixel(1, 1));
        // Each channel is 255 minus its input: 255-200=55, 255-100=155, 255-50=205.
        assertEquals(Color.rgb(55, 155, 205), PhotoEffects.applyEffect(10, source).getPixel(1, 1));
        assertEquals(Color.rgb(124, 124, 99), PhotoEffects.applyEffect(11, source).getPixel(1, 1));
        // Gray 124 turns black and gray 130 turns white, so effect 12's cut falls between those
        // two values.
        assertEquals(Color.BLACK, PhotoEffects.applyEffect(12, source).getPixel(1, 1));
        assertEquals(Color.WHITE, PhotoEffects.applyEffect(12, filled(Color.rgb(130, 130, 130))).getPixel(1, 1));
        assertEquals(Color.argb(255, 81, 0, 255), PhotoEffects.applyEffect(14, filled(Color.rgb(128, 0, 255))).getPixel(1, 1));
    }

    /** Effect 15's kernel cancels on a flat area, leaving the offset 95; the border stays unwritten. */
    @Test
    public void kernelEffectOnFlatAreaGivesOffsetInsideAndLeavesBorder() {
        Bitmap out = PhotoEffects.applyEffect(15, filled(Color.rgb(200, 100, 50)));
        assertEquals(Color.rgb(95, 95, 95), out.getPixel(1, 1));
        assertEquals(Color.rgb(95, 95, 95), out.getPixel(2, 2));
        // 0 is fully transparent black, with alpha 0 as well; (3,2) checks an edge pixel that is
        // not a corner.
        assertEquals(0, out.getPixel(0, 0));
        assertEquals(0, out.getPixel(3, 2));
    }
}
