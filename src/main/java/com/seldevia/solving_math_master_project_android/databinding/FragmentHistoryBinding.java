/*
 * Binds the fragment_history layout, which holds a single RecyclerView inside a FrameLayout root.
 * inflate creates the tree and bind checks that the list view exists, throwing with its resource
 * name if it does not.
 */
package com.seldevia.solving_math_master_project_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.seldevia.solving_math_master_project_android.R;

public final class FragmentHistoryBinding {
  private final FrameLayout rootView;

  public final RecyclerView recyclerView;

  private FragmentHistoryBinding(FrameLayout rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the parent's layout params apply, then added to parent only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentHistoryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      // The root must be a FrameLayout or this cast fails.
      return new FragmentHistoryBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
