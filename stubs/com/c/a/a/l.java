// Stand-in for the obfuscated image-filter library com.c.a.a, which no registry serves: own code,
// written from how PhotoEffects calls it.
package com.c.a.a;

/** Mosaic: each block of a(int) by a(int) pixels takes the colour of its top-left pixel. */
public class l {

    private int block = 1;

    public void a(int size) { block = size; }

    public int[] a(int[] pixels, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[y * w + x] = pixels[y / block * block * w + x / block * block];
            }
        }
        return out;
    }
}
