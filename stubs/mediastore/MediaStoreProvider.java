/*
 * Stand-in for the device's media store, a part of the host (Android) that Robolectric does not
 * provide. It answers the photo picker's image queries (GalleryPanel) from the image files in the
 * folders on external storage, one album a folder, with the columns _id, _data, bucket_id,
 * bucket_display_name and datetaken, a "column=?" selection and a "column [ASC|DESC]" sort. The
 * start (AppStart) and the tests register it for the "media" authority.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "bucket_id", "bucket_display_name", "datetaken");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Object[]> rows = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), rows);
        if (selection != null) {
            int column = COLUMNS.indexOf(selection.replace("=?", "").trim());
            rows.removeIf(row -> !String.valueOf(row[column]).equals(selectionArgs[0]));
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            int column = COLUMNS.indexOf(order[0]);
            Comparator<Object[]> comparator = Comparator.comparing(row -> (Comparable) row[column]);
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? comparator.reversed() : comparator);
        }
        String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[COLUMNS.indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    // Hidden folders and files (a leading dot) are not media, as on a device.
    private static void collect(File dir, List<Object[]> rows) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collect(file, rows);
            } else if (name.matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                rows.add(new Object[]{(long) rows.size() + 1, file.getAbsolutePath(),
                        String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()), dir.getName(), file.lastModified()});
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
