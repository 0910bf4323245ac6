/*
 * Adds in-place scaling to unit length and a signed angle in degrees from a to b; angleBetween
 * normalizes both arguments, changing the caller's vectors.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import android.graphics.PointF;

public class PointVector extends PointF {
    public static float angleBetween(PointVector a, PointVector b) {
        a.normalize();
        b.normalize();
        double deltaRad = Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x);
        return (float) (deltaRad * (180 / Math.PI));
    }

    public void normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        x /= length;
        y /= length;
    }
}
