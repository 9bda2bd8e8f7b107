/*
 * Couples ActionBar tabs with a ViewPager of fragments, one built up front per addTab call, with
 * the list index as the page position. The constructor makes the adapter both the pager's adapter
 * and its page listener. A page swipe selects the same ActionBar navigation index, and a tab
 * selection moves the pager to the entry that is that tab's tag. Positions outside the list throw,
 * tabs can be looked up by title, and errors during tab selection are caught and dropped.
 */
package app.ui;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.bradafen.gui.views.CustomViewPager;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public final class TabPagerAdapter extends FragmentPagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener
{
    public final FragmentActivity activity;
    public final ActionBar actionBar; // O ActionBar que contém as abas no topo da tela, usado para navegar
    public final ViewPager viewPager; // O ViewPager associado ao ActionBar
    /**
     * The index is both the pager position and the ActionBar navigation index; entries are only
     * appended here.
     */
    public final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

    public TabPagerAdapter(FragmentActivity activity, CustomViewPager pager)
    {
        // A FragmentActivity is required for its support fragment manager, and the pager must be
        // non-null, since it is wired up right away.
        super(activity.getSupportFragmentManager());
        this.activity = activity;
        this.actionBar = activity.getActionBar();
        this.viewPager = pager;

        viewPager.setAdapter(this);

        viewPager.setOnPageChangeListener(this);
    }

    public int getCount()
    {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int postion)
    {
        // No bounds check, so a position outside the list throws IndexOutOfBoundsException.
        return tabs.get(postion).title;
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment under getItemId, so each
     * tab's page is the fragment built in addTab.
     */
    public Fragment getItem(int position)
    {
        TabInfo info = tabs.get(position);

        return info.fragment;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids by fragment, not by position: a new adapter on the same pager would otherwise be
        // handed back the old adapter's fragments, saved under the same position.
        return System.identityHashCode(getItem(position));
    }

    public void addTab(String title, Class<?> fragmentClass, Bundle args)
    {
        tabs.add(new TabInfo(activity, title, fragmentClass, args));
        // Without this call the pager would not see the larger count.
        notifyDataSetChanged();
    }

    /**
     * Returns the index of the first tab whose title equals tag: titles ["A", "B"] with "B" give
     * 1, and no match gives -1. A null title reached before a match throws inside the loop, and
     * the catch turns that into -1.
     */
    public int findTabIndex(final String tag)
    {
        try
        {
            for(int idx = 0; idx < tabs.size(); ++idx)
            {
                if (tabs.get(idx).title.equals(tag))
                {
                    return idx;
                }
            }
        }
        catch (Exception e)
        {
            // Pega a exceção
        }

        return -1;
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
            // The position is passed on unchanged, so ActionBar tabs must be added in the same
            // order as the addTab calls.
            actionBar.setSelectedNavigationItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        try
        {
            // Matching is by identity: the ActionBar tab's tag must be the very TabInfo stored in
            // tabs, or the pager does not move.
            Object tag = tab.getTag();

            for (int i = 0; i < tabs.size(); i++) {
                if (tabs.get(i) == tag) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft)
    {
    }

    /**
     * Immutable pair of a tab title and the fragment built for it.
     */
    public static final class TabInfo
    {
        public final Fragment fragment;
        public final String title;

        public TabInfo(FragmentActivity activity, String title, Class<?> fragmentClass, Bundle args)
        {
            this.title = title;
            // Fragment.instantiate creates the class by name through its public no-argument
            // constructor and attaches args as its arguments; a class without such a constructor
            // fails here, inside addTab.
            this.fragment = Fragment.instantiate(activity, fragmentClass.getName(), args);
        }
    }
}
