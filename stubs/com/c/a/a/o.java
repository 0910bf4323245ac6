// Stand-in for the obfuscated image-filter library com.c.a.a, which no registry serves: own code,
// written from how PhotoEffects calls it.
package com.c.a.a;

/** Smoothing: each pixel becomes the mean of its 3x3 neighbourhood (edges repeat). */
public class o {

    public int[] a(int[] pixels, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int[] sum = new int[4];
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int p = pixels[Math.max(0, Math.min(h - 1, y + dy)) * w + Math.max(0, Math.min(w - 1, x + dx))];
                        for (int c = 0; c < 4; c++) {
                            sum[c] += p >>> (24 - 8 * c) & 0xff;
                        }
                    }
                }
                out[y * w + x] = (sum[0] / 9 << 24) | (sum[1] / 9 << 16) | (sum[2] / 9 << 8) | sum[3] / 9;
            }
        }
        return out;
    }
}
