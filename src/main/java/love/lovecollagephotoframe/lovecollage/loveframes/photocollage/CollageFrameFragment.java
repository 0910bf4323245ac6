/*
 * Inflates one collage frame from a layout id passed in the fragment's arguments and binds its
 * photo cells, blur layers, color layers and shadow views into fields inherited from
 * PhotoCollageFragment. The photo count from the arguments decides how many cells beyond the first
 * receive stored layout params and a TransformTouchListener. The frame background is taken from
 * StateHolder.sharedState, and setupBlurBackgrounds runs last, once every view field is bound and
 * the background applied. The fragment needs an arguments Bundle, since it is read without a null
 * check.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import love.lovecollagephotoframe.lovecollage.loveframes.R;

public class CollageFrameFragment extends PhotoCollageFragment {
    /**
     * The inflated frame, which is also what onCreateView returns.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getArguments returns null when no Bundle was set, which would make the getInt calls
        // below throw.
        Bundle arguments = getArguments();
        // Without a layout key, the first id from getDoubleLayouts() is inflated.
        int layout = arguments.getInt(StateHolder.sharedState.getLayoutResType(),
                StateHolder.sharedState.getDoubleLayouts()[0]);
        // Defaults to 1 when the key is missing, so only cell one is configured.
        photoCount = arguments.getInt(StateHolder.sharedState.getTabResType(), 1);
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(layout, container, false);

        // Every frame layout is searched with the same ids; a layout with fewer cells yields null
        // for the missing ones.
        photoLayout1 = rootView.findViewById(R.id.llll);
        photoLayout2 = rootView.findViewById(R.id.llll2);
        photoLayout3 = rootView.findViewById(R.id.llll3);
        photoLayout4 = rootView.findViewById(R.id.llll4);
        photoLayout5 = rootView.findViewById(R.id.llll5);
        photoLayout6 = rootView.findViewById(R.id.llll6);

        blurLayout1 = rootView.findViewById(R.id.triangel1);
        blurLayout2 = rootView.findViewById(R.id.triange21);
        blurLayout3 = rootView.findViewById(R.id.triange31);
        blurLayout4 = rootView.findViewById(R.id.triange41);
        blurLayout5 = rootView.findViewById(R.id.triange51);
        blurLayout6 = rootView.findViewById(R.id.triange61);

        // All six photo views are looked up whatever the photo count; the blocks below repeat the
        // lookup for the cells they configure.
        photoView1 = rootView
                .findViewById(R.id.image_division2_firstframe_1);
        photoView2 = rootView
                .findViewById(R.id.image_division2_firstframe_2);
        photoView3 = rootView
                .findViewById(R.id.image_division2_firstframe_3);
        photoView4 = rootView
                .findViewById(R.id.image_division2_firstframe_4);
        photoView5 = rootView
                .findViewById(R.id.image_division2_firstframe_5);
        photoView6 = rootView
                .findViewById(R.id.image_division2_firstframe_6);


        // Cell one gets stored params only when they exist and receives no TransformTouchListener
        // in this method.
        if (layoutParams1 != null) {
            photoLayout1.setLayoutParams(layoutParams1);
        }

        // Each later cell is configured only when photoCount exceeds its number minus one: with
        // photoCount 3, cells 2 and 3 get params and touch handling while cells 4 to 6 get
        // neither. Each listener gets the 1-based cell number, this fragment twice and its own new
        // TransformListener.
        if (photoCount > 1) {
            photoView2 = rootView
                    .findViewById(R.id.image_division2_firstframe_2);
            photoLayout2.setLayoutParams(layoutParams2);
            photoView2.setOnTouchListener(new TransformTouchListener(
                    2, this, new TransformListener(),
                    photoView2, this));
        }

        if (photoCount > 2) {
            photoView3 = rootView
                    .findViewById(R.id.image_division2_firstframe_3);
            photoLayout3.setLayoutParams(layoutParams3);
            photoView3.setOnTouchListener(new TransformTouchListener(
                    3, this, new TransformListener(),
                    photoView3, this));
        }

        if (photoCount > 3) {
            photoView4 = rootView
                    .findViewById(R.id.image_division2_firstframe_4);
            photoLayout4.setLayoutParams(layoutParams4);
            photoView4.setOnTouchListener(new TransformTouchListener(
                    4, this, new TransformListener(),
                    photoView4, this));
        }

        if (photoCount > 4) {
            photoView5 = rootView
                    .findViewById(R.id.image_division2_firstframe_5);
            photoLayout5.setLayoutParams(layoutParams5);
            photoView5.setOnTouchListener(new TransformTouchListener(
                    5, this, new TransformListener(),
                    photoView5, this));
        }

        if (photoCount > 5) {
            photoView6 = rootView
                    .findViewById(R.id.image_division2_firstframe_6);
            photoLayout6.setLayoutParams(layoutParams6);
            photoView6.setOnTouchListener(new TransformTouchListener(
                    6, this, new TransformListener(),
                    photoView6, this));
        }

        // The top layout carries the frame background; the bottom one is resized only when stored
        // params exist.
        topLinearLayout = rootView.findViewById(R.id.linny);
        bottomLinearLayout = rootView
                .findViewById(R.id.backgroundresize);
        if (linearLayoutParams != null) {
            bottomLinearLayout.setLayoutParams(linearLayoutParams);

        }
        // One color layer per cell.
        colorLayout1 = rootView.findViewById(R.id.color1);
        colorLayout2 = rootView.findViewById(R.id.color2);
        colorLayout3 = rootView.findViewById(R.id.color3);
        colorLayout4 = rootView.findViewById(R.id.color4);
        colorLayout5 = rootView.findViewById(R.id.color5);
        colorLayout6 = rootView.findViewById(R.id.color6);

        // For each cell, ViewA to ViewD bind the left, right, top and bottom inner-shadow views.
        cell1ViewA = rootView.findViewById(R.id.shadow_inner_left);
        cell2ViewA = rootView.findViewById(R.id.shadow_inner_left2);
        cell3ViewA = rootView.findViewById(R.id.shadow_inner_left3);
        cell4ViewA = rootView.findViewById(R.id.shadow_inner_left4);
        cell5ViewA = rootView.findViewById(R.id.shadow_inner_left5);
        cell6ViewA = rootView.findViewById(R.id.shadow_inner_left6);

        cell1ViewB = rootView.findViewById(R.id.shadow_inner_right);
        cell2ViewB = rootView.findViewById(R.id.shadow_inner_right2);
        cell3ViewB = rootView.findViewById(R.id.shadow_inner_right3);
        cell4ViewB = rootView.findViewById(R.id.shadow_inner_right4);
        cell5ViewB = rootView.findViewById(R.id.shadow_inner_right5);
        cell6ViewB = rootView.findViewById(R.id.shadow_inner_right6);

        cell1ViewC = rootView.findViewById(R.id.shadow_inner_top);
        cell2ViewC = rootView.findViewById(R.id.shadow_inner_top2);
        cell3ViewC = rootView.findViewById(R.id.shadow_inner_top3);
        cell4ViewC = rootView.findViewById(R.id.shadow_inner_top4);
        cell5ViewC = rootView.findViewById(R.id.shadow_inner_top5);
        cell6ViewC = rootView.findViewById(R.id.shadow_inner_top6);

        cell1ViewD = rootView.findViewById(R.id.shadow_inner_bottom);
        cell2ViewD = rootView.findViewById(R.id.shadow_inner_bottom2);
        cell3ViewD = rootView.findViewById(R.id.shadow_inner_bottom3);
        cell4ViewD = rootView.findViewById(R.id.shadow_inner_bottom4);
        cell5ViewD = rootView.findViewById(R.id.shadow_inner_bottom5);
        cell6ViewD = rootView.findViewById(R.id.shadow_inner_bottom6);

        // For each cell, AltA to AltD bind the left, right, top and bottom outer-shadow views.
        cell1AltA = rootView.findViewById(R.id.shadow_outer_left);
        cell2AltA = rootView.findViewById(R.id.shadow_outer_left2);
        cell3AltA = rootView.findViewById(R.id.shadow_outer_left3);
        cell4AltA = rootView.findViewById(R.id.shadow_outer_left4);
        cell5AltA = rootView.findViewById(R.id.shadow_outer_left5);
        // The sixth cell's outer-shadow views go into cell6AltA to cell6AltD, like the other cells.
        cell6AltA = rootView.findViewById(R.id.shadow_outer_left6);

        cell1AltB = rootView.findViewById(R.id.shadow_outer_right);
        cell2AltB = rootView.findViewById(R.id.shadow_outer_right2);
        cell3AltB = rootView.findViewById(R.id.shadow_outer_right3);
        cell4AltB = rootView.findViewById(R.id.shadow_outer_right4);
        cell5AltB = rootView.findViewById(R.id.shadow_outer_right5);
        cell6AltB = rootView.findViewById(R.id.shadow_outer_right6);

        cell1AltC = rootView.findViewById(R.id.shadow_outer_top);
        cell2AltC = rootView.findViewById(R.id.shadow_outer_top2);
        cell3AltC = rootView.findViewById(R.id.shadow_outer_top3);
        cell4AltC = rootView.findViewById(R.id.shadow_outer_top4);
        cell5AltC = rootView.findViewById(R.id.shadow_outer_top5);
        cell6AltC = rootView.findViewById(R.id.shadow_outer_top6);

        cell1AltD = rootView.findViewById(R.id.shadow_outer_bottom);
        cell2AltD = rootView.findViewById(R.id.shadow_outer_bottom2);
        cell3AltD = rootView.findViewById(R.id.shadow_outer_bottom3);
        cell4AltD = rootView.findViewById(R.id.shadow_outer_bottom4);
        cell5AltD = rootView.findViewById(R.id.shadow_outer_bottom5);
        cell6AltD = rootView.findViewById(R.id.shadow_outer_bottom6);


        // A background resource of 0 means a plain color background is used
        if (StateHolder.sharedState.getBackgroundResource() == 0) {
            // Both branches print a marker line to standard output before applying the background.
            System.out.println("lllll ");
            // The stored background color applies only when no background resource is set.
            topLinearLayout.setBackgroundColor(StateHolder.sharedState.getBackgroundColor());

        } else {
            System.out.println("lllll back");
            topLinearLayout.setBackgroundResource(StateHolder.sharedState.getBackgroundResource());
        }
        // Forces a redraw so the new background is drawn at once.
        topLinearLayout.invalidate();

        // Called only after all view lookups and the background are done.
        setupBlurBackgrounds();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc is only a request; the runtime may ignore it.
        System.gc();
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }
}
