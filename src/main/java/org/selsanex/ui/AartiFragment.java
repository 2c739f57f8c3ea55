/*
 * Shows a tabbed pager. When the view is created, the fragment_aarti_main layout is inflated and
 * its ViewPager gets an AartiPagerAdapter built from the current context. The TabLayout is then
 * linked to that pager, so its tabs follow the pages. newInstance is the factory; it attaches an
 * empty argument Bundle, which onCreate checks but reads nothing from.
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
import org.selsanex.adapter.AartiPagerAdapter;

public class AartiFragment extends Fragment {
    public static final String TAG = AartiFragment.class.getSimpleName();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AartiPagerAdapter adapter;

    /**
     * The Bundle passed to setArguments is always empty, because nothing is put into it.
     */
    public static AartiFragment newInstance() {
        AartiFragment fragment = new AartiFragment();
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

    /**
     * Must run after inflation, because it looks the views up inside rootView. setupWithViewPager
     * is called after setAdapter so that the tabs are built from the adapter's pages.
     */
    private void initViews(View rootView) {
        viewPager = (ViewPager)rootView.findViewById(R.id.pager_aarti);
        tabLayout = (TabLayout)rootView.findViewById(R.id.tab_aarti);
        adapter = new AartiPagerAdapter(getContext());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_aarti_main, container, false);
        initViews(rootView);
        return rootView;
    }
}
