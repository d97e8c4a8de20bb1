/*
 * Supplies a set number of page fragments, each a plain View filled with one colour resource. The
 * pager reads the count through getCount and obtains pages through getItem, which uses the colour
 * current at that call.
 */
package com.galdaro.client.main.view.IndexPageView;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages of the guide pager: empty pages of one background colour, under the animated views the
 * activity lays over the pager.
 */
public class SCViewPagerAdapter extends FragmentStatePagerAdapter {

    private int mNumberOfPage = 0;
    private int mBackgroundColor = android.R.color.transparent;

    public SCViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setNumberOfPage(int numberOfPage) {
        mNumberOfPage = numberOfPage;
    }

    /**
     * @param colorRes a colour resource id
     */
    public void setFragmentBackgroundColor(int colorRes) {
        mBackgroundColor = colorRes;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment each time and copies the colour into it at that moment. A later
        // setFragmentBackgroundColor therefore reaches only pages created afterwards.
        return PageFragment.newInstance(mBackgroundColor);
    }

    @Override
    public int getCount() {
        return mNumberOfPage;
    }

    public static class PageFragment extends Fragment {

        private static final String BACKGROUND_COLOR = "backgroundColor";

        static PageFragment newInstance(int colorRes) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            // Putting the colour in the arguments Bundle lets it survive when the framework
            // recreates the fragment through its no-argument constructor.
            args.putInt(BACKGROUND_COLOR, colorRes);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(getActivity());
            // Reads the colour back from the arguments set by newInstance. A PageFragment created
            // without newInstance has no arguments, so getArguments() returns null here.
            view.setBackgroundResource(getArguments().getInt(BACKGROUND_COLOR));
            return view;
        }
    }
}
