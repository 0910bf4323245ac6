/*
 * Serializable record of one promoted app, holding a display name, category, local image path,
 * store link and rank; the exit screen fills it from JSON or from built-in values. Rank defaults
 * to 0 and the strings to null until set.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.exit;

import java.io.Serializable;

public class ExitAd implements Serializable {

    private String name;
    private String category;
    private String imagePath;
    private String url;
    private int rank;

    public ExitAd() {

    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Builds a new ExitAd from the argument's fields; the receiver's own fields play no part.
     */
    public ExitAd copy(ExitAd ad) {

        ExitAd ad1 = new ExitAd();
        ad1.setName(ad.name);
        ad1.setCategory(ad.category);
        ad1.setUrl(ad.url);
        ad1.setImagePath(ad.imagePath);
        ad1.setRank(ad.rank);

        return ad1;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRank() {
        return rank;
    }
}
