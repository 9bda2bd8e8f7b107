/*
 * Binds the item cells of a carousel section. The adapter first blanks a reused holder's image and
 * text views. CarouselHolder then turns the item's details into an HTML page for the embedded
 * renderer and shows a thumbnail from a detail holding a web address. It also sets the action and
 * favourite icons with their click handlers and paints a background image or colour. The static
 * companyInfo is shared by every instance and holder and is overwritten by each constructor, so
 * the most recently built adapter decides the company data used in every page head.
 */
package app.menu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.html.HtmlRenderer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import holders.ViewHolderBase;
import holders.ViewHolderGroupBase;
import groups.ItemData;
import app.exam.ImageTransformation;
import app.ui2.GroupView.ActionPopupListener;
import app.ui2.GroupView.DefaultActionListener;
import app.ui2.GroupView.FavoriteClickListener;
import app.ui3.HtmlDetailView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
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

public final class CarouselAdapter2
  extends HeaderAdapter
{
  /**
   * Static, so all carousel adapters and their holders see the value set by the latest
   * constructor; the holder reads it when building the HTML head.
   */
  public static CompanyInfo companyInfo;
  /**
   * Compared with "favorite" in the holder, so it must not be null when an item is bound to a
   * layout that has a favourite view.
   */
  public String displayMode;
  public Context mContext;
  
  public CarouselAdapter2(String title, List list, Context context, int position, DefaultActionListener defaultActionListener, ActionPopupListener actionPopupListener, FavoriteClickListener favoriteClickListener, String displayMode, CompanyInfo companyInfo, PageContentDTO pageContent)
  {
    super(title, list, position, R.layout.item_lista_carrossel_a, defaultActionListener, actionPopupListener, favoriteClickListener, pageContent);
    this.displayMode = displayMode;
    this.mContext = context;
    // Assigning this argument to the static field replaces the company data for every existing
    // carousel holder as well.
    CarouselAdapter2.companyInfo = companyInfo;
  }
  
  @Override
  public final void bindItem(ViewHolderBase holder, Object data)
  {
    // Both casts assume this adapter only receives holders made by createItemViewHolder and data
    // that is an Item.
    ItemViewHolder itemHolder = (ItemViewHolder)holder;
    Item item = (Item)data;
    // Clearing each view before the holder binds keeps an earlier item's content out of a reused
    // holder; views absent from the layout are left alone.
    ImageView thumbnail = itemHolder.thumbnail;
    if (thumbnail != null) {
      thumbnail.setImageResource(R.color.white);
    }
    ImageView icon = itemHolder.icon;
    if (icon != null) {
      icon.setImageResource(R.color.white);
    }
    TextView titleView = itemHolder.titleView;
    if (titleView != null) {
      titleView.setText("");
    }
    TextView priceView = itemHolder.priceView;
    if (priceView != null) {
      priceView.setText("");
    }
    TextView dateView = itemHolder.dateView;
    if (dateView != null) {
      dateView.setText("");
    }
    TextView statusView = itemHolder.statusView;
    if (statusView != null) {
      statusView.setText("");
    }
    itemHolder.bindItem(item, this.firstListener, this.secondListener, this.thirdListener);
  }
  
  @Override
  public final void bindGroup(ViewHolderGroupBase groupHolder, ItemData itemData)
  {
    ((HeaderViewHolder)groupHolder).bindGroup((Group)itemData, this.mContext);
    // only once: a header bound again (the list redrawn) has nothing left to drop
    if (!this.parentItemList.isEmpty()) this.parentItemList.remove(0);
  }
  
  @Override
  public final ViewHolderBase createItemViewHolder(ViewGroup parent)
  {
    // Inflates the resource held in initialPosition without attaching it to the parent, and wraps
    // it in a new carousel holder.
    View view = LayoutInflater.from(parent.getContext()).inflate(this.initialPosition, parent, false);
    return new CarouselHolder(view, this.title, this.displayMode, this.mContext);
  }
  
  /**
   * Holds the views of one carousel cell. Views are looked up once in the constructor, and any the
   * layout lacks stay null, which bindItem checks before most uses.
   */
  public static final class CarouselHolder
    extends ItemViewHolder
  {
    public CardView cardView2;
    public Context context;
    public String displayMode;
    /**
     * Reused across binds, so bindItem clears it first; otherwise the previous item's blocks would
     * be prepended to the next page.
     */
    public ArrayList<String> htmlParts = new ArrayList();
    
    public CarouselHolder(View view, String title, String displayMode, Context context)
    {
      super(view);
      this.displayMode = displayMode;
      this.context = context;
      // Each lookup is guarded so a layout can omit any of these views; thumbnail, favourite and
      // background start hidden until bindItem decides to show them.
      if (view.findViewById(R.id.fieldactions) != null) {
        this.actionsView = ((TextView)view.findViewById(R.id.fieldactions));
      }
      if (view.findViewById(R.id.fieldImg) != null)
      {
        this.thumbnail = ((CircleImageView)view.findViewById(R.id.fieldImg));
        this.thumbnail.setVisibility(View.GONE);
      }
      if (view.findViewById(R.id.tv_favorito) != null)
      {
        this.favoriteView = ((TextView)view.findViewById(R.id.tv_favorito));
        this.favoriteView.setVisibility(View.GONE);
      }
      if (view.findViewById(R.id.img_background) != null)
      {
        this.icon = ((ImageView)view.findViewById(R.id.img_background));
        this.icon.setVisibility(View.GONE);
      }
      // htmlDetail is only set when the layout contains ll_container; without it the renderer load
      // in bindItem lands in its catch and no detail text is shown.
      if (view.findViewById(R.id.ll_container) != null) {
        this.htmlDetail = ((HtmlDetailView)view.findViewById(R.id.view_html_detail));
      }
      if (view.findViewById(R.id.card_carrossel_a) != null) {
        this.cardView2 = ((CardView)view.findViewById(R.id.card_carrossel_a));
      }
    }
    
    @Override
    public final void bindItem(final Item item, final HeaderAdapter.ItemClickListener itemListener, final HeaderAdapter.ItemClickListener actionListener, final HeaderAdapter.ItemClickListener favoriteListener)
    {
      this.htmlParts.clear();
      // Hidden again on every bind because only an order-zero detail holding a web address makes
      // it visible.
      if (this.thumbnail != null) this.thumbnail.setVisibility(View.GONE);
      // Writes the company colour into the item itself, so the change stays on the model and later
      // binds see a non-null colour. Requires NewMenuPrincipalActivity.companyInfo to be set.
      if (item.getColor() == null) {
        item.setColor(NewMenuPrincipalActivity.companyInfo.getColor());
      }
      String html = "";
      // Details with a non-zero order always become text blocks. An order-zero detail becomes the
      // thumbnail when its value starts with "http"; otherwise it becomes a text block if there is
      // a renderer and a non-empty value.
      if (item.getDetails() != null) {
        for (Detail detail : item.getDetails()) {
          if (detail != null) {
            if (detail.getOrder() != 0)
            {
              StringBuilder builder;
              // Every block except the last gets a trailing line break. With three details of
              // orders 0, 1 and 2, size minus one is 2, so order 1 ends with a break and order 2
              // does not.
              if (detail.getOrder() < item.getDetails().size() - 1)
              {
                builder = new StringBuilder("<div  style='font-size:14px;color:");
                builder.append(item.getColor());
                builder.append(";text-align:center'><p>");
                builder.append(detail.getValue());
                builder.append("</p></div><br />");
              }
              else
              {
                builder = new StringBuilder("<div style='font-size:14px;color:");
                builder.append(item.getColor());
                builder.append(";text-align:center'><p>");
                builder.append(detail.getValue());
                builder.append("</p></div>");
              }
              this.htmlParts.add(builder.toString());
            }
            else if ((detail.getValue() != null) && (detail.getValue().startsWith("http")))
            {
              // The value already starts with "http", so only a missing thumbnail view skips the
              // load; the circle backdrop colour is set before Glide fetches the image.
              if ((this.thumbnail != null) && (!detail.getValue().equals("")))
              {
                ((CircleImageView)this.thumbnail).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                this.thumbnail.setVisibility(View.VISIBLE);
                Glide.with(this.thumbnail.getContext()).load(detail.getValue()).into(this.thumbnail);
              }
            }
            else if ((this.htmlDetail != null) && (detail.getValue() != null) && (!detail.getValue().equals("")))
            {
              StringBuilder builder;
              if (detail.getOrder() < item.getDetails().size() - 1)
              {
                builder = new StringBuilder("<div  style='font-size:14px;color:");
                builder.append(item.getColor());
                builder.append(";text-align:center'><p>");
                builder.append(detail.getValue());
                builder.append("</p></div><br />");
              }
              else
              {
                builder = new StringBuilder("<div style='font-size:14px;color:");
                builder.append(item.getColor());
                builder.append(";text-align:center'><p>");
                builder.append(detail.getValue());
                builder.append("</p></div>");
              }
              this.htmlParts.add(builder.toString());
            }
          }
        }
      }
      ViewGroup htmlDetail = this.htmlDetail;
      Context context = this.context;
      String itemColor = item.getColor();
      // Blocks are joined in detail-list order, not sorted by their order value, which only
      // decides the branch taken and whether a block gets the trailing break.
      for (String part : this.htmlParts) {
        html = html + part;
      }
      // The head comes from Utils.getHtmlHead with the shared company data and the item colour,
      // which this method has already filled from the company when the item had none.
      StringBuilder pageBuilder = new StringBuilder("<html>").append(Utils.getHtmlHead(context, CarouselAdapter2.companyInfo, itemColor));
      pageBuilder.append("<body>");
      pageBuilder.append(html);
      pageBuilder.append("</body></html>");
      String page = pageBuilder.toString();
      // The renderer is taken as the first child of htmlDetail's first child. A null htmlDetail, a
      // missing child or a different view type all land in the catch, and the page is then not
      // shown.
      try
      {
        ((HtmlRenderer)((LinearLayout)htmlDetail.getChildAt(0)).getChildAt(0)).loadHtml(page);
      }
      catch (Exception exception)
      {
        exception.getMessage();
      }
      if (this.actionsView != null) {
        if ((item.getActions() != null) && (item.getActions().size() > 0))
        {
          // More than one action shows a vertical-dots icon, exactly one shows that action's own
          // icon, and an empty or null list hides the view.
          if (item.getActions().size() > 1)
          {
            TextView actionsView = this.actionsView;
            actionsView.setText(actionsView.getResources().getString(R.string.icon_dots_v));
          }
          else if (item.getActions().size() == 1)
          {
            // Assumes each entry of the action list is an ActionRealm.
            String icon = ((ActionRealm)item.getActions().get(0)).getDTO().getIcon(this.actionsView.getContext(), false);
            this.actionsView.setText(icon);
          }
          // The handler reports the tapped item together with this holder to the action listener.
          if (actionListener != null) {
            this.actionsView.setOnClickListener(new View.OnClickListener()
            {
              @Override
              public final void onClick(View view)
              {
                actionListener.onClick2(item, CarouselHolder.this);
              }
            });
          }
          this.actionsView.setVisibility(View.VISIBLE);
        }
        else
        {
          this.actionsView.setVisibility(View.GONE);
        }
      }
      if (this.favoriteView != null)
      {
        Resources resources;
        int colorId;
        // A favourite shows a full star in favorite_yellow, otherwise an empty star in
        // cinza_inativo; only the icon and its colour depend on the flag.
        if (item.getIsFavorite())
        {
          this.favoriteView.setText(this.itemView.getContext().getString(R.string.icon_star_full));
          resources = this.itemView.getContext().getResources();
          colorId = R.color.favorite_yellow;
        }
        else
        {
          this.favoriteView.setText(this.itemView.getContext().getString(R.string.icon_star_empty));
          resources = this.itemView.getContext().getResources();
          colorId = R.color.cinza_inativo;
        }
        this.favoriteView.setTextColor(resources.getColor(colorId));
        // Without a favourite listener the star is hidden, except that display mode "favorite"
        // forces it visible again afterwards.
        if (favoriteListener != null)
        {
          this.favoriteView.setVisibility(View.VISIBLE);
          this.favoriteView.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public final void onClick(View view)
            {
              favoriteListener.onClick2(item, CarouselHolder.this);
            }
          });
        }
        else
        {
          this.favoriteView.setVisibility(View.GONE);
        }
        if (this.displayMode.equals("favorite")) {
          this.favoriteView.setVisibility(View.VISIBLE);
        }
      }
      // cardView2 is only set when the layout has card_carrossel_a; this line assumes it is
      // present whenever an item listener is given.
      if (itemListener != null) {
        this.cardView2.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public final void onClick(View view)
          {
            itemListener.onClick2(item, CarouselHolder.this);
          }
        });
      }
      // The two prefixes are checked separately. A value starting with "http" is loaded as a
      // rounded image, a value starting with "#" becomes a rounded colour drawable, and any other
      // value leaves the background as the adapter set it.
      if (item.getBackground() != null)
      {
        if (item.getBackground().startsWith("http"))
        {
          String background = item.getBackground();
          DrawableRequestBuilder request = Glide.with(this.context).load(Uri.parse(background));
          Context radiusContext = this.context;
          // Uses the same carouselb_radius dimension as the colour drawable, so image and colour
          // backgrounds get matching corners.
          request.transform(new ImageTransformation(radiusContext, (int)radiusContext.getResources().getDimension(R.dimen.carouselb_radius), 5));
          request.into(this.icon);
          this.icon.setVisibility(View.VISIBLE);
        }
        if (item.getBackground().startsWith("#"))
        {
          String background = item.getBackground();
          try
          {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(this.context.getResources().getDimension(R.dimen.carouselb_radius));
            drawable.setColor(Utils.parseColor(background));
            this.icon.setImageDrawable(drawable);
            this.icon.setVisibility(View.VISIBLE);
          }
          catch (Exception exception)
          {
            exception.printStackTrace();
          }
        }
      }
    }
  }
}
