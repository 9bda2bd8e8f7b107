/*
 * Adapts a grouped list of Item rows under Group headers. Each row can show a thumbnail, an HTML
 * block built from the item's details, an actions icon, a favorite star and a background. The
 * adapter blanks the holder's text fields, then hands the item and the three inherited click
 * listeners to ListItemViewHolder.bindItem, which fills the views. Collapsing or expanding a group
 * asks the GroupView callback to resize, and a collapse also has the ContentListFragment marker
 * check the last visible item. The CompanyInfo from the newest constructor call sits in a static
 * field that the holders read.
 */
package app.menu;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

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
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.html.HtmlRenderer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import holders.ViewHolderBase;
import holders.ViewHolderGroupBase;
import groups.ItemData;

import java.util.ArrayList;
import java.util.List;

public final class ItemListAdapter
extends HeaderAdapter {
    /**
     * Static, so each constructor call replaces it for every instance. ListItemViewHolder reads it
     * for the HTML head and the offline flag.
     */
    public static CompanyInfo companyInfo;
    public GroupContainer callback;
    /**
     * Passed to each new ListItemViewHolder. The value "favorite" keeps the star visible even when
     * there is no favorite listener.
     */
    public String listMode;
    public Context context;

    /**
     * Any exception from the collapse or from the casts is swallowed. A callback that is not a
     * GroupView, or a marker that is not a ContentListFragment, just ends the remaining steps.
     */
    @Override
    public final void collapseGroup(int n) {
        try {
            super.collapseGroup(n);
            if (this.callback != null) {
                ((GroupView)this.callback).adjustHeight(false);
            }
            if (this.marker != null) {
                ((ContentListFragment)this.marker).checkLastItemVisible();
            }
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * Unlike collapseGroup, nothing here is caught and the marker is not consulted.
     */
    @Override
    public final void expandGroup(int n) {
        super.expandGroup(n);
        if (this.callback != null) {
            ((GroupView)this.callback).adjustHeight(true);
        }
    }

    /**
     * Blanking the image and text first keeps a recycled holder from showing the previous item's
     * values before the holder binds the new item.
     */
    @Override
    public final void bindItem(ViewHolderBase viewHolderBase, Object object) {
        ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolderBase;
        Item item = (Item)object;
        if (itemViewHolder.thumbnail != null) {
            itemViewHolder.thumbnail.setImageResource(R.color.white);
        }
        if (itemViewHolder.titleView != null) {
            itemViewHolder.titleView.setText("");
        }
        if (itemViewHolder.priceView != null) {
            itemViewHolder.priceView.setText("");
        }
        if (itemViewHolder.dateView != null) {
            itemViewHolder.dateView.setText("");
        }
        if (itemViewHolder.statusView != null) {
            itemViewHolder.statusView.setText("");
        }
        // The listeners arrive in this order: row click, actions icon, favorite star.
        itemViewHolder.bindItem(item, this.firstListener, this.secondListener, this.thirdListener);
    }

    @Override
    public final void bindGroup(ViewHolderGroupBase viewHolderGroupBase, ItemData itemData) {
        Group group = (Group)itemData;
        ((HeaderViewHolder)viewHolderGroupBase).bindGroup(group, this.context);
    }

    /**
     * The row layout id comes from the inherited initialPosition field. The title and listMode are
     * forwarded to the holder.
     */
    @Override
    public final ViewHolderBase createItemViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.initialPosition, viewGroup, false);
        return new ListItemViewHolder(view, this.title, this.listMode, this.context);
    }

    /**
     * Calls the superclass methods directly, so this initial state skips the resize and marker
     * check done by this class's overrides. For example, setCallback(view, true) leaves group 0
     * collapsed without calling adjustHeight.
     */
    public final void setCallback(GroupContainer groupContainer, boolean bl) {
        this.callback = groupContainer;
        if (bl) {
            super.collapseGroup(0);
            return;
        }
        super.expandGroup(0);
    }

    /**
     * Fixes the mode to "favorite" and uses the activity as the context.
     */
    public ItemListAdapter(int n, androidx.fragment.app.FragmentActivity activity, HeaderAdapter.ItemClickListener clickListener, HeaderAdapter.ItemClickListener loginField, HeaderAdapter.ItemClickListener favoriteListener, CompanyInfo companyInfo, ArrayList arrayList) {
        super(arrayList, n, clickListener, loginField, favoriteListener);
        this.listMode = "favorite";
        this.context = activity;
        ItemListAdapter.companyInfo = companyInfo;
    }

    /**
     * The mode comes from the caller, and R.layout.item_lista_paciente is passed to the superclass
     * together with headerResource.
     */
    public ItemListAdapter(String template, List list, Context context, int headerResource, HeaderAdapter.ItemClickListener defaultActionListener, HeaderAdapter.ItemClickListener actionPopupListener, HeaderAdapter.ItemClickListener favoriteClickListener, String mode, CompanyInfo companyInfo, PageContentDTO pageContentDTO) {
        super(template, list, headerResource, R.layout.item_lista_paciente, defaultActionListener, actionPopupListener, favoriteClickListener, pageContentDTO);
        this.listMode = mode;
        this.context = context;
        ItemListAdapter.companyInfo = companyInfo;
    }

    /**
     * Binds one Item into a row whose views are optional. Each view is looked up in the
     * constructor and left null when absent, and bindItem checks most of them before touching
     * them.
     */
    public static final class ListItemViewHolder
    extends ItemViewHolder {
        public ArrayList<String> htmlParts = new ArrayList<>();
        public String mode;
        /**
         * Captured from the layout at construction, so each bind can restore the original
         * background after an earlier item changed it.
         */
        private android.graphics.drawable.Drawable.ConstantState layoutBackground;
        public Context context;

        @Override
        public final void bindItem(final Item item, final HeaderAdapter.ItemClickListener clickListener, final HeaderAdapter.ItemClickListener actionListener, final HeaderAdapter.ItemClickListener favoriteListener) {
            // Holders are recycled, so the previous item's parts must be removed before new ones
            // are added.
            this.htmlParts.clear();
            if (this.thumbnail != null) this.thumbnail.setVisibility(View.GONE);
            if (item.getDetails() != null) {
                for (Detail detail : item.getDetails()) {
                    if (detail == null) continue;
                    // Details other than order 0 always become text. Each gets a trailing "<br />"
                    // unless its order is at least size - 1. With orders 0, 1 and 2 in a list of
                    // three, order 1 gets the break and order 2 does not. Parts keep list order;
                    // the order value only decides the break.
                    if (detail.getOrder() != 0) {
                        ArrayList<String> arrayList = this.htmlParts;
                        String part = detail.getOrder() >= item.getDetails().size() - 1 ? detail.getValue() : new StringBuilder().append(detail.getValue()).append("<br />").toString();
                        arrayList.add(part);
                        continue;
                    }
                    // The first detail holds either an image URL or a line of text
                    if (detail.getValue() != null && detail.getValue().startsWith("http")) {
                        // A URL first detail goes into the thumbnail, with a light gray circle
                        // background behind the image. The URL is not added to the HTML.
                        if (this.thumbnail == null || detail.getValue().equals("")) continue;
                        ((CircleImageView)this.thumbnail).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                        this.thumbnail.setVisibility(View.VISIBLE);
                        Glide.with(this.thumbnail.getContext()).load(detail.getValue()).into(this.thumbnail);
                        continue;
                    }
                    // A text first detail follows the same break rule, but only when the HTML view
                    // exists and the value is not empty.
                    if (this.htmlDetail == null || detail.getValue() == null || detail.getValue().equals("")) continue;
                    ArrayList<String> arrayList = this.htmlParts;
                    String part = detail.getOrder() >= item.getDetails().size() - 1 ? detail.getValue() : new StringBuilder().append(detail.getValue()).append("<br />").toString();
                    arrayList.add(part);
                }
            }
            ViewGroup view = this.htmlDetail;
            ArrayList<String> arrayList = this.htmlParts;
            Context context = this.context;
            String color = item.getColor();
            String string = "";
            // With no parts the body is empty, but the page is still loaded, which replaces the
            // previous item's HTML.
            for (String part : arrayList) {
                string = string + part;
            }
            // The item's color goes to Utils.getHtmlHead together with the static company info.
            String page = new StringBuilder("<html>").append(Utils.getHtmlHead(context, companyInfo, color)).append("<body>").append(string).append("</body></html>").toString();
            // Expects the HTML view's first child to be a LinearLayout whose first child is an
            // HtmlRenderer. A null view or a different structure throws, and the exception is
            // ignored so binding continues.
            try {
                ((HtmlRenderer)((LinearLayout)view.getChildAt(0)).getChildAt(0)).loadHtml(page);
            }
            catch (Exception exception) {
                exception.getMessage();
            }
            // Removes a tap handler left by an earlier bind. It is set again below only when the
            // item has several actions and a default.
            if (this.htmlDetail != null && this.htmlDetail.hasOnClickListeners()) {
                this.htmlDetail.setOnClickListener(null);
                this.htmlDetail.setClickable(false);
            }
            if (this.actionsView != null) {
                if (item.getActions() != null && item.getActions().size() > 0) {
                    // When offline is enabled, the indicator shows only for items that have an
                    // offline answer.
                    if (companyInfo.getEnableOffline()) {
                        if (item.isHasOfflineAnswer()) {
                            this.groupTitle.setVisibility(View.VISIBLE);
                        } else {
                            this.groupTitle.setVisibility(View.GONE);
                        }
                    }
                    // Several actions show a vertical-dots icon, and a tap on the HTML runs the
                    // action at the getActionDefault index. A single action shows that action's
                    // own icon instead.
                    if (item.getActions().size() > 1) {
                        if (item.getActionDefault() != null) {
                            this.htmlDetail.setOnClickListener(((ActionRealm)item.getActions().get(item.getActionDefault())).getDTO().getListener(this.context, null));
                        }
                        this.actionsView.setText(this.actionsView.getResources().getString(R.string.icon_dots_v));
                    } else if (item.getActions().size() == 1) {
                        this.actionsView.setText(((ActionRealm)item.getActions().get(0)).getDTO().getIcon(this.actionsView.getContext(), false));
                    }
                    // Tapping the icon passes the item and this holder to the action listener.
                    if (actionListener != null) {
                        this.actionsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View view) {
                                actionListener.onClick2(item, ListItemViewHolder.this);
                            }
                        });
                    }
                    try {
                        // Falls back to "#444" when the item has no color. An unparsable color is
                        // printed, and the text keeps its current color.
                        this.actionsView.setTextColor(Utils.parseColor(item.getColor() != null ? item.getColor() : "#444"));
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    this.actionsView.setVisibility(View.VISIBLE);
                } else {
                    this.actionsView.setVisibility(View.GONE);
                }
            }
            if (this.favoriteView != null) {
                // The star glyph and its color follow the item's favorite flag.
                if (item.getIsFavorite()) {
                    this.favoriteView.setText(this.itemView.getContext().getString(R.string.icon_star_full));
                    this.favoriteView.setTextColor(this.itemView.getContext().getResources().getColor(R.color.favorite_yellow));
                } else {
                    this.favoriteView.setText(this.itemView.getContext().getString(R.string.icon_star_empty));
                    this.favoriteView.setTextColor(this.itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                }
                // Without a favorite listener the star is hidden, unless the favorite mode below
                // shows it again.
                if (favoriteListener != null) {
                    this.favoriteView.setVisibility(View.VISIBLE);
                    this.favoriteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            favoriteListener.onClick2(item, ListItemViewHolder.this);
                        }
                    });
                } else {
                    this.favoriteView.setVisibility(View.GONE);
                }
                if (this.mode.equals("favorite")) {
                    this.favoriteView.setVisibility(View.VISIBLE);
                }
            }
            // The row tap goes to the first listener, with the same item and holder.
            if (clickListener != null) {
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        clickListener.onClick2(item, ListItemViewHolder.this);
                    }
                });
            }
            // An "http" background is loaded into the thumbnail, not the layout; if that load
            // fails, ItemBackgroundListener paints the layout instead. A "#" value sets the layout
            // color directly. Any other value leaves the layout's original background.
            if (this.layout != null) {
                // Each bind gets a new drawable from the saved state, or no background if the
                // layout had none at construction. This undoes colors set for a previous item.
                this.layout.setBackground(this.layoutBackground != null ? this.layoutBackground.newDrawable() : null);
            }
            if (item.getBackground() != null && !item.getBackground().isEmpty()) {
                if (item.getBackground().startsWith("http")) {
                    String background = item.getBackground();
                    DrawableRequestBuilder request = Glide.with(this.context).load(Uri.parse(background));
                    // The listener holds this holder, so a failed load can reach its layout.
                    request.listener(new ItemBackgroundListener(this));
                    request.into(this.thumbnail);
                }
                if (item.getBackground().startsWith("#")) {
                    String background = item.getBackground();
                    try {
                        // An unparsable color, or a missing layout, ends in the catch and keeps
                        // the restored background.
                        this.layout.setBackgroundColor(Utils.parseColor(background));
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }

        /**
         * Each view is bound only when its id exists in the inflated layout.
         */
        public ListItemViewHolder(View view, String string, String mode, Context context) {
            super(view);
            this.mode = mode;
            this.context = context;
            if (view.findViewById(R.id.fieldactions) != null) {
                this.actionsView = (TextView)view.findViewById(R.id.fieldactions);
            }
            if (view.findViewById(R.id.fieldImg) != null) {
                this.thumbnail = (CircleImageView)view.findViewById(R.id.fieldImg);
                // The thumbnail and star start hidden; bindItem shows them when the item calls for
                // it.
                this.thumbnail.setVisibility(View.GONE);
            }
            if (view.findViewById(R.id.tv_favorito) != null) {
                this.favoriteView = (TextView)view.findViewById(R.id.tv_favorito);
                this.favoriteView.setVisibility(View.GONE);
            }
            if (view.findViewById(R.id.ll_container) != null) {
                // The HTML view is looked up only when the ll_container id is present.
                this.htmlDetail = (HtmlDetailView)view.findViewById(R.id.view_html_detail);
            }
            if (view.findViewById(R.id.indicator) != null) {
                this.groupTitle = (TextViewPlus)view.findViewById(R.id.indicator);
            }
            if (view.findViewById(R.id.container_a) != null) {
                this.layout = (android.widget.RelativeLayout)view.findViewById(R.id.container_a);
                // Only the constant state is kept, so a fresh drawable can be made from it on
                // every bind.
                if (this.layout.getBackground() != null) {
                    this.layoutBackground = this.layout.getBackground().getConstantState();
                }
            }
        }
    }
}
