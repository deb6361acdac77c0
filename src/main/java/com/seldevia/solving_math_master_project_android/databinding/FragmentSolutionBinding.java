/*
 * Binds the fragment_solution layout: an ad container, a share button, the steps list and a
 * full-screen video container under a LinearLayout root. inflate creates the tree and delegates to
 * bind. bind resolves the four views in declaration order and throws naming the first absent one,
 * so every field of a returned binding is non-null.
 */
package com.seldevia.solving_math_master_project_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.seldevia.solving_math_master_project_android.R;

public final class FragmentSolutionBinding {
  private final LinearLayout rootView;

  public final FrameLayout adContainer;

  public final FloatingActionButton fabShare;

  public final RecyclerView solutionRecyclerView;

  public final FrameLayout videoFullScreenView;

  private FragmentSolutionBinding(LinearLayout rootView, FrameLayout adContainer, FloatingActionButton fabShare, RecyclerView solutionRecyclerView, FrameLayout videoFullScreenView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.fabShare = fabShare;
    this.solutionRecyclerView = solutionRecyclerView;
    this.videoFullScreenView = videoFullScreenView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSolutionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so that parent contributes layout params; it is attached afterwards only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_solution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSolutionBinding bind(View rootView) {
    int id;
    // Each lookup sets id first, so a break reports the view that failed. For example, a missing
    // fabShare is reported even if the later views exist.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.fabShare;
      FloatingActionButton fabShare = rootView.findViewById(id);
      if (fabShare == null) {
        break missingId;
      }

      id = R.id.solutionRecyclerView;
      RecyclerView solutionRecyclerView = rootView.findViewById(id);
      if (solutionRecyclerView == null) {
        break missingId;
      }

      // This container is also required, so a layout without it cannot be bound at all.
      id = R.id.videoFullScreenView;
      FrameLayout videoFullScreenView = rootView.findViewById(id);
      if (videoFullScreenView == null) {
        break missingId;
      }
      // The root cast requires the layout's top element to be a LinearLayout.
      return new FragmentSolutionBinding((LinearLayout) rootView, adContainer, fabShare, solutionRecyclerView, videoFullScreenView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
