/*
 * Checks that LoadMoreRecyclerView with a LoadMoreRecycleAdapter lists 30 text rows plus one extra
 * item, and asks its listener for more once the end is reached. The list is 400 by 600 pixels with
 * 50-pixel rows, so the rows overflow it and scrolling is possible. A second scroll to the end
 * while loading does not ask again. After loadMoreFinish, a scroll that reaches the end asks once
 * more.
 */
package com.brirolor.code.ui.loadmoreview.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirolor.code.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreRecycleAdapterTest {

    @Test
    public void bindsDataRowsThenAsksForMoreOnceUntilFinished() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            rows.add("row " + i);
        }
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new TextAdapter(rows));
        final int[] asked = {0};
        list.setLoadMoreListener(() -> asked[0]++);
        // 600 px at 50 px per row shows about 12 of the 30 rows, leaving room to scroll.
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 600));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(31, list.getAdapter().getItemCount());
        assertEquals("row 0", ((TextView) list.getChildAt(0)).getText().toString());

        // 100 px down is still far from the end, so no request yet.
        list.scrollBy(0, 100);
        assertEquals(0, asked[0]);
        // Both large scrolls reach the end, yet only one request is counted, because the list is
        // still loading after the first.
        list.scrollBy(0, 100000);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked[0]);
        // The last visible child is the extra item, which shows the loading text while a request
        // is pending.
        TextView loadMore = (TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.code_tv_load_more);
        assertEquals(activity.getString(R.string.code_load_more_loading), loadMore.getText().toString());

        // After finishing, a small scroll up and back down to the end counts a second request.
        list.loadMoreFinish();
        list.scrollBy(0, -50);
        list.scrollBy(0, 100);
        assertEquals(2, asked[0]);
    }

    private static class TextAdapter extends LoadMoreRecycleAdapter<RecyclerView.ViewHolder> {
        private final List<String> rows;

        TextAdapter(List<String> rows) {
            // The adapter's item count is the row count plus one, as the 31 asserted above shows.
            super(rows, true);
            this.rows = rows;
        }

        @Override
        public RecyclerView.ViewHolder createMViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindMViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(rows.get(position));
        }

        @Override
        public int getItemType(int position) {
            // Every data row uses the same view type.
            return 0;
        }
    }
}
