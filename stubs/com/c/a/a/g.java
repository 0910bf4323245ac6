// Stand-in for the obfuscated image-filter library com.c.a.a, which no registry serves: own code,
// written from how PhotoEffects calls it.
package com.c.a.a;

/** Glow: a smoothed copy, scaled by the amount c(float), is added to each colour channel. */
public class g {

    private float amount;

    public void c(float amount) { this.amount = amount; }

    public int[] a(int[] pixels, int w, int h) {
        int[] soft = new o().a(pixels, w, h);
        int[] out = new int[w * h];
        for (int i = 0; i < out.length; i++) {
            int rgb = pixels[i] & 0xff000000;
            for (int shift = 16; shift >= 0; shift -= 8) {
                rgb |= Math.min(255, (pixels[i] >> shift & 0xff) + Math.round(amount * (soft[i] >> shift & 0xff))) << shift;
            }
            out[i] = rgb;
        }
        return out;
    }
}
