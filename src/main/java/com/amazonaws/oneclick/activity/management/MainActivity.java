/*
 * Hosts a four-tab screen. onCreate inflates the layout, binds the views through ButterKnife and
 * installs the toolbar as the action bar. It then gives the ViewPager an adapter that maps
 * positions 0 to 3 to titles and fragments, and links the TabLayout to that pager. selectPage lets
 * other code switch pages by moving both the tab indicator and the pager. The page constants are
 * shared by the title switch and the fragment switch, so each must stay below the count of 4.
 */
package com.amazonaws.oneclick.activity.management;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import butterknife.ButterKnife;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.activity.BaseFragment;

/**
 * Based on the chosen tab, it will present a SetupFragment, ProjectsFragment, DevicesFragment, or UserFragment.
 */
public class MainActivity extends BaseActivity {
    /**
     * Pager positions; each must be under the value returned by getCount for its tab to appear.
     */
    private final static int SETUP_PAGE = 0;
    private final static int PROJECT_PAGE = 1;
    private final static int DEVICE_PAGE = 2;
    private final static int ACCOUNT_PAGE = 3;

    /**
     * Package-private so the view binder can assign it during ButterKnife.bind; it is unusable
     * before onCreate binds.
     */
    TabLayout tabLayout;

    ViewPager viewPager;

    Toolbar toolBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView so the ids can be found, and precede every use of the bound
        // fields below.
        ButterKnife.bind(this);

        setSupportActionBar(toolBar);

        viewPager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case SETUP_PAGE:
                        return getString(R.string.activity_main_claim_tab);
                    case PROJECT_PAGE:
                        return getString(R.string.activity_main_project_tab);
                    case DEVICE_PAGE:
                        return getString(R.string.activity_main_device_tab);
                    case ACCOUNT_PAGE:
                        return getString(R.string.activity_main_account_tab);
                    default:
                        // Unreached for positions 0 to 3; any other position falls back to the
                        // project title.
                        return getString(R.string.activity_main_project_tab);
                }
            }

            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment;
                switch (position) {
                    case SETUP_PAGE:
                        fragment = new SetupFragment();
                        break;
                    case DEVICE_PAGE:
                        fragment = new DevicesFragment();
                        break;
                    case ACCOUNT_PAGE:
                        fragment = new UserFragment();
                        break;
                    case PROJECT_PAGE:
                        fragment = new ProjectsFragment();
                        break;
                    default:
                        fragment = new UserFragment();
                }
                return fragment;
            }

            @Override
            public int getCount() {
                // Fixed at 4 to match the four constants; raising it without new cases sends the
                // extra pages to both default branches.
                return 4;
            }
        });

        // Must come after setAdapter, because the tabs are created from the adapter's count and
        // page titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Selects the page to be shown in the viewPager
     * @param page The page number
     */
    public void selectPage(int page) {
        // Moves the indicator at once with offset 0 and updates the selected tab, then scrolls the
        // pager to match; for example, selectPage(2) shows the devices page.
        tabLayout.setScrollPosition(page, 0f, true);
        viewPager.setCurrentItem(page);
    }
}
