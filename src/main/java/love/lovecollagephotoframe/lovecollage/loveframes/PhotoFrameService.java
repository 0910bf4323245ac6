/*
 * Runs a live wallpaper that paints a background bitmap and three layers of moving particles
 * (FallingDrop, Snowflake and Petal) onto the wallpaper surface. The engine loads its bitmaps and
 * reads its settings from the default shared preferences in onCreate, then keeps listening, so
 * later changes adjust counts, images and visibility while it runs. onSurfaceCreated measures the
 * canvas, scales the shared background to it and posts the first message to a Handler. Each
 * drawFrame reposts itself 10 ms later, so drawing repeats until onSurfaceDestroyed or onDestroy
 * removes the pending message.
 */
package love.lovecollagephotoframe.lovecollage.loveframes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Random;

import love.lovecollagephotoframe.lovecollage.loveframes.particles.FallingDrop;
import love.lovecollagephotoframe.lovecollage.loveframes.particles.Petal;
import love.lovecollagephotoframe.lovecollage.loveframes.particles.Snowflake;

public class PhotoFrameService extends WallpaperService {
    /**
     * Public and static, so it outlives any one engine. onCreate fills it only while it is null,
     * and onSurfaceCreated replaces it with a copy scaled to the canvas.
     */
    public static Bitmap sharedBackground;
    /**
     * Holds only the most recently created engine; onDestroy clears it.
     */
    private PhotoFrameEngine engine;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        engine = new PhotoFrameEngine();
        return engine;
    }

    @Override
    public void onDestroy() {
        engine = null;
        super.onDestroy();
    }

    private class PhotoFrameEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Each list grows by at most one item every fifth frame, up to 101 entries. A list is
         * emptied when its layer is turned off or its image choice changes.
         */
        private ArrayList<Snowflake> staticDrops;
        private ArrayList<Petal> rainDrops;
        private ArrayList<FallingDrop> fallingDrops;
        private int canvasHeight;
        private int canvasWidth;
        private Bitmap staticDropBigBitmap;
        private Bitmap staticDropSmallBitmap;
        private Paint paint;
        private int frameCount;
        /**
         * These limits cap how many items of each list are drawn, not how many the list holds.
         */
        private int fallingDropNumber;
        private int staticDropNumber;
        private String dropSelection;
        private float lastOffsetX;
        private float lastOffsetY;
        private Bitmap rainImageBitmap;
        private Bitmap tempBitmap1;
        private Bitmap tempBitmap2;
        private Bitmap tempBitmap3;
        boolean showFallingDrops;
        boolean showStaticDrops;
        boolean showRain;
        private String staticDropSelection;
        private int screenWidth;
        private int screenHeight;


        /**
         * Message 0 is the only one handled. It draws a frame, and drawFrame posts the next 0,
         * which forms the render loop. The no-argument Handler binds to the Looper of the thread
         * that builds the engine.
         */
        private Handler drawHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    try {
                        drawFrame();
                    } catch (NullPointerException ex) {
                        drawFrame();
                    }
                }
            }
        };

        /**
         * Screen size is read here and again when the surface changes. drawBackground compares it
         * with fixed sizes.
         */
        PhotoFrameEngine() {
            DisplayMetrics metrics = PhotoFrameService.this.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }

        /**
         * Spawns, then draws. On every fifth frame, each enabled list holding fewer than 101 items
         * gains one. Drawing then updates and paints only the first min(limit, size) items of each
         * list, in the order falling drops, static drops, rain, so later layers paint over earlier
         * ones. With the default falling-drop limit of 10, frames 0, 5, ..., 45 add ten drops.
         * From then on ten are drawn while the list keeps growing to 101.
         */
        private void drawFrame() {
            frameCount++;
            if (frameCount >= 10000) {
                frameCount = 0;
            }

            if (showFallingDrops && frameCount % 5 == 0 && fallingDrops.size() < 101) {
                FallingDrop drop = new FallingDrop(getResources(), canvasWidth, canvasHeight,
                        dropSelection);
                fallingDrops.add(drop);
            }

            if (showRain && frameCount % 5 == 0 && rainDrops.size() < 101) {
                Petal drop = new Petal(rainImageBitmap, canvasWidth, canvasHeight);
                rainDrops.add(drop);
            }

            if (showStaticDrops && frameCount % 5 == 0 && staticDrops.size() < 101) {
                Random random = new Random();
                int choice; //menentukan dia ambil gambar dari mana
                Bitmap dropBitmap = null;
                // "0" picks small or big at random, since nextInt(2) + 1 is 1 or 2. "1" always
                // uses the big bitmap and "2" the small one. Any other value leaves dropBitmap
                // null.
                if (staticDropSelection.equals("0")) {
                    choice = random.nextInt(2) + 1;
                    switch (choice) {
                        case 1:
                            dropBitmap = staticDropSmallBitmap;
                            break;
                        case 2:
                            dropBitmap = staticDropBigBitmap;
                            break;
                        default:
                            dropBitmap = staticDropSmallBitmap;
                            break;
                    }
                } else if (staticDropSelection.equals("1")) {
                    dropBitmap = staticDropBigBitmap;
                } else if (staticDropSelection.equals("2")) {
                    dropBitmap = staticDropSmallBitmap;
                }

                // Snowflake takes height before width, the reverse of Petal and FallingDrop.
                Snowflake drop = new Snowflake(dropBitmap, canvasHeight, canvasWidth);
                staticDrops.add(drop);
            }

            // If locking, drawing or posting throws, the exception is printed and the next message
            // is not sent. Frames then stop until onSurfaceCreated posts again.
            try {
                SurfaceHolder holder = getSurfaceHolder();
                Canvas c = holder.lockCanvas();
                // Clearing to black first covers any area the background bitmap does not reach.
                c.drawRGB(0, 0, 0);
                drawBackground(c);

                int limit = Math.min(fallingDropNumber, fallingDrops.size());
                for (int index = 0; index < limit; index++) {
                    FallingDrop drop = fallingDrops.get(index);
                    drop.update(true);
                    drop.draw(c);
                }

                limit = Math.min(staticDropNumber, staticDrops.size());
                for (int index = 0; index < limit; index++) {
                    Snowflake drop = staticDrops.get(index);
                    drop.update(true);
                    drop.draw(c);
                }

                // Rain is drawn up to a fixed 100, with no preference limit.
                limit = Math.min(100, rainDrops.size());
                for (int index = 0; index < limit; index++) {
                    Petal drop = rainDrops.get(index);
                    drop.update(true);
                    drop.draw(c);
                }


                holder.unlockCanvasAndPost(c);
                drawHandler.sendEmptyMessageDelayed(0, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Rescales sharedBackground to the screen size on every call and draws it at the top-left.
         * For exactly 720x1184 the height grows by 1.09, to (int) 1290.56 = 1290 px. For 540x888
         * it grows by 1.08, to 959 px. In both cases the bitmap runs past the bottom edge, and any
         * other size is scaled to the screen exactly.
         */
        private void drawBackground(Canvas c) {
            Bitmap background;

            if (screenWidth == 720 && screenHeight == 1184) {
                background = Bitmap.createScaledBitmap(sharedBackground, this.screenWidth, (int) (this.screenHeight * 1.09), true);
            } else if (screenWidth == 540 && screenHeight == 888) {
                background = Bitmap.createScaledBitmap(sharedBackground, this.screenWidth, (int) (this.screenHeight * 1.08), true);
            } else {
                background = Bitmap.createScaledBitmap(sharedBackground, this.screenWidth, this.screenHeight, true);
            }
            c.drawBitmap(background, 0, 0, paint);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            System.out.println("Engine: onCreate");
            // The lists and bitmaps are created here, before onSurfaceCreated starts drawing,
            // because drawFrame uses them without null checks.
            fallingDrops = new ArrayList<FallingDrop>();
            staticDrops = new ArrayList<Snowflake>();
            rainDrops = new ArrayList<Petal>();

            rainImageBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.raindrops_wallpaper_rainimage);
            staticDropBigBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.staticraindrop_big);
            staticDropSmallBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.staticraindrop_small);


            if (sharedBackground == null) {
                sharedBackground = BitmapFactory.decodeResource(getResources(), R.drawable.bg_1);
            }
            paint = new Paint();
            paint.setAntiAlias(true);

            // Starting at -1 makes the first drawFrame run at frame 0 and spawn at once. The wrap
            // at 10000, a multiple of 5, keeps spawns five frames apart.
            frameCount = -1;
            lastOffsetX = -1;
            lastOffsetY = -1;

            // Registering here sends later changes to onSharedPreferenceChanged, whose switch must
            // use the same key strings read below.
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(PhotoFrameService.this);
            preferences.registerOnSharedPreferenceChangeListener(this);

            // Counts are stored as strings and parsed, so a value that is not a decimal integer
            // throws NumberFormatException. The defaults are 10 falling drops, 30 static drops,
            // all three layers shown and selections of "0".
            String prefValue = preferences.getString("fallingdrop_number", "10");
            fallingDropNumber = Integer.parseInt(prefValue);

            dropSelection = preferences.getString("drop_selection", "0");

            showFallingDrops = preferences.getBoolean("showfallingdrops", true);

            prefValue = preferences.getString("staticdrop_number", "30");
            staticDropNumber = Integer.parseInt(prefValue);

            showStaticDrops = preferences.getBoolean("showstaticdrops", true);

            staticDropSelection = preferences.getString("static_drop_selection", "0");

            showRain = preferences.getBoolean("showrain", true);


            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int density = metrics.densityDpi;


            setTouchEventsEnabled(true);
        }

        @Override
        public void onDestroy() {
            System.out.println("Engine: onDestroy");
            // Removing the pending message 0 ends the render loop. Unregistering pairs with the
            // registration in onCreate, so the listener does not outlive the engine.
            drawHandler.removeMessages(0);
            SharedPreferences preferences = PreferenceManager
                    .getDefaultSharedPreferences(PhotoFrameService.this);
            preferences.unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                     float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
                    yPixelOffset);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // A count change only moves the draw limit and keeps the list. An image-selection
            // change empties the matching list, so new items use the new image. Turning a layer
            // off empties its list; turning it back on lets it refill from empty at one item per
            // five frames.
            switch (key) {
                case "fallingdrop_number":
                    fallingDropNumber = Integer.parseInt(sharedPreferences.getString(key, "10"));
                    break;

                case "drop_selection":
                    //when user changes the drops selections


                    dropSelection = sharedPreferences.getString(key, "0");
                    // Calling removeAll with the list itself removes every element.
                    fallingDrops.removeAll(fallingDrops);
                    break;

                case "showfallingdrops":
                    //when user checks on or off for rain drops
                    showFallingDrops = sharedPreferences.getBoolean(key, true);
                    if (!showFallingDrops) {
                        //wipes all existing falling drops
                        fallingDrops.removeAll(fallingDrops);
                    }
                    break;

                case "staticdrop_number":
                    staticDropNumber = Integer.parseInt(sharedPreferences.getString(key, "30"));
                    break;

                case "showstaticdrops":
                    //when user checks on or off for static drops
                    showStaticDrops = sharedPreferences.getBoolean(key, true);
                    if (!showStaticDrops) {
                        //wipes all existing static drops
                        staticDrops.removeAll(staticDrops);
                    }
                    break;

                case "static_drop_selection":
                    //when user changes drop selections for static drop
                    staticDropSelection = sharedPreferences.getString(key, "0");
                    staticDrops.removeAll(staticDrops);
                    break;

                case "showrain":
                    //when user changes for show rain
                    showRain = sharedPreferences.getBoolean(key, true);
                    if (!showRain) {
                        rainDrops.removeAll(rainDrops);
                    }
                    break;

                default:
                    break;
            }

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // A rotation changes the surface's size: new drops take it, the background the screen's.
            canvasWidth = width;
            canvasHeight = height;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            System.gc();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            System.out.println("Engine: onSurfaceCreate");
            try {
                // The canvas is locked only to read its size before the loop starts. If lockCanvas
                // returns null, getHeight throws and is caught, and the loop is not started.
                Canvas myCanvas = holder.lockCanvas();
                canvasHeight = myCanvas.getHeight();
                canvasWidth = myCanvas.getWidth();
                System.out.println("Width = " + canvasWidth + ", Height = " + canvasHeight);
                // Replacing the static bitmap with a canvas-sized copy affects every engine. Each
                // later surface creation rescales the already-scaled copy.
                sharedBackground = Bitmap.createScaledBitmap(sharedBackground, canvasWidth,
                        canvasHeight, true);


                holder.unlockCanvasAndPost(myCanvas);
                // Sent with no delay, this starts the render loop.
                drawHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            System.out.println("Engine: onSurfaceDestroyed");
            // Stopping the loop first keeps drawFrame from locking a surface that is being
            // destroyed.
            drawHandler.removeMessages(0);

            // Each temporary bitmap is recycled only when set. Nulling it afterwards keeps a later
            // pass from recycling it twice.
            if (tempBitmap1 != null) {
                tempBitmap1.recycle();
                tempBitmap1 = null;
            }

            if (tempBitmap2 != null) {
                tempBitmap2.recycle();
                tempBitmap2 = null;
            }

            if (tempBitmap3 != null) {
                tempBitmap3.recycle();
                tempBitmap3 = null;
            }

            super.onSurfaceDestroyed(holder);
        }
    }
}
