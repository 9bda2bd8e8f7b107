/*
 * Wraps a Lottie animation in a frame: on inflation it adds its own layout, finds the animation
 * view and loads the current animation file. Callers can then swap the file or tint every layer
 * with one color. The file name lives in a field, so setAnimationFile works before or after
 * inflation.
 */
package app.ui3;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import br.com.bradafen.framework.utils.Utils;
import br.com.mtmtecnologia.mobilex.R;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_loging)
public class LoaderView extends FrameLayout {

    @ViewById
    public LottieAnimationView animationView;

    /**
     * Default asset name, read by onFinishInflate, so a file set before inflation is the one
     * loaded then.
     */
    public String animationFile = "loader.json";

    public PorterDuffColorFilter colorFilter;

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Layouts use this class itself, so it inflates and binds its own view.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.view_loging, this);
        animationView = (LottieAnimationView) findViewById(R.id.animationView);
        animationView.setAnimation(animationFile);
    }

    public void setAnimationFile(String fileName){
        animationFile = fileName;
        if (animationView != null) {
            animationView.setAnimation(animationFile);
        }
    }

    public void setLottieFilterColor(String color) {

        // A null color keeps the previous filter. The filter is applied twice: to the whole view,
        // and through the "**" key path to the color filter of every layer.
        if (color != null) {
            colorFilter = new PorterDuffColorFilter(Utils.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        }
        animationView.setColorFilter(colorFilter);
        animationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<ColorFilter>(colorFilter));
    }
}
