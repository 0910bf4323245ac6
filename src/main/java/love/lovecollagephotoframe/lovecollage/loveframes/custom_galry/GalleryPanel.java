/*
 * Runs the photo picker inside a GalleryActivity. It queries MediaStore for external images,
 * groups them by bucket id into a sorted album list, and shows the chosen album's photos in a
 * grid. A grid tap works in one of two ways. With GalleryActivity.changeImage at 0 it appends the
 * photo to a capped selection strip, and the done button then decodes the selection in an
 * AsyncTask into StateHolder.sharedState and starts PhotoFrames or CollageActivity. Otherwise the
 * tap decodes that one photo into the slot named by GalleryActivity.fromSource and closes the
 * gallery. The constructor must find every view before loadAlbums runs, because album loading
 * already picks a default album and fills photoGrid and emptyText.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.custom_galry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.provider.MediaStore.Images.Media;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.collageframes.PhotoFrames;
import love.lovecollagephotoframe.lovecollage.loveframes.custom_galry.widget.HListView;
import love.lovecollagephotoframe.lovecollage.loveframes.photocollage.CollageActivity;
import love.lovecollagephotoframe.lovecollage.loveframes.photocollage.StateHolder;

/**
 * Holds the views and picker state that its inner adapters and listeners reach through
 * GalleryPanel.this, so they all share one albums list, one bucketPhotos list and one
 * reloadThumbnails flag.
 */
public class GalleryPanel implements View.OnClickListener {
    private BucketPhotoAdapter photoAdapter;
    /**
     * Paths of the album now shown. loadBucketPhotos replaces this list on each album change, and
     * BucketPhotoAdapter reads this field directly for its count and images.
     */
    private ArrayList<String> bucketPhotos;
    /**
     * Set at the start of loadAlbums. Album clicks are ignored until it is true.
     */
    private boolean albumsLoaded;
    private ArrayList<AlbumInfo> albums;
    private Dialog loadingDialog;
    /**
     * Target size for downsampling in both decode paths. Each decode compares both photo sides
     * against this width.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Starts at 5, but the constructor replaces it with its argument. It caps the strip and
     * decides how many shared slots decodeSelectedImages fills.
     */
    private int maxSelect;
    /**
     * Stays 3 for the panel's life. It is checked only when requireMinSelect is set.
     */
    private int minSelect;
    /**
     * Cleared by clearSelection. The strip keeps its own list inside selectedAdapter, built from a
     * separate empty list in the constructor.
     */
    private ArrayList<String> selectedPaths;
    private int selectedIndex;
    /**
     * Package-visible switch that decides whether album rows reload their cover images. New rows
     * and scroll state changes set it, and an album click clears it.
     */
    boolean reloadThumbnails;
    private LinearLayout galleryView;
    private HListView bottomHost;
    private LinearLayout doneBar;
    private GalleryActivity galleryActivity;
    private boolean requireMinSelect;
    /**
     * Chooses the activity MyTask opens after decoding: PhotoFrames when true, CollageActivity
     * otherwise.
     */
    private final boolean openPhotoFrames;
    private ListView albumList;
    private TextView emptyText;
    private HListView selectedStrip;
    private GridView photoGrid;
    private LinearLayout bottomBar;
    private ImageView doneButton;
    private AlbumAdapter albumAdapter;
    private SelectedPhotoAdapter selectedAdapter;

    /**
     * Wraps the same list object as GalleryPanel.albums, so selection flags set on AlbumInfo show
     * up after notifyDataSetChanged.
     */
    public class AlbumAdapter extends BaseAdapter {
        ArrayList<AlbumInfo> albums;
        Context context;
        LayoutInflater inflater;

        public AlbumAdapter(Context c, ArrayList<AlbumInfo> albumList) {
            this.context = c;
            this.inflater = LayoutInflater.from(this.context);
            this.albums = new ArrayList();
            this.albums = albumList;
        }

        public int getCount() {
            return this.albums.size();
        }

        public Object getItem(int index) {
            return getAlbum(index);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Paints the row highlight from the album's selected flag every time. The cover image is
         * requested only while reloadThumbnails is true, so a reused row keeps the image it
         * already shows.
         */
        public View getView(int index, View view, ViewGroup parent) {
            View convertView = view;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.grid_collage_row_album_item, null);
                // A freshly inflated row has no image yet, so the flag is raised to make sure this
                // and later rows load their covers.
                GalleryPanel.this.reloadThumbnails = true;
            }
            ImageView imageView = convertView.findViewById(R.id.imageView1);
            TextView textView = convertView.findViewById(R.id.albumName);
            convertView.setBackgroundResource(this.albums.get(index).isSelected() ? R.drawable.gallery_grid_background : R.drawable.gallery_click_background);
            if (GalleryPanel.this.reloadThumbnails) {
                Glide.with(this.context).load("file://" + this.albums.get(index).coverPath).into(imageView);
            }
            textView.setText(this.albums.get(index).name);
            return convertView;
        }

        public AlbumInfo getAlbum(int position) {
            return this.albums.get(position);
        }
    }

    /**
     * One entry per bucket id. coverPath is the path from the first cursor row seen for that
     * bucket, and name is the bucket display name.
     */
    public class AlbumInfo {
        public String bucketId;
        private String coverPath;
        private String name;
        private boolean selected;

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setCoverPath(String thumbnailPath) {
            this.coverPath = thumbnailPath;
        }

        public boolean isSelected() {
            return this.selected;
        }
    }

    /**
     * The order matters here. selectAlbum marks the row and asks for a redraw, the grid is
     * refilled, and then the flag is cleared. The redraw runs after this handler returns, so it
     * sees false and only moves the highlight without reloading every cover.
     */
    class AlbumClickListener implements AdapterView.OnItemClickListener {
        AlbumClickListener() {
        }

        public void onItemClick(AdapterView adapterView, View view, int position, long id) {
            if (GalleryPanel.this.albumsLoaded) {
                GalleryPanel.this.selectAlbum(position);
                GalleryPanel.this.loadBucketPhotos(GalleryPanel.this.albums.get(position).bucketId);
                GalleryPanel.this.reloadThumbnails = false;
            }
        }
    }

    /**
     * Any change of scroll state, whether it starts, flings or stops, turns cover loading back on
     * so rows that scroll into view get their images.
     */
    class AlbumScrollListener implements AbsListView.OnScrollListener {
        AlbumScrollListener() {
        }

        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            GalleryPanel.this.reloadThumbnails = true;
        }

        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Tracks toggle states in a SparseBooleanArray keyed by grid position. Positions that were
     * never toggled read as false. A new adapter is built for each album, so check states do not
     * carry over between albums.
     */
    public class BucketPhotoAdapter extends BaseAdapter {
        OnCheckedChangeListener checkListener;
        Context context;
        LayoutInflater inflater;
        ArrayList<String> paths;
        SparseBooleanArray sparseBooleanArray;

        class PhotoCheckChangeListener implements OnCheckedChangeListener {
            PhotoCheckChangeListener() {
            }

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tag is the grid position stored in getView, so the state is recorded against
                // the photo shown in that cell rather than against the reused view.
                BucketPhotoAdapter.this.sparseBooleanArray.put(((Integer) buttonView.getTag()).intValue(), isChecked);
                GalleryPanel.this.photoAdapter.getCheckedPaths().size();
            }
        }

        public BucketPhotoAdapter(Context c, ArrayList<String> pathList) {
            this.checkListener = new PhotoCheckChangeListener();
            this.context = c;
            this.inflater = LayoutInflater.from(this.context);
            this.sparseBooleanArray = new SparseBooleanArray();
            this.paths = new ArrayList();
            this.paths = pathList;
        }

        /**
         * Walks paths in order and keeps those whose position is marked true. For example, paths
         * [a, b, c] with only position 2 checked give [c]. An empty album gives an empty list.
         */
        public ArrayList<String> getCheckedPaths() {
            ArrayList<String> checkedPaths = new ArrayList();
            for (int i = 0; i < this.paths.size(); i++) {
                if (this.sparseBooleanArray.get(i)) {
                    checkedPaths.add(this.paths.get(i));
                }
            }
            return checkedPaths;
        }

        public int getCount() {
            return GalleryPanel.this.bucketPhotos.size();
        }

        public Object getItem(int position) {
            // Returns no item. Click handling reads bucketPhotos by position instead.
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int index, View view, ViewGroup parent) {
            View convertView = view;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.grid_collage_row_multiphoto_item, null);
            }
            ToggleButton chkbox = convertView.findViewById(R.id.toggleButton1);
            Glide.with(this.context).load("file://" + GalleryPanel.this.bucketPhotos.get(index)).into((ImageView) convertView.findViewById(R.id.imageView1));
            // The tag is set before setChecked for a reason. A reused view still carries the
            // listener from its earlier binding, and setChecked may fire it. With the new tag in
            // place, it writes this position's own stored value back instead of changing the
            // previous position's entry.
            chkbox.setTag(Integer.valueOf(index));
            chkbox.setChecked(this.sparseBooleanArray.get(index));
            chkbox.setOnCheckedChangeListener(this.checkListener);
            return convertView;
        }
    }

    /**
     * Compares album display names ignoring case, so "camera" and "Camera" sort as equal. Both
     * names must be non-null.
     */
    class AlbumNameComparator implements Comparator {
        AlbumNameComparator() {
        }

        public int compareByName(AlbumInfo o1, AlbumInfo o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }

        public int compare(Object lhs, Object rhs) {
            return compareByName((AlbumInfo) lhs, (AlbumInfo) rhs);
        }
    }

    /**
     * Posted to the list so the smooth scroll runs after the adapter refresh that selectAlbum has
     * just requested.
     */
    class AlbumScrollTask implements Runnable {
        private final int position;

        AlbumScrollTask(int position) {
            this.position = position;
        }

        public void run() {
            GalleryPanel.this.albumList.smoothScrollToPosition(this.position);
        }
    }

    /**
     * Does one of two things, depending on the static changeImage mode set in GalleryActivity.
     */
    class BucketItemClickListener implements AdapterView.OnItemClickListener {
        private final Context context;

        BucketItemClickListener(Context context) {
            this.context = context;
        }

        public void onItemClick(AdapterView adapterView, View view, int position, long id) {
            if (GalleryActivity.changeImage == 0) {
                // No duplicate check happens, so tapping the same photo twice adds it twice. The
                // count shown next is the strip size after the add, which is unchanged when the
                // cap refused it.
                GalleryPanel.this.addSelectedPath(GalleryPanel.this.bucketPhotos.get(position));
                ((GalleryActivity) this.context).showSelectedCount(GalleryPanel.this.selectedAdapter.getCount());
                return;
            }
            // Replace mode. Only this one photo is decoded, into the slot given by fromSource, and
            // that decode closes the gallery.
            GalleryPanel.this.decodeToSlot(GalleryActivity.fromSource, GalleryPanel.this.bucketPhotos.get(position), this.context);
        }
    }

    /**
     * Posted while the constructor is still running, before albumList gets its adapter. Deferring
     * the scroll lets it run after the adapter is attached and the list has laid out.
     */
    class DefaultAlbumScrollTask implements Runnable {
        private final int position;

        DefaultAlbumScrollTask(int position) {
            this.position = position;
        }

        public void run() {
            GalleryPanel.this.albumList.smoothScrollToPosition(this.position);
        }
    }

    /**
     * Applies the selection count rule before decoding. For example, with requireMinSelect on and
     * minSelect 3, two photos give the "Select atleast 3 photos." toast and three start the
     * decode. With the rule off, any non-empty selection is accepted.
     */
    class DoneClickListener implements View.OnClickListener {
        private final Context context;

        DoneClickListener(Context context) {
            this.context = context;
        }

        public void onClick(View v) {
            if (GalleryPanel.this.requireMinSelect) {
                if (GalleryPanel.this.selectedAdapter.selectedPaths.size() < GalleryPanel.this.minSelect) {
                    Toast.makeText(this.context, "Select atleast " + GalleryPanel.this.minSelect + " photos.", Toast.LENGTH_SHORT).show();
                } else {
                    // changeCount is set to 1 whenever the count passes, but the decode and launch
                    // happen only in append mode (changeImage 0).
                    GalleryActivity.changeCount = 1;
                    if (GalleryActivity.changeImage == 0) {
                        GalleryPanel.this.startCollage();
                    }
                }
            } else if (GalleryPanel.this.selectedAdapter.selectedPaths.size() > 0) {
                GalleryActivity.changeCount = 1;
                if (GalleryActivity.changeImage == 0) {
                    GalleryPanel.this.startCollage();
                }
            } else if (GalleryPanel.this.selectedAdapter.selectedPaths.size() == 0) {
                Toast.makeText(this.context, "Please select the images", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Backs the horizontal strip of picked photos. Its list is the one passed in, so removals and
     * additions here are what decodeSelectedImages later reads.
     */
    public class SelectedPhotoAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<String> selectedPaths;

        class SelectedPhotoClickListener implements View.OnClickListener {
            private final int position;

            SelectedPhotoClickListener(int position) {
                this.position = position;
            }

            public void onClick(View v) {
                GalleryPanel.this.removeSelectedAt(this.position);
            }
        }

        public SelectedPhotoAdapter(Context c, ArrayList<String> selectedPaths) {
            this.context = c;
            this.inflater = LayoutInflater.from(this.context);
            this.selectedPaths = new ArrayList();
            this.selectedPaths = selectedPaths;
        }

        /**
         * Adds only while fewer than maxSelect paths are held. For example, with maxSelect 4 and
         * four already picked, a fifth tap shows the "Maximum 4 photos can be selected." toast and
         * the list is unchanged.
         */
        private void addPath(String path) {
            if (this.selectedPaths.size() < GalleryPanel.this.maxSelect) {
                this.selectedPaths.add(path);
                notifyDataSetChanged();
                return;
            }
            Toast.makeText(this.context, "Maximum " + GalleryPanel.this.maxSelect + " photos can be selected.", Toast.LENGTH_SHORT).show();
        }

        /**
         * Later entries shift down by one. The redraw that follows binds new click listeners with
         * the shifted positions.
         */
        private void removePathAt(int selectedIndex) {
            this.selectedPaths.remove(selectedIndex);
            notifyDataSetChanged();
        }

        public String getPath(int position) {
            return this.selectedPaths.get(position);
        }

        public int getCount() {
            return this.selectedPaths.size();
        }

        public Object getItem(int index) {
            return getPath(index);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int index, View view, ViewGroup parent) {
            View convertView = view;
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.grid_collage_test_item_1, null);
            }
            Glide.with(this.context).load("file://" + this.selectedPaths.get(index)).into((ImageView) convertView.findViewById(R.id.image));
            // A fresh listener captures this row's index each time it is bound, so a tap removes
            // whatever photo currently sits at that position.
            convertView.setOnClickListener(new SelectedPhotoClickListener(index));
            return convertView;
        }
    }

    /**
     * Keeps a row only when its file has a non-zero length. File.length also gives 0 for a file
     * that does not exist, so MediaStore rows whose file is missing are dropped.
     */
    private void addPhotoPath(Cursor cursor, int columnIndex) {
        if (new File(cursor.getString(columnIndex)).length() != 0) {
            this.bucketPhotos.add(cursor.getString(columnIndex));
        }
    }

    /**
     * The default values set first are overwritten by the arguments, except minSelect, which stays
     * 3. maxSelect, openPhotoFrames and requireMinSelect fix how selection and the final launch
     * behave.
     */
    public GalleryPanel(Context context, LinearLayout galleryView, HListView bottomHost, LinearLayout doneView, int maxSelect, boolean openPhotoFrames, boolean requireMinSelect) {
        this.maxSelect = 5;
        this.minSelect = 3;
        this.selectedPaths = new ArrayList();
        this.selectedIndex = -1;
        this.reloadThumbnails = true;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.maxSelect = maxSelect;
        this.galleryView = galleryView;
        this.bottomHost = bottomHost;
        this.doneBar = doneView;
        this.galleryActivity = (GalleryActivity) context;
        this.requireMinSelect = requireMinSelect;
        this.openPhotoFrames = openPhotoFrames;
        // Every view lookup must come before loadAlbums. That call already loads a default album
        // into photoGrid and emptyText and posts a scroll to albumList.
        this.albumList = this.galleryView.findViewById(R.id.listViewImage);
        this.emptyText = this.galleryView.findViewById(R.id.textview_no_gallery_image);
        this.selectedStrip = this.bottomHost.findViewById(R.id.hListView1);
        this.selectedStrip.setHeaderDividersEnabled(true);
        this.selectedStrip.setFooterDividersEnabled(true);
        this.photoGrid = this.galleryView.findViewById(R.id.gridGallery);
        this.bottomBar = this.bottomHost.findViewById(R.id.linearBottom);
        this.doneButton = this.doneBar.findViewById(R.id.imageDone1);
        loadAlbums();
        // Built after loadAlbums so the adapter wraps the filled and sorted albums list.
        this.albumAdapter = new AlbumAdapter(this.galleryView.getContext(), this.albums);
        // The strip starts from its own empty list, not from this.selectedPaths.
        this.selectedAdapter = new SelectedPhotoAdapter(context, new ArrayList());
        this.selectedStrip.setAdapter(this.selectedAdapter);
        this.doneButton.setOnClickListener(new DoneClickListener(context));
        this.albumList.setAdapter(this.albumAdapter);
        this.albumList.setOnItemClickListener(new AlbumClickListener());
        this.albumList.setOnScrollListener(new AlbumScrollListener());
        this.photoGrid.setOnItemClickListener(new BucketItemClickListener(context));
    }

    /**
     * Queries the images of one bucket, newest first, and keeps those with non-empty files. A new
     * adapter is then installed, so earlier check states are discarded.
     */
    private void loadBucketPhotos(String bucketId) {
        Cursor cursor = this.galleryView.getContext().getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, "bucket_id=?", new String[]{bucketId}, "datetaken DESC");
        this.bucketPhotos = new ArrayList();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            addPhotoPath(cursor, cursor.getColumnIndex("_data"));
        }
        cursor.close();
        // The grid is shown first and hidden again below when the filtered list is empty. In that
        // case emptyText takes its place, and INVISIBLE keeps the grid's layout space.
        this.emptyText.setVisibility(View.GONE);
        this.photoGrid.setVisibility(View.VISIBLE);
        this.photoAdapter = new BucketPhotoAdapter(this.galleryView.getContext(), this.bucketPhotos);
        this.photoGrid.setAdapter(this.photoAdapter);
        if (this.bucketPhotos == null || this.bucketPhotos.size() <= 0) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.photoGrid.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the raw MediaStore row count for the bucket, including rows whose file is empty or
     * missing, which loadBucketPhotos would drop. It returns -1 when the query gives no cursor.
     */
    private int countBucketImages(String bucketId) {
        Cursor cursor = this.galleryView.getContext().getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, "bucket_id=?", new String[]{bucketId}, "datetaken DESC");
        if (cursor == null) {
            return -1;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Prefers the "camera" album, otherwise the album holding the most images.
    private void selectDefaultAlbum() {
        // Works over the albums in their sorted order. For example, with [Beach 10, Family 25,
        // Camera 3] it records Beach, then Family, then stops at Camera, so Camera wins even with
        // 3 images. Ties keep the earlier album because the test is strict. An album that sets a
        // new maximum is counted twice.
        int maxImageCount = 0;
        int maxIndex = -1;
        if (this.albums != null) {
            for (int i = 0; i < this.albums.size(); i++) {
                if (this.albums.get(i).getName().equalsIgnoreCase("camera")) {
                    maxIndex = i;
                    break;
                } else if (countBucketImages(this.albums.get(i).bucketId) > maxImageCount) {
                    maxImageCount = countBucketImages(this.albums.get(i).bucketId);
                    maxIndex = i;
                }
            }
        }
        // maxIndex stays -1 only when there are no albums, so nothing is loaded and the grid keeps
        // its initial state.
        if (maxIndex != -1) {
            if (this.albumList != null) {
                this.albums.get(maxIndex).setSelected(true);
                loadBucketPhotos(this.albums.get(maxIndex).bucketId);
                this.albumList.post(new DefaultAlbumScrollTask(maxIndex));
            }
        }
    }

    /**
     * After removal the activity is told the new strip size so its count display stays current.
     */
    private void removeSelectedAt(int selectedIndex) {
        this.selectedAdapter.removePathAt(selectedIndex);
        this.selectedAdapter.notifyDataSetChanged();
        this.galleryActivity.showSelectedCount(this.selectedAdapter.getCount());
    }

    private void addSelectedPath(String path) {
        this.selectedAdapter.addPath(path);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Reads every image row newest first, keeps the first row of each bucket id, sorts the albums
     * by name and then picks a default. The sort must come before selectDefaultAlbum, because the
     * index it picks is a position in the sorted list that the list view and scroll use.
     */
    private void loadAlbums() {
        this.albumsLoaded = true;
        this.albums = new ArrayList();
        Cursor cursor = this.galleryView.getContext().getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "bucket_display_name", "bucket_id"}, null, null, "datetaken DESC ");
        Set<String> albumIds = new HashSet();
        for (int i = 0; i < cursor.getCount(); i++) {
            AlbumInfo albumInfo = new AlbumInfo();
            cursor.moveToPosition(i);
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            String name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
            albumInfo.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
            cursor.getColumnIndex("_id");
            albumInfo.setName(name);
            albumInfo.setCoverPath(path);
            // One entry per album (bucket_id); the newest image becomes its cover. Two folders
            // with the same name appear as two albums.
            if (albumIds.add(albumInfo.bucketId)) {
                this.albums.add(albumInfo);
            }
        }
        cursor.close();
        if (this.albums.size() > 0) {
            Collections.sort(this.albums, new AlbumNameComparator());
        }
        selectDefaultAlbum();
    }

    /**
     * Clears every selected flag before setting the one at albumIndex, so at most one row is
     * highlighted. The scroll is posted to run after the refresh.
     */
    private void selectAlbum(int albumIndex) {
        if (this.albums != null && this.albums.size() > 0) {
            for (int i = 0; i < this.albums.size(); i++) {
                this.albums.get(i).setSelected(false);
            }
            this.albums.get(albumIndex).setSelected(true);
            if (this.albumAdapter != null) {
                this.albumAdapter.notifyDataSetChanged();
                this.albumList.post(new AlbumScrollTask(albumIndex));
            }
        }
    }

    /**
     * Resets the panel's own selectedPaths and selectedIndex and empties bottomBar. The strip's
     * list in selectedAdapter is left untouched.
     */
    public void clearSelection() {
        if (this.selectedPaths != null) {
            this.selectedPaths.clear();
            this.selectedIndex = -1;
        }
        if (this.bottomBar != null) {
            this.bottomBar.removeAllViews();
        }
    }

    // Decodes the selected photos into the shared slots; a missing photo falls back to the first one.
    private void decodeSelectedImages() {
        // The loop runs once per selected path. Each pass measures photo i but then decodes all
        // slots from paths 0 onward using that scale, so the bitmaps left at the end use the
        // sample size of the last selected photo.
        for (int i = 0; i < this.selectedAdapter.selectedPaths.size(); i++) {
            try {
                int scale;
                String path = this.selectedAdapter.selectedPaths.get(i);
                Options o = new Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(new FileInputStream(path), null, o);
                int width_tmp = o.outWidth;
                int height_tmp = o.outHeight;
                // Worked example with a 1080 x 1920 screen: a 4000 x 3000 photo exceeds 1080, so
                // scale = min(4000, 3000) / 1080 = 2. A 6000 x 4000 photo gives 4000 / 1080 = 3.
                // Both sides are tested against the width, which is also the divisor, and integer
                // division can give 0, which BitmapFactory treats like 1.
                if (width_tmp > this.screenWidth || height_tmp > this.screenWidth) {
                    scale = Math.min(width_tmp, height_tmp) / this.screenWidth;
                } else {
                    scale = 1;
                }
                o.inJustDecodeBounds = false;
                o.inSampleSize = scale;
                // The slots used depend on maxSelect. A slot whose index is past the end of the
                // selection throws inside its try, and the catch decodes photo 0 instead. For
                // example, with maxSelect 5 and two photos picked, the frame, background and
                // sticker slots all get photo 0. For a maxSelect outside 2 to 5, only the border
                // slot is filled.
                StateHolder.sharedState.setBorderBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));

                if (this.maxSelect == 2) {
                    StateHolder.sharedState.setBorderBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));

                    try {
                        StateHolder.sharedState.setOverlayBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(1)), null, o));
                    } catch (Exception e) {
                        StateHolder.sharedState.setOverlayBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    }

                } else if (this.maxSelect == 3) {
                    StateHolder.sharedState.setBorderBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    try {
                        StateHolder.sharedState.setOverlayBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(1)), null, o));
                    } catch (Exception e) {
                        StateHolder.sharedState.setOverlayBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    }

                    try {
                        StateHolder.sharedState.setFrameBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(2)), null, o));
                    } catch (Exception e) {
                        StateHolder.sharedState.setFrameBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    }

                } else if (this.maxSelect == 4) {
                    StateHolder.sharedState.setBorderBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    try {
                        StateHolder.sharedState.setOverlayBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(1)), null, o));
                    } catch (Exception e) {
                        StateHolder.sharedState.setOverlayBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    }

                    try {
                        StateHolder.sharedState.setFrameBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(2)), null, o));
                    } catch (Exception e) {
                        StateHolder.sharedState.setFrameBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    }

                    try {
                        StateHolder.sharedState.setBackgroundBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(3)), null, o));
                    } catch (Exception e) {
                        StateHolder.sharedState.setBackgroundBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    }

                } else if (this.maxSelect == 5) {
                    StateHolder.sharedState.setBorderBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    try {
                        StateHolder.sharedState.setOverlayBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(1)), null, o));
                    } catch (Exception e) {
                        StateHolder.sharedState.setOverlayBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    }

                    try {
                        StateHolder.sharedState.setFrameBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(2)), null, o));
                    } catch (Exception e) {
                        StateHolder.sharedState.setFrameBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    }

                    try {
                        StateHolder.sharedState.setBackgroundBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(3)), null, o));
                    } catch (Exception e) {
                        StateHolder.sharedState.setBackgroundBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    }

                    try {
                        StateHolder.sharedState.setStickerBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(4)), null, o));
                    } catch (Exception e) {
                        StateHolder.sharedState.setStickerBitmap(BitmapFactory.decodeStream(new FileInputStream(this.selectedAdapter.selectedPaths.get(0)), null, o));
                    }

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError oom) {
                oom.printStackTrace();
            }
        }
    }

    /**
     * doInBackground decodes off the UI thread. onPreExecute and onPostExecute run on the UI
     * thread to show the dialog and then launch the next screen.
     */
    private class MyTask extends AsyncTask<String, Integer, String> {
        private MyTask() {
        }

        protected String doInBackground(String... paths) {
            GalleryPanel.this.decodeSelectedImages();

            // Each public field is copied from its slot only when that slot holds a bitmap. A slot
            // left null keeps whatever the field held before.
            if (StateHolder.sharedState.getBorderBitmap() != null) {
                StateHolder.sharedState.thumbnailBitmap = StateHolder.sharedState.getBorderBitmap();
            }

            if (StateHolder.sharedState.getOverlayBitmap() != null) {
                StateHolder.sharedState.previewBitmap = StateHolder.sharedState.getOverlayBitmap();
            }

            if (StateHolder.sharedState.getFrameBitmap() != null) {
                StateHolder.sharedState.resultBitmap = StateHolder.sharedState.getFrameBitmap();
            }

            if (StateHolder.sharedState.getBackgroundBitmap() != null) {
                StateHolder.sharedState.tempBitmap = StateHolder.sharedState.getBackgroundBitmap();
            }

            if (StateHolder.sharedState.getStickerBitmap() != null) {
                StateHolder.sharedState.exportBitmap = StateHolder.sharedState.getStickerBitmap();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            try {
                Intent it;
                // openPhotoFrames, fixed at construction, chooses between the frames screen and
                // the collage screen.
                if (GalleryPanel.this.openPhotoFrames) {
                    it = new Intent(GalleryPanel.this.galleryView.getContext(), PhotoFrames.class);
                } else {
                    it = new Intent(GalleryPanel.this.galleryView.getContext(), CollageActivity.class);
                }

                // Grid settings travel as extras from GalleryActivity's statics. The decoded
                // bitmaps do not; the next screen reads them from StateHolder.sharedState.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("gridposition", GalleryActivity.gridPosition);
                it.putExtra("gridvalue", GalleryActivity.gridValue);
                it.putExtra("tab", GalleryActivity.gridSize);
                GalleryPanel.this.galleryView.getContext().startActivity(it);
                ((GalleryActivity) GalleryPanel.this.galleryView.getContext()).finish();
            } catch (Exception e) {
            }
            // Runs after the try block, so the dialog is dismissed whether or not the launch and
            // finish succeeded.
            GalleryPanel.this.loadingDialog.dismiss();
        }

        /**
         * Shows a 400 by 400 pixel, centred, transparent, non-cancelable loading dialog. Because
         * it cannot be dismissed by touch or back, it also blocks taps until onPostExecute
         * dismisses it.
         */
        protected void onPreExecute() {
            GalleryPanel.this.loadingDialog = new Dialog(GalleryPanel.this.galleryView.getContext());
            GalleryPanel.this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) GalleryPanel.this.galleryView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            GalleryPanel.this.loadingDialog.setContentView(inflater.inflate(R.layout.custom_progressbar, null));
            GalleryPanel.this.loadingDialog.getWindow().getAttributes().width = 400;
            GalleryPanel.this.loadingDialog.getWindow().getAttributes().height = 400;
            GalleryPanel.this.loadingDialog.getWindow().setGravity(Gravity.CENTER);
            GalleryPanel.this.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            GalleryPanel.this.loadingDialog.setCancelable(false);
            GalleryPanel.this.loadingDialog.setCanceledOnTouchOutside(false);
            TextView tv = GalleryPanel.this.loadingDialog.findViewById(R.id.textView1);
            tv.setTypeface(null, Typeface.BOLD);
            tv.setText(" Loading... ");
            GalleryPanel.this.loadingDialog.show();
        }
    }

    /**
     * A new task is made on each call, since a single AsyncTask instance can be executed only
     * once.
     */
    private void startCollage() {
        new MyTask().execute(new String[0]);
    }

    // Replaces a single slot (0 to 5) with the chosen photo, then closes the gallery with RESULT_OK.
    private Bitmap decodeToSlot(int slot, String path, Context context) {
        // The decode runs in a background task and the method returns null straight away, so
        // callers cannot use the return value.
        new AsyncTask<String, Integer, String>() {
            protected String doInBackground(String... params) {
                try {
                    Options o = new Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new FileInputStream(path), null, o);
                    int width_tmp = o.outWidth;
                    int height_tmp = o.outHeight;
                    int scale = 1;
                    // Uses the same downsampling rule as decodeSelectedImages. For example, on a
                    // 720 pixel wide screen a 3000 by 2000 photo gives 2000 / 720 = 2, and a 700
                    // by 500 photo keeps scale 1.
                    if (width_tmp > GalleryPanel.this.screenWidth || height_tmp > GalleryPanel.this.screenWidth) {
                        scale = Math.min(width_tmp, height_tmp) / GalleryPanel.this.screenWidth;
                    }
                    o.inJustDecodeBounds = false;
                    o.inSampleSize = scale;
                    // Slot 0 sets only the shadow bitmap, with no public field copy. Slots 1 to 5
                    // set the same slot and field pairs that MyTask copies. Any other number
                    // decodes nothing, but the gallery still closes.
                    if (slot == 0) {
                        StateHolder.sharedState.setShadowBitmap(BitmapFactory.decodeStream(new FileInputStream(path), null, o));
                    } else if (slot == 1) {
                        StateHolder.sharedState.setBorderBitmap(BitmapFactory.decodeStream(new FileInputStream(path), null, o));
                        StateHolder.sharedState.thumbnailBitmap = StateHolder.sharedState.getBorderBitmap();
                    } else if (slot == 2) {
                        StateHolder.sharedState.setOverlayBitmap(BitmapFactory.decodeStream(new FileInputStream(path), null, o));
                        StateHolder.sharedState.previewBitmap = StateHolder.sharedState.getOverlayBitmap();
                    } else if (slot == 3) {
                        StateHolder.sharedState.setFrameBitmap(BitmapFactory.decodeStream(new FileInputStream(path), null, o));
                        StateHolder.sharedState.resultBitmap = StateHolder.sharedState.getFrameBitmap();
                    } else if (slot == 4) {
                        StateHolder.sharedState.setBackgroundBitmap(BitmapFactory.decodeStream(new FileInputStream(path), null, o));
                        StateHolder.sharedState.tempBitmap = StateHolder.sharedState.getBackgroundBitmap();
                    } else if (slot == 5) {
                        StateHolder.sharedState.setStickerBitmap(BitmapFactory.decodeStream(new FileInputStream(path), null, o));
                        StateHolder.sharedState.exportBitmap = StateHolder.sharedState.getStickerBitmap();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError oom) {
                    oom.printStackTrace();
                } finally {
                    // The finally block sets RESULT_OK with an empty intent and finishes the
                    // gallery even when the file was missing or memory ran out, so the caller gets
                    // OK whether or not a slot changed.
                    Intent intent = new Intent();
                    ((GalleryActivity) context).setResult(Activity.RESULT_OK, intent);
                    ((GalleryActivity) context).finish();
                }
                return null;
            }
        }.execute(new String[0]);
        return null;
    }
}
