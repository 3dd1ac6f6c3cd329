/*
 * Feeds a pager from a list of fragments that addFrag fills. Page n is the n-th fragment added,
 * counting from 0, and the page count is the number added so far.
 */
package com.privivan.rkonline.Adapters;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentPager extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private static final String TAG = "FragmentPager";

    public FragmentPager(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addFrag(Fragment frag){
        // Logs the size before the add, which equals the index the new fragment gets.
        Log.d(TAG, "addFrag: "+fragments.size());
         fragments.add(frag);
    }
}
