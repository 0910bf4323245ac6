// Stand-in for the obfuscated image-filter library com.c.a.a, which no registry serves: own code,
// written from how PhotoEffects calls it.
package com.c.a.a;

/**
 * Colour addition: red, green and blue amounts (d, e, f) are added to their channels, and cyan,
 * magenta and yellow amounts (a, b, c) are taken from red, green and blue. Results are clamped
 * to 0..255; alpha is kept.
 */
public class b_2 {

    private int cyan, magenta, yellow, red, green, blue;

    public void a(int v) { cyan = v; }

    public void b(int v) { magenta = v; }

    public void c(int v) { yellow = v; }

    public void d(int v) { red = v; }

    public void e(int v) { green = v; }

    public void f(int v) { blue = v; }

    public int a(int x, int y, int rgb) {
        return (rgb & 0xff000000) | (clamp((rgb >> 16 & 0xff) + red - cyan) << 16)
                | (clamp((rgb >> 8 & 0xff) + green - magenta) << 8) | clamp((rgb & 0xff) + blue - yellow);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }
}
