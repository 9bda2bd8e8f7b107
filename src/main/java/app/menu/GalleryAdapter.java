/*
 * Binds grouped item lists in a gallery layout: it gives R.layout.item_gallery to its
 * HeaderAdapter base, creates a GalleryViewHolder for each row and, on bind, resets leftover image
 * and text fields before the holder renders the item. The holder joins the item's details into one
 * HTML page for an embedded renderer, loads image URLs into the thumbnail, and routes taps on the
 * row, the actions control and the favourite star to the three listeners held by the base. Company
 * styling lives in a static field that every constructor overwrites and that ItemImageListener
 * also reads. Collapsing or expanding a group also asks an attached GroupView to adjust its
 * height.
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
import groups.ItemData;
import holders.ViewHolderBase;
import holders.ViewHolderGroupBase;
import app.html.HtmlRenderer;

import java.util.ArrayList;
import java.util.List;

public final class GalleryAdapter extends HeaderAdapter {
    /**
     * Static, so every holder and ItemImageListener reads the company info of the most recently
     * constructed adapter. It stays null until the first constructor runs.
     */
    public static CompanyInfo companyInfo = null;
    public Context context;
    /**
     * Set through setCallback. When non-null it is cast to GroupView on collapse and expand, so it
     * must be one.
     */
    public GroupContainer listener;
    /**
     * Compared with "favorite" during bind on rows that have a favourite view, so it must not be
     * null there.
     */
    public String filterMode;

    /**
     * Row holder for one gallery item. It assigns only the view slots its layout provides; the
     * rest stay null.
     */
    public static final class GalleryViewHolder extends ItemViewHolder {
        public Context context;
        public String filterMode;
        /**
         * Reused across binds, and cleared at the start of each bind. It holds one HTML fragment
         * per detail, in the order the details are iterated.
         */
        public ArrayList<String> htmlParts = new ArrayList();

        public GalleryViewHolder(final View view, String title, String filterMode, Context context) {
            super(view);
            this.filterMode = filterMode;
            this.context = context;
            if (view.findViewById(R.id.arrow) != null) {
                TextView textView = (TextView) view.findViewById(R.id.arrow);
            }
            if (view.findViewById(R.id.fieldactions) != null) {
                this.actionsView = (TextView) view.findViewById(R.id.fieldactions);
            }
            if (view.findViewById(R.id.fieldImg) != null) {
                this.thumbnail = (ImageView) view.findViewById(R.id.fieldImg);
                // Hidden until a bind finds a detail holding an image URL.
                this.thumbnail.setVisibility(View.GONE);
            }
            if (view.findViewById(R.id.tv_favorito) != null) {
                this.favoriteView = (TextView) view.findViewById(R.id.tv_favorito);
            }
            if (view.findViewById(R.id.ll_container) != null) {
                this.htmlDetail = (HtmlDetailView) view.findViewById(R.id.view_html_detail);
            }
        }

        @Override
        public void bindItem(Item item, ItemClickListener itemClickListener, ItemClickListener itemClickListener2, ItemClickListener itemClickListener3) {
            String str;
            String html = "";
            // Holders are recycled, so the previous item's fragments and thumbnail visibility must
            // be dropped before the new item is processed.
            this.htmlParts.clear();
            if (this.thumbnail != null) {
                this.thumbnail.setVisibility(View.GONE);
            }
            if (item.getDetails() != null) {
                for (Detail detail : item.getDetails()) {
                    if (detail != null) {
                        // Any detail with a non-zero order is treated as HTML, whatever its value.
                        // Order-zero details are checked next: first as an image URL, then as
                        // HTML.
                        if (detail.getOrder() != 0) {
                            ArrayList arrayList = this.htmlParts;
                            // A detail whose order is at least size minus one gets no trailing
                            // spacer; the others get a 3px-margin paragraph. For example, with
                            // four details, orders 1 and 2 get the spacer and order 3 does not.
                            if (detail.getOrder() >= item.getDetails().size() - 1) {
                                str = detail.getValue();
                            } else {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(detail.getValue());
                                stringBuilder.append("<p style=\"margin:3px\" />");
                                str = stringBuilder.toString();
                            }
                            arrayList.add(str);
                        } else if (detail.getValue() != null && detail.getValue().startsWith("http")) {
                            if (this.thumbnail != null && !detail.getValue().equals("")) {
                                this.thumbnail.setVisibility(View.VISIBLE);
                                Glide.with(this.thumbnail.getContext()).load(detail.getValue()).into(this.thumbnail);
                            }
                        } else if (!(this.htmlDetail == null || detail.getValue() == null || detail.getValue().equals(""))) {
                            if (!(item.getBackground() == null || item.getBackground().isEmpty())) {
                                try {
                                    this.cardView.setBackgroundColor(Utils.parseColor(item.getBackground()));
                                } catch (Exception e) {
                                    // An unparsable background value is printed and skipped, so
                                    // binding goes on.
                                    e.printStackTrace();
                                }
                            }
                            ArrayList arrayList2 = this.htmlParts;
                            if (detail.getOrder() >= item.getDetails().size() - 1) {
                                str = detail.getValue();
                            } else {
                                StringBuilder stringBuilder2 = new StringBuilder();
                                stringBuilder2.append(detail.getValue());
                                stringBuilder2.append("<p style=\"margin:3px\" />");
                                str = stringBuilder2.toString();
                            }
                            arrayList2.add(str);
                        }
                    }
                }
            }
            // The fragments are joined in iteration order, not sorted by getOrder.
            for (String part : this.htmlParts) {
                html = html + part;
            }
            // The head comes from the shared company info and the item's colour. The page is then
            // loaded with no null check or try, so every gallery layout must provide the HTML
            // detail view with a LinearLayout first child whose first child is an HtmlRenderer.
            String page = new StringBuilder("<html>").append(Utils.getHtmlHead(this.context, GalleryAdapter.companyInfo, item.getColor()))
                    .append("<body>").append(html).append("</body></html>").toString();
            // The HTML view sits as the first child of the container's first LinearLayout
            ((HtmlRenderer) ((LinearLayout) this.htmlDetail.getChildAt(0)).getChildAt(0)).loadHtml(page);
            // With no actions the indicator is hidden. With several it shows the vertical-dots
            // icon, and with one it shows that action's own icon.
            if (this.actionsView != null) {
                if (item.getActions() == null || item.getActions().size() <= 0) {
                    this.actionsView.setVisibility(View.GONE);
                } else {
                    if (item.getActions().size() > 1) {
                        this.actionsView.setText(this.actionsView.getResources().getString(R.string.icon_dots_v));
                    } else if (item.getActions().size() == 1) {
                        TextView textView = this.actionsView;
                        textView.setText(((ActionRealm) item.getActions().get(0)).getDTO().getIcon(this.actionsView.getContext(), false));
                    }
                    this.actionsView.setVisibility(View.VISIBLE);
                }
                // The text colour falls back in order: the item colour, then the company's default
                // base text colour, then its base font colour, then its main colour. A parse
                // error, or a null companyInfo, is caught and printed.
                try {
                    if (item.getColor() != null) {
                        this.actionsView.setTextColor(Utils.parseColor(item.getColor()));
                    } else if (GalleryAdapter.companyInfo.getColorBaseTextDefault() != null) {
                        this.actionsView.setTextColor(Utils.parseColor(GalleryAdapter.companyInfo.getColorBaseTextDefault()));
                    } else if (GalleryAdapter.companyInfo.getColorBaseFont() != null) {
                        this.actionsView.setTextColor(Utils.parseColor(GalleryAdapter.companyInfo.getColorBaseFont()));
                    } else {
                        this.actionsView.setTextColor(Utils.parseColor(GalleryAdapter.companyInfo.getColor()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On tap, the second listener receives the item and this holder.
                // ActionsClickListener shows the tap-handling logic a listener can apply.
                if (itemClickListener2 != null) {
                    this.actionsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener2.onClick2(item, GalleryViewHolder.this);
                        }
                    });
                }
            }
            if (this.favoriteView != null) {
                // A favourite shows a full yellow star; anything else shows an empty grey star.
                if (item.getIsFavorite()) {
                    this.favoriteView.setText(this.itemView.getContext().getResources().getString(R.string.icon_star_full));
                    this.favoriteView.setTextColor(this.itemView.getContext().getResources().getColor(R.color.favorite_yellow));
                } else {
                    this.favoriteView.setText(this.itemView.getContext().getResources().getString(R.string.icon_star_empty));
                    this.favoriteView.setTextColor(this.itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                }
                // The star is shown only when a favourite listener is supplied, except in the
                // "favorite" filter mode, where it is shown regardless.
                if (itemClickListener3 != null) {
                    this.favoriteView.setVisibility(View.VISIBLE);
                    this.favoriteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            itemClickListener3.onClick2(item, GalleryViewHolder.this);
                        }
                    });
                } else {
                    this.favoriteView.setVisibility(View.GONE);
                }
                if (this.filterMode.equals("favorite")) {
                    this.favoriteView.setVisibility(View.VISIBLE);
                }
            }
            // A tap on the whole row goes to the first listener with the item and this holder.
            if (itemClickListener != null) {
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemClickListener.onClick2(item, GalleryViewHolder.this);
                    }
                });
            }
            // A background starting with "http" is loaded into the thumbnail, and
            // ItemImageListener paints the card in the company colour if loading fails. A
            // background starting with "#" is parsed as the card colour. Other values are not
            // applied here.
            if (!(item.getBackground() == null || item.getBackground().isEmpty())) {
                if (item.getBackground().startsWith("http")) {
                    DrawableRequestBuilder request = Glide.with(this.context).load(Uri.parse(item.getBackground()));
                    request.listener(new ItemImageListener(this));
                    request.into(this.thumbnail);
                }
                if (item.getBackground().startsWith("#")) {
                    try {
                        this.cardView.setBackgroundColor(Utils.parseColor(item.getBackground()));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Stores the filter and context. It also replaces the static company info seen by every
     * gallery holder, including those of other adapter instances.
     */
    public GalleryAdapter(String template, List list, Context context, int headerResource, GroupView.DefaultActionListener defaultActionListener, GroupView.ActionPopupListener actionPopupListener, GroupView.FavoriteClickListener favoriteClickListener, String filter, CompanyInfo companyInfo, PageContentDTO pageContentDTO) {
        super(template, list, headerResource, R.layout.item_gallery, defaultActionListener, actionPopupListener, favoriteClickListener, pageContentDTO);
        this.filterMode = filter;
        this.context = context;
        GalleryAdapter.companyInfo = companyInfo;
    }

    /**
     * After the base collapses the group, this shrinks the attached GroupView and has the marker,
     * cast to ContentListFragment, recheck whether the last item is visible. Any exception,
     * including a failed cast, is swallowed.
     */
    @Override
    public void collapseGroup(int i) {
        try {
            super.collapseGroup(i);
            if (this.listener != null) {
                ((GroupView) this.listener).adjustHeight(false);
            }
            if (this.marker != null) {
                ((ContentListFragment) this.marker).checkLastItemVisible();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike collapse, this has no try block, so a listener that is not a GroupView makes it
     * throw.
     */
    @Override
    public void expandGroup(int i) {
        super.expandGroup(i);
        if (this.listener != null) {
            ((GroupView) this.listener).adjustHeight(true);
        }
    }

    /**
     * Blanks the thumbnail to white and clears the price, date and status text where those views
     * exist, then passes the row and the adapter's three listeners to the holder.
     */
    @Override
    public void bindItem(ViewHolderBase viewHolderBase, Object obj) {
        ItemViewHolder galleryViewHolder = (ItemViewHolder) viewHolderBase;
        Item item = (Item) obj;
        if (galleryViewHolder.thumbnail != null) {
            galleryViewHolder.thumbnail.setImageResource(R.color.white);
        }
        if (galleryViewHolder.priceView != null) {
            galleryViewHolder.priceView.setText("");
        }
        if (galleryViewHolder.dateView != null) {
            galleryViewHolder.dateView.setText("");
        }
        if (galleryViewHolder.statusView != null) {
            galleryViewHolder.statusView.setText("");
        }
        galleryViewHolder.bindItem(item, this.firstListener, this.secondListener, this.thirdListener);
    }

    /**
     * Group header rows are bound by HeaderViewHolder using this adapter's context, so each group
     * entry must be a Group.
     */
    @Override
    public void bindGroup(ViewHolderGroupBase viewHolderGroupBase, ItemData itemData) {
        ((HeaderViewHolder) viewHolderGroupBase).bindGroup((Group) itemData, this.context);
    }

    /**
     * The holder receives the adapter context for building the HTML head and the filter mode for
     * the favourite rule.
     */
    @Override
    public ViewHolderBase createItemViewHolder(ViewGroup viewGroup) {
        // initialPosition is used as the layout resource to inflate, and filterMode is handed on
        // to the holder.
        return new GalleryViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.initialPosition, viewGroup, false), this.title, this.filterMode, this.context);
    }

    /**
     * Calls the base collapse and expand directly for group 0, so the initial state is set without
     * the height adjustment and last-item check done by this class's overrides. True starts the
     * group collapsed; false starts it expanded.
     */
    public void setCallback(GroupContainer groupContainer, boolean z) {
        this.listener = groupContainer;
        if (z) {
            super.collapseGroup(0);
        } else {
            super.expandGroup(0);
        }
    }
}
