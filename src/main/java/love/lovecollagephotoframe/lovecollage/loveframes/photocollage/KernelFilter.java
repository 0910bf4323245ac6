/*
 * Holds a square weight matrix with a divisor and offset, and convolves a bitmap with the 3x3
 * block at its top-left corner into a new bitmap of the same size and config. Each output channel
 * is the weighted sum of nine neighbours, divided, offset and clamped to 0–255, with alpha taken
 * from the centre pixel.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import android.graphics.Bitmap;
import android.graphics.Color;

class KernelFilter {

    public double[][] kernel;
    double divisor = 1.0;
    double offset = 1.0;


    KernelFilter(int size) {
        kernel = new double[size][size];
    }

    /**
     * Writes only the 3x3 block at [0][0], which holds the only entries applyKernel reads.
     */
    void fillKernel(double fill) {
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                kernel[i][j] = fill;
            }
        }
    }

    public static Bitmap applyKernel(Bitmap src, KernelFilter filter) {
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap dest = Bitmap.createBitmap(width, height, src.getConfig());
        int[][] srcColor = new int[3][3];
        int newColorR, newColorG, newColorB;
        int alpha;
        int color;
        // Each window writes its centre at (wr + 1, hr + 1), so the outermost rows and columns of
        // dest are never written.
        for (int hr = 0; hr < height - 2; hr++) {
            for (int wr = 0; wr < width - 2; wr++) {
                for (int r = 0; r < 3; r++) {
                    for (int c = 0; c < 3; c++) {
                        // The first index steps along x and the second along y, so kernel[i][j]
                        // weights the pixel i columns right and j rows down.
                        srcColor[r][c] = src.getPixel(wr + r, hr + c);
                    }
                }
                alpha = Color.alpha(srcColor[1][1]);
                newColorR = newColorG = newColorB = 0;
                for (int i = 0; i < 3; i++)
                    for (int j = 0; j < 3; j++) {
                        // The running sum is cut to int after each term.
                        newColorR = (int) (newColorR + Color.red(srcColor[i][j]) * filter.kernel[i][j]);
                        newColorG = (int) (newColorG + Color.green(srcColor[i][j]) * filter.kernel[i][j]);
                        newColorB = (int) (newColorB + Color.blue(srcColor[i][j]) * filter.kernel[i][j]);
                    }
                // With all nine weights 1, divisor 9 and offset 1, nine red values of 90 give 810
                // / 9 + 1 = 91.
                newColorR = (int) ((newColorR / filter.divisor) + filter.offset);
                if (newColorR < 0) {
                    newColorR = 0;
                } else if (newColorR > 255) {
                    newColorR = 255;
                }
                newColorG = (int) ((newColorG / filter.divisor) + filter.offset);
                if (newColorG < 0) {
                    newColorG = 0;
                } else if (newColorG > 255) {
                    newColorG = 255;
                }
                newColorB = (int) ((newColorB / filter.divisor) + filter.offset);
                if (newColorB < 0) {
                    newColorB = 0;
                } else if (newColorB > 255) {
                    newColorB = 255;
                }
                color = Color.argb(alpha, newColorR, newColorG, newColorB);
                dest.setPixel(wr + 1, hr + 1, color);
            }
        }
        return dest;
    }


}
