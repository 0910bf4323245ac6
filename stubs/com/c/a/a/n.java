// Stand-in for the obfuscated image-filter library com.c.a.a, which no registry serves: own code,
// written from how PhotoEffects calls it.
package com.c.a.a;

import static com.c.a.a.e.at;

/** Sharpen: each colour channel is 5 times the pixel less its four side neighbours (edges repeat). */
public class n {

    public int[] a(int[] pixels, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = pixels[y * w + x] & 0xff000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int v = 5 * at(pixels, w, h, x, y, shift) - at(pixels, w, h, x - 1, y, shift) - at(pixels, w, h, x + 1, y, shift)
                            - at(pixels, w, h, x, y - 1, shift) - at(pixels, w, h, x, y + 1, shift);
                    rgb |= Math.max(0, Math.min(255, v)) << shift;
                }
                out[y * w + x] = rgb;
            }
        }
        return out;
    }
}
