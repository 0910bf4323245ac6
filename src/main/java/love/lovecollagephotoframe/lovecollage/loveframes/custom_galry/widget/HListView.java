/*
 * Lays out every adapter item side by side in one horizontal LinearLayout inside a
 * HorizontalScrollView. setAdapter moves the data observer from the old adapter to the new one and
 * builds the row, and any later onChanged or onInvalidated rebuilds the whole row. Views are not
 * recycled: each fill asks the adapter for every position with no convertView, so the work grows
 * with the item count.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.custom_galry.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal, scrolling list of its adapter's views, rebuilt whenever the adapter's data change.
 */
public class HListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setAdapter(ListAdapter listAdapter) {
        // Unregistering first stops the replaced adapter's changes from rebuilding this row.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    // Header and footer dividers are the row's dividers before the first and after the last view.
    public void setHeaderDividersEnabled(boolean enabled) {
        showDivider(LinearLayout.SHOW_DIVIDER_BEGINNING, enabled);
    }

    public void setFooterDividersEnabled(boolean enabled) {
        showDivider(LinearLayout.SHOW_DIVIDER_END, enabled);
    }

    private void showDivider(int flag, boolean enabled) {
        // Sets or clears only flag's bit and keeps the others; e.g. middle|end with the beginning
        // enabled becomes beginning|middle|end.
        row.setShowDividers(enabled ? row.getShowDividers() | flag : row.getShowDividers() & ~flag);
    }

    private void fill() {
        row.removeAllViews();
        // A null adapter counts as empty, so the row is just cleared.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }
}
