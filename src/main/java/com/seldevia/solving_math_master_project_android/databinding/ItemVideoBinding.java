/*
 * Binds an already-inflated row that holds one WebView inside a FrameLayout. If the WebView is
 * absent, bind throws with its resource name.
 */
package com.seldevia.solving_math_master_project_android.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import com.seldevia.solving_math_master_project_android.R;

public final class ItemVideoBinding {
  private final FrameLayout rootView;

  public final WebView webView;

  private ItemVideoBinding(FrameLayout rootView, WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemVideoBinding bind(View rootView) {
    int id;
    missingId: {
      // The resource ID is web_view, which differs from the field name webView.
      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }
      return new ItemVideoBinding((FrameLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
