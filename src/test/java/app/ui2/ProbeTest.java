package app.ui2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.bradafen.TestServer;
import br.com.bradafen.gui.NewMenuPrincipalActivity_;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        TestServer.start();
        br.com.bradafen.gui.LoginActivity_ login = Robolectric.buildActivity(br.com.bradafen.gui.LoginActivity_.class).setup().get();
        login.loginField.setText("maria@example.com");
        login.passwordField.setText("senha123");
        login.signInButton.performClick();
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(login);
        TestServer.await(() -> shadow.peekNextStartedActivity() != null);
        NewMenuPrincipalActivity_ menu = Robolectric.buildActivity(NewMenuPrincipalActivity_.class, shadow.getNextStartedActivity()).setup().get();
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        System.err.println("PROBE adapter=" + menu.pagerAdapter + " count=" + (menu.pagerAdapter == null ? -1 : menu.pagerAdapter.getCount()));
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            System.err.println("PROBE frag " + f + " view=" + f.getView());
        }
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContentFragment2) {
                ContentFragment2 c = (ContentFragment2) f;
                System.err.println("PROBE cf2 pagerAdapter=" + c.pagerAdapter + " count=" + (c.pagerAdapter==null?-1:c.pagerAdapter.getCount()) + " nav=" + c.navigationView.getVisibility() + " last=" + c.lastResponse);
            }
            if (f instanceof ContentListFragment) {
                ContentListFragment c = (ContentListFragment) f;
                System.err.println("PROBE clf children=" + c.contentLayout.getChildCount() + " empty=" + c.emptyMessageView.getVisibility());
                for (int i = 0; i < c.contentLayout.getChildCount(); i++) {
                    android.view.View v = c.contentLayout.getChildAt(i);
                    System.err.println("PROBE  child " + v);
                    if (v instanceof GroupView) {
                        GroupView g = (GroupView) v;
                        g.measure(0,0); g.layout(0,0,480,800);
                        System.err.println("PROBE   adapter=" + g.recyclerView.getAdapter() + " count=" + (g.recyclerView.getAdapter()==null?-1:g.recyclerView.getAdapter().getItemCount()) + " rvchildren=" + g.recyclerView.getChildCount());
                        for (int k = 0; k < g.recyclerView.getChildCount(); k++) System.err.println("PROBE    row " + g.recyclerView.getChildAt(k) + " click=" + g.recyclerView.getChildAt(k).hasOnClickListeners());
                        if (g.recyclerView.getChildCount() > 1) { g.recyclerView.getChildAt(1).performClick(); 
                          android.content.Intent n; while ((n = shadowOf(menu).getNextStartedActivity()) != null) System.err.println("PROBE next=" + n + " " + n.getExtras()); }
                    }
                }
            }
        }
    }
}
