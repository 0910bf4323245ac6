/*
 * Callback through which a caller learns which index was selected.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

public interface IndexSelectionListener {
  public void onItemSelected(int index);
}
