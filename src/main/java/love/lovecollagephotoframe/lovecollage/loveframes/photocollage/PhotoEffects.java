/*
 * Builds a new bitmap by applying one of twenty-one effects, chosen by an int id, to a given
 * bitmap. Some effects are computed inline per pixel, such as grayscale tints, inversion and a
 * gamma curve. Others pass single pixels or a whole pixel array to filter objects and write the
 * returned colors back. Cases 11 and 12 also redraw their grayscale result through a ColorMatrix.
 * Every path runs inside one try block, falls back to the input bitmap when nothing was produced,
 * and uses the static pixel fields as working state shared by all calls.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.c.a.a.b_2;
import com.c.a.a.d;
import com.c.a.a.e;
import com.c.a.a.g;
import com.c.a.a.h;
import com.c.a.a.k;
import com.c.a.a.l;
import com.c.a.a.n;
import com.c.a.a.o;
import com.c.a.a.p;
import com.c.a.a.q;

/**
 * Applies one of the numbered photo effects to a bitmap. If the effect fails before a
 * result bitmap exists, or the id is unknown, the given bitmap is returned.
 */
public class PhotoEffects {

    /**
     * Working values for the pixel being processed. They are static, so they belong to the class
     * rather than to a call, and they keep the last pixel's values after a call returns.
     */
    private static int alphaValue;
    private static int blueValue;
    private static int greenValue;
    private static int pixelColor;
    /**
     * Loop positions for the per-pixel cases. Cases 2 to 4 walk rows in the outer loop and cases 7
     * to 12 walk columns, which gives the same result because each output pixel depends only on
     * its own input pixel.
     */
    private static int pixelX;
    private static int pixelY;
    private static int redValue;

    /**
     * Ids 1 to 21 each select an effect, and any other id leaves the result null so the input
     * bitmap is returned. Every case reads givenBitmap and never writes to it, because each one
     * first creates or copies a separate result bitmap.
     */
    public static Bitmap applyEffect(int id, Bitmap givenBitmap) {
        // Stays null until a case assigns it. The null test after the try block depends on this.
        Bitmap photoEffectBitmap = null;
        try {
            Bitmap colorDepthBitmap;
            int width;
            int height;
            int[] changedPixels;
            int stride;
            // Case 1 only copies the bitmap, while every other case builds or copies a result
            // bitmap and then replaces its pixels.
            switch (id) {
                case 1:
                    // Produces a mutable ARGB_8888 copy with no other change.
                    photoEffectBitmap = givenBitmap.copy(Config.ARGB_8888, true);
                    break;
                case 2:
                    // The blank result takes the input's size and config, and the loop below fills
                    // every pixel.
                    photoEffectBitmap = Bitmap.createBitmap(givenBitmap.getWidth(),
                            givenBitmap.getHeight(), givenBitmap.getConfig());
                    // Used here through its per-pixel method, which takes x, y and the source
                    // color and returns the output color. Case 13 uses the array method of the
                    // same type.
                    h colorDepthFilter = new h();
                    for (pixelY = 0; pixelY < givenBitmap.getHeight(); pixelY++) {
                        for (pixelX = 0; pixelX < givenBitmap.getWidth(); pixelX++) {
                            photoEffectBitmap.setPixel(pixelX, pixelY, colorDepthFilter.a(pixelX, pixelY,
                                    givenBitmap.getPixel(pixelX, pixelY)));
                        }
                    }
                    break;
                case 3:
                    photoEffectBitmap = Bitmap.createBitmap(givenBitmap.getWidth(),
                            givenBitmap.getHeight(), givenBitmap.getConfig());
                    // Six setters are called before filtering, with 127 passed to d and 0 to the
                    // rest. Case 4 passes 127 to e instead.
                    b_2 colorAdditionFilter = new b_2();
                    colorAdditionFilter.d(127);
                    colorAdditionFilter.e(0);
                    colorAdditionFilter.f(0);
                    colorAdditionFilter.a(0);
                    colorAdditionFilter.c(0);
                    colorAdditionFilter.b(0);
                    for (pixelY = 0; pixelY < givenBitmap.getHeight(); pixelY++) {
                        for (pixelX = 0; pixelX < givenBitmap.getWidth(); pixelX++) {
                            photoEffectBitmap.setPixel(pixelX, pixelY, colorAdditionFilter.a(pixelX, pixelY,
                                    givenBitmap.getPixel(pixelX, pixelY)));
                        }
                    }
                    break;
                case 4:
                    photoEffectBitmap = givenBitmap.copy(Config.ARGB_8888, true);
                    // Unlike case 3, the result begins as a mutable copy, but the loop below
                    // overwrites every pixel, so the copied colors do not survive.
                    b_2 colorAdditionFilter2 = new b_2();
                    colorAdditionFilter2.d(0);
                    colorAdditionFilter2.e(127);
                    colorAdditionFilter2.f(0);
                    colorAdditionFilter2.a(0);
                    colorAdditionFilter2.c(0);
                    colorAdditionFilter2.b(0);
                    for (pixelY = 0; pixelY < givenBitmap.getHeight(); pixelY++) {
                        for (pixelX = 0; pixelX < givenBitmap.getWidth(); pixelX++) {
                            photoEffectBitmap.setPixel(pixelX, pixelY, colorAdditionFilter2.a(pixelX, pixelY,
                                    givenBitmap.getPixel(pixelX, pixelY)));
                        }
                    }
                    break;
                case 5:
                    // Three passes, each fed the array returned by the pass before it. The final
                    // array becomes the pixels of a new ARGB_8888 bitmap of the input's size.
                    o smoothingFilter = new o();
                    int[] inPixels = com.c.a.a.b.a.a(givenBitmap);
                    for (int pass = 0; pass < 3; pass++) {
                        inPixels = smoothingFilter.a(inPixels, givenBitmap.getWidth(), givenBitmap.getHeight());
                    }
                    // This createBitmap overload needs the array to hold at least width times
                    // height colors. If it throws, the exception is caught below and
                    // photoEffectBitmap stays null.
                    photoEffectBitmap = Bitmap.createBitmap(inPixels, givenBitmap.getWidth(), givenBitmap.getHeight(),
                            Config.ARGB_8888);
                    break;
                case 6:
                    // A single array pass, with the result wrapped straight into a new ARGB_8888
                    // bitmap.
                    photoEffectBitmap = Bitmap.createBitmap(
                            new e().a(com.c.a.a.b.a.a(givenBitmap), givenBitmap.getWidth(), givenBitmap.getHeight()),
                            givenBitmap.getWidth(), givenBitmap.getHeight(), Config.ARGB_8888);
                    break;
                case 7:
                    photoEffectBitmap = Bitmap.createBitmap(givenBitmap.getWidth(),
                            givenBitmap.getHeight(), givenBitmap.getConfig());
                    for (pixelX = 0; pixelX < givenBitmap.getWidth(); pixelX++) {
                        for (pixelY = 0; pixelY < givenBitmap.getHeight(); pixelY++) {
                            // Cases 7, 8, 9, 11 and 12 start from the same weighted gray. For
                            // example, (200, 100, 50) gives 60 + 59 + 5.5 = 124.5, which the int
                            // cast truncates to 124.
                            pixelColor = givenBitmap.getPixel(pixelX, pixelY);
                            alphaValue = Color.alpha(pixelColor);
                            redValue = Color.red(pixelColor);
                            greenValue = Color.green(pixelColor);
                            blueValue = Color.blue(pixelColor);
                            redValue = (int) (redValue * 0.3d + greenValue * 0.59d + blueValue * 0.11d);
                            greenValue = redValue;
                            blueValue = redValue;
                            // Adding 0 leaves red equal to the gray value. The clamp after it can
                            // never fire, since the weights sum to 1.0 and the gray is at most
                            // 255.
                            redValue += 0;
                            if (redValue > 255) {
                                redValue = 255;
                            }
                            // Green and blue are raised by 110 and clamped, so gray 124 becomes
                            // (124, 234, 234). Any gray above 145 puts both at 255.
                            greenValue = greenValue + 110;
                            if (greenValue > 255) {
                                greenValue = 255;
                            }
                            blueValue = blueValue + 110;
                            if (blueValue > 255) {
                                blueValue = 255;
                            }
                            photoEffectBitmap.setPixel(pixelX, pixelY, Color.argb(alphaValue, redValue, greenValue, blueValue));
                        }
                    }
                    break;
                // Tints gray toward magenta. Red and blue are raised by 110 and clamped while
                // green keeps the gray value, so gray 100 becomes (210, 100, 210).
                case 8:
                    photoEffectBitmap = Bitmap.createBitmap(givenBitmap.getWidth(),
                            givenBitmap.getHeight(), givenBitmap.getConfig());
                    for (pixelX = 0; pixelX < givenBitmap.getWidth(); pixelX++) {
                        for (pixelY = 0; pixelY < givenBitmap.getHeight(); pixelY++) {
                            pixelColor = givenBitmap.getPixel(pixelX, pixelY);
                            alphaValue = Color.alpha(pixelColor);
                            redValue = Color.red(pixelColor);
                            greenValue = Color.green(pixelColor);
                            blueValue = Color.blue(pixelColor);
                            redValue = (int) (redValue * 0.3d + greenValue * 0.59d + blueValue * 0.11d);
                            greenValue = redValue;
                            blueValue = redValue;
                            redValue = redValue + 110;
                            if (redValue > 255) {
                                redValue = 255;
                            }
                            // Green was not changed, so this clamp cannot fire.
                            if (greenValue > 255) {
                                greenValue = 255;
                            }
                            blueValue = blueValue + 110;
                            if (blueValue > 255) {
                                blueValue = 255;
                            }
                            photoEffectBitmap.setPixel(pixelX, pixelY, Color.argb(alphaValue, redValue, greenValue, blueValue));
                        }
                    }
                    break;
                // Tints gray toward green. Only green is raised, by 50, so gray 100 becomes (100,
                // 150, 100), and any gray of 206 or more gives green 255.
                case 9:
                    photoEffectBitmap = Bitmap.createBitmap(givenBitmap.getWidth(),
                            givenBitmap.getHeight(), givenBitmap.getConfig());
                    for (pixelX = 0; pixelX < givenBitmap.getWidth(); pixelX++) {
                        for (pixelY = 0; pixelY < givenBitmap.getHeight(); pixelY++) {
                            pixelColor = givenBitmap.getPixel(pixelX, pixelY);
                            alphaValue = Color.alpha(pixelColor);
                            redValue = Color.red(pixelColor);
                            greenValue = Color.green(pixelColor);
                            blueValue = Color.blue(pixelColor);
                            redValue = (int) (redValue * 0.3d + greenValue * 0.59d + blueValue * 0.11d);
                            greenValue = redValue;
                            blueValue = redValue;
                            redValue += 0;
                            if (redValue > 255) {
                                redValue = 255;
                            }
                            greenValue += 50;
                            if (greenValue > 255) {
                                greenValue = 255;
                            }
                            // Blue is unchanged here, so the clamp after it cannot fire.
                            blueValue += 0;
                            if (blueValue > 255) {
                                blueValue = 255;
                            }
                            photoEffectBitmap.setPixel(pixelX, pixelY, Color.argb(alphaValue, redValue, greenValue, blueValue));
                        }
                    }
                    break;
                // Inverts each color channel and keeps alpha, so (200, 100, 50, alpha 255) becomes
                // (55, 155, 205, alpha 255). No clamping is needed, because 255 minus a value from
                // 0 to 255 stays in range.
                case 10:
                    photoEffectBitmap = Bitmap.createBitmap(givenBitmap.getWidth(),
                            givenBitmap.getHeight(), givenBitmap.getConfig());
                    for (pixelX = 0; pixelX < givenBitmap.getWidth(); pixelX++) {
                        for (pixelY = 0; pixelY < givenBitmap.getHeight(); pixelY++) {
                            pixelColor = givenBitmap.getPixel(pixelX, pixelY);
                            redValue = Color.red(pixelColor);
                            greenValue = Color.green(pixelColor);
                            blueValue = Color.blue(pixelColor);
                            alphaValue = Color.alpha(pixelColor);
                            photoEffectBitmap.setPixel(pixelX, pixelY,
                                    Color.argb(alphaValue, 255 - redValue, 255 - greenValue, 255 - blueValue));
                        }
                    }
                    break;
                // Makes a gray copy and then redraws it through a color matrix that scales blue
                // down.
                case 11:
                    photoEffectBitmap = Bitmap.createBitmap(givenBitmap.getWidth(),
                            givenBitmap.getHeight(), givenBitmap.getConfig());
                    for (pixelX = 0; pixelX < givenBitmap.getWidth(); pixelX++) {
                        for (pixelY = 0; pixelY < givenBitmap.getHeight(); pixelY++) {
                            pixelColor = givenBitmap.getPixel(pixelX, pixelY);
                            alphaValue = Color.alpha(pixelColor);
                            redValue = Color.red(pixelColor);
                            greenValue = Color.green(pixelColor);
                            blueValue = Color.blue(pixelColor);
                            redValue = (int) (redValue * 0.3d + greenValue * 0.59d + blueValue * 0.11d);
                            greenValue = redValue;
                            blueValue = redValue;
                            photoEffectBitmap.setPixel(pixelX, pixelY, Color.argb(alphaValue, redValue, greenValue, blueValue));
                        }
                    }
                    // Redraw the grayscale result onto itself through a color matrix
                    Canvas canvas = new Canvas(photoEffectBitmap);
                    // setSaturation(0) maps every pixel to gray, which leaves these already-gray
                    // pixels gray. postConcat applies the second matrix after it.
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0.0f);
                    // The second matrix keeps red, green and alpha and multiplies blue by 0.8, so
                    // gray 100 becomes (100, 100, 80), a warm tint.
                    colorMatrix.postConcat(new ColorMatrix(new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.8f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
                    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColorFilter(colorFilter);
                    // The bitmap is drawn onto a canvas that wraps the same bitmap at the origin,
                    // so for opaque pixels each one is replaced by its filtered value.
                    canvas.drawBitmap(photoEffectBitmap, 0.0f, 0.0f, paint);
                    break;
                // Makes a gray copy and then thresholds it to pure black or white through a color
                // matrix.
                case 12:
                    photoEffectBitmap = Bitmap.createBitmap(givenBitmap.getWidth(),
                            givenBitmap.getHeight(), givenBitmap.getConfig());
                    for (pixelX = 0; pixelX < givenBitmap.getWidth(); pixelX++) {
                        for (pixelY = 0; pixelY < givenBitmap.getHeight(); pixelY++) {
                            pixelColor = givenBitmap.getPixel(pixelX, pixelY);
                            alphaValue = Color.alpha(pixelColor);
                            redValue = Color.red(pixelColor);
                            greenValue = Color.green(pixelColor);
                            blueValue = Color.blue(pixelColor);
                            redValue = (int) (redValue * 0.3d + greenValue * 0.59d + blueValue * 0.11d);
                            greenValue = redValue;
                            blueValue = redValue;
                            photoEffectBitmap.setPixel(pixelX, pixelY, Color.argb(alphaValue, redValue, greenValue, blueValue));
                        }
                    }
                    // canvas, colorMatrix, colorFilter and paint were declared in case 11. All
                    // switch cases share one scope, so this case assigns fresh objects and does
                    // not depend on case 11 having run.
                    canvas = new Canvas(photoEffectBitmap);
                    colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0.0f);
                    // For each color channel the result is 255 × gray + alpha − 32640, clamped to
                    // 0..255. With alpha 255, gray 128 gives 32640 + 255 − 32640 = 255 (white) and
                    // gray 127 gives 32385 + 255 − 32640 = 0 (black).
                    colorMatrix.postConcat(new ColorMatrix(new float[]{255.0f, 0.0f, 0.0f, 1.0f, -32640.0f, 0.0f, 255.0f, 0.0f, 1.0f, -32640.0f, 0.0f, 0.0f, 255.0f, 1.0f, -32640.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
                    colorFilter = new ColorMatrixColorFilter(colorMatrix);
                    paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColorFilter(colorFilter);
                    canvas.drawBitmap(photoEffectBitmap, 0.0f, 0.0f, paint);
                    break;
                // Runs two filter stages in a row, each working on a width × height int array read
                // row by row with a stride equal to the width.
                case 13:
                    width = givenBitmap.getWidth();
                    height = givenBitmap.getHeight();
                    colorDepthBitmap = givenBitmap.copy(Config.ARGB_8888, true);
                    h colorDepthFilter2 = new h();
                    // The array must hold width × height entries, because getPixels with stride
                    // width fills the whole bitmap into it.
                    int[] inputPixels = new int[(width * height)];
                    givenBitmap.getPixels(inputPixels, 0, width, 0, 0, width, height);
                    // The first stage's output is written into the mutable copy colorDepthBitmap,
                    // and the second stage reads its input from there.
                    colorDepthBitmap.setPixels(colorDepthFilter2.a(inputPixels, width, height), 0, width, 0, 0, width, height);
                    // photoEffectBitmap starts as a copy of the first stage's output, while the
                    // second filter reads its pixels from colorDepthBitmap. The two stages never
                    // share a pixel array.
                    photoEffectBitmap = colorDepthBitmap.copy(Config.ARGB_8888, true);
                    // Four setters are called before filtering, with false, true, 0.5f and 4.5f,
                    // in that order.
                    d rBlurFilter = new d();
                    rBlurFilter.a(false);
                    rBlurFilter.b(true);
                    rBlurFilter.a(0.5f);
                    rBlurFilter.b(4.5f);
                    int[] pixels = new int[(width * height)];
                    colorDepthBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                    // The second stage's array is written into photoEffectBitmap, which then holds
                    // the final result.
                    photoEffectBitmap.setPixels(rBlurFilter.a(pixels, width, height), 0, width, 0, 0, width, height);
                    break;
                // Applies a gamma curve with exponent 5/3 to each color channel through lookup
                // tables, and leaves alpha unchanged.
                case 14:
                    photoEffectBitmap = Bitmap.createBitmap(givenBitmap.getWidth(),
                            givenBitmap.getHeight(), givenBitmap.getConfig());
                    width = givenBitmap.getWidth();
                    height = givenBitmap.getHeight();
                    // One table per channel. Indexing them with Color.red, green and blue, which
                    // are always 0 to 255, keeps every lookup in bounds.
                    int[] rTable = new int[256];
                    int[] gTable = new int[256];
                    int[] bTable = new int[256];
                    // Same gamma curve for every channel
                    for (int level = 0; level < 256; level++) {
                        double input = level;
                        // Adding 0.5 before the int cast rounds to the nearest level. Level 128
                        // gives (128/255)^(5/3) × 255 ≈ 80.8, stored as 81. Level 0 stays 0 and
                        // level 255 stays 255, so the curve darkens the middle tones and keeps
                        // both ends.
                        rTable[level] = Math.min(255, (int) ((Math.pow(input / 255.0d, 1.6666666666666667d) * 255.0d) + 0.5d));
                        gTable[level] = Math.min(255, (int) ((Math.pow(input / 255.0d, 1.6666666666666667d) * 255.0d) + 0.5d));
                        bTable[level] = Math.min(255, (int) ((Math.pow(input / 255.0d, 1.6666666666666667d) * 255.0d) + 0.5d));
                    }
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            int pixel = givenBitmap.getPixel(x, y);
                            // Each output pixel is the table value of each input channel, with the
                            // source alpha passed through unchanged.
                            photoEffectBitmap.setPixel(x, y, Color.argb(Color.alpha(pixel), rTable[Color.red(pixel)], gTable[Color.green(pixel)], bTable[Color.blue(pixel)]));
                        }
                    }
                    break;
                // Runs a 3 × 3 kernel through KernelFilter.
                case 15:
                    photoEffectBitmap = Bitmap.createBitmap(givenBitmap.getWidth(),
                            givenBitmap.getHeight(), givenBitmap.getConfig());
                    KernelFilter drawKernel = new KernelFilter(3);
                    // Every entry starts at zero, and then only [0][0] (set to −2) and [1][1] (set
                    // to 2) are nonzero, with divisor 1 and offset 95.
                    drawKernel.fillKernel(0.0d);
                    drawKernel.kernel[0][0] = -2.0d;
                    drawKernel.kernel[1][1] = 2.0d;
                    drawKernel.divisor = 1.0d;
                    drawKernel.offset = 95.0d;
                    // The blank bitmap created for this case is replaced by the bitmap returned
                    // from applyKernel.
                    photoEffectBitmap = KernelFilter.applyKernel(givenBitmap, drawKernel);
                    break;
                // Cases 16 to 21 follow one pattern: make a mutable copy, read all pixels into an
                // array, pass the array to a filter's array method, and write the returned array
                // back. Only the filter type and its single setter call differ.
                case 16:
                    photoEffectBitmap = givenBitmap.copy(Config.ARGB_8888, true);
                    // Set with 0.2f through c before filtering. Case 17 passes 2 to l.a, case 18
                    // passes 0.2f to p.a, and case 20 passes 200.0f to k.a. Cases 19 and 21 call
                    // no setter.
                    g sFilter = new g();
                    sFilter.c(0.2f);
                    int[] inpixels = new int[(givenBitmap.getWidth() * givenBitmap.getHeight())];
                    givenBitmap.getPixels(inpixels, 0, givenBitmap.getWidth(), 0, 0, givenBitmap.getWidth(), givenBitmap.getHeight());
                    // The returned array goes straight to setPixels below. It must hold at least
                    // width × height entries for the full-size write to succeed.
                    changedPixels = sFilter.a(inpixels, givenBitmap.getWidth(), givenBitmap.getHeight());
                    // The stride equals the width because the array is packed row after row with
                    // no padding.
                    stride = givenBitmap.getWidth();
                    width = givenBitmap.getWidth();
                    height = givenBitmap.getHeight();
                    // This overwrites every pixel of the copy, so it works only because the copy
                    // is mutable.
                    photoEffectBitmap.setPixels(changedPixels, 0, stride, 0, 0, width, height);
                    break;
                case 17:
                    photoEffectBitmap = givenBitmap.copy(Config.ARGB_8888, true);
                    l sFilter2 = new l();
                    sFilter2.a(2);
                    int[] inpixels2 = new int[(givenBitmap.getWidth() * givenBitmap.getHeight())];
                    givenBitmap.getPixels(inpixels2, 0, givenBitmap.getWidth(), 0, 0, givenBitmap.getWidth(), givenBitmap.getHeight());
                    changedPixels = sFilter2.a(inpixels2, givenBitmap.getWidth(), givenBitmap.getHeight());
                    stride = givenBitmap.getWidth();
                    width = givenBitmap.getWidth();
                    height = givenBitmap.getHeight();
                    photoEffectBitmap.setPixels(changedPixels, 0, stride, 0, 0, width, height);
                    break;
                case 18:
                    photoEffectBitmap = givenBitmap.copy(Config.ARGB_8888, true);
                    p sFilter3 = new p();
                    sFilter3.a(0.2f);
                    int[] inpixels3 = new int[(givenBitmap.getWidth() * givenBitmap.getHeight())];
                    givenBitmap.getPixels(inpixels3, 0, givenBitmap.getWidth(), 0, 0, givenBitmap.getWidth(), givenBitmap.getHeight());
                    changedPixels = sFilter3.a(inpixels3, givenBitmap.getWidth(), givenBitmap.getHeight());
                    stride = givenBitmap.getWidth();
                    width = givenBitmap.getWidth();
                    height = givenBitmap.getHeight();
                    photoEffectBitmap.setPixels(changedPixels, 0, stride, 0, 0, width, height);
                    break;
                case 19:
                    photoEffectBitmap = givenBitmap.copy(Config.ARGB_8888, true);
                    // Used with its default settings, since no setter is called before filtering.
                    q sFilter4 = new q();
                    int[] inpixels4 = new int[(givenBitmap.getWidth() * givenBitmap.getHeight())];
                    givenBitmap.getPixels(inpixels4, 0, givenBitmap.getWidth(), 0, 0, givenBitmap.getWidth(), givenBitmap.getHeight());
                    changedPixels = sFilter4.a(inpixels4, givenBitmap.getWidth(), givenBitmap.getHeight());
                    stride = givenBitmap.getWidth();
                    width = givenBitmap.getWidth();
                    height = givenBitmap.getHeight();
                    photoEffectBitmap.setPixels(changedPixels, 0, stride, 0, 0, width, height);
                    break;
                case 20:
                    photoEffectBitmap = givenBitmap.copy(Config.ARGB_8888, true);
                    k sFilter5 = new k();
                    sFilter5.a(200.0f);
                    int[] inpixels5 = new int[(givenBitmap.getWidth() * givenBitmap.getHeight())];
                    givenBitmap.getPixels(inpixels5, 0, givenBitmap.getWidth(), 0, 0, givenBitmap.getWidth(), givenBitmap.getHeight());
                    changedPixels = sFilter5.a(inpixels5, givenBitmap.getWidth(), givenBitmap.getHeight());
                    stride = givenBitmap.getWidth();
                    width = givenBitmap.getWidth();
                    height = givenBitmap.getHeight();
                    photoEffectBitmap.setPixels(changedPixels, 0, stride, 0, 0, width, height);
                    break;
                // Also used with its default settings, and otherwise the same as the cases above.
                case 21:
                    photoEffectBitmap = givenBitmap.copy(Config.ARGB_8888, true);
                    n sFilter6 = new n();
                    int[] inpixels6 = new int[(givenBitmap.getWidth() * givenBitmap.getHeight())];
                    givenBitmap.getPixels(inpixels6, 0, givenBitmap.getWidth(), 0, 0, givenBitmap.getWidth(), givenBitmap.getHeight());
                    changedPixels = sFilter6.a(inpixels6, givenBitmap.getWidth(), givenBitmap.getHeight());
                    stride = givenBitmap.getWidth();
                    width = givenBitmap.getWidth();
                    height = givenBitmap.getHeight();
                    photoEffectBitmap.setPixels(changedPixels, 0, stride, 0, 0, width, height);
                    break;
                // An unknown id leaves photoEffectBitmap null, so the input bitmap is returned as
                // it is.
                default:
                    break;
            }
        } catch (Exception e) {
            // Only Exception subclasses reach this block, and Errors such as OutOfMemoryError
            // propagate to the caller. If a case fails after its result bitmap was created, that
            // partly processed bitmap is still returned.
            e.printStackTrace();
        }
        // Returns the caller's own bitmap object when no result exists, so the caller may receive
        // the same reference it passed in.
        if (photoEffectBitmap == null) {
            photoEffectBitmap = givenBitmap;
        }
        // Asks for a garbage collection before returning. The pixel arrays and bitmaps used
        // between stages are no longer referenced by then, but the runtime may ignore the request.
        System.gc();
        return photoEffectBitmap;
    }
}
