/*
 * Recycler adapter that shows contacts as cards under collapsible group headers. Each card carries
 * an optional image, an html text block built from the item's details, action icons, a favourite
 * star and a background image or colour. The adapter blanks the recycled views and passes each
 * Item to ContactHolder.bindItem, which does all the per-item work. Expanding or collapsing a
 * group tells the GroupContainer callback to resize, and collapsing also asks the marker to
 * recheck its last visible item. setCallback sets the first group's starting state without those
 * notifications.
 */
package app.menu;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.GroupContainer;
import app.ui2.ContentListFragment;
import app.ui2.GroupView;
import app.ui2.GroupView.ActionPopupListener;
import app.ui2.GroupView.DefaultActionListener;
import app.ui2.GroupView.FavoriteClickListener;
import app.ui3.HtmlDetailView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.html.HtmlRenderer;

import groups.ItemData;
import holders.ViewHolderBase;
import holders.ViewHolderGroupBase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public final class ContactAdapter extends HeaderAdapter {

    /**
     * Compared with "favorite" in ContactHolder.bindItem and passed to every holder, so it must
     * not be null when the layout has R.id.tv_favorito.
     */
    public String filterKey;
    public Context context;
    public GroupContainer callback;
    /**
     * Static and overwritten by each new adapter; every holder's html head is built from it.
     */
    public static CompanyInfo companyInfo;

    public ContactAdapter(String title, List items, Context context,
                          int layout, DefaultActionListener firstListener, ActionPopupListener secondListener,
                          FavoriteClickListener thirdListener, String filterKey,
                          CompanyInfo companyInfoParam, PageContentDTO content) {

        super(title, items, layout, R.layout.item_contatos, firstListener, secondListener, thirdListener, content);
        this.filterKey = filterKey;
        this.context = context;
        this.companyInfo = companyInfoParam;
    }

    @Override
    public ViewHolderBase createItemViewHolder(ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // initialPosition is used here as the layout resource to inflate.
        View view = layoutInflater.inflate(this.initialPosition, viewGroup, false);
        return new ContactHolder(view, title, filterKey, context);
    }

    @Override
    public void bindItem(ViewHolderBase holder, Object obj) {

        ItemViewHolder vh = (ItemViewHolder)holder;
        Item item = (Item) obj;

        // Blanking first stops a previous item's image or text from showing when the new item
        // lacks them.
        if (vh.thumbnail != null) {
            vh.thumbnail.setImageResource(R.color.white);
        }

        if (vh.titleView != null) {
            vh.titleView.setText("");
        }
        if (vh.priceView != null) {
            vh.priceView.setText("");
        }
        if (vh.dateView != null) {
            vh.dateView.setText("");
        }
        if (vh.statusView != null) {
            vh.statusView.setText("");
        }
        if (vh.rootView != null) {
            // rootView is hidden here and shown again by ContactHolder.bindItem only when the item
            // has at least one action; with null actions it stays hidden.
            vh.rootView.setVisibility(View.GONE);
        }

        vh.bindItem(item, firstListener, secondListener, thirdListener);
        // Keeping the holder out of the recycling pool matters because icons are added to
        // actionsContainer only while it has fewer children than the item has actions, so a reused
        // holder would carry the previous item's icons.
        vh.setIsRecyclable(false);

    }

    @Override
    public void bindGroup(ViewHolderGroupBase holder, ItemData data) {
        Group group = (Group)data;
        HeaderViewHolder h = (HeaderViewHolder)holder;
        h.bindGroup(group, context);
    }

    @Override
    public void expandGroup(int position) {
        super.expandGroup(position);
        // callback must be a GroupView for this cast; adjustHeight(true) follows the expansion.
        if(callback!=null)
            ((GroupView) callback).adjustHeight(true);
    }

    @Override
    public void collapseGroup(int position) {
        // Any exception from collapsing or from either notification is caught and discarded.
        try {
            super.collapseGroup(position);
            if (callback != null) {
                ((GroupView) callback).adjustHeight(false);
            }
            // marker comes from HeaderAdapter and must be a ContentListFragment when it is set.
            if (marker != null) {
                ((ContentListFragment) marker).checkLastItemVisible();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Calls the superclass methods directly, so group 0 gets its starting state without
     * adjustHeight or checkLastItemVisible running: appeared true starts it collapsed, false
     * starts it expanded.
     */
    public void setCallback(GroupContainer layout, boolean appeared){
        this.callback = layout;
        if(appeared){
            super.collapseGroup(0);
        }else{
            super.expandGroup(0);
        }
    }

    public static final class ContactHolder extends ItemViewHolder {

        /**
         * Row of action icons; bindItem only ever adds children to it and never removes them.
         */
        public LinearLayout actionsContainer;
        /**
         * Html fragments for the current item, cleared at the start of each bind.
         */
        public ArrayList<String> lines = new ArrayList<>();
        public String filterKey;
        public Context context;

        public ContactHolder(View itemView, String title, String filterKey, Context context) {
            super(itemView);
            this.filterKey = filterKey;
            this.context = context;
            if (itemView.findViewById(R.id.arrow) != null) {
                TextView icon = (TextView) itemView.findViewById(R.id.arrow);
            }
            if (itemView.findViewById(R.id.field0) != null)
                this.titleView = (TextView) itemView.findViewById(R.id.field0);
            if (itemView.findViewById(R.id.actions_container) != null)
                this.actionsContainer = (LinearLayout) itemView.findViewById(R.id.actions_container);
            if (itemView.findViewById(R.id.tv_favorito) != null) {
                this.favoriteView = (TextView) itemView.findViewById(R.id.tv_favorito);
                this.favoriteView.setVisibility(View.GONE);
            }
            // htmlDetail is set only when R.id.ll_container exists, and bindItem dereferences it
            // unconditionally, so contact layouts need both views.
            if (itemView.findViewById(R.id.ll_container) != null)
                this.htmlDetail = (HtmlDetailView) itemView.findViewById(R.id.view_html_detail);
            if (itemView.findViewById(R.id.tv_separador) != null) {
                this.rootView = (View) itemView.findViewById(R.id.tv_separador);
            }
            if (itemView.findViewById(R.id.card_view) != null)
                cardView = (CardView) itemView.findViewById(R.id.card_view);
        }

        @Override
        public void bindItem(final Item item, final ItemClickListener firstListener,
                             final ItemClickListener secondListener, ItemClickListener thirdListener) {
            lines.clear();

            if (item.getDetails() != null) {
                for (Detail meta : item.getDetails()) {
                    if (meta != null) {
                        // Order 0 with an http value becomes the thumbnail image; any other
                        // order-0 value, and every other order, becomes an html line.
                        switch (meta.getOrder()) {
                            case 0:
                                if (meta.getValue() != null && meta.getValue().startsWith("http")) {
                                    if (thumbnail != null && !meta.getValue().equals("")){
                                        thumbnail.setVisibility(View.VISIBLE);
                                        Glide.with(thumbnail.getContext()).load(meta.getValue()).into(thumbnail);
                                    }
                                } else {
                                    if (htmlDetail != null && meta.getValue() != null && !meta.getValue().equals(""))
                                        lines.add(meta.getOrder() < item.getDetails().size() - 1 ? meta.getValue() + "<p style=\"margin:3px\" />" : meta.getValue());
                                }
                                break;
                            default:
                                lines.add(meta.getOrder() < item.getDetails().size() - 1 ? meta.getValue() + "<p style=\"margin:3px\" />" : meta.getValue());
                                break;
                        }
                    }
                }
            }

            // Montagem do HTML
            String html = "";
            for (String line : lines) {
                html += line;
            }
            // The head is built from the adapter's static companyInfo and the item colour; the
            // renderer is the first child of htmlDetail's first child.
            String page = "<html>" + Utils.getHtmlHead(context, ContactAdapter.companyInfo, item.getColor())
                    + "<body>" + html + "</body></html>";
            ((HtmlRenderer) ((LinearLayout) htmlDetail.getChildAt(0)).getChildAt(0)).loadHtml(page);

            // With null actions, rootView keeps the GONE set by the adapter.
            if (item.getActions() != null) {
                if (item.getActions().size() > 0) {
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }

            if (actionsContainer != null) {

                if (item.getActions() != null && item.getActions().size() > 0) {
                    for (final ActionRealm action : item.getActions()) {
                        // Icons are inflated only until the container has as many children as
                        // there are actions; for example, two actions add two icons to an empty
                        // container, and a second bind adds none.
                        if (actionsContainer.getChildCount() < item.getActions().size()) {

                            LayoutInflater inflater = LayoutInflater.from(actionsContainer.getContext());
                            inflater.inflate(R.layout.item_tvp_action, actionsContainer);
                            // inflate with a parent attaches the new view and returns the parent,
                            // so the icon is fetched as the last child.
                            TextViewPlus icon = (TextViewPlus) actionsContainer.getChildAt(actionsContainer.getChildCount()-1);
                            icon.setTextColor(Utils.parseColor(item.getColor() != null ? item.getColor() : "#444"));
                            icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The listener is fetched from the action's DTO at click time,
                                    // using the container's context and this item.
                                    action.getDTO().getListener(actionsContainer.getContext(), item).onClick(view);
                                }
                            });
                            icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.icon_action_tc));
                            icon.setText(action.getDTO().getIcon(actionsContainer.getContext(), false));
                        }
                    }
                    this.actionsContainer.setVisibility(View.VISIBLE);
                } else {
                    this.actionsContainer.setVisibility(View.GONE);
                }
            }
            if (this.favoriteView != null) {
                // Favourites get a full yellow star; all other items get an empty grey one.
                if(item.getIsFavorite()){
                    this.favoriteView.setText(itemView.getContext().getResources().getString(R.string.icon_star_full));
                    this.favoriteView.setTextColor(itemView.getContext().getResources().getColor(R.color.favorite_yellow));
                }else{
                    this.favoriteView.setText(itemView.getContext().getResources().getString(R.string.icon_star_empty));
                    this.favoriteView.setTextColor(itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                }
                // The star is clickable only when there is a thirdListener; the "favorite" filter
                // forces it visible even without one, and in that case no new click handler is
                // set.
                if (thirdListener != null) {
                    this.favoriteView.setVisibility(View.VISIBLE);
                    this.favoriteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            thirdListener.onClick2(item,ContactHolder.this);
                        }
                    });
                } else {
                    this.favoriteView.setVisibility(View.GONE);
                }
                if (this.filterKey.equals("favorite")) {
                    this.favoriteView.setVisibility(View.VISIBLE);
                }
            }

            if (firstListener != null) {
                // Tapping anywhere on the card passes the item and this holder to firstListener.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        firstListener.onClick2(item, ContactHolder.this);
                    }
                });
            }

            if (item.getBackground() != null && !item.getBackground().isEmpty()) {
                // An http background is loaded into the thumbnail, and BackgroundLoadListener
                // colours the card if that load fails; a value starting with # colours the card
                // directly, and any other non-empty value changes nothing.
                if (item.getBackground().startsWith("http")) {
                    String url = item.getBackground();
                    DrawableRequestBuilder req = Glide.with(context).load(Uri.parse(url));
                    req.listener(new BackgroundLoadListener(this));
                    req.into(thumbnail);
                }
                if (item.getBackground().startsWith("#")) {
                    String color = item.getBackground();
                    try {
                        cardView.setBackgroundColor(Utils.parseColor(color));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        }
    }
}
