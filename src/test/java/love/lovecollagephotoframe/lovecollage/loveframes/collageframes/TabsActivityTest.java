/*
 * Checks that TabsActivity, in both grid mode and frames mode, shows one tab per label with the
 * matching thumbnail set on each page, and that tapping a thumbnail starts the picker. Both tests
 * share checkTabsAndTap; they differ only in the frame_boolean extra, the label and set tables
 * they pass, and the extras they expect on the started intent.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.collageframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.custom_galry.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabsActivityTest {

    // Shows each tab in turn and checks its title and thumbnails, then taps thumbnail 5 of the
    // last tab and returns the picker's intent.
    private Intent checkTabsAndTap(boolean frames, String[] titles, int[][] sets) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabsActivity.class).putExtra("frame_boolean", frames);
        // visible() attaches the window so the pager lays out its pages and the fragments get
        // their views.
        TabsActivity activity = Robolectric.buildActivity(TabsActivity.class, intent).setup().visible().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(titles.length, tabs.getTabCount());
        GridView grid = null;
        for (int t = 0; t < titles.length; t++) {
            assertEquals(titles[t], tabs.getTabAt(t).getText().toString());
            // false switches page without animation; idling then lets the pager create that page's
            // fragment and view.
            pager.setCurrentItem(t, false);
            shadowOf(Looper.getMainLooper()).idle();
            grid = (GridView) ((TabsActivity.CollectionPageFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                    .getItem(t)).getView().findViewById(R.id.gridView3);
            int[] shown = new int[grid.getAdapter().getCount()];
            for (int i = 0; i < shown.length; i++) {
                // Each adapter item is a boxed int, compared entry by entry with the expected set.
                shown[i] = (Integer) grid.getAdapter().getItem(i);
            }
            assertArrayEquals(sets[t], shown);
        }
        // Builds a fresh item view for position 5 of the last page's grid and clicks its image.
        grid.getAdapter().getView(5, null, grid).findViewById(R.id.grid_item_image).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gridModeShowsTheGridSetsAndOpensThePicker() {
        Intent next = checkTabsAndTap(false, TabsActivity.gridLabels, TabsActivity.gridSets);
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(false, next.getBooleanExtra("frame_boolean", true));
        // Position 5 comes back as gridposition_, and gridvalue_ depends on the mode: 4 here, 3 in
        // frames mode.
        assertEquals(5, next.getIntExtra("gridposition_", -1));
        assertEquals(4, next.getIntExtra("gridvalue_", -1));
    }

    @Test
    public void framesModeShowsTheFrameSetsAndOpensThePicker() {
        Intent next = checkTabsAndTap(true, TabsActivity.frameLabels, TabsActivity.frameSets);
        assertEquals(true, next.getBooleanExtra("frame_boolean", false));
        assertEquals(5, next.getIntExtra("gridposition_", -1));
        assertEquals(3, next.getIntExtra("gridvalue_", -1));
    }
}
