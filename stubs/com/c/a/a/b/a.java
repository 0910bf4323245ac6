// Stand-in for the obfuscated image-filter library com.c.a.a, which no registry serves: own code,
// written from how PhotoEffects calls it.
package com.c.a.a.b;

import android.graphics.Bitmap;

/** Bitmap helpers. */
public class a {

    /** The bitmap's ARGB pixels, row by row. */
    public static int[] a(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return pixels;
    }
}
