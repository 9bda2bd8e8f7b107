/*
 * Binds the cells of a square-menu grid. The adapter blanks a reused holder's views, and
 * SquareMenuHolder builds an HTML page from the item's details, shows a thumbnail, wires a card
 * tap to the item's action and paints a background. Headers span all grid columns and use either
 * the configured visible layout or an invisible header layout. A background given as a web address
 * is loaded into the thumbnail with a BackgroundLoadListener2, whose failure path calls
 * applyBackgroundColor with the company colour; a "#" background goes straight to that method. The
 * static companyInfo is replaced by each constructor and read by every holder's page head.
 */
package app.menu;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.html.HtmlRenderer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import holders.ViewHolderBase;
import holders.ViewHolderGroupBase;
import groups.ItemData;
import app.ui2.GroupView.ActionPopupListener;
import app.ui2.GroupView.DefaultActionListener;
import app.ui2.GroupView.FavoriteClickListener;
import app.ui3.HtmlDetailView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.mobilex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class SquareMenuAdapter
  extends HeaderAdapter
{
  /**
   * Static, so every square-menu holder builds its page head from the value given to the latest
   * constructor.
   */
  public static CompanyInfo companyInfo;
  public Context context;
  
  public SquareMenuAdapter(String title, List list, Context context, int position, DefaultActionListener defaultActionListener, ActionPopupListener actionPopupListener, FavoriteClickListener favoriteClickListener, String displayMode, CompanyInfo companyInfo, PageContentDTO pageContent)
  {
    super(title, list, position, R.layout.cell_menu_square, defaultActionListener, actionPopupListener, favoriteClickListener, pageContent);
    this.context = context;
    SquareMenuAdapter.companyInfo = companyInfo;
  }
  
  @Override
  public final void bindGroup(ViewHolderGroupBase groupHolder, ItemData itemData)
  {
    HeaderViewHolder headerHolder = (HeaderViewHolder)groupHolder;
    // The layout-params cast below requires the grid to be laid out by a
    // StaggeredGridLayoutManager; any other manager makes it throw.
    Group group = (Group)itemData;
    // the header spans every column of the grid
    ((StaggeredGridLayoutManager.LayoutParams)headerHolder.itemView.getLayoutParams()).setFullSpan(true);
    headerHolder.bindGroup(group, this.context);
  }
  
  @Override
  public final void bindItem(ViewHolderBase holder, Object data)
  {
    ItemViewHolder itemHolder = (ItemViewHolder)holder;
    Item item = (Item)data;
    // Holders of any other type are skipped entirely, so their views keep whatever they showed
    // before.
    if ((itemHolder instanceof SquareMenuHolder))
    {
      SquareMenuHolder squareHolder = (SquareMenuHolder)itemHolder;
      // Clearing these views first keeps an earlier item's content out of a reused holder.
      ImageView thumbnail = squareHolder.thumbnail;
      if (thumbnail != null) {
        thumbnail.setImageResource(R.color.white);
      }
      TextView titleView = squareHolder.titleView;
      if (titleView != null) {
        titleView.setText("");
      }
      TextView priceView = squareHolder.priceView;
      if (priceView != null) {
        priceView.setText("");
      }
      TextView dateView = squareHolder.dateView;
      if (dateView != null) {
        dateView.setText("");
      }
      TextView statusView = squareHolder.statusView;
      if (statusView != null) {
        statusView.setText("");
      }
      squareHolder.bindItem(item, this.firstListener, this.secondListener, this.thirdListener);
    }
  }
  
  @Override
  public final ViewHolderBase createItemViewHolder(ViewGroup parent)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(this.initialPosition, parent, false);
    return new SquareMenuHolder(view, this.title, this.context);
  }
  
  @Override
  public final HeaderViewHolder createViewHolder(ViewGroup parent)
  {
    // Both header factories produce the same holder, so a change to createHeaderHolder applies to
    // either entry point.
    return createHeaderHolder(parent);
  }
  
  @Override
  public final HeaderViewHolder createHeaderHolder(ViewGroup parent)
  {
    int layout;
    // When hasVisibleLayout is false, every header uses the item_header_invisivel layout instead
    // of visibleLayout.
    if (this.hasVisibleLayout) {
      layout = this.visibleLayout;
    } else {
      layout = R.layout.item_header_invisivel;
    }
    View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    return new HeaderViewHolder(view);
  }
  
  public static final class SquareMenuHolder
    extends ItemViewHolder
  {
    public Context context;
    public FrameLayout backgroundFrame;
    public ArrayList<String> htmlParts = new ArrayList();
    public CardView menuCard;
    
    /**
     * Views missing from the layout stay null. Only the favourite view is hidden here, and
     * htmlDetail is set only when the layout contains ll_container.
     */
    public SquareMenuHolder(View view, String title, Context context)
    {
      super(view);
      this.context = context;
      if (view.findViewById(R.id.fl_back) != null) {
        this.backgroundFrame = ((FrameLayout)view.findViewById(R.id.fl_back));
      }
      if (view.findViewById(R.id.card_menu) != null) {
        this.menuCard = ((CardView)view.findViewById(R.id.card_menu));
      }
      if (view.findViewById(R.id.fieldImg) != null) {
        this.thumbnail = ((ImageView)view.findViewById(R.id.fieldImg));
      }
      if (view.findViewById(R.id.tv_favorito) != null)
      {
        this.favoriteView = ((TextView)view.findViewById(R.id.tv_favorito));
        this.favoriteView.setVisibility(View.GONE);
      }
      if (view.findViewById(R.id.ll_container) != null) {
        this.htmlDetail = ((HtmlDetailView)view.findViewById(R.id.view_html_detail_menu_c));
      }
    }
    
    /**
     * Paints the card and the frame behind it with the parsed colour and hides the thumbnail so
     * the colour shows through. A colour that fails to parse, or a missing card, frame or
     * thumbnail, is caught and logged, and the steps stop at the one that failed.
     */
    public final void applyBackgroundColor(String color)
    {
      try
      {
        this.menuCard.setBackgroundColor(Utils.parseColor(color));
        this.backgroundFrame.setBackgroundColor(Utils.parseColor(color));
        this.thumbnail.setVisibility(View.GONE);
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }
    
    @Override
    public final void bindItem(final Item item, HeaderAdapter.ItemClickListener itemListener, final HeaderAdapter.ItemClickListener actionListener, HeaderAdapter.ItemClickListener favoriteListener)
    {
      this.htmlParts.clear();
      String html = "";
      if (item.getDetails() != null) {
        for (Detail detail : item.getDetails()) {
          if (detail != null) {
            if (detail.getOrder() != 0)
            {
              String part;
              // Here the last block is the raw value with no font tag, and earlier blocks are
              // wrapped. With details of orders 0, 1 and 2, order 1 becomes a coloured font
              // element with a line break, while order 2 is inserted as is.
              if (detail.getOrder() >= item.getDetails().size() - 1)
              {
                part = detail.getValue();
              }
              else
              {
                StringBuilder builder = new StringBuilder("<font color=");
                String color;
                if (item.getColor() != null) {
                  color = item.getColor();
                } else {
                  // Items without their own colour fall back to "#444" for these font tags; the
                  // item itself is not changed.
                  color = "#444";
                }
                builder.append(color);
                builder.append(">");
                builder.append(detail.getValue());
                builder.append("</font><br />");
                part = builder.toString();
              }
              this.htmlParts.add(part);
            }
            else if ((detail.getValue() != null) && (detail.getValue().startsWith("http")))
            {
              if ((this.thumbnail != null) && (!detail.getValue().equals("")))
              {
                ((CircleImageView)this.thumbnail).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                this.thumbnail.setVisibility(View.VISIBLE);
                Glide.with(this.thumbnail.getContext()).load(detail.getValue()).into(this.thumbnail);
              }
            }
            else if ((this.htmlDetail != null) && (detail.getValue() != null) && (!detail.getValue().equals("")))
            {
              String part;
              if (detail.getOrder() >= item.getDetails().size() - 1)
              {
                part = detail.getValue();
              }
              else
              {
                StringBuilder builder = new StringBuilder("<font color=");
                String color;
                if (item.getColor() != null) {
                  color = item.getColor();
                } else {
                  color = "#444";
                }
                builder.append(color);
                builder.append(">");
                builder.append(detail.getValue());
                builder.append("</font><br />");
                part = builder.toString();
              }
              this.htmlParts.add(part);
            }
          }
        }
      }
      ViewGroup htmlDetail = this.htmlDetail;
      Context context = this.context;
      String itemColor = item.getColor();
      // Blocks are joined in detail-list order, and the body is centred through its align
      // attribute.
      for (String part : this.htmlParts) {
        html = html + part;
      }
      StringBuilder pageBuilder = new StringBuilder("<html>").append(Utils.getHtmlHead(context, SquareMenuAdapter.companyInfo, itemColor));
      pageBuilder.append("<body align=\"center\">");
      pageBuilder.append(html);
      pageBuilder.append("</body></html>");
      String page = pageBuilder.toString();
      // A null htmlDetail or an unexpected child layout makes this throw; the catch then drops the
      // page without showing it.
      try
      {
        ((HtmlRenderer)((LinearLayout)htmlDetail.getChildAt(0)).getChildAt(0)).loadHtml(page);
      }
      catch (Exception exception)
      {
        exception.getMessage();
      }
      if (this.menuCard != null)
      {
        // The card reacts to taps only when the item has at least one action and an action
        // listener exists; otherwise its listener is cleared, so a reused card does not fire the
        // previous item's action.
        if ((item.getActions() != null) && (item.getActions().size() > 0) && (actionListener != null)) {
          this.menuCard.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public final void onClick(View view)
            {
              actionListener.onClick2(item, SquareMenuHolder.this);
            }
          });
        } else {
          this.menuCard.setOnClickListener(null);
        }
        if ((item.getBackground() != null) && (!item.getBackground().isEmpty()))
        {
          if (item.getBackground().startsWith("http"))
          {
            String background = item.getBackground();
            // The thumbnail doubles as the background image here. If the load fails,
            // BackgroundLoadListener2 paints the company colour instead and hides the thumbnail
            // again.
            this.thumbnail.setVisibility(View.VISIBLE);
            DrawableRequestBuilder request = Glide.with(this.context).load(Uri.parse(background));
            request.listener(new BackgroundLoadListener2(this));
            request.into(this.thumbnail);
          }
          // Checked independently of the web-address case; a background with neither prefix leaves
          // the card's colour as it was.
          if (item.getBackground().startsWith("#")) {
            applyBackgroundColor(item.getBackground());
          }
        }
      }
    }
  }
}
