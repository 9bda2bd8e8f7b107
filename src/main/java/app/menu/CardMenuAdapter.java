/*
 * Adapts a collapsible section (a header group and its items) for display, drawing each item as a
 * card. A card's detail values are joined into HTML and shown in an embedded renderer, with an
 * optional thumbnail, actions button, favorite star and background color or image.
 * createItemViewHolder inflates a CardItemViewHolder, and the adapter's bindItem clears recycled
 * text fields before handing the item and the three HeaderAdapter listeners to the holder.
 * setCallback attaches the GroupView container, after which expanding or collapsing also resizes
 * it. Company info sits in a static field, so every holder and CardImageListener sees whatever the
 * latest constructor stored.
 */
package app.menu;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.ui.GroupContainer;
import app.ui2.ContentListFragment;
import app.ui2.GroupView;
import app.ui3.HtmlDetailView;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.List;

public final class CardMenuAdapter extends HeaderAdapter {
    /**
     * Shared by all instances and overwritten by each constructor; read when building each card's
     * HTML head.
     */
    public static CompanyInfo companyInfo;
    /**
     * Passed to every holder as its list type; the value "favorite" keeps the star visible.
     */
    public String sectionType;
    public Context context;
    /**
     * Cast to GroupView when groups expand or collapse, so it must be a GroupView; while it is
     * null, no resizing happens.
     */
    public GroupContainer callback;

    public CardMenuAdapter(String title, List items, Context context,
            int headerViewLayout, int itemViewLayout, GroupView.DefaultActionListener firstListener, GroupView.ActionPopupListener secondListener, GroupView.FavoriteClickListener thirdListener,
            String typeList, CompanyInfo companyInfo, PageContentDTO dto) {
        super(title, items, headerViewLayout, itemViewLayout, firstListener, secondListener, thirdListener, dto);
        this.sectionType = typeList;
        this.context = context;
        CardMenuAdapter.companyInfo = companyInfo;
    }

    @Override
    public void expandGroup(int group) {
        super.expandGroup(group);
        if (callback != null) ((GroupView) callback).adjustHeight(true);
    }

    @Override
    public void collapseGroup(int group) {
        // An exception from the collapse, the resize or the last-item check is discarded, and any
        // steps after it are skipped.
        try {
            super.collapseGroup(group);
            if (callback != null) ((GroupView) callback).adjustHeight(false);
            // marker, when set, is cast to ContentListFragment so it can re-check whether the last
            // item is visible after the list shrinks.
            if(marker != null) ((ContentListFragment) marker).checkLastItemVisible();
        } catch (Exception ex){
        }
    }

    @Override
    public void bindItem(final holders.ViewHolderBase holder, final Object item) {
        final Item i = (Item) item;
        ItemViewHolder holder1 = (ItemViewHolder) holder;
        // Holders are recycled, so the thumbnail is reset to white and the price, date and status
        // texts are emptied before binding, leaving nothing from a previous item in them.
        if (holder1.thumbnail != null) {
            holder1.thumbnail.setImageResource(R.color.white);
        }
        if (holder1.priceView != null) holder1.priceView.setText("");
        if (holder1.dateView != null) holder1.dateView.setText("");
        if (holder1.statusView != null) holder1.statusView.setText("");
        holder1.bindItem(i, firstListener, secondListener, thirdListener);
    }

    @Override
    public void bindGroup(holders.ViewHolderGroupBase holder, groups.ItemData data) {
        Group group = (Group) data;
        HeaderViewHolder holder1 = (HeaderViewHolder) holder;
        holder1.bindGroup(group, context);
        // Groups flagged to start collapsed are closed and their arrow rotation is reset to 0;
        // other groups keep the state bindGroup gave them.
        if (group.getStartsCollapsed()) {
            holder1.setExpanded(false);
            holder1.arrowView.setRotation(0);
        }
    }

    @Override
    public holders.ViewHolderBase createItemViewHolder(ViewGroup parent) {
        // initialPosition serves as the layout resource inflated for each item, without attaching
        // it to parent.
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(initialPosition, parent, false);

        return new CardItemViewHolder(itemView, title, sectionType, context);
    }

    /**
     * Stores the container and sets group 0's initial state: collapsed for a next page, expanded
     * otherwise. The super calls skip this class's overrides, so this initial change does not call
     * adjustHeight.
     */
    public void setCallback(GroupContainer callback, boolean isNextPage) {
        this.callback = callback;
        if (isNextPage) {
            super.collapseGroup(0);
        } else {
            super.expandGroup(0);
        }
    }

    public static final class CardItemViewHolder extends ItemViewHolder {
        /**
         * HTML fragments of the current item, emptied at the start of each bind and joined in the
         * order the details are iterated.
         */
        public ArrayList<String> detailValues = new ArrayList<>();
        public String listType;
        public Context context;

        /**
         * Each view lookup is guarded, so a layout lacking a view leaves that field null.
         */
        public CardItemViewHolder(View itemView, String style, String typeList, Context context) {
            super(itemView);
            listType = typeList;
            this.context = context;
            if (itemView.findViewById(R.id.arrow) != null) {
                TextView arrowView = (TextView) itemView.findViewById(R.id.arrow);
            }
            if (itemView.findViewById(R.id.fieldactions) != null) {
                actionsView = (TextView) itemView.findViewById(R.id.fieldactions);
            }
            if (itemView.findViewById(R.id.fieldImg) != null) {
                thumbnail = (ImageView) itemView.findViewById(R.id.fieldImg);
                // The thumbnail stays hidden until a bind finds an image URL in the first detail.
                thumbnail.setVisibility(View.GONE);
            }
            if (itemView.findViewById(R.id.card_view) != null) {
                cardView = (CardView) itemView.findViewById(R.id.card_view);
            }
            if (itemView.findViewById(R.id.tv_favorito) != null) {
                favoriteView = (TextView) itemView.findViewById(R.id.tv_favorito);
            }
            // The HTML detail view is looked up only when the layout has an ll_container view.
            if (itemView.findViewById(R.id.ll_container) != null) {
                htmlDetail = (HtmlDetailView) itemView.findViewById(R.id.view_html_detail);
            }
        }

        @Override
        public void bindItem(final Item item, final ItemClickListener itemViewListener, final ItemClickListener actionListener, final ItemClickListener favoriteActionListener) {
            detailValues.clear();
            if (thumbnail != null) thumbnail.setVisibility(View.GONE);
            if (item.getDetails() != null)
                for (Detail itemDetail : item.getDetails()) {
                    // Details with a non-zero order become HTML lines, and every line except those
                    // whose order is at least size - 1 gets a small paragraph spacer appended. For
                    // orders 0, 1, 2 in a list of three, size - 1 is 2, so order 1 gets a spacer
                    // and order 2 does not.
                    if (itemDetail != null)
                        if (itemDetail.getOrder() != 0) {
                            detailValues.add(itemDetail.getOrder() >= item.getDetails().size() - 1 ? itemDetail.getValue() : itemDetail.getValue() + "<p style=\"margin:3px\" />");
                        } else {
                            // the first detail is either an image URL or the first line of text
                            if (itemDetail.getValue() != null && itemDetail.getValue().startsWith("http")) {
                                if (thumbnail != null && !itemDetail.getValue().equals("")) {
                                    // Shown only here, so the thumbnail stays hidden when the
                                    // first detail is text.
                                    thumbnail.setVisibility(View.VISIBLE);
                                    Glide.with(thumbnail.getContext())
                                            .load(itemDetail.getValue())
                                            .into(thumbnail);
                                }
                            } else if (this.htmlDetail != null && itemDetail.getValue() != null && !itemDetail.getValue().equals("")) {
                                // When the first detail is text, a non-empty item background is
                                // also tried as a card color; a value that does not parse is
                                // logged and skipped.
                                if (item.getBackground() != null && !item.getBackground().isEmpty()) {
                                    try {
                                        cardView.setBackgroundColor(Utils.parseColor(item.getBackground()));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // With a single detail, size - 1 is 0, so the order-0 text gets no
                                // spacer.
                                detailValues.add(itemDetail.getOrder() >= item.getDetails().size() - 1 ? itemDetail.getValue() : itemDetail.getValue() + "<p style=\"margin:3px\" />");
                            }
                        }
                }

            // htmlDetail is dereferenced without a check, and its first child must be a
            // LinearLayout holding the HtmlRenderer first; a layout without them throws here.
            LinearLayout viewGroup = ((LinearLayout) this.htmlDetail.getChildAt(0));
            app.html.HtmlRenderer web = (app.html.HtmlRenderer) viewGroup.getChildAt(0);
            String html = "";
            for (String item1 : detailValues) {
                html += item1;
            }

            String template = "<html>" + Utils.getHtmlHead(context, companyInfo, item.getColor()) + "<body>" + html + "</body></html>";
            web.loadHtml(template);

            if (actionsView != null) {
                // A recycled card may still carry the previous item's default-action click, so it
                // is removed before the actions are examined.
                if (cardView != null && cardView.hasOnClickListeners()) {
                    cardView.setOnClickListener(null);
                    cardView.setClickable(false);
                }
                if (item.getActions() != null && item.getActions().size() > 0) {
                    // Several actions show a vertical-dots icon, and when a default index is set,
                    // a card tap runs that action's listener. A single action shows its own icon
                    // instead.
                    if (item.getActions().size() > 1) {
                        if (item.getActionDefault() != null)
                            cardView.setOnClickListener(((ActionRealm) item.getActions().get(item.getActionDefault())).getDTO().getListener(this.context, null));
                        actionsView.setText(actionsView.getResources().getString(R.string.icon_dots_v));
                    } else if (item.getActions().size() == 1) {
                        actionsView.setText(((ActionRealm) item.getActions().get(0)).getDTO().getIcon(actionsView.getContext(), false));
                    }
                    actionsView.setVisibility(View.VISIBLE);
                } else {
                    actionsView.setVisibility(View.GONE);
                }

                try {
                    // Falls back to #444 when the item has no color; a bad color is only logged.
                    actionsView.setTextColor(Utils.parseColor(item.getColor() != null ? item.getColor() : "#444"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (actionListener != null) {
                    actionsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionListener.onClick2(item, CardItemViewHolder.this);
                        }
                    });
                }
            }
            if (this.favoriteView != null) {
                // Favorites get a full star in favorite_yellow; other items get an empty star in
                // cinza_inativo.
                if (item.getIsFavorite()) {
                    favoriteView.setText(itemView.getContext().getResources().getString(R.string.icon_star_full));
                    favoriteView.setTextColor(itemView.getContext().getResources().getColor(R.color.favorite_yellow));
                } else {
                    favoriteView.setText(itemView.getContext().getResources().getString(R.string.icon_star_empty));
                    favoriteView.setTextColor(itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                }

                // Without a favorite listener the star is hidden, unless the list type is
                // "favorite", which shows it anyway; listType must be non-null for that check.
                if (favoriteActionListener != null) {
                    this.favoriteView.setVisibility(View.VISIBLE);
                    this.favoriteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            favoriteActionListener.onClick2(item, CardItemViewHolder.this);
                        }
                    });
                } else {
                    this.favoriteView.setVisibility(View.GONE);
                }
                if (this.listType.equals("favorite"))
                    this.favoriteView.setVisibility(View.VISIBLE);
            }

            // A tap anywhere on the item goes to itemViewListener with the item and this holder.
            if (itemViewListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemViewListener.onClick2(item, CardItemViewHolder.this);
                    }
                });
            }

            // A background starting with http is loaded into the thumbnail with CardImageListener,
            // which paints the card in the company color if the load fails. One starting with # is
            // parsed onto the card directly; other values are ignored here.
            if (item.getBackground() != null && !item.getBackground().isEmpty()) {

                if (item.getBackground().startsWith("http")) {
                    DrawableRequestBuilder request = Glide.with(context)
                            .load(Uri.parse(item.getBackground()));
                    request.listener(new CardImageListener(this));
                    request.into(thumbnail);
                }

                if (item.getBackground().startsWith("#")) {
                    try {
                        cardView.setBackgroundColor(Utils.parseColor(item.getBackground()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
