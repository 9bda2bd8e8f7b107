/*
 * The host must be an ExameGaleriaActivity, since every method casts getContext() to it and reads
 * or sets its exame, resultShown and binding. loadImages rebuilds the children as one 200dp
 * cropped image per exam image, each followed by its description, or as a single message when
 * there are none. showImage replaces them all with one full-width image fitted to its own height
 * plus its description, then updates the activity's title and back icon.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.bradafen.gui.ExameGaleriaActivity;
import br.com.bradafen.model.ExameImagemDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.bumptech.glide.Glide;

/**
 * The images of the exam that its ExameGaleriaActivity shows: a list of pictures with their
 * descriptions; a tap shows one picture alone (the activity's result state), which the activity's
 * back leaves by loading the list again.
 */
@Deprecated
public class ExameGaleriaView extends LinearLayout {

    public ExameGaleriaView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExameGaleriaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void loadImages() {
        ExameGaleriaActivity activity = (ExameGaleriaActivity) getContext();
        // Clearing first means a repeat call, such as leaving the single image, rebuilds the list
        // instead of adding to it.
        removeAllViews();
        if (activity.exame == null || activity.exame.LstImagens == null || activity.exame.LstImagens.isEmpty()) {
            addText(getContext().getString(R.string.msg_exame_sem_imagens));
            return;
        }
        for (final ExameImagemDTO imagem : activity.exame.LstImagens) {
            // 200 dp converted to pixels; at density 2.0 each image is 400 px tall.
            ImageView image = addImage(imagem, (int) (200 * getResources().getDisplayMetrics().density));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showImage(imagem);
                }
            });
            addText(imagem.Descricao);
        }
    }

    public void showImage(ExameImagemDTO imagem) {
        ExameGaleriaActivity activity = (ExameGaleriaActivity) getContext();
        removeAllViews();
        addImage(imagem, LayoutParams.WRAP_CONTENT);
        addText(imagem.Descricao);
        activity.resultShown = true;
        activity.binding.backIcon.setVisibility(View.GONE);
        // The title falls back to the file name when the image has no description.
        activity.binding.titleText.setText(imagem.Descricao != null ? imagem.Descricao : imagem.Arquivo);
    }

    private ImageView addImage(ExameImagemDTO imagem, int height) {
        ImageView image = new ImageView(getContext());
        // A WRAP_CONTENT height marks the single image, which is shown whole; a fixed height marks
        // a list tile, which is cropped to fill it.
        image.setScaleType(height == LayoutParams.WRAP_CONTENT ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        image.setAdjustViewBounds(true);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        // An image with no URL leaves the ImageView blank, but it is still added and, in the list,
        // still clickable.
        if (imagem.Url != null && !imagem.Url.isEmpty()) {
            Glide.with(getContext()).load(imagem.Url).into(image);
        }
        return image;
    }

    private void addText(String text) {
        TextViewPlus label = new TextViewPlus(getContext());
        label.setText(text);
        // Padding is given in raw pixels, not dp.
        label.setPadding(16, 8, 16, 16);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
