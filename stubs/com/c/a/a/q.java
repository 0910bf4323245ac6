// Stand-in for the obfuscated image-filter library com.c.a.a, which no registry serves: own code,
// written from how PhotoEffects calls it.
package com.c.a.a;

/** Sepia: each pixel is recoloured to a warm brown tone of its own brightness; alpha is kept. */
public class q {

    public int[] a(int[] pixels, int w, int h) {
        int[] out = new int[w * h];
        for (int i = 0; i < out.length; i++) {
            int r = pixels[i] >> 16 & 0xff, g = pixels[i] >> 8 & 0xff, b = pixels[i] & 0xff;
            int tr = Math.min(255, (int) (0.393 * r + 0.769 * g + 0.189 * b));
            int tg = Math.min(255, (int) (0.349 * r + 0.686 * g + 0.168 * b));
            int tb = Math.min(255, (int) (0.272 * r + 0.534 * g + 0.131 * b));
            out[i] = (pixels[i] & 0xff000000) | (tr << 16) | (tg << 8) | tb;
        }
        return out;
    }
}
