/*
 * Feeds support fragments to a ViewPager, using one FragmentTransaction for each update cycle.
 * instantiateItem and destroyItem queue attach, add, detach or remove operations on
 * curTransaction, and finishUpdate commits it and clears it. setPrimaryItem moves the menu
 * visibility and the user-visible hint to the page currently shown. saveState returns null, so
 * this adapter saves no page state.
 */
package library.common.framework.ui.adapter.viewpager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a list of support fragments and their titles. Pages that leave the
 * pager's window are detached; pages no longer in the list (after setDataSource) are removed,
 * so new fragment instances really replace them.
 */
public class FragmentAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Opened lazily by the first instantiateItem or destroyItem of a cycle, and null again after
     * finishUpdate.
     */
    private FragmentTransaction curTransaction;
    /**
     * Page that currently has menu visibility and the user-visible hint, or null.
     */
    private Fragment currentPrimaryItem;

    public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles) {
        this.fragmentManager = fragmentManager;
        // A null list becomes an empty one, so getCount and the contains checks never see null.
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
        this.titles = titles;
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages without a matching title entry return null.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }

    public void setDataSource(List<Fragment> fragments) {
        // The pager only looks at the new list after notifyDataSetChanged. getItemPosition then
        // sends fragments that were dropped to destroyItem.
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
    }

    public void setDataSource(List<Fragment> fragments, List<String> titles) {
        setDataSource(fragments);
        this.titles = titles;
    }

    @Override
    public int getItemPosition(Object object) {
        // indexOf uses Fragment.equals, which compares identity. A fragment that is no longer in
        // the list gets POSITION_NONE, and a fragment that moved gets its new index.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // add(container.getId(), ...) needs a real container id.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // Fragments the manager already knows are reattached. New ones are added into the pager by
        // its id.
        if (fragment.isAdded() || fragment.isDetached()) {
            curTransaction.attach(fragment);
        } else {
            curTransaction.add(container.getId(), fragment);
        }
        // Pages other than the primary one start hidden. setPrimaryItem later shows the current
        // page.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        // Fragments still in the list are only detached, so the manager keeps them and their
        // state. Dropped fragments are removed, so a new instance can take their place.
        if (fragments.contains(fragment)) {
            curTransaction.detach(fragment);
        } else {
            curTransaction.remove(fragment);
        }
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // The commit is synchronous, so a page's view exists before isViewFromObject compares
            // it. The state-loss variant does not throw when called after the host has saved its
            // state.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment owns a page if its view is the page view the pager holds.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
