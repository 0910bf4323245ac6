// Stand-in for the obfuscated image-filter library com.c.a.a, which no registry serves: own code,
// written from how PhotoEffects calls it.
package com.c.a.a;

/** Hue turn: every colour's hue is turned by a(float) degrees, keeping its brightness; alpha is kept. */
public class k {

    private float degrees;

    public void a(float degrees) { this.degrees = degrees; }

    public int[] a(int[] pixels, int w, int h) {
        double c = Math.cos(Math.toRadians(degrees)), s = Math.sin(Math.toRadians(degrees));
        double[] m = {
                0.213 + c * 0.787 - s * 0.213, 0.715 - c * 0.715 - s * 0.715, 0.072 - c * 0.072 + s * 0.928,
                0.213 - c * 0.213 + s * 0.143, 0.715 + c * 0.285 + s * 0.140, 0.072 - c * 0.072 - s * 0.283,
                0.213 - c * 0.213 - s * 0.787, 0.715 - c * 0.715 + s * 0.715, 0.072 + c * 0.928 + s * 0.072};
        int[] out = new int[w * h];
        for (int i = 0; i < out.length; i++) {
            int r = pixels[i] >> 16 & 0xff, g = pixels[i] >> 8 & 0xff, b = pixels[i] & 0xff;
            int rgb = pixels[i] & 0xff000000;
            for (int row = 0; row < 3; row++) {
                long v = Math.round(m[3 * row] * r + m[3 * row + 1] * g + m[3 * row + 2] * b);
                rgb |= (int) Math.max(0, Math.min(255, v)) << (16 - 8 * row);
            }
            out[i] = rgb;
        }
        return out;
    }
}
