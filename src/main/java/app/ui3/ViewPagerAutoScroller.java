/*
 * Holds the state of the self-turning carousel: the indicator bound from view_carousel_pager, the
 * initial and current page, the delay and the Handler, all set and read from outside. The
 * constructor starts nothing, and carousel is filled by ViewById binding, not here.
 */
package app.ui3;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import br.com.bradafen.adapters.genericadapters.indicators.WCViewPagerIndicator;
import br.com.bradafen.forms.TaskRunnable;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * A carousel that turns its pages by itself (carousel C of the content lists). The adapter sets
 * initialPage and posts scrollRunnable, which shows currentPage, moves on and posts itself again
 * after scrollDelay times initialPage ms.
 */
@EViewGroup(R.layout.view_carousel_pager)
public class ViewPagerAutoScroller extends LinearLayout {

    @ViewById
    public WCViewPagerIndicator carousel;

    public int initialPage;
    public int currentPage;
    public int scrollDelay = 3000;
    public Handler handler;
    /**
     * Wraps this scroller with task code 8; TaskRunnable decides what that code does when the
     * runnable runs.
     */
    public Runnable scrollRunnable = new TaskRunnable(this, 8);

    public ViewPagerAutoScroller(Context context) {
        super(context);
    }
}
