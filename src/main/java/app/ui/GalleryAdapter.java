/*
 * Shows gallery entries in a RecyclerView, each row with a name, a description and a Glide-loaded
 * thumbnail. Every row is inflated from one layout. Binding fills the views from the entry at that
 * position, then gives the row's container the shared click listener and its position as an
 * Integer tag, so the listener can find which entry was tapped.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.handlers.GalleryItemClickListener;
import br.com.bradafen.model.ws.GalleryResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public final class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and never changed here; whoever edits the list must call the adapter's
     * notify methods afterwards.
     */
    public ArrayList<GalleryResponseDTO> galleries;

    public View.OnClickListener itemClickListener;
    public Context context;

    /**
     * Not static, so bind can use the adapter's context for Glide.
     */
    public final class GalleryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView image;
        public TextViewPlus title;
        public TextViewPlus description;

        public GalleryViewHolder(LinearLayout galleryItem) {
            super(galleryItem);

            description = galleryItem.findViewById(R.id.ll_descricao);
            title = galleryItem.findViewById(R.id.tvp_title);
            container = galleryItem.findViewById(R.id.rl_cell_unidades);
            image = galleryItem.findViewById(R.id.img_gallery);
        }

        void bind(GalleryResponseDTO galleryDto) {
            try {
                title.setText(galleryDto.getName());
                description.setText(galleryDto.getDescription());

                // The placeholder shows until the image arrives, and centerCrop fills the view and
                // crops the overflow; Glide drops any earlier request on the same ImageView, so a
                // recycled row does not end up with the previous entry's image.
                DrawableTypeRequest<String> request = Glide.with(context).load(galleryDto.getThumbnail());
                request.placeholder(R.drawable.placeholderimg);
                request.centerCrop();
                request.into(image);
            }
            catch (Exception e) {e.printStackTrace();}
        }

    }

    /**
     * The raw list is stored without a check, so its elements must be GalleryResponseDTO; the
     * listener is kept only as a View.OnClickListener.
     */
    public GalleryAdapter(Context applicationContext, ArrayList animalsList, GalleryItemClickListener listen) {
        this.galleries = animalsList;
        this.context = applicationContext;
        itemClickListener = listen;
    }

    @Override
    public int getItemCount() {
        return galleries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // With attachToRoot false the parent only supplies layout params, and RecyclerView
        // attaches the view itself.
        LinearLayout galleryItem = (LinearLayout) layoutInflater.inflate(
                R.layout.item_popup_gallerypesquisa,
                parent,
                false
        );

        return new GalleryViewHolder(galleryItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder galleryHolder = (GalleryViewHolder) holder;
        galleryHolder.bind(galleries.get(position));

        galleryHolder.container.setOnClickListener(itemClickListener);
        // The tag is the position at bind time and is read by the click listener to find the
        // tapped entry.
        galleryHolder.container.setTag(Integer.valueOf(position));
    }

}
