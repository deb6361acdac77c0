/*
 * Binds the activity_main layout, whose root is itself the DrawerLayout, to typed fields. inflate
 * builds the view tree and hands it to bind, which looks up each required child by ID in a fixed
 * order. If a lookup fails, bind throws with the resource name of the first missing view.
 */
package com.seldevia.solving_math_master_project_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.navigation.NavigationView;
import com.seldevia.solving_math_master_project_android.R;

public final class ActivityMainBinding {
  private final DrawerLayout rootView;

  public final FrameLayout adContainer;

  public final DrawerLayout mainDrawer;

  public final NavigationView navigationView;

  private ActivityMainBinding(DrawerLayout rootView, FrameLayout adContainer, DrawerLayout mainDrawer, NavigationView navigationView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.mainDrawer = mainDrawer;
    this.navigationView = navigationView;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // Without a parent, the inflated root has no layout params from a container.
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching so layout params still come from parent, then attaches manually.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the ID that was searched,
    // and that ID names the missing view in the exception below.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      // The drawer is the root itself, so no lookup is needed; a root that is not a DrawerLayout
      // fails here with a ClassCastException.
      DrawerLayout mainDrawer = (DrawerLayout) rootView;

      id = R.id.navigationView;
      NavigationView navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }
      return new ActivityMainBinding((DrawerLayout) rootView, adContainer, mainDrawer, navigationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
