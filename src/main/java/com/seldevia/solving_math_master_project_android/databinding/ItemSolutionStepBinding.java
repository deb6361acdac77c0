/*
 * Binds an already-inflated solution step row: a horizontal scroll view, a MTMathView and a
 * TextView under a LinearLayout root. bind looks up the three in that order and throws naming the
 * first one not found.
 */
package com.seldevia.solving_math_master_project_android.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.agog.mathdisplay.MTMathView;
import com.seldevia.solving_math_master_project_android.R;

public final class ItemSolutionStepBinding {
  private final LinearLayout rootView;

  public final HorizontalScrollView horizontalScrollView;

  public final MTMathView latexView;

  public final TextView textView;

  private ItemSolutionStepBinding(LinearLayout rootView, HorizontalScrollView horizontalScrollView, MTMathView latexView, TextView textView) {
    this.rootView = rootView;
    this.horizontalScrollView = horizontalScrollView;
    this.latexView = latexView;
    this.textView = textView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No inflate method is offered, so the caller supplies the row's root view.
   */
  public static ItemSolutionStepBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      // latexView is searched from the row root, not from within horizontalScrollView, so it only
      // has to exist somewhere in the row.
      id = R.id.latexView;
      MTMathView latexView = rootView.findViewById(id);
      if (latexView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }
      // Every field is non-null here, and the root must be a LinearLayout.
      return new ItemSolutionStepBinding((LinearLayout) rootView, horizontalScrollView, latexView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
