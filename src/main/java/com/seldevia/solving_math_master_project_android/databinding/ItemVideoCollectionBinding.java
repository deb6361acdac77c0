/*
 * Binds an already-inflated video collection row under a LinearLayout root. The row holds a
 * blocking overlay with its text and banner, a manual button, a privacy button, a title and a
 * nested list of videos. bind resolves the seven views in a fixed order and stops at the first
 * missing one, throwing with its resource name. A returned binding therefore has every field
 * non-null.
 */
package com.seldevia.solving_math_master_project_android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.seldevia.solving_math_master_project_android.R;

public final class ItemVideoCollectionBinding {
  private final LinearLayout rootView;

  /**
   * Overlay container; blockingViewText and blockingViewTextBanner are looked up separately from
   * the row root.
   */
  public final FrameLayout blockingView;

  public final TextView blockingViewText;

  public final LinearLayout blockingViewTextBanner;

  public final Button manualButton;

  public final ImageButton privacyButton;

  public final TextView titleLabel;

  public final RecyclerView videoRecyclerView;

  private ItemVideoCollectionBinding(LinearLayout rootView, FrameLayout blockingView, TextView blockingViewText, LinearLayout blockingViewTextBanner, Button manualButton, ImageButton privacyButton, TextView titleLabel, RecyclerView videoRecyclerView) {
    this.rootView = rootView;
    this.blockingView = blockingView;
    this.blockingViewText = blockingViewText;
    this.blockingViewTextBanner = blockingViewTextBanner;
    this.manualButton = manualButton;
    this.privacyButton = privacyButton;
    this.titleLabel = titleLabel;
    this.videoRecyclerView = videoRecyclerView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only bind is offered, so the row must be inflated elsewhere and its root passed in.
   */
  public static ItemVideoCollectionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.blockingView;
      FrameLayout blockingView = rootView.findViewById(id);
      if (blockingView == null) {
        break missingId;
      }

      id = R.id.blockingViewText;
      TextView blockingViewText = rootView.findViewById(id);
      if (blockingViewText == null) {
        break missingId;
      }

      id = R.id.blockingViewTextBanner;
      LinearLayout blockingViewTextBanner = rootView.findViewById(id);
      if (blockingViewTextBanner == null) {
        break missingId;
      }

      // The manual control is a text Button, while the privacy control below is an ImageButton,
      // and the types must match the layout or the lookups fail at runtime.
      id = R.id.manualButton;
      Button manualButton = rootView.findViewById(id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.privacyButton;
      ImageButton privacyButton = rootView.findViewById(id);
      if (privacyButton == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.videoRecyclerView;
      RecyclerView videoRecyclerView = rootView.findViewById(id);
      if (videoRecyclerView == null) {
        break missingId;
      }
      // Reached only after all seven lookups succeed; the cast requires a LinearLayout root.
      return new ItemVideoCollectionBinding((LinearLayout) rootView, blockingView, blockingViewText, blockingViewTextBanner, manualButton, privacyButton, titleLabel, videoRecyclerView);
    }
    // id still holds the ID of the failed lookup, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
