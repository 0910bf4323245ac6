package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

/**
 * One flag per collage cell (1 to 6). CollageActivity sets a cell's flag when a colour effect has
 * written that cell's image; the fragment then reads the cell from the main/text/color/effect/
 * crop/photo family, and clears the flag when a new photo is picked for the cell.
 */
public class ImageChangeFlags {
    public static boolean defaultImage1;
    public static boolean defaultImage2;
    public static boolean defaultImage3;
    public static boolean defaultImage4;
    public static boolean defaultImage5;
    public static boolean defaultImage6;

    public static void resetFlags() {
        defaultImage1 = false;
        defaultImage2 = false;
        defaultImage3 = false;
        defaultImage4 = false;
        defaultImage5 = false;
        defaultImage6 = false;
    }
}
