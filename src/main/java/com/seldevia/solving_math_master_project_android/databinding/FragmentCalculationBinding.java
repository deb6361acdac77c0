/*
 * Binds the fragment_calculation layout: a progress indicator, an ad container, an operator
 * button, four text fields and an embedded keypad. inflate builds the tree from the layout and
 * passes it to bind. bind looks up each child in a fixed order and stops at the first one absent,
 * throwing with that view's resource name. The keypad is found as a plain View and handed to
 * LayoutKeypad1Binding.bind, so this binding also depends on that class's own lookups.
 */
package com.seldevia.solving_math_master_project_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.seldevia.solving_math_master_project_android.R;

public final class FragmentCalculationBinding {
  private final LinearLayout rootView;

  public final ProgressBar activityIndicator;

  public final FrameLayout adContainer;

  public final Button buttonMathOperator;

  public final EditText editTextA;

  public final EditText editTextB;

  public final EditText editTextC;

  public final EditText editTextD;

  /**
   * Nested binding for the included keypad layout rather than a single view.
   */
  public final LayoutKeypad1Binding keyboard;

  private FragmentCalculationBinding(LinearLayout rootView, ProgressBar activityIndicator, FrameLayout adContainer, Button buttonMathOperator, EditText editTextA, EditText editTextB, EditText editTextC, EditText editTextD, LayoutKeypad1Binding keyboard) {
    this.rootView = rootView;
    this.activityIndicator = activityIndicator;
    this.adContainer = adContainer;
    this.buttonMathOperator = buttonMathOperator;
    this.editTextA = editTextA;
    this.editTextB = editTextB;
    this.editTextC = editTextC;
    this.editTextD = editTextD;
    this.keyboard = keyboard;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCalculationBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached so parent only supplies layout params; addView then attaches it when
    // asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_calculation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCalculationBinding bind(View rootView) {
    int id;
    // id is reassigned before every lookup, so when a break leaves the block it names exactly the
    // view that was not found. For example, if editTextC is missing, the message names editTextC,
    // and editTextD is never searched.
    missingId: {
      id = R.id.activityIndicator;
      ProgressBar activityIndicator = rootView.findViewById(id);
      if (activityIndicator == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.button_math_operator;
      Button buttonMathOperator = rootView.findViewById(id);
      if (buttonMathOperator == null) {
        break missingId;
      }

      id = R.id.editTextA;
      EditText editTextA = rootView.findViewById(id);
      if (editTextA == null) {
        break missingId;
      }

      id = R.id.editTextB;
      EditText editTextB = rootView.findViewById(id);
      if (editTextB == null) {
        break missingId;
      }

      id = R.id.editTextC;
      EditText editTextC = rootView.findViewById(id);
      if (editTextC == null) {
        break missingId;
      }

      id = R.id.editTextD;
      EditText editTextD = rootView.findViewById(id);
      if (editTextD == null) {
        break missingId;
      }

      id = R.id.keyboard;
      // Fetched as a plain View because only its root is needed here, to build the nested binding.
      View keyboard = rootView.findViewById(id);
      if (keyboard == null) {
        break missingId;
      }
      LayoutKeypad1Binding binding_keyboard = LayoutKeypad1Binding.bind(keyboard);
      // The root is cast, not looked up, so the layout's top element must be a LinearLayout.
      return new FragmentCalculationBinding((LinearLayout) rootView, activityIndicator, adContainer, buttonMathOperator, editTextA, editTextB, editTextC, editTextD, binding_keyboard);
    }
    // getResourceName turns the numeric ID into its readable resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
