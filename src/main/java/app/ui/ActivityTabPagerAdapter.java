/*
 * Binds an ActionBar's tabs to a ViewPager of fragments and keeps the two in step. The constructor
 * makes the adapter both the pager's adapter and its page listener. addTab builds each tab's
 * fragment at once and appends it to the tabs list, whose index is the page position. Swiping to a
 * page selects the same ActionBar navigation index, and selecting a tab moves the pager to the
 * entry that is that tab's tag. Positions past the end of the list give an empty title and a blank
 * fragment rather than throwing.
 */
package app.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.gui.BradaFenBaseActivity;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public final class ActivityTabPagerAdapter extends FragmentPagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener
{
    public final Activity activity;
    /**
     * The index in this list is both the pager position and the ActionBar navigation index;
     * entries are only appended here, never removed.
     */
    public final ArrayList<ActivityTabInfo> tabs = new ArrayList<ActivityTabInfo>();
    /**
     * Null when the activity has no framework action bar; onPageSelected checks for this before
     * using it.
     */
    public ActionBar actionBar;
    public ViewPager viewPager;

    public ActivityTabPagerAdapter(Activity activity, ViewPager pager)
    {
        // The cast runs before the try, so an activity that is not a BradaFenBaseActivity throws
        // from the constructor.
        super(((BradaFenBaseActivity)activity).getSupportFragmentManager());
        this.activity = activity;
        try {
            this.actionBar = activity.getActionBar();
            this.viewPager = pager;

            viewPager.setAdapter(this);

            viewPager.setOnPageChangeListener(this);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    public int getCount()
    {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int postion)
    {
        // Only the upper bound is checked, so a negative position still throws from get.
        if (postion < tabs.size())
        {
            return tabs.get(postion).title;
        }

        return "";
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment under getItemId, so each
     * tab's page is the single fragment built in addTab.
     */
    public Fragment getItem(int position)
    {
        if (position < tabs.size())
        {
            ActivityTabInfo info = tabs.get(position);

            return info.fragment;
        }
        else // Posição fora da lista: devolve uma Fragment vazia
        {
            // Each call builds a new, empty Fragment, so an out-of-range position never reuses an
            // instance.
            return new Fragment();
        }
    }

    @Override
    public long getItemId(int position)
    {
        // Ids by fragment, not by position: a new adapter on the same pager would otherwise be
        // handed back the old adapter's fragments, saved under the same position.
        return System.identityHashCode(getItem(position));
    }

    public void addTab(Bundle args, String text, Class<?> target)
    {
        // The fragment is instantiated here, once per tab, and the same instance is served for the
        // adapter's lifetime.
        tabs.add(new ActivityTabInfo(activity, text, target, args));

        // Without this call the pager would not learn that getCount has grown.
        notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        if (actionBar != null)
        {
            // The pager position is passed on unchanged, so ActionBar tabs must be added in the
            // same order as the addTab calls.
            actionBar.setSelectedNavigationItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    public int getCurrentPosition()
    {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        // Matching is by identity: the ActionBar tab's tag must be the very ActivityTabInfo stored
        // in tabs, or the pager does not move.
        Object tag = tab.getTag();

        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i) == tag) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
    }

    /**
     * One tab's title, its arguments and its prebuilt fragment.
     */
    public static final class ActivityTabInfo
    {
        public Bundle arguments;
        public Fragment fragment;
        public final String title;

        public ActivityTabInfo(Activity activity, String title, Class<?> fragmentClass, Bundle args)
        {
            this.title = title;
            this.arguments = args;

            // Fragment.instantiate creates the class by name through its public no-argument
            // constructor and attaches args as its arguments; a class without such a constructor
            // fails here, inside addTab.
            this.fragment = Fragment.instantiate(activity, fragmentClass.getName(), arguments);
        }
    }
}
