/*
 * Shows the same kind of tabbed pager as the aarti screen, but with a BhagwatjiPagerAdapter and
 * the fragment_bhagwat_ji_main layout. The wiring is split in two: onCreateView only inflates the
 * layout, and onViewCreated then connects the pager and tabs on the returned view. The views are
 * looked up with the ids pager_aarti and tab_aarti. newInstance attaches an empty argument Bundle.
 */
package org.selsanex.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.selsanex.R;
import org.selsanex.adapter.BhagwatjiPagerAdapter;

public class BhagwatFragment extends Fragment {
    public static final String TAG = BhagwatFragment.class.getSimpleName();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private BhagwatjiPagerAdapter adapter;

    public static BhagwatFragment newInstance() {
        BhagwatFragment fragment = new BhagwatFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs only after onCreateView has returned the inflated layout, so the lookups in
        // initViews find its pager and tabs.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View rootView) {
        viewPager = (ViewPager)rootView.findViewById(R.id.pager_aarti);
        tabLayout = (TabLayout)rootView.findViewById(R.id.tab_aarti);
        adapter = new BhagwatjiPagerAdapter(getContext());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bhagwat_ji_main, container, false);
    }
}
