package app.menu;

import app.imagerequests.ImageLoadCallback;
import app.imagetargets.ImageTarget;

import br.com.bradafen.gui.MainMenuActivity;

/**
 * When a background image fails to load, paints the holder with the company colour from
 * MainMenuActivity. A successful load needs no extra work.
 */
public final class BackgroundLoadListener2
  implements ImageLoadCallback
{
  public final SquareMenuAdapter.SquareMenuHolder holder;
  
  public BackgroundLoadListener2(SquareMenuAdapter.SquareMenuHolder holder)
  {
    this.holder = holder;
  }
  
  @Override
  public final boolean onException(Exception exception, Object model, ImageTarget target, boolean isFirstResource)
  {
    this.holder.applyBackgroundColor(MainMenuActivity.companyInfo.getColor());
    return false;
  }
  
  @Override
  public final boolean onResourceReady(Object resource, Object model, ImageTarget target, boolean isFromMemoryCache, boolean isFirstResource)
  {
    return false;
  }
}
