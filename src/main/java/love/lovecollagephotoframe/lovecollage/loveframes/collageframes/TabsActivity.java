/*
 * Shows a tabbed picker of collage templates. onCreate reads the "frame_boolean" extra, defaulting
 * to true, into the static frameMode. It then refills the static selectedSets with the four frame
 * arrays or the five grid arrays, and only after that calls setupViewPager, which reads both. Each
 * tab is a CollectionPageFragment whose arguments carry one array, its tab index and the mode. The
 * fragment builds a FrameGridAdapter from them, plus a banner ad hidden when AdVisibilityChecker
 * says ads should not show. In frame mode tab i holds templates for i + 1 photos, in grid mode for
 * i + 2.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.collageframes;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import love.lovecollagephotoframe.lovecollage.loveframes.AdVisibilityChecker;
import love.lovecollagephotoframe.lovecollage.loveframes.R;

public class TabsActivity extends AppCompatActivity {

    /**
     * Twelve grid thumbnails per photo count from 2 to 6; gridSets lists them in that order, so
     * the tab index maps to a count.
     */
    public static int[] gridImages2 = {R.mipmap.grid2a, R.mipmap.grid2b, R.mipmap.grid2c, R.mipmap.grid2d, R.mipmap.grid2e, R.mipmap.grid2f,
            R.mipmap.grid2g, R.mipmap.grid2h, R.mipmap.grid2i, R.mipmap.grid2j, R.mipmap.grid2k, R.mipmap.grid2l};

    public static int[] gridImages3 = {R.mipmap.grid3a, R.mipmap.grid3b, R.mipmap.grid3c, R.mipmap.grid3d, R.mipmap.grid3e, R.mipmap.grid3f,
            R.mipmap.grid3g, R.mipmap.grid3h, R.mipmap.grid3i, R.mipmap.grid3j, R.mipmap.grid3k, R.mipmap.grid3l};

    public static int[] gridImages4 = {R.mipmap.grid4a, R.mipmap.grid4b, R.mipmap.grid4c, R.mipmap.grid4d, R.mipmap.grid4e, R.mipmap.grid4f,
            R.mipmap.grid4g, R.mipmap.grid4h, R.mipmap.grid4i, R.mipmap.grid4j, R.mipmap.grid4k, R.mipmap.grid4l};

    public static int[] gridImages5 = {R.mipmap.grid5a, R.mipmap.grid5b, R.mipmap.grid5c, R.mipmap.grid5d, R.mipmap.grid5e, R.mipmap.grid5f,
            R.mipmap.grid5g, R.mipmap.grid5h, R.mipmap.grid5i, R.mipmap.grid5j, R.mipmap.grid5k, R.mipmap.grid5l};

    public static int[] gridImages6 = {R.mipmap.grid6a, R.mipmap.grid6b, R.mipmap.grid6c, R.mipmap.grid6d, R.mipmap.grid6e, R.mipmap.grid6f,
            R.mipmap.grid6g, R.mipmap.grid6h, R.mipmap.grid6i, R.mipmap.grid6j, R.mipmap.grid6k, R.mipmap.grid6l};

    /**
     * Frame thumbnails for 1 to 4 photos, in the order of frameSets and frameLabels.
     */
    public static int[] frameSingleImages = {R.drawable.frage_single1, R.drawable.frage_single2, R.drawable.frage_single3, R.drawable.frage_single4, R.drawable.frage_single5, R.drawable.frage_single6,
            R.drawable.frage_single7, R.drawable.frage_single8, R.drawable.frage_single9, R.drawable.frage_single10, R.drawable.frage_single11, R.drawable.frage_single12};

    public static int[] frameTwoImages = {R.drawable.frage_2_1, R.drawable.frage_2_2, R.drawable.frage_2_3, R.drawable.frage_2_4, R.drawable.frage_2_5, R.drawable.frage_2_6,
            R.drawable.frage_2_7, R.drawable.frage_2_8, R.drawable.frage_2_9, R.drawable.frage_2_10, R.drawable.frage_2_12, R.drawable.frage_2_11};

    public static int[] frameThreeImages = {R.drawable.frage_3_1, R.drawable.frage_3_2, R.drawable.frage_3_3, R.drawable.frage_3_4, R.drawable.frage_3_5, R.drawable.frage_3_6,
            R.drawable.frage_3_7, R.drawable.frage_3_8, R.drawable.frage_3_9, R.drawable.frage_3_10, R.drawable.frage_3_11, R.drawable.frage_3_12};

    public static int[] frameFourImages = {R.drawable.frage_four1, R.drawable.frage_four2, R.drawable.frage_four3, R.drawable.frage_four4, R.drawable.frage_four5, R.drawable.frage_four6,
            R.drawable.frage_four7, R.drawable.frage_four8, R.drawable.frage_four9, R.drawable.frage_four10, R.drawable.frage_four11, R.drawable.frage_four12};

    public static int[][] gridSets = {gridImages2, gridImages3, gridImages4, gridImages5, gridImages6};
    public static int[][] frameSets = {frameSingleImages, frameTwoImages, frameThreeImages, frameFourImages};

    /**
     * Labels are read by tab index, so each label array must be at least as long as its set array:
     * five grid labels for five grid sets, four frame labels for four frame sets.
     */
    public static String[] gridLabels = {"2 frames", "3 Frames", "4 Frames", "5 Frames", "6 Frames"};
    public static String[] frameLabels = {"1 frame", "2 frames", "3 Frames", "4 Frames"};

    /**
     * Static, so the list outlives an activity instance; onCreate clears it before refilling so a
     * second launch does not append tabs to those of the first.
     */
    public static ArrayList<int[]> selectedSets = new ArrayList<>();
    /**
     * Boxed and unboxed in setupViewPager, so it must be assigned in onCreate before that call.
     */
    public static Boolean frameMode;

    int screenWidth;
    int screenHeight;

    /**
     * Both branches add one fragment per selected array with the same arguments and differ only in
     * the label array used.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        if (frameMode) {
            for (int i = 0; i < selectedSets.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putIntArray("itemimages", selectedSets.get(i));
                // The "itemimages", "iival" and "frames" keys must match those read in
                // CollectionPageFragment.onCreate.
                bundle.putInt("iival", i);
                bundle.putBoolean("frames", frameMode);
                CollectionPageFragment collectionTabFragment = new CollectionPageFragment();
                collectionTabFragment.setArguments(bundle);
                adapter.addFragment(collectionTabFragment, frameLabels[i]);
            }
            viewPager.setAdapter(adapter);
        } else {
            for (int i = 0; i < selectedSets.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putIntArray("itemimages", selectedSets.get(i));
                bundle.putInt("iival", i);
                bundle.putBoolean("frames", frameMode);
                CollectionPageFragment collectionTabFragment = new CollectionPageFragment();
                collectionTabFragment.setArguments(bundle);
                adapter.addFragment(collectionTabFragment, gridLabels[i]);
            }
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Both calls only ask the runtime for a collection before the normal back handling
        // finishes the activity.
        System.gc();
        Runtime.getRuntime().gc();
        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_demo);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        Intent intent = getIntent();
        frameMode = intent.getBooleanExtra("frame_boolean", true);
        selectedSets.clear();
        if (frameMode) {
            setTitle("Frame Collage");
            Collections.addAll(selectedSets, frameSets);
        } else {
            setTitle("Grid Collage");
            Collections.addAll(selectedSets, gridSets);
        }
        ViewPager mViewPager = findViewById(R.id.viewpager);
        setupViewPager(mViewPager);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists kept the same length by addFragment, so one position indexes a fragment
         * and its tab title alike.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * Public, static and with an empty constructor so the framework can recreate it; all its data
     * comes from the arguments bundle.
     */
    public static class CollectionPageFragment extends Fragment {
        boolean isFrame;
        private GridView gridView;
        private int[] itemImages;
        private int tabIndex;
        private FrameGridAdapter adapter;

        public CollectionPageFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getArguments is null for an instance made without setArguments, which would fail
            // here; setupViewPager always sets them.
            itemImages = getArguments().getIntArray("itemimages");
            tabIndex = getArguments().getInt("iival");
            isFrame = getArguments().getBoolean("frames");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_collection_object, container, false);
            gridView = view.findViewById(R.id.gridView3);
            // tabIndex becomes the "gridvalue_" extra and isFrame the "frame_boolean" extra when a
            // template is tapped.
            adapter = new FrameGridAdapter(getActivity(), itemImages, tabIndex, isFrame);
            if (gridView != null) {
                gridView.setAdapter(adapter);
            }
            AdView mAdView = view.findViewById(R.id.adView);
            // The ad request is sent before the visibility check, so a hidden banner still loads;
            // GONE also removes its layout space.
            mAdView.loadAd(new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").addTestDevice(getString(R.string.device_id)).build());
            if (!AdVisibilityChecker.shouldShowAds(getActivity())) {
                mAdView.setVisibility(View.GONE);
            }
            return view;
        }
    }

}
