/*
 * Binds the fragment_main layout, whose LinearLayout root holds a ViewPager2 and a TabLayout.
 * inflate builds the tree and bind resolves both views in order. bind reports the first one
 * missing by resource name in a NullPointerException.
 */
package com.seldevia.solving_math_master_project_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.seldevia.solving_math_master_project_android.R;

public final class FragmentMainBinding {
  private final LinearLayout rootView;

  public final ViewPager2 mainViewPager;

  public final TabLayout tabLayout;

  private FragmentMainBinding(LinearLayout rootView, ViewPager2 mainViewPager, TabLayout tabLayout) {
    this.rootView = rootView;
    this.mainViewPager = mainViewPager;
    this.tabLayout = tabLayout;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Parent supplies layout params only; attachment happens through addView, so attaching needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMainBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.mainViewPager;
      ViewPager2 mainViewPager = rootView.findViewById(id);
      if (mainViewPager == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // Checked only after the pager was found, so a layout missing both reports the pager.
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }
      // The root is used directly as the LinearLayout, so the layout's top element must be one.
      return new FragmentMainBinding((LinearLayout) rootView, mainViewPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
