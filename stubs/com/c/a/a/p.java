// Stand-in for the obfuscated image-filter library com.c.a.a, which no registry serves: own code,
// written from how PhotoEffects calls it.
package com.c.a.a;

/** Vignette: colours darken towards the corners, there by the fraction a(float); alpha is kept. */
public class p {

    private float strength;

    public void a(float strength) { this.strength = strength; }

    public int[] a(int[] pixels, int w, int h) {
        double cx = (w - 1) / 2.0, cy = (h - 1) / 2.0;
        double far = cx * cx + cy * cy;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double f = 1 - strength * (far == 0 ? 0 : ((x - cx) * (x - cx) + (y - cy) * (y - cy)) / far);
                int pixel = pixels[y * w + x];
                int rgb = pixel & 0xff000000;
                for (int shift = 16; shift >= 0; shift -= 8) {
                    rgb |= (int) Math.round((pixel >> shift & 0xff) * f) << shift;
                }
                out[y * w + x] = rgb;
            }
        }
        return out;
    }
}
