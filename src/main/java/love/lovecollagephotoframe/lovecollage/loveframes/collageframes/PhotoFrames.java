package love.lovecollagephotoframe.lovecollage.loveframes.collageframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import love.lovecollagephotoframe.lovecollage.loveframes.ImageOptionAdapter;
import love.lovecollagephotoframe.lovecollage.loveframes.ImageOptions;
import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.custom_galry.GalleryActivity;
import love.lovecollagephotoframe.lovecollage.loveframes.love_add_text.FontMania;
import love.lovecollagephotoframe.lovecollage.loveframes.photocollage.CollageActivity;
import love.lovecollagephotoframe.lovecollage.loveframes.photocollage.IndexSelectionListener;
import love.lovecollagephotoframe.lovecollage.loveframes.photocollage.MultiTouchGestureDetector;
import love.lovecollagephotoframe.lovecollage.loveframes.photocollage.StateHolder;
import love.lovecollagephotoframe.lovecollage.loveframes.share_classes.GalleryShare2;
import love.lovecollagephotoframe.lovecollage.loveframes.sticker.BitmapSticker;
import love.lovecollagephotoframe.lovecollage.loveframes.sticker.StickerView;
import love.lovecollagephotoframe.lovecollage.loveframes.sticker.TextSticker;

/**
 * Frames editor. The picker's extras give the photo count ("tab", 1 to 4) and the frame
 * ("gridposition"); the photos come from StateHolder's slots 1 to 4. Each photo sits on the frame
 * image in its FrameLayoutSpec slot and is moved, zoomed and rotated with MatrixTouchListener; a
 * double tap replaces it through the picker. Stickers and FontMania text go on a sticker view, and
 * Save writes the frame as a JPEG and opens the share screen.
 */
public class PhotoFrames extends Activity implements GestureDetector.OnGestureListener,
        IndexSelectionListener, View.OnClickListener,
        ImageOptionAdapter.BackgroundClickListener, ImageOptionAdapter.StickerClickListener {
    /** Request code for FontMania; 1 to 4 are the photo slots being replaced. */
    private static final int TEXT_REQUEST = 10;
    private int count;
    private FrameLayoutSpec spec;
    private RelativeLayout frameLayout;
    private ImageView[] photoViews;
    private StickerView stickerView;
    private RecyclerView optionsList;
    private ImageOptionAdapter framesAdapter;
    private ImageOptionAdapter stickersAdapter;
    File savedFile;

    /** Sticker choices: drawables the app already has. */
    private final int[] stickerIds = {R.drawable.firstfallin_drop1, R.drawable.firstfallin_drop2,
            R.drawable.firstfallin_drop3, R.drawable.firstfallin_drop4, R.drawable.firstfallin_drop5,
            R.drawable.firstfallin_drop6, R.drawable.firstfallin_drop7, R.drawable.secondfallin_drop1,
            R.drawable.secondfallin_drop2, R.drawable.secondfallin_drop3, R.drawable.secondfallin_drop4,
            R.drawable.secondfallin_drop5, R.drawable.secondfallin_drop6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.photo_frames);
        count = getIntent().getIntExtra("tab", 1);
        frameLayout = findViewById(R.id.frame_layout);
        photoViews = new ImageView[]{findViewById(R.id.photo1), findViewById(R.id.photo2),
                findViewById(R.id.photo3), findViewById(R.id.photo4)};
        Bitmap[] photos = photos();
        for (int i = 0; i < count; i++) {
            photoViews[i].setImageBitmap(photos[i]);
            photoViews[i].setVisibility(View.VISIBLE);
            photoViews[i].setOnTouchListener(new MatrixTouchListener(i + 1, this, new TouchTransformListener(), photoViews[i], this));
        }
        stickerView = findViewById(R.id.sticker_view);
        // MatrixTouchListener hides the sticker border through CollageActivity's sticker view.
        CollageActivity.stickerView = stickerView;
        showFrame(getIntent().getIntExtra("gridposition", 0));

        optionsList = findViewById(R.id.options_list);
        optionsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        framesAdapter = new ImageOptionAdapter(this, spec.getThumbs(), ImageOptions.ItemKind.BACKGROUND);
        stickersAdapter = new ImageOptionAdapter(this, stickerIds, ImageOptions.ItemKind.STICKERS);
        findViewById(R.id.frames).setOnClickListener(this);
        findViewById(R.id.stickers).setOnClickListener(this);
        findViewById(R.id.text).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    /** The picker's slots 1 to 4. */
    private Bitmap[] photos() {
        return new Bitmap[]{StateHolder.sharedState.getBorderBitmap(), StateHolder.sharedState.getOverlayBitmap(),
                StateHolder.sharedState.getFrameBitmap(), StateHolder.sharedState.getBackgroundBitmap()};
    }

    /**
     * Shows the frame image at position and sizes and places each photo as FrameLayoutSpec says:
     * the Rect's sides are the slot's margins.
     */
    private void showFrame(int position) {
        spec = new FrameLayoutSpec(this, count, position);
        frameLayout.setBackgroundResource(spec.getImages()[position]);
        Point[] sizes = {spec.getFirstSize(), spec.getSecondSize(), spec.getThirdSize(), spec.getFourthSize()};
        Rect[] rects = {spec.getFirstRect(), spec.getSecondRect(), spec.getThirdRect(), spec.getFourthRect()};
        for (int i = 0; i < count; i++) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizes[i].x, sizes[i].y);
            params.setMargins(rects[i].left, rects[i].top, rects[i].right, rects[i].bottom);
            photoViews[i].setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frames:
                showOptions(framesAdapter);
                break;
            case R.id.stickers:
                showOptions(stickersAdapter);
                break;
            case R.id.text:
                startActivityForResult(new Intent(this, FontMania.class), TEXT_REQUEST);
                break;
            case R.id.save:
                stickerView.setBorderVisible(false);
                saveAndShare();
                break;
        }
    }

    /**
     * Shows the list with adapter, or hides it when it already shows that adapter.
     */
    private void showOptions(ImageOptionAdapter adapter) {
        boolean hide = optionsList.getVisibility() == View.VISIBLE && optionsList.getAdapter() == adapter;
        optionsList.setAdapter(adapter);
        optionsList.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackgroundSelected(int position, ImageView imageView) {
        showFrame(position);
    }

    @Override
    public void onStickerSelected(int position) {
        stickerView.setAddMode(true);
        stickerView.addSticker(new BitmapSticker(BitmapFactory.decodeResource(getResources(), stickerIds[position])));
    }

    /**
     * A double tap on photo index (1 to 4) replaces it: the picker decodes the new photo into
     * that slot.
     */
    @Override
    public void onItemSelected(int index) {
        Intent intent = new Intent(this, GalleryActivity.class);
        intent.putExtra("from", index);
        intent.putExtra("changeimage", 1);
        startActivityForResult(intent, index);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode >= 1 && requestCode <= count) {
            photoViews[requestCode - 1].setImageBitmap(photos()[requestCode - 1]);
        } else if (requestCode == TEXT_REQUEST && data != null) {
            addText(data);
        }
    }

    /**
     * Adds FontMania's text as a text sticker. "shadervall" picks the fill: 0 FontMania's bitmap
     * shader, 1 its gradient, 2 the plain colour.
     */
    private void addText(Intent data) {
        TextSticker sticker = new TextSticker(this);
        sticker.setText(data.getStringExtra("textval"));
        sticker.setTypeface(Typeface.createFromAsset(getAssets(), data.getStringExtra("textfont")));
        sticker.setTextColor(data.getIntExtra("textcolor", Color.BLACK));
        sticker.setTextAlpha(data.getIntExtra("textalpha", 255));
        sticker.setShadowLayer(data.getIntExtra("textintensity", 0), data.getIntExtra("textanglex", 0),
                data.getIntExtra("textangley", 0), data.getIntExtra("textshadow", 0));
        int shader = data.getIntExtra("shadervall", 2);
        sticker.setShader(shader == 0 ? FontMania.bitmapShader : shader == 1 ? FontMania.gradientShader : null);
        sticker.resizeText();
        stickerView.setAddMode(true);
        sticker.setType(1);
        stickerView.addSticker(sticker);
    }

    /**
     * Writes the frame with its photos and stickers as a JPEG under "Love Collage Photo
     * Frame/LovePhotoCollage" and opens the share screen with its FileProvider URI.
     */
    private void saveAndShare() {
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        frameLayout.draw(new Canvas(bitmap));
        File dir = new File(Environment.getExternalStorageDirectory(), "Love Collage Photo Frame/LovePhotoCollage/");
        dir.mkdirs();
        savedFile = new File(dir, "Love Photo Frame-" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(savedFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = FileProvider.getUriForFile(getApplicationContext(),
                "love.lovecollagephotoframe.lovecollage.loveframes.fileprovider", savedFile);
        Intent shareIntent = new Intent(this, GalleryShare2.class);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra("filepath", uri.toString());
        startActivity(shareIntent);
    }

    /** MatrixTouchListener applies and shows each photo's matrix itself. */
    public void onFrameMatrixChanged(int frameId, Matrix matrix) {
    }

    /** Two-finger gestures: MatrixTouchListener does the transform itself. */
    public class TouchTransformListener extends MultiTouchGestureDetector.GestureListenerAdapter {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
