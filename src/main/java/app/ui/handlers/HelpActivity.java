package app.ui.handlers;

import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.ui.ModulePagerAdapter;
import br.com.bradafen.gui.BradaFenBaseActivity;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_help)
public class HelpActivity extends BradaFenBaseActivity {

    @ViewById
    public ViewPager pager;
    @ViewById
    public LinearLayout dotsContainer;
    @ViewById
    public ButtonPlus backButton;
    @ViewById
    public ButtonPlus nextButton;

    public ModulePagerAdapter adapter;
    /**
     * Static, so every instance shares it. The page listener compares against pageCount - 1 to
     * detect the last page.
     */
    public static int pageCount = 0;
    public int currentPage = 0;


    @Override
    public final void showLoading(boolean show) {

    }

    /**
     * Back presses are swallowed, so the back key does nothing on this screen.
     */
    @Override
    public final void onBackPressed() {

    }
}
