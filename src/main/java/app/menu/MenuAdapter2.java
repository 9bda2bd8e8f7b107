/*
 * Adapts a collapsible section for display as a menu list using the fixed item_lista_menu_a
 * layout, with the same flow as CardMenuAdapter. Each item's detail values become an HTML snippet
 * in an embedded renderer, the first detail may instead be a round thumbnail URL, and actions,
 * favorite star and background are set per item. The adapter's bindItem clears recycled fields
 * before the MenuItemViewHolder binds, and setCallback attaches the GroupView container that
 * expand and collapse resize. Company info sits in a static field overwritten by each constructor.
 */
package app.menu;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.GroupContainer;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class MenuAdapter2 extends HeaderAdapter {
    /**
     * Static, so the latest constructed adapter's company info is used in every holder's HTML
     * head.
     */
    public static CompanyInfo companyInfo;
    public String sectionType;
    public Context context;
    /**
     * Must be a GroupView once set, because expand and collapse cast it.
     */
    public GroupContainer callback;

    public MenuAdapter2(String title, List items, Context context,
            int headerViewLayout, GroupView.DefaultActionListener firstListener, GroupView.ActionPopupListener secondListener, GroupView.FavoriteClickListener thirdListener,
            String typeList, CompanyInfo companyInfo, PageContentDTO dto) {
        // The item layout is fixed rather than passed in.
        super(title, items, headerViewLayout, R.layout.item_lista_menu_a, firstListener, secondListener, thirdListener, dto);
        this.sectionType = typeList;
        this.context = context;
        MenuAdapter2.companyInfo = companyInfo;
    }

    @Override
    public void expandGroup(int group) {
        super.expandGroup(group);
        if (callback != null) ((GroupView) callback).adjustHeight(true);
    }

    @Override
    public void collapseGroup(int group) {
        // Unlike the card adapter, exceptions here propagate and there is no last-item check.
        super.collapseGroup(group);
        if (callback != null) ((GroupView) callback).adjustHeight(false);
    }

    @Override
    public void bindItem(final holders.ViewHolderBase holder, final Object item) {
        final Item i = (Item) item;
        ItemViewHolder holder1 = (ItemViewHolder) holder;
        // Recycled holders start with a white thumbnail and an empty title, price, date and status
        // before the holder's bind.
        if (holder1.thumbnail != null) {
            holder1.thumbnail.setImageResource(R.color.white);
        }
        if (holder1.titleView != null) holder1.titleView.setText("");
        if (holder1.priceView != null) holder1.priceView.setText("");
        if (holder1.dateView != null) holder1.dateView.setText("");
        if (holder1.statusView != null) holder1.statusView.setText("");
        holder1.bindItem(i, firstListener, secondListener, thirdListener);
    }

    @Override
    public void bindGroup(holders.ViewHolderGroupBase holder, groups.ItemData data) {
        // Groups are bound as given; no start-collapsed handling is done here.
        Group group = (Group) data;
        ((HeaderViewHolder) holder).bindGroup(group, context);
    }

    @Override
    public holders.ViewHolderBase createItemViewHolder(ViewGroup parent) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(initialPosition, parent, false);

        return new MenuItemViewHolder(itemView, title, sectionType, context);
    }

    /**
     * Calling the super versions sets group 0 collapsed for a next page, or expanded otherwise,
     * without triggering adjustHeight.
     */
    public void setCallback(GroupContainer callback, boolean isNextPage) {
        this.callback = callback;
        if (isNextPage) {
            super.collapseGroup(0);
        } else {
            super.expandGroup(0);
        }
    }

    public static final class MenuItemViewHolder extends ItemViewHolder {
        /**
         * Joined into the HTML body in iteration order and cleared on every bind.
         */
        public ArrayList<String> detailValues = new ArrayList<>();
        public String listType;
        public Context context;

        public MenuItemViewHolder(View itemView, String style, String typeList, Context context) {
            super(itemView);
            listType = typeList;
            this.context = context;
            if (itemView.findViewById(R.id.fieldactions) != null) {
                actionsView = (TextView) itemView.findViewById(R.id.fieldactions);
            }
            if (itemView.findViewById(R.id.fieldImg) != null) {
                // The thumbnail must be a CircleImageView in this layout; it starts hidden.
                thumbnail = (CircleImageView) itemView.findViewById(R.id.fieldImg);
                thumbnail.setVisibility(View.GONE);
            }
            if (itemView.findViewById(R.id.tv_favorito) != null) {
                favoriteView = (TextView) itemView.findViewById(R.id.tv_favorito);
                // The star is hidden until bindItem decides whether to show it.
                favoriteView.setVisibility(View.GONE);
            }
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
                    // Non-zero orders become lines separated by <br />, and a line gets no break
                    // when its order is at least size - 1. With orders 0, 1, 2, size - 1 is 2, so
                    // only order 1 gets a break.
                    if (itemDetail != null)
                        if (itemDetail.getOrder() != 0) {
                            detailValues.add(itemDetail.getOrder() >= item.getDetails().size() - 1 ? itemDetail.getValue() : itemDetail.getValue() + "<br />");
                        } else {
                            // the first detail is either an image URL or the first line of text
                            if (itemDetail.getValue() != null && itemDetail.getValue().startsWith("http")) {
                                // An order-0 URL becomes the thumbnail on a light grey circle
                                // background instead of text.
                                if (thumbnail != null && !itemDetail.getValue().equals("")) {
                                    ((CircleImageView) thumbnail).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                                    thumbnail.setVisibility(View.VISIBLE);
                                    Glide.with(thumbnail.getContext())
                                            .load(itemDetail.getValue())
                                            .into(thumbnail);
                                }
                            } else if (this.htmlDetail != null && itemDetail.getValue() != null && !itemDetail.getValue().equals("")) {
                                // An order-0 text line is added only when the HTML detail view
                                // exists; alone in the list it gets no break, since size - 1 is 0.
                                detailValues.add(itemDetail.getOrder() >= item.getDetails().size() - 1 ? itemDetail.getValue() : itemDetail.getValue() + "<br />");
                            }
                        }
                }

            String html = "";
            for (String item1 : detailValues) {
                html += item1;
            }
            String template = "<html>" + Utils.getHtmlHead(context, companyInfo, item.getColor()) + "<body>" + html + "</body></html>";
            // The renderer is expected as the first child of the detail view's first LinearLayout.
            // Any failure to reach it, including a null htmlDetail, is caught, and the HTML is
            // then not shown.
            try{
                LinearLayout viewGroup = ((LinearLayout) this.htmlDetail.getChildAt(0));
                app.html.HtmlRenderer web = (app.html.HtmlRenderer) viewGroup.getChildAt(0);
                web.loadHtml(template);
            } catch (Exception ex) {
                ex.getMessage();
            }

            if (actionsView != null) {
                // Several actions show a vertical-dots icon and a single action shows its own
                // icon; unlike cards, there is no default tap action.
                if (item.getActions() != null && item.getActions().size() > 0) {
                    if (item.getActions().size() > 1) {
                        actionsView.setText(actionsView.getResources().getString(R.string.icon_dots_v));
                    } else if (item.getActions().size() == 1) {
                        actionsView.setText(((ActionRealm) item.getActions().get(0)).getDTO().getIcon(actionsView.getContext(), false));
                    }
                    // The click listener and the #444 fallback color apply only when the item has
                    // actions.
                    if (actionListener != null) {
                        actionsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                actionListener.onClick2(item, MenuItemViewHolder.this);
                            }
                        });
                    }
                    try {
                        actionsView.setTextColor(Utils.parseColor(item.getColor() != null ? item.getColor() : "#444"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    actionsView.setVisibility(View.VISIBLE);
                } else {
                    actionsView.setVisibility(View.GONE);
                }
            }
            if (favoriteView != null) {
                // Favorites get a full star in favorite_yellow; other items get an empty star in
                // cinza_inativo.
                if (item.getIsFavorite()) {
                    favoriteView.setText(itemView.getContext().getResources().getString(R.string.icon_star_full));
                    favoriteView.setTextColor(itemView.getContext().getResources().getColor(R.color.favorite_yellow));
                } else {
                    favoriteView.setText(itemView.getContext().getResources().getString(R.string.icon_star_empty));
                    favoriteView.setTextColor(itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                }
                // Without a favorite listener the star is hidden, except in a list typed
                // "favorite"; listType must be non-null for that check.
                if (favoriteActionListener != null) {
                    favoriteView.setVisibility(View.VISIBLE);
                    favoriteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            favoriteActionListener.onClick2(item, MenuItemViewHolder.this);
                        }
                    });
                } else {
                    favoriteView.setVisibility(View.GONE);
                }
                if (listType.equals("favorite"))
                    favoriteView.setVisibility(View.VISIBLE);
            }

            // Item taps go to itemViewListener with the item and this holder.
            if (itemViewListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemViewListener.onClick2(item, MenuItemViewHolder.this);
                    }
                });
            }

            if (item.getBackground() != null && !item.getBackground().isEmpty()) {

                // An http background loads into the thumbnail with ItemImageListener2, which
                // colors the actions row on failure. A # background colors the actions view's
                // parent, which must be a LinearLayout.
                if (item.getBackground().startsWith("http")) {
                    DrawableRequestBuilder request = Glide.with(context)
                            .load(Uri.parse(item.getBackground()));
                    request.listener(new ItemImageListener2(this));
                    request.into(thumbnail);
                }

                if (item.getBackground().startsWith("#")) {
                    try {
                        ((LinearLayout) actionsView.getParent()).setBackgroundColor(Utils.parseColor(item.getBackground()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
