package app.menu;

import android.net.Uri;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.MainMenuActivity;

import app.image.drawable.ImageDrawable;

import app.image.request.ImageLoadCallback;

import app.image.target.ImageTarget;

public final class BackgroundLoadListener implements ImageLoadCallback<Uri, ImageDrawable> {
    public final ContactAdapter.ContactHolder holder;
    public BackgroundLoadListener(ContactAdapter.ContactHolder contactHolder) {
        this.holder = contactHolder;
    }

    @Override
    public boolean onResourceReady(ImageDrawable resource, Uri model, ImageTarget<ImageDrawable> target,
                                   boolean isFromCache, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onException(Exception e, Uri model, ImageTarget<ImageDrawable> target, boolean isFirstResource) {
        String color = MainMenuActivity.companyInfo.getColor();
        try {
            this.holder.cardView.setBackgroundColor(Utils.parseColor(color));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
