// Stand-in for the obfuscated image-filter library com.c.a.a, which no registry serves: own code,
// written from how PhotoEffects calls it.
package com.c.a.a;

/** Edges: the Sobel gradient size of each colour channel, so flat areas turn black; alpha is kept. */
public class e {

    public int[] a(int[] pixels, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = pixels[y * w + x] & 0xff000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    int gx = at(pixels, w, h, x + 1, y - 1, shift) + 2 * at(pixels, w, h, x + 1, y, shift) + at(pixels, w, h, x + 1, y + 1, shift)
                            - at(pixels, w, h, x - 1, y - 1, shift) - 2 * at(pixels, w, h, x - 1, y, shift) - at(pixels, w, h, x - 1, y + 1, shift);
                    int gy = at(pixels, w, h, x - 1, y + 1, shift) + 2 * at(pixels, w, h, x, y + 1, shift) + at(pixels, w, h, x + 1, y + 1, shift)
                            - at(pixels, w, h, x - 1, y - 1, shift) - 2 * at(pixels, w, h, x, y - 1, shift) - at(pixels, w, h, x + 1, y - 1, shift);
                    rgb |= Math.min(255, (int) Math.sqrt(gx * gx + gy * gy)) << shift;
                }
                out[y * w + x] = rgb;
            }
        }
        return out;
    }

    /** Channel (shift 16, 8 or 0) of the pixel at x, y, with the picture's edge pixels repeated outside it. */
    static int at(int[] pixels, int w, int h, int x, int y, int shift) {
        return pixels[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))] >> shift & 0xff;
    }
}
