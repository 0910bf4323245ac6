/*
 * Serializable container for a single string, which stays null until setText is called.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.exit;

import java.io.Serializable;

class TextHolder implements Serializable {
    private String text;

    TextHolder() { }

    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }
}
