package app.menu;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import br.com.bradafen.gui.NewMenuPrincipalActivity;

/**
 * When a background image fails to load, paints the holder with the company colour from
 * NewMenuPrincipalActivity. A successful load needs no extra work.
 */
public final class BackgroundLoadListener2
  implements RequestListener
{
  public final SquareMenuAdapter.SquareMenuHolder holder;
  
  public BackgroundLoadListener2(SquareMenuAdapter.SquareMenuHolder holder)
  {
    this.holder = holder;
  }
  
  @Override
  public final boolean onException(Exception exception, Object model, Target target, boolean isFirstResource)
  {
    this.holder.applyBackgroundColor(NewMenuPrincipalActivity.companyInfo.getColor());
    return false;
  }
  
  @Override
  public final boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource)
  {
    return false;
  }
}
