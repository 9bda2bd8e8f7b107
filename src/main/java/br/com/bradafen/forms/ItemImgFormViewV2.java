/*
 * Binds one image tile of a form: a caption, a picture loaded with Glide from either an http URL
 * or a local URI, and a delete icon. The view fields are assigned by the ItemImgFormViewV2_
 * subclass after it inflates the layout, so bind only works on an instance built through that
 * subclass. Callers set isRevision through setRevision before calling bind, because bind reads it
 * to choose between the loading-spinner flow and the editable flow. Any exception inside bind is
 * printed and swallowed, which can leave the tile only partly bound.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_image_form)
public class ItemImgFormViewV2 extends RelativeLayout {

  @ViewById(R.id.fl_repeat)
  public FrameLayout flRepeat;

  @ViewById(R.id.iv_delete)
  public ImageView ivDelete;
  @ViewById(R.id.tv_item_img_desc)
  public TextView tvItemImgDesc;
  @ViewById(R.id.iv_item_img)
  public ImageView ivItemImg;
  @ViewById(R.id.fl_item_img_desc)
  public FrameLayout flItemImgDesc;
  /**
   * Its text is set through setIconCenter, and it is disabled together with the other children
   * when the signature mode is "Always".
   */
  @ViewById(R.id.icon_center)
  public TextViewPlus iconCenter;
  @ViewById(R.id.card)
  public CardView card;

  /**
   * Read by bind, so it must be set before bind runs. When true, it enables the spinner for remote
   * images and hides the caption bar and the delete icon.
   */
  public boolean isRevision;



  /**
   * hasSignature is compared to "Always" ignoring case. hasPhotos is the image source: a value
   * starting with "http" is loaded as a URL, and any other non-null value is parsed as a URI.
   * companyColor is any string that Utils.parseColor accepts.
   */
  public void bind(String imgDesc, String hasSignature, String hasPhotos, String companyColor) {
    try {
      tvItemImgDesc.setText(imgDesc);
      // In "Always" mode every child and the tile itself are disabled, so none of them react to
      // taps. A null hasSignature throws here, and the catch then skips all the later steps.
      if(hasSignature.equalsIgnoreCase("Always")){
        ivItemImg.setEnabled(false);
        iconCenter.setEnabled(false);
        tvItemImgDesc.setEnabled(false);
        flItemImgDesc.setEnabled(false);
        ivDelete.setEnabled(false);
        setEnabled(false);
      }
      // The whole colouring step is skipped when companyColor is null. The caption text takes the
      // company base font colour, or "#FFF" when CompanyInfo has none.
      if(this.flItemImgDesc != null && companyColor != null) {
        flItemImgDesc.setBackgroundColor(Utils.parseColor(companyColor));
        CompanyInfo info = NewMenuPrincipalActivity.companyInfo;
        if(info != null) {
          tvItemImgDesc.setTextColor(Utils.parseColor(info.getColorBaseFont()!= null ? NewMenuPrincipalActivity.companyInfo.getColorBaseFont() : "#FFF"));
        }
      }

      if(hasPhotos != null) {
        if (hasPhotos.startsWith("http")) {
          ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressbar);
          // The spinner is used only in revision mode with a colour. The card is hidden here and
          // shown again by onResourceReady once the image arrives.
          if (this.isRevision && companyColor != null && progressBar != null) {

            int colorHexa = Utils.parseColor(companyColor);

            progressBar.setVisibility(View.VISIBLE);
            // MULTIPLY tints the indeterminate spinner drawable with the company colour.
            progressBar.getIndeterminateDrawable().setColorFilter(colorHexa, android.graphics.PorterDuff.Mode.MULTIPLY);
            card.setVisibility(GONE);
          }
          DrawableTypeRequest<String> request = Glide.with(getContext()).load(hasPhotos);
          request.listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                      // on failure, retry loading the same model once, showing the card when it loads
                      if (model != null && companyColor != null) {
                        // The outer listener is kept so that a successful retry runs the same
                        // show-card step. The retry's own onException returns false and starts
                        // nothing, so each bind retries at most once.
                        final RequestListener<String, GlideDrawable> firstListener = this;
                        DrawableTypeRequest<String> retryRequest = Glide.with(getContext()).load(model);
                        retryRequest.listener(new RequestListener<String, GlideDrawable>() {
                          @Override
                          public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                          }

                          @Override
                          public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return firstListener.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                          }
                        });
                        retryRequest.skipMemoryCache(false);
                        retryRequest.into(ivItemImg);
                      }
                      // Returning false leaves the failure to Glide's default handling for the
                      // target.
                      return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                      progressBar.setVisibility(GONE);
                      ivItemImg.setVisibility(View.VISIBLE);
                      card.setVisibility(View.VISIBLE);

                      return false;
                    }
                  });
          request.skipMemoryCache(false);
          request.into(ivItemImg);
        } else {
          Uri myUri = Uri.parse(hasPhotos.replace("|", ""));
          DrawableTypeRequest<Uri> request = Glide.with(getContext()).load(myUri);
          request.skipMemoryCache(false);
          request.into(ivItemImg);
        }
      }

      // Revision mode shows only the picture, with no caption bar and no delete icon.
      if(isRevision){
        flItemImgDesc.setVisibility(GONE);
        ivDelete.setVisibility(View.GONE);
      } else {
        flItemImgDesc.setVisibility(VISIBLE);
        // Any non-null source other than "repeat_buttom" counts as a real image and gets a delete
        // icon. For null or "repeat_buttom", the image is cleared and an empty card is shown.
        if ((hasPhotos != null && !hasPhotos.equalsIgnoreCase("repeat_buttom")) || (hasPhotos != null && !hasPhotos.equalsIgnoreCase("repeat_buttom"))) {
          ivDelete.setVisibility(View.VISIBLE);
        } else {
          ivItemImg.setImageDrawable(null);
          card.setVisibility(View.VISIBLE);
        }
        // The source string becomes the view's tag, but only outside revision mode.
        setTag(hasPhotos);
      }


    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public ItemImgFormViewV2(Context context) {
    super(context);
  }

  public ItemImgFormViewV2(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean isRevision() {
    return isRevision;
  }

  /**
   * ivDelete stays null until inflation has run, so this must be called on a built instance.
   */
  public void setDeleteListener(View.OnClickListener listener) {
    ivDelete.setOnClickListener( listener);
  }

  public void setIconCenter(String name) {
    iconCenter.setText(name);
  }

  public void setRevision(boolean revision) {
    isRevision = revision;
  }
}
