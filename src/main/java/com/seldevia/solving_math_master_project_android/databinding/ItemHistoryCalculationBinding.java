/*
 * Binds an already-inflated history row, a FrameLayout holding one MTMathView. bind finds the math
 * view by ID and throws with its resource name if absent.
 */
package com.seldevia.solving_math_master_project_android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import com.agog.mathdisplay.MTMathView;
import com.seldevia.solving_math_master_project_android.R;

public final class ItemHistoryCalculationBinding {
  private final FrameLayout rootView;

  public final MTMathView latexView;

  private ItemHistoryCalculationBinding(FrameLayout rootView, MTMathView latexView) {
    this.rootView = rootView;
    this.latexView = latexView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only bind is offered, so the caller must inflate the row and pass its root.
   */
  public static ItemHistoryCalculationBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.latexView;
      MTMathView latexView = rootView.findViewById(id);
      if (latexView == null) {
        break missingId;
      }
      // The root must be a FrameLayout for this cast to succeed.
      return new ItemHistoryCalculationBinding((FrameLayout) rootView, latexView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
