/*
 * Fragment for the video call screen. Its bars, control groups, buttons and status text are bound
 * from the layout, and the plain fields hold the call's state for the code that drives the call.
 */
package app.ui.handlers;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import br.com.bradafen.gui.VideoCallActivity;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_video_call)
public class VideoCallFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Bound after the layout is inflated, so these views are null before then.
     */
    @ViewById
    public RelativeLayout topBar;
    @ViewById
    public RelativeLayout bottomBar;
    @ViewById
    public LinearLayout topControls;
    @ViewById
    public LinearLayout bottomControls;
    @ViewById
    public FloatingActionButton primaryButton;
    @ViewById
    public FloatingActionButton secondaryButton;
    @ViewById
    public TextViewPlus statusText;
    /**
     * Null and false by Java defaults; nothing in this class assigns them.
     */
    public VideoCallActivity controls;
    public boolean sessionActive;
    public boolean publishing;
    public boolean muted;
    public boolean fullscreen;
}
