// Stand-in for the obfuscated image-filter library com.c.a.a, which no registry serves: own code,
// written from how PhotoEffects calls it.
package com.c.a.a;

/**
 * rBlur, a radial blur about the centre: each pixel is the mean of samples along a zoom towards
 * the centre (a(true), by the fraction a(float)) and along a turn about it (b(true), over b(float)
 * degrees).
 */
public class d {

    private boolean zoom, spin;
    private float zoomAmount, spinAngle;

    public void a(boolean on) { zoom = on; }

    public void b(boolean on) { spin = on; }

    public void a(float amount) { zoomAmount = amount; }

    public void b(float degrees) { spinAngle = degrees; }

    public int[] a(int[] pixels, int w, int h) {
        final int n = 9;
        double[] cos = new double[n], sin = new double[n], scale = new double[n];
        for (int s = 0; s < n; s++) {
            double t = s / (n - 1.0);
            double angle = spin ? Math.toRadians(spinAngle) * (t - 0.5) : 0;
            cos[s] = Math.cos(angle);
            sin[s] = Math.sin(angle);
            scale[s] = zoom ? 1 - zoomAmount * t : 1;
        }
        float cx = (w - 1) / 2f, cy = (h - 1) / 2f;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double dx = x - cx, dy = y - cy;
                int[] sum = new int[4];
                for (int s = 0; s < n; s++) {
                    int sx = (int) Math.round(cx + (dx * cos[s] - dy * sin[s]) * scale[s]);
                    int sy = (int) Math.round(cy + (dx * sin[s] + dy * cos[s]) * scale[s]);
                    int p = pixels[Math.max(0, Math.min(h - 1, sy)) * w + Math.max(0, Math.min(w - 1, sx))];
                    for (int c = 0; c < 4; c++) {
                        sum[c] += p >>> (24 - 8 * c) & 0xff;
                    }
                }
                out[y * w + x] = (sum[0] / n << 24) | (sum[1] / n << 16) | (sum[2] / n << 8) | sum[3] / n;
            }
        }
        return out;
    }
}
