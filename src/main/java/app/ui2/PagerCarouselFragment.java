/*
 * Shows one of five carousel images in a fragment whose ImageView is bound from the frag_pager
 * layout. selectCarouselDrawable maps page 0 to 4 to a drawable id and keeps it in drawableRes.
 * onConfigurationChanged puts that drawable on the image again.
 */
package app.ui2;

import android.content.res.Configuration;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_pager)
public class PagerCarouselFragment extends Fragment {
   @ViewById
   public ImageView imageView;
   public int drawableRes;

   @Override
   public final void onConfigurationChanged(Configuration configuration) {
      super.onConfigurationChanged(configuration);
      // drawableRes stays 0 until a page from 0 to 4 has been selected, so a selection must come
      // before any configuration change.
      this.imageView.setImageDrawable(this.getResources().getDrawable(this.drawableRes));
   }

   public final void selectCarouselDrawable(int position) {
      int drawable;
      switch (position) {
         case 0:
            drawable = R.drawable.carro1;
            break;
         case 1:
            drawable = R.drawable.carro2;
            break;
         case 2:
            drawable = R.drawable.carro3;
            break;
         case 3:
            drawable = R.drawable.carro4;
            break;
         case 4:
            drawable = R.drawable.carro5;
            break;
         default:
            // Any other position returns early and keeps the previous drawableRes; for example,
            // position 5 leaves the last choice in place.
            return;
      }

      this.drawableRes = drawable;
   }
}
