// Stand-in for the obfuscated image-filter library com.c.a.a, which no registry serves: own code,
// written from how PhotoEffects calls it.
package com.c.a.a;

/** Colour depth: each colour channel is cut to a few levels; alpha is kept. */
public class h {

    private final int levels = 4;

    public int a(int x, int y, int rgb) {
        return (rgb & 0xff000000) | (level(rgb >> 16) << 16) | (level(rgb >> 8) << 8) | level(rgb);
    }

    private int level(int v) {
        int step = Math.round((v & 0xff) * (levels - 1) / 255f);
        return step * 255 / (levels - 1);
    }

    public int[] a(int[] pixels, int w, int h) {
        int[] out = new int[w * h];
        for (int i = 0; i < out.length; i++) {
            out[i] = a(i % w, i / w, pixels[i]);
        }
        return out;
    }
}
