/*
 * Runs a text-styling screen: the user types into an edit field, and a large preview view mirrors
 * the text while panels set its font, plain color, bitmap shader, two-color gradient, opacity and
 * shadow. Fields such as fontPath, textColor, textAlpha, the shadow values and shaderMode track
 * the current style, and the done button returns them as Intent extras before finishing. Panel
 * buttons slide other open panels out and toggle their own. Before each slide-out they write
 * panelKey, so onAnimationEnd knows which panel to hide once the animation ends. The shader
 * objects are not in the result; they stay in public static fields.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.love_add_text;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Random;

import love.lovecollagephotoframe.lovecollage.loveframes.R;

/**
 * Listens to its own panel animations, so onAnimationEnd receives every animation given this
 * listener in onCreate and must tell them apart by object identity.
 */
public class FontMania extends Activity implements Animation.AnimationListener {

    /**
     * Asset file names under the fonts folder. The index of each entry becomes the id of its font
     * button, so the order here sets both the button order and what each click selects.
     */
    String[] fontFiles={"font1.ttf","font2.ttf","font3.ttf","font4.ttf","font5.ttf","font6.ttf","font7.ttf","font8.ttf","font9.ttf","font10.ttf","font11.ttf","font12.ttf","font13.ttf","font14.ttf","font15.ttf","font16.ttf","font17.ttf","font18.ttf"};

    /**
     * Drawable ids for tiled text fills, indexed the same way by the shader button ids.
     */
    int[] shaderDrawables = {R.drawable.shader1,R.drawable.shader2,R.drawable.shader3,R.drawable.shader4,R.drawable.shader5,R.drawable.shader6,R.drawable.shader7,R.drawable.shader8,R.drawable.shader9,R.drawable.shader10,R.drawable.shader11,R.drawable.shader12,R.drawable.shader13,R.drawable.shader14,R.drawable.shader15,R.drawable.shader16,R.drawable.shader17,R.drawable.shader18,R.drawable.shader19,R.drawable.shader20,R.drawable.shader21,R.drawable.shader22,R.drawable.shader23,R.drawable.shader24,R.drawable.shader25,R.drawable.shader26,R.drawable.shader27,R.drawable.shader28};



    /**
     * Stored opacity on a 0 to 255 scale. At start the view alpha is this value divided by 255.
     */
    private int textAlpha;
    int textColor;
    /**
     * Shadow offsets in pixels. The seek bars store progress minus 10, so the offsets can be
     * negative.
     */
    private int shadowDx;
    private int shadowDy;
    private int shadowColor;
    /**
     * Records which fill the preview last received and the result reports: 0 after a bitmap shader
     * click, 1 after a gradient pick, and 2 after a plain color, or a shadow color bar change
     * while a radius is set.
     */
    private int shaderMode;
    /**
     * Shadow blur radius. While it is zero, the shadow color bar ignores changes.
     */
    private int shadowRadius;
    private TextView mainText;
    private String fontPath;
    EditText changeText;
    ScrollView fontScroll;
    ScrollView shaderScroll;

    ImageView shadowImage;
    RelativeLayout doneLayout;
    ImageView pickerButton;
    ColorPickerSeekBar colorSeekBar;
    VerticalSlideColorPicker mainColorPicker;
    SeekBar radiusSeekBar;
    SeekBar xSeekBar;
    SeekBar ySeekBar;
    VerticalSeekBar opacitySeekBar;
    Animation ltrAnim,rtlAnim;
    Animation ttbAnim,mttbAnim;
    Animation bttAnim,mbttAnim;
    Animation zoomInAnim,zoomOutAnim;
    ProgressDialog progressDialog;
    /**
     * Name of the panel being slid out, set just before each slide-out and read in onAnimationEnd.
     * Only one value is kept, so when several panels slide out in one click, the last write wins.
     */
    String panelKey;
    int screenWidth;
    int screenHeight;
    DisplayMetrics metrics;
    LinearLayout gradientButton;
    LinearLayout shadowButton;
    LinearLayout opacityButton;
    LinearLayout shaderButton;
    LinearLayout colorButton;
    LinearLayout fontButton;
    LinearLayout opacityLayout;
    LinearLayout shadowLayout;
    LinearLayout shadersLayout;
    LinearLayout gradientsLayout;
    LinearLayout fontsLayout;
    RelativeLayout gradientLayout;
    RelativeLayout colorLayout;
    RelativeLayout customColorLayout;
    ColorDialog colorDialog;
    /**
     * Preset color strings used by the random gradient and, by index, inside the gradient arrays
     * below. Java runs instance field initializers in textual order, so this array must stay above
     * gradientStartColors and gradientEndColors or they would read null.
     */
    String[] hexColors ={"#3F51B5","#FF4081","#000000","#FFFF00","#FF4500","#FF00FF","#DC143C","#C71585","#BA55D3","#000080","#006400","#00BFFF","#191970","#8B4513","#F0DC82","#FF007F","#DE5D83","#FF9966","#7FFFD4","#008B8B","#872657","#FF1C00","#002147"};
    /**
     * Last bitmap fill chosen. It is static, so it outlives this activity instance and can be read
     * from other classes after finish.
     */
    public static BitmapShader bitmapShader;
    /**
     * Start colors of the preset gradients. Entry i pairs with entry i of gradientEndColors, so
     * both arrays must keep the same length.
     */
    private int[] gradientStartColors={Color.DKGRAY,Color.parseColor("#DD5E89"),Color.parseColor("#4CB8C4"),Color.parseColor("#1D2B64"),Color.parseColor("#FF512F"),Color.parseColor(hexColors[1]),Color.parseColor(hexColors[3]),Color.parseColor(hexColors[5]),Color.parseColor(hexColors[12]),Color.parseColor(hexColors[9])};
    private int[] gradientEndColors={Color.CYAN,Color.parseColor("#F7BB97"),Color.parseColor("#3CD3AD"),Color.parseColor("#F8CDDA"),Color.parseColor("#F09819"),Color.parseColor(hexColors[2]),Color.parseColor(hexColors[4]),Color.parseColor(hexColors[6]),Color.parseColor(hexColors[8]),Color.parseColor(hexColors[10])};
    /**
     * Last gradient applied to the preview, either a preset or one from the random button.
     */
    public static Shader   gradientShader;
    /**
     * Fills the font panel with one tappable sample glyph per font file, drawn in that font.
     * Existing children are removed first, so calling it again does not duplicate buttons. Each
     * button id is its index in fontFiles, which the click handler uses to rebuild the asset path.
     */
    public void loadFontButtons() {
        fontsLayout.removeAllViews();
        for(int i=0;i<fontFiles.length;i++)
        {
            TextView fontButton=new TextView(this);
            fontButton.setPadding(10, 15, 10, 15);
            fontButton.setId(i);
            fontButton.setText("K");
            fontButton.setTextColor(Color.WHITE);
            // Each typeface is loaded from assets here for the sample and again on click for the
            // preview.
            Typeface typeface=Typeface.createFromAsset(this.getAssets(),"fonts/"+fontFiles[i]);
            fontButton.setTypeface(typeface);
            fontButton.setTextSize(30f);

            fontsLayout.addView(fontButton);
            fontButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id was set to the loop index, so for the third button v.getId() is 2 and
                    // the path becomes fonts/font3.ttf.
                    fontPath = "fonts/" + fontFiles[v.getId()];
                    Toast.makeText(FontMania.this, "Font " + fontPath, Toast.LENGTH_SHORT).show();
                    Typeface typeface = Typeface.createFromAsset(FontMania.this.getAssets(), fontPath);
                    // The first font shows uppercase text only, so the preview is refilled with an
                    // uppercased copy of the edit field. Choosing another font later does not
                    // restore the typed case; the preview only changes back on the next edit.
                    if (fontPath.equals("fonts/font1.ttf")) {
                        String currentText = changeText.getText().toString().toUpperCase();
                        mainText.setText(currentText);
                    }
                    mainText.setTypeface(typeface);


                }
            });
        }
    }

    /**
     * Deletes a file or a directory tree depth first: children go before their parent, because a
     * directory must be empty to be deleted. Returns false as soon as one deletion fails, leaving
     * the remaining entries in place. It also returns false for null, or for a path that is
     * neither a file nor a directory, such as one that does not exist.
     */
    public  boolean deleteRecursive(File file) {

        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }



    /**
     * Fills the shader panel with one square thumbnail per drawable, each a seventh of the screen
     * width on a side. With integer division, a 1080 px wide screen gives 154 px. Existing
     * children are removed first, and each thumbnail id is its index in shaderDrawables.
     */
    public void loadShaderButtons() {
        shadersLayout.removeAllViews();

        for (int index=0;index<shaderDrawables.length;index++)
        {
            ImageView imageView=new ImageView(getApplicationContext());
            imageView.setImageResource(shaderDrawables[index]);
            imageView.setPadding(5,5,5,5);
            imageView.setId(index);
            imageView.setAdjustViewBounds(true);
            shadersLayout.addView(imageView);
            // The view is added before its layout params are read and resized here.
            ViewGroup.LayoutParams params=imageView.getLayoutParams();
            params.width=screenWidth/7;
            params.height=screenWidth/7;
            imageView.setLayoutParams(params);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shaderMode=0;
                    // The full drawable is decoded on every click and tiled in both directions
                    // with REPEAT, so the pattern repeats across text larger than the image.
                    Bitmap  shaderBitmap =BitmapFactory.decodeResource(getResources(),shaderDrawables[v.getId()]);
                    bitmapShader = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                    // The preview draws through a software layer from here on. The shader goes on
                    // the paint directly, so textColor is left as it was.
                    mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    mainText.getPaint().setShader(bitmapShader);

                }
            });
        }

    }

    /**
     * Fills the gradient panel with one sample glyph per preset pair, painted with the same
     * vertical gradient that a click applies. Existing children are removed first, and each button
     * id is its index into both gradient color arrays.
     */
    public void loadGradientButtons() {
        gradientsLayout.removeAllViews();
        for(int index=0;index<gradientStartColors.length;index++)
        {
            System.out.println("POPPP"+gradientStartColors.length);
            TextView gradientsButton=new TextView(this);
            gradientsButton.setPadding(10, 15, 10, 15);
            gradientsButton.setId(index);
            gradientsButton.setBackgroundColor(Color.WHITE);
            gradientsButton.setText("K");
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(0,10,0,10);
            gradientsButton.setLayoutParams(textParams);
            gradientsButton.setTextColor(Color.WHITE);
            float[] positions = {0, 1};
            int[] colors = {gradientStartColors[index],gradientEndColors[index]};
            // The gradient runs from y 0 to y 50 in pixels. With MIRROR, rows past 50 reflect
            // back, so the color at y 75 equals the color at y 25, halfway between the two colors.
            LinearGradient gradient  =new LinearGradient(0, 0, 0, 50, colors, positions, Shader.TileMode.MIRROR);
            gradientsButton.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            gradientsButton.getPaint().setShader(gradient);

            gradientsButton.setTextSize(50);
            gradientsLayout.addView(gradientsButton);
            gradientsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shaderMode=1;
                    // With two colors, a null positions array spreads them evenly. That gives the
                    // same stops, 0 and 1, as the explicit array in the other branch.
                    if(v.getId() == 0)
                    {
                        int[] colors = {gradientStartColors[v.getId()],gradientEndColors[v.getId()]};
                        gradientShader = new LinearGradient(0, 0, 0, 50, colors , null, Shader.TileMode.MIRROR);

                        mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        mainText.getPaint().setShader(gradientShader);
                        mainText.invalidate();
                    }
                    else
                    {
                        int[] colors = {gradientStartColors[v.getId()],gradientEndColors[v.getId()]};
                        float[] positions = {0, 1};
                        gradientShader = new LinearGradient(0, 0, 0, 50, colors, positions, Shader.TileMode.MIRROR);


                        mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        mainText.getPaint().setShader(gradientShader);
                    }


                }
            });
        }
    }
    /**
     * Deletes this app's cache directory tree and discards any exception. Called from onDestroy.
     */
    public void clearCache()
    {
        try {
            deleteRecursive(getCacheDir());

        }catch (Exception e){}
    }

    /**
     * Keeps the default back behavior. No result is set here, so the caller receives
     * RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sets up the screen in this order: screen size first, because the picker, color bar and
     * shader thumbnails size themselves from it; then animations and views; then the initial style
     * applied to the preview; then listeners and the three button panels. Listeners registered
     * before mainText is found only touch it when fired, which happens after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.font_maina);

        metrics = new DisplayMetrics();
        // Reads the pixel size of the default display into screenWidth and screenHeight below.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        ltrAnim= AnimationUtils.loadAnimation(this, R.anim.ltr);
        rtlAnim=AnimationUtils.loadAnimation(this,R.anim.rtl);
        zoomInAnim=AnimationUtils.loadAnimation(this,R.anim.zoomin);
        // The zoom animations also report to this activity, but onAnimationEnd matches neither of
        // them.
        zoomInAnim.setAnimationListener(this);
        zoomOutAnim=AnimationUtils.loadAnimation(this,R.anim.zoomout);
        zoomOutAnim.setAnimationListener(this);
        ttbAnim=AnimationUtils.loadAnimation(this,R.anim.ttb);
        mttbAnim=AnimationUtils.loadAnimation(this,R.anim.mttb);
        bttAnim=AnimationUtils.loadAnimation(this,R.anim.btt);
        mbttAnim=AnimationUtils.loadAnimation(this,R.anim.mbtt);
        // Not cancelable, so when shown the user cannot dismiss it with back.
        progressDialog=new ProgressDialog(FontMania.this);
        progressDialog.setCancelable(false);
        // The vertical color picker is a twentieth of the screen width wide and the screen height
        // divided by 1.45 tall, truncated to int. On a 1080 by 1920 screen that is 54 by 1324 px.
        RelativeLayout.LayoutParams colorLayoutParams = new RelativeLayout.LayoutParams(screenWidth/20, (int) (screenHeight / 1.45));
        mainColorPicker= findViewById(R.id.color_main_picker);
       mainColorPicker.setLayoutParams(colorLayoutParams);
        mainColorPicker.setOnColorChangeListener(new VerticalSlideColorPicker.OnColorChangeListener() {
            @Override
            public void onColorChange(int selectedColor) {
                // A color int of 0 is transparent black and is ignored here. Any other color
                // clears the shader, sets mode 2 and becomes the text color.
                if(selectedColor !=0) {
                    textColor = selectedColor;
                    shaderMode = 2;
                    mainText.getPaint().setShader(null);
                    mainText.setTextColor(textColor);
                }
            }
        });

        ltrAnim.setAnimationListener(this);
        rtlAnim.setAnimationListener(this);
        ttbAnim.setAnimationListener(this);
        mttbAnim.setAnimationListener(this);
        bttAnim.setAnimationListener(this);
        mbttAnim.setAnimationListener(this);
        mainText=findViewById(R.id.maintext);
        doneLayout=findViewById(R.id.done_text_l);
        fontScroll=findViewById(R.id.textfontscroll);
        shaderScroll=findViewById(R.id.textshaderscroll);

        gradientLayout=findViewById(R.id.textgradientlayout);
        colorLayout=findViewById(R.id.textcolorlayout);
        gradientsLayout=findViewById(R.id.textgradientslayout);
        opacityLayout=findViewById(R.id.textopacitylayout);
        shadowLayout=findViewById(R.id.textshadowlayout);
        customColorLayout=findViewById(R.id.customcolorselection);
        fontButton=findViewById(R.id.textfont);
        colorButton=findViewById(R.id.textcolor);
        opacityButton=findViewById(R.id.textopacity);
        shaderButton=findViewById(R.id.textshader);
        gradientButton=findViewById(R.id.textgradient);
        shadowButton=findViewById(R.id.textshadow111);
        fontsLayout=findViewById(R.id.fontslayout);
        shadersLayout=findViewById(R.id.shaderslayout);
        opacitySeekBar=findViewById(R.id.textopacityseekbar);
        shadowImage=findViewById(R.id.textshadowimage);
        // Starting style: black text, fully opaque, no shadow, the first font and plain color
        // mode. These are the values the result reports if the user taps done at once.
        shadowColor=Color.BLACK;
        textAlpha=255;
        shadowRadius=0;
        shadowDx=0;
        shadowDy=0;
        // fontPath is always the asset path with the "fonts/" prefix, as the font buttons store it.
        fontPath="fonts/font1.ttf";
        textColor=Color.BLACK;
        shaderMode=2;
        changeText=findViewById(R.id.changetext);
        changeText.requestFocus();
        // The text watcher is attached further down, so setting the same starting text here does
        // not trigger it; both views are filled directly.
        changeText.setText("Text");
        mainText.setText("Text");
        mainText.setTextColor(textColor);
        // TextView.setTextSize without a unit uses scaled pixels, so 50 follows the user's font
        // scale.
        mainText.setTextSize(50.0f);
        Typeface typeface=Typeface.createFromAsset(this.getAssets(), fontPath);
        mainText.setTypeface(typeface);
        // 255 / 255 gives an alpha of 1.0, fully opaque.
        mainText.setAlpha((float)textAlpha/255);

        // A radius of 0 draws no shadow at start.
        mainText.setShadowLayer(shadowRadius,shadowDx,shadowDy, shadowColor);

        RelativeLayout autoSelection=findViewById(R.id.autogradientselection);
        autoSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks two preset indices at random with replacement, so both can be the same,
                // for example 4 and 4. That gives a gradient with no visible change of color.
                Random random=new Random();
                int firstIndex=random.nextInt(hexColors.length);
                int secondIndex=random.nextInt(hexColors.length);
                int[] colors = {Color.parseColor(hexColors[firstIndex]),Color.parseColor(hexColors[secondIndex])};
                float[] positions = {0, 1};

                gradientShader = new LinearGradient(0, 0, 0, 50, colors, positions, Shader.TileMode.MIRROR);
                shaderMode=1;
                mainText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mainText.getPaint().setShader(gradientShader);
                mainText.invalidate();

            }
        });

        pickerButton=findViewById(R.id.picker2);
        pickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation    animation=AnimationUtils.loadAnimation(FontMania.this, R.anim.bounce);

                pickerButton.startAnimation(animation);
                // Sets the shadow color from a dialog that starts at white. Unlike the shadow
                // color bar, this applies even when the radius is zero, and it leaves the current
                // shader in place.
                colorDialog=new ColorDialog(FontMania.this, Color.WHITE, false, new ColorDialog.Listener() {
                    @Override
                    public void onOpen(ColorDialog dialog) {}

                    @Override
                    public void onColorSelected(ColorDialog dialog, int color) {
                        shadowColor=color;
                        mainText.setShadowLayer(shadowRadius,shadowDx,shadowDy, shadowColor);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                colorDialog.show();
            }
        });



        colorSeekBar=findViewById(R.id.sc);
        ViewGroup.LayoutParams colorSeekParams=colorSeekBar.getLayoutParams();
        // Sets the color bar width on the returned params object to 80 percent of the screen
        // width, truncated: 1080 * 0.8 gives 864 px.
        colorSeekParams.width= (int) (screenWidth*0.8);
        radiusSeekBar=findViewById(R.id.radius);
        xSeekBar=findViewById(R.id.x);
        ySeekBar=findViewById(R.id.y);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps directly to the blur radius; at 0 the shadow disappears.
                shadowRadius=progress;
                mainText.setShadowLayer(shadowRadius,shadowDx,shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        colorSeekBar.setOnColorSeekbarChangeListener(new ColorPickerSeekBar.OnColorSeekbarChangeListener()
        {
            @Override
            public void onStartColorTracking(SeekBar seekBar) {

            }

            @Override
            public void onColorProgressChanged(SeekBar seekBar, int pickedColor, boolean fromTouchUser) {


              // Shadow color changes only while a shadow radius is set. It also removes any text
              // shader, so the text goes back to its plain color.
              if (shadowRadius!=0) {
                  mainText.getPaint().setShader(null);
                  shaderMode=2;
                  shadowColor=pickedColor;
                  mainText.setShadowLayer(shadowRadius,shadowDx,shadowDy, shadowColor);
              }
            }

            @Override
            public void onStopColorTracking(SeekBar seekBar) {

            }
        });

        xSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Subtracting 10 centers the offset: progress 0 gives -10, progress 10 gives 0 and
                // progress 20 gives 10 px.
                shadowDx=progress-10;
                mainText.setShadowLayer(shadowRadius,shadowDx,shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                shadowDy=progress;
                // The stored value is progress minus 10, the same as for x. Progress 15 moves the
                // shadow 5 px down, and progress 0 moves it 10 px up.
                shadowDy=progress-10;
                mainText.setShadowLayer(shadowRadius,shadowDx,shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        changeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole field on every change, so the preview always equals the edit
                // text, uppercased while the first font is chosen.
                String currentText=changeText.getText().toString();
                if (fontPath.equals("fonts/font1.ttf")) {
                    currentText=currentText.toUpperCase();
                }
                mainText.setText(currentText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Panels are built only after their layouts are found above; each loader clears its layout
        // first.
        loadFontButtons();
        loadShaderButtons();
        loadGradientButtons();
        // Every panel toggle follows the same pattern. Each other visible panel records its key in
        // panelKey and starts its slide-out. This panel then either becomes visible with a
        // slide-in or, if already shown, records its own key and slides out. The shadow panel
        // moves vertically (bttAnim in, ttbAnim out); the others move horizontally (ltrAnim in,
        // rtlAnim out).
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textopacity";
                    opacityLayout.startAnimation(rtlAnim);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textcolor";
                    colorLayout.startAnimation(rtlAnim);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    panelKey = "textfont";
                    fontScroll.startAnimation(rtlAnim);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    panelKey = "textshader";
                    shaderScroll.startAnimation(rtlAnim);
                }
                if (gradientLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textgradient";
                    gradientLayout.startAnimation(rtlAnim);
                }
                // Only GONE counts as hidden, so any other state takes the slide-out branch.
                if (shadowLayout.getVisibility() == View.GONE) {
                    shadowLayout.setVisibility(View.VISIBLE);
                    shadowLayout.startAnimation(bttAnim);
                } else {
                    panelKey = "textshadoww";
                    shadowLayout.startAnimation(ttbAnim);
                }

            }
        });
        // Same toggle pattern as the shadow button, for the opacity panel.
        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (colorLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textcolor";
                    colorLayout.startAnimation(rtlAnim);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    panelKey = "textfont";
                    fontScroll.startAnimation(rtlAnim);
                }
                if (gradientLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textgradient";
                    gradientLayout.startAnimation(rtlAnim);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    panelKey = "textshader";
                    shaderScroll.startAnimation(rtlAnim);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textshadoww";
                    shadowLayout.startAnimation(ttbAnim);
                }

                if(opacityLayout.getVisibility()==View.GONE)
                {
                    opacityLayout.setVisibility(View.VISIBLE);
                    opacityLayout.startAnimation(ltrAnim);
                }
                else
                {
                    panelKey="textopacity";
                    opacityLayout.startAnimation(rtlAnim);
                }
            }
        });
        // Same toggle pattern, for the gradient panel.
        gradientButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fontScroll.getVisibility() == View.VISIBLE) {
                    panelKey = "textfont";
                    fontScroll.startAnimation(rtlAnim);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textcolor";
                    colorLayout.startAnimation(rtlAnim);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textopacity";
                    opacityLayout.startAnimation(rtlAnim);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textshadoww";
                    shadowLayout.startAnimation(ttbAnim);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    panelKey = "textshader";
                    shaderScroll.startAnimation(rtlAnim);
                }

                if (gradientLayout.getVisibility() == View.GONE)
                {
                    gradientLayout.setVisibility(View.VISIBLE);
                    gradientLayout.startAnimation(ltrAnim);
                } else {
                    panelKey = "textgradient";
                    gradientLayout.startAnimation(rtlAnim);
                }

            }
        });
        // Same toggle pattern, for the shader thumbnail panel.
        shaderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (gradientLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textgradient";
                    gradientLayout.startAnimation(rtlAnim);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    panelKey = "textfont";
                    fontScroll.startAnimation(rtlAnim);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textcolor";
                    colorLayout.startAnimation(rtlAnim);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textopacity";
                    opacityLayout.startAnimation(rtlAnim);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textshadoww";
                    shadowLayout.startAnimation(ttbAnim);
                }

                if (shaderScroll.getVisibility() == View.GONE)
                {
                    shaderScroll.setVisibility(View.VISIBLE);
                    shaderScroll.startAnimation(ltrAnim);
                } else {
                    panelKey = "textshader";
                    shaderScroll.startAnimation(rtlAnim);
                }
            }
        });
        // Same toggle pattern, for the font panel.
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (gradientLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textgradient";
                    gradientLayout.startAnimation(rtlAnim);
                }
                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    panelKey = "textshader";
                    shaderScroll.startAnimation(rtlAnim);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textcolor";
                    colorLayout.startAnimation(rtlAnim);
                }
                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textopacity";
                    opacityLayout.startAnimation(rtlAnim);
                }

                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textshadoww";
                    shadowLayout.startAnimation(ttbAnim);
                }
                if (fontScroll.getVisibility() == View.GONE) {
                    fontScroll.setVisibility(View.VISIBLE);
                    fontScroll.startAnimation(ltrAnim);
                } else {
                    panelKey = "textfont";
                    fontScroll.startAnimation(rtlAnim);
                }
            }
        });
        // Same toggle pattern, for the color panel.
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (opacityLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textopacity";
                    opacityLayout.startAnimation(rtlAnim);
                }
                if (fontScroll.getVisibility() == View.VISIBLE) {
                    panelKey = "textfont";
                    fontScroll.startAnimation(rtlAnim);
                }

                if (shaderScroll.getVisibility() == View.VISIBLE) {
                    panelKey = "textshader";
                    shaderScroll.startAnimation(rtlAnim);
                }
                if (gradientLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textgradient";
                    gradientLayout.startAnimation(rtlAnim);
                }
                if (shadowLayout.getVisibility() == View.VISIBLE) {
                    panelKey = "textshadoww";
                    shadowLayout.startAnimation(ttbAnim);
                }
                if (colorLayout.getVisibility() == View.GONE) {
                    colorLayout.setVisibility(View.VISIBLE);
                    colorLayout.startAnimation(ltrAnim);
                } else {
                    panelKey = "textcolor";
                    colorLayout.startAnimation(rtlAnim);
                }
            }
        });

        // Opens a color dialog that starts at white. A picked color becomes the plain text color,
        // clears any shader and sets mode 2. Cancel leaves the style unchanged.
        customColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorDialog = new ColorDialog(FontMania.this, Color.WHITE, false, new ColorDialog.Listener() {
                    @Override
                    public void onOpen(ColorDialog dialog) {
                    }

                    @Override
                    public void onColorSelected(ColorDialog dialog, int color) {
                        textColor=color;
                        shaderMode=2;
                        mainText.getPaint().setShader(null);
                        mainText.setTextColor(textColor);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                colorDialog.show();
            }
        });


        // Finishes with a result only when both the preview and the edit field hold text.
        // Otherwise it vibrates for 200 ms and shows a toast, leaving the screen open.
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mainText.getText().toString().isEmpty() && !changeText.getText().toString().isEmpty()) {
                    String currentText = mainText.getText().toString();
                    // Uppercases again for the first font, so the returned text matches what the
                    // preview shows.
                    if (fontPath.equals("fonts/font1.ttf")) {
                        currentText = currentText.toUpperCase();
                    }

                    // The extras carry the style as plain values that the caller reads by these
                    // keys. shaderMode tells the caller whether the static bitmapShader, the
                    // static gradientShader or textcolor describes the fill.
                    Intent intent = new Intent();
                    intent.putExtra("textval", currentText);
                    intent.putExtra("textfont", fontPath);
                    intent.putExtra("textcolor", textColor);
                    intent.putExtra("textalpha", textAlpha);
                    intent.putExtra("textshadow", shadowColor);
                    intent.putExtra("textintensity", shadowRadius);
                    intent.putExtra("textanglex", shadowDx);
                    intent.putExtra("textangley", shadowDy);
                    intent.putExtra("shadervall", shaderMode);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                else {
                    Vibrator vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
                    vibrator.vibrate(200);
                    Toast.makeText(FontMania.this,"Please Enter Something",Toast.LENGTH_SHORT).show();
                }
            }
        });


        // textAlpha keeps the raw progress capped at 255, while the preview alpha is progress
        // divided by the bar maximum. With a maximum of 255 the two agree: progress 128 gives
        // textAlpha 128 and an alpha of about 0.502.
        opacitySeekBar .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                textAlpha=progress;
                if (textAlpha>=255) {
                    textAlpha=255;
                }
                mainText.setAlpha((float)progress / seekBar.getMax());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }


    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Hides a panel only after its slide-out finishes, so it stays visible while it animates. For
     * rtlAnim, the panel named by panelKey goes GONE; for ttbAnim, only the shadow panel is
     * hidden. Slide-in and zoom animations match neither check and change nothing.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation==rtlAnim)
        {


            switch (panelKey)
            {
                case "textopacity":
                    opacityLayout.setVisibility(View.GONE);
                    break;
                case "textshadoww":
                    shadowLayout.setVisibility(View.GONE);
                    break;
                case "textcolor":
                    colorLayout.setVisibility(View.GONE);
                    break;
                case "textgradient":
                    gradientLayout.setVisibility(View.GONE);
                    break;
                case "textshader":
                    shaderScroll.setVisibility(View.GONE);
                    break;
                case "textfont":
                    fontScroll.setVisibility(View.GONE);
                    break;
            }

        }
        // In this class, ttbAnim is only started on the shadow layout, so only that key is
        // handled.
        if (animation==ttbAnim)
        {
            switch (panelKey)
            {
                case "textshadoww":
                    shadowLayout.setVisibility(View.GONE);
                    break;
            }

        }

    }


    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Requests finalization and garbage collection, which are only hints to the runtime, then
     * deletes the cache directory tree before the framework teardown in super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        clearCache();

        super.onDestroy();
    }
}
