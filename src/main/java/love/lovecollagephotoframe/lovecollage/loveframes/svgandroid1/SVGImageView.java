package love.lovecollagephotoframe.lovecollage.loveframes.svgandroid1;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows a raw SVG resource.
 */
public class SVGImageView extends ImageView {

    public SVGImageView(Context context) {
        super(context);
    }

    public SVGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the raw SVG resId drawn to fill width by height pixels. Pictures draw only in software.
     */
    public void setSvgResource(int resId, int width, int height) {
        Picture svg = SvgLoader.load(getResources(), resId).toPicture();
        Picture picture = new Picture();
        picture.beginRecording(width, height).drawPicture(svg, new Rect(0, 0, width, height));
        picture.endRecording();
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setImageDrawable(new PictureDrawable(picture));
    }
}
