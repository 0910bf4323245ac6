/*
 * Chooses the background and thumbnail drawable arrays and the size and offset Rect of each photo
 * slot, for a photo count of 1 to 4 and a template position of 0 to 11. All values are computed
 * once in the constructor from the screen size and then read through getters. Slots are full-width
 * bands of equal height, screenHeight divided by the count, stacked top to bottom. Each Rect holds
 * its band's top plus horizontal insets taken as fractions of screenHeight. Positions 0 to 5 share
 * one inset pattern and 6 to 11 another. A count outside 1 to 4 leaves every field null; a
 * position outside 0 to 11 leaves sizes and rects null but sets the arrays.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.collageframes;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import love.lovecollagephotoframe.lovecollage.loveframes.R;

class FrameLayoutSpec {
    /**
     * Twelve thumbnail ids per count, one per template position. getThumbs and getImages return
     * these static arrays themselves, so writing into a returned array changes it for every
     * instance.
     */
    private static int[] frageSingleRes = {R.drawable.frage_single1, R.drawable.frage_single2, R.drawable.frage_single3, R.drawable.frage_single4, R.drawable.frage_single5, R.drawable.frage_single6,
            R.drawable.frage_single7, R.drawable.frage_single8, R.drawable.frage_single9, R.drawable.frage_single10, R.drawable.frage_single11, R.drawable.frage_single12};

    private static int[] frage2Res = {R.drawable.frage_2_1, R.drawable.frage_2_2, R.drawable.frage_2_3, R.drawable.frage_2_4, R.drawable.frage_2_5, R.drawable.frage_2_6,
            R.drawable.frage_2_7, R.drawable.frage_2_8, R.drawable.frage_2_9, R.drawable.frage_2_10, R.drawable.frage_2_11, R.drawable.frage_2_12};

    private static int[] frage3Res = {R.drawable.frage_3_1, R.drawable.frage_3_2, R.drawable.frage_3_3, R.drawable.frage_3_4, R.drawable.frage_3_5, R.drawable.frage_3_6,
            R.drawable.frage_3_7, R.drawable.frage_3_8, R.drawable.frage_3_9, R.drawable.frage_3_10, R.drawable.frage_3_11, R.drawable.frage_3_12};

    private static int[] frage4Res = {R.drawable.frage_four1, R.drawable.frage_four2, R.drawable.frage_four3, R.drawable.frage_four4, R.drawable.frage_four5, R.drawable.frage_four6,
            R.drawable.frage_four7, R.drawable.frage_four8, R.drawable.frage_four9, R.drawable.frage_four10, R.drawable.frage_four11, R.drawable.frage_four12};

    /**
     * Background ids in the same twelve-position order, returned by getImages for the chosen
     * count.
     */
    private static int[] singleBgRes = {R.drawable.single_bg1, R.drawable.single_bg2, R.drawable.single_bg3, R.drawable.single_bg4, R.drawable.single_bg5, R.drawable.single_bg6,
            R.drawable.single_bg7, R.drawable.single_bg8, R.drawable.single_bg9, R.drawable.single_bg10, R.drawable.single_bg11, R.drawable.single_bg12};

    private static int[] twoBgRes = {R.drawable.two_1, R.drawable.two_2, R.drawable.two_3, R.drawable.two_4, R.drawable.two_5, R.drawable.two_6,
            R.drawable.two_7, R.drawable.two_8, R.drawable.two_9, R.drawable.two_10, R.drawable.two_11, R.drawable.two_12};
    private static int[] threeBgRes = {R.drawable.three_1, R.drawable.three_2, R.drawable.three_3, R.drawable.three_4, R.drawable.three_5, R.drawable.three_6,
            R.drawable.three_7, R.drawable.three_8, R.drawable.three_9, R.drawable.three_10, R.drawable.three_11, R.drawable.three_12};
    private static int[] fourBgRes = {R.drawable.four_1, R.drawable.four_2, R.drawable.four_3, R.drawable.four_4, R.drawable.four_5, R.drawable.four_6,
            R.drawable.four_7, R.drawable.four_8, R.drawable.four_9, R.drawable.four_10, R.drawable.four_11, R.drawable.four_12};

    /**
     * Sizes and rects stay null for slots beyond the count, for example thirdSize and fourthRect
     * when count is 2.
     */
    private Point firstSize;
    private Point secondSize;
    private Rect firstRect;
    private Point thirdSize;
    private Rect secondRect;
    private Rect thirdRect;
    private Rect fourthRect;
    private Point fourthSize;
    private int[] thumbImages;
    private int[] layoutImages;


    FrameLayoutSpec(Activity activity, int count, int position) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // A single photo takes the whole screen with an all-zero Rect, and the position is not
        // consulted.
        if (count == 1) {
            this.layoutImages = singleBgRes;
            this.thumbImages = frageSingleRes;
            this.firstSize = new Point(screenWidth, screenHeight);
            this.firstRect = new Rect(0, 0, 0, 0);
        } else if (count == 2) {
            this.layoutImages = twoBgRes;
            this.thumbImages = frage2Res;
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    // Worked case on a 1080×1920 screen: both slots are 1080×960. The first Rect
                    // has right 1920/6 = 320. The second has left 1920/8 = 240 and top 960, where
                    // the lower band starts.
                    this.firstSize = new Point(screenWidth, screenHeight / 2);
                    this.firstRect = new Rect(0, 0, screenHeight / 6, 0);
                    this.secondSize = new Point(screenWidth, screenHeight / 2);
                    this.secondRect = new Rect(screenHeight / 8, screenHeight / 2, 0, 0);
                    return;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    // Positions 6 to 11 stack the two halves with no inset, with tops 0 and 960 on
                    // a 1920-pixel-high screen.
                    this.firstSize = new Point(screenWidth, screenHeight / 2);
                    this.firstRect = new Rect(0, 0, 0, 0);
                    this.secondSize = new Point(screenWidth, screenHeight / 2);
                    this.secondRect = new Rect(0, screenHeight / 2, 0, 0);
                    return;
                default:
                    return;
            }
        } else if (count == 3) {
            this.layoutImages = threeBgRes;
            this.thumbImages = frage3Res;
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    // Each band is screenHeight/3 high, 640 on 1920, so tops are 0, 640 and 1280,
                    // the last written as 640 + 640. With integer division a height of 1921 gives
                    // the same bands and leaves the extra pixel below the third. Left insets here
                    // are 1920/7 = 274, and the middle band's right inset is 1920/6 = 320.
                    this.firstSize = new Point(screenWidth, screenHeight / 3);
                    this.firstRect = new Rect(screenHeight / 7, 0, 0, 0);
                    this.secondSize = new Point(screenWidth, screenHeight / 3);
                    this.secondRect = new Rect(0, screenHeight / 3, screenHeight / 6, 0);
                    this.thirdSize = new Point(screenWidth, screenHeight / 3);
                    this.thirdRect = new Rect(screenHeight / 7, screenHeight / 3 + screenHeight / 3, 0, 0);
                    return;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    this.firstSize = new Point(screenWidth, screenHeight / 3);
                    // Here the first band is inset on the right and the other two on the left, the
                    // third by the smaller 1920/10 = 192.
                    this.firstRect = new Rect(0, 0, screenHeight / 7, 0);
                    this.secondSize = new Point(screenWidth, screenHeight / 3);
                    this.secondRect = new Rect(screenHeight / 7, screenHeight / 3, 0, 0);
                    this.thirdSize = new Point(screenWidth, screenHeight / 3);
                    this.thirdRect = new Rect(screenHeight / 10, screenHeight / 3 + screenHeight / 3, 0, 0);
                    return;
                default:
                    return;
            }
        } else if (count == 4) {
            this.layoutImages = fourBgRes;
            this.thumbImages = frage4Res;
            switch (position) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    // Quarter-height bands are 480 each on 1920 pixels, with tops 0, 480, 960 and
                    // 1440. The bands alternate a right inset and a left inset of 1920/5 = 384.
                    this.firstSize = new Point(screenWidth, screenHeight / 4);
                    this.firstRect = new Rect(0, 0, screenHeight / 5, 0);
                    this.secondSize = new Point(screenWidth, screenHeight / 4);
                    this.secondRect = new Rect(screenHeight / 5, screenHeight / 4, 0, 0);
                    this.thirdSize = new Point(screenWidth, screenHeight / 4);
                    this.thirdRect = new Rect(0, screenHeight / 2, screenHeight / 5, 0);
                    this.fourthSize = new Point(screenWidth, screenHeight / 4);
                    this.fourthRect = new Rect(screenHeight / 5, screenHeight / 2 + screenHeight / 4, 0, 0);
                    return;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    // Positions 6 to 11 inset the first two bands on the left and the last two on
                    // the right, each by 1920/6 = 320.
                    this.firstSize = new Point(screenWidth, screenHeight / 4);
                    this.firstRect = new Rect(screenHeight / 6, 0, 0, 0);
                    this.secondSize = new Point(screenWidth, screenHeight / 4);
                    this.secondRect = new Rect(screenHeight / 6, screenHeight / 4, 0, 0);
                    this.thirdSize = new Point(screenWidth, screenHeight / 4);
                    this.thirdRect = new Rect(0, screenHeight / 2, screenHeight / 6, 0);
                    this.fourthSize = new Point(screenWidth, screenHeight / 4);
                    this.fourthRect = new Rect(0, screenHeight / 2 + screenHeight / 4, screenHeight / 6, 0);
                    return;
                default:
                    return;
            }
        }
    }

    int[] getImages() {
        return this.layoutImages;
    }

    int[] getThumbs() {
        return this.thumbImages;
    }

    Point getFirstSize() {
        return this.firstSize;
    }

    Point getSecondSize() {
        return this.secondSize;
    }

    Rect getFirstRect() {
        return this.firstRect;
    }

    Point getThirdSize() {
        return this.thirdSize;
    }

    Rect getSecondRect() {
        return this.secondRect;
    }

    Rect getThirdRect() {
        return this.thirdRect;
    }

    Rect getFourthRect() {
        return this.fourthRect;
    }

    public Point getFourthSize() {
        return fourthSize;
    }
}
