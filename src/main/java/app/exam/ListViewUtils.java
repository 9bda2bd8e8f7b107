/*
 * Sets a ListView's height to the summed measured heights of all its adapter rows, plus the
 * dividers between them.
 */
package app.exam;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

public final class ListViewUtils {

    public static void adjustHeightToContent(ListView listView) {
        Adapter mAdapter = listView.getAdapter();

        if (mAdapter == null) {
            return;
        }

        // The list must already be laid out, because its current width is the AT_MOST limit for
        // every row; a width of 0 measures rows at zero width.
        int width = listView.getWidth();
        int totalHeight = 0;
        View mView = null;
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so the adapter can reuse a
            // single view for all rows.
            mView = mAdapter.getView(i, mView, listView);

            if (i == 0)
                mView.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            mView.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += mView.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers appear only between rows: three 40 px rows with 2 px dividers give 120 + 2×2 =
        // 124. An empty adapter gives 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(mAdapter.getCount() - 1, 0));

        listView.setLayoutParams(params);
    }
}
