/*
 * Supplies a ViewPager with one ServicesTabFragment per entry of the menu list, each built fresh
 * with the activity set directly and its menu entry, module id, tab index and fromService flag
 * passed as arguments.
 */
package com.fenvarix.spaontheavenue.adapters;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenvarix.spaontheavenue.fragments.ServicesTabFragment;
import com.fenvarix.spaontheavenue.pojos.MenuListVo;

import java.util.ArrayList;

/**
 * Creates one services tab fragment per menu entry.
 */
public class ServicesPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<MenuListVo> menuListVoArrayList;
    private final Activity activity;
    private Boolean fromService;
    private final int moduleId;

    public ServicesPagerAdapter(Activity activity, FragmentManager fm, ArrayList<MenuListVo> menuListVoArrayList, int moduleId, Boolean fromService) {
        super(fm);
        this.menuListVoArrayList = menuListVoArrayList;
        this.moduleId = moduleId;
        this.activity = activity;
        this.fromService = fromService;
    }

    /**
     * FragmentStatePagerAdapter calls this when it needs a new fragment for position i; i runs
     * from 0 to getCount() - 1.
     */
    @Override
    public Fragment getItem(int i) {
        ServicesTabFragment servicesFragment = new ServicesTabFragment();
        servicesFragment.setActivityContext(activity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("key1", menuListVoArrayList.get(i));
        bundle.putInt("key2", moduleId);
        // key1 holds the menu entry, key2 the module id and key3 the tab position i; the fragment
        // side must read the same keys.
        bundle.putInt("key3", i);
        // fromService is auto-unboxed here, so a null passed to the constructor throws.
        bundle.putBoolean("fromservice", fromService);
        servicesFragment.setArguments(bundle);
        return servicesFragment;
    }

    @Override
    public int getCount() {
        // The page count follows the list's current size, so the list must not be null.
        return menuListVoArrayList.size();
    }
}
