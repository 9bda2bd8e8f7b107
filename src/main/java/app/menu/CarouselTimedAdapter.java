/*
 * Makes a HeaderAdapter into a carousel that moves on by itself. When the list is attached, the
 * adapter sets up a horizontal LinearLayoutManager and a PagerSnapHelper. It then starts
 * advanceTask on handler. Each run scrolls one card further and posts itself again, until the list
 * is detached. Cards are built as CarouselBAdapter view holders.
 */
package app.menu;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.GroupView.ActionPopupListener;
import app.ui2.GroupView.DefaultActionListener;
import app.ui2.GroupView.FavoriteClickListener;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.mobilex.R;
import groups.ItemData;
import holders.ViewHolderBase;
import holders.ViewHolderGroupBase;

import java.util.List;

/**
 * Carousel of template "carousel-d": one card a page in a horizontal list that snaps to each card
 * and moves on to the next every scrollTime seconds of the group (3 by default), back to the first
 * after the last.
 */
public class CarouselTimedAdapter extends HeaderAdapter {
    public Context context;
    public String favoriteMode;
    public List<Group> groupList;
    public Handler handler = new Handler();
    public RecyclerView recyclerView;

    /**
     * Posts itself again on every run, even with one card or no layout manager, so only
     * removeCallbacks stops it.
     */
    public final Runnable advanceTask = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (count > 1 && manager != null) {
                // For example, with 5 positions and card 4 first visible, next is 5, which is not
                // below count, so the list goes back to firstItemPosition, 1.
                int next = manager.findFirstVisibleItemPosition() + 1;
                recyclerView.smoothScrollToPosition(next < count ? next : firstItemPosition());
            }
            handler.postDelayed(this, scrollDelay());
        }
    };

    public CarouselTimedAdapter(String title, List list, Context context, int headerLayout, DefaultActionListener cardClickListener, ActionPopupListener actionClickListener, FavoriteClickListener favoriteClickListener, String favoriteMode, CompanyInfo companyInfo, PageContentDTO pageContentDTO) {
        this(title, list, context, headerLayout, R.layout.item_lista_carrossel_d, cardClickListener, actionClickListener, favoriteClickListener, favoriteMode, companyInfo, pageContentDTO);
    }

    protected CarouselTimedAdapter(String title, List list, Context context, int headerLayout, int itemLayout, DefaultActionListener cardClickListener, ActionPopupListener actionClickListener, FavoriteClickListener favoriteClickListener, String favoriteMode, CompanyInfo companyInfo, PageContentDTO pageContentDTO) {
        super(title, list, headerLayout, itemLayout, cardClickListener, actionClickListener, favoriteClickListener, pageContentDTO);
        this.context = context;
        this.favoriteMode = favoriteMode;
        this.groupList = list;
        // Writes a static field of CarouselBAdapter, so the adapter built last sets the value
        // shared by all of them.
        CarouselBAdapter.companyInfo = companyInfo;
    }

    /** The first card's position: the header row comes before it. */
    private int firstItemPosition() {
        return getItemCount() > 1 ? 1 : 0;
    }

    private long scrollDelay() {
        // Only the first group's scrollTime counts. Zero, a negative value, a null list or an
        // empty list fall back to 3. A scrollTime of 5 gives 5000 ms.
        int seconds = groupList != null && !groupList.isEmpty() && groupList.get(0).scrollTime > 0 ? groupList.get(0).scrollTime : 3;
        return seconds * 1000L;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Skips the snap helper when the list already has a fling listener, because
        // attachToRecyclerView throws if one is already set, for example on a second attach.
        if (recyclerView.getOnFlingListener() == null) new PagerSnapHelper().attachToRecyclerView(recyclerView);
        // Removes any pending run first, so attaching twice does not start two timers on the same
        // list.
        handler.removeCallbacks(advanceTask);
        handler.postDelayed(advanceTask, scrollDelay());
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops the loop, so the handler no longer holds the adapter and the list after detach.
        handler.removeCallbacks(advanceTask);
    }

    @Override
    public void bindItem(ViewHolderBase holder, Object item) {
        ((ItemViewHolder) holder).bindItem((Item) item, firstListener, secondListener, thirdListener);
    }

    @Override
    public void bindGroup(ViewHolderGroupBase holder, ItemData group) {
        ((HeaderViewHolder) holder).bindGroup((Group) group, context);
    }

    @Override
    public ViewHolderBase createItemViewHolder(ViewGroup parent) {
        // initialPosition is used here as the id of the layout to inflate.
        return new CarouselBAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(initialPosition, parent, false), title, favoriteMode, context);
    }
}
