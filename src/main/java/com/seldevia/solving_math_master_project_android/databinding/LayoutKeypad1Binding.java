/*
 * Binds the keypad layout's fifteen buttons to typed fields on a LinearLayout root: digits 0 to 9,
 * backspace, calculate, minus, point and slash. bind looks each button up by id inside the given
 * root in a fixed order. The first lookup that returns null breaks out of the labeled block, and
 * the failing id's resource name goes into a NullPointerException. bind casts the root to
 * LinearLayout and calls the private constructor only when every lookup succeeds, so no button
 * field of a built instance is null.
 */
package com.seldevia.solving_math_master_project_android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.seldevia.solving_math_master_project_android.R;

public final class LayoutKeypad1Binding {
  /**
   * The view the binding was made from, returned by getRoot so callers can place the whole keypad
   * as one view.
   */
  private final LinearLayout rootView;

  public final Button button0;

  public final Button button1;

  public final Button button2;

  public final Button button3;

  public final Button button4;

  public final Button button5;

  public final Button button6;

  public final Button button7;

  public final Button button8;

  public final Button button9;

  public final Button buttonBackspace;

  public final Button buttonCalculate;

  public final Button buttonMinus;

  public final Button buttonPoint;

  public final Button buttonSlash;

  /**
   * Private so instances come only from bind, which has already checked that every button argument
   * is non-null.
   */
  private LayoutKeypad1Binding(LinearLayout rootView, Button button0, Button button1, Button button2, Button button3, Button button4, Button button5, Button button6, Button button7, Button button8, Button button9, Button buttonBackspace, Button buttonCalculate, Button buttonMinus, Button buttonPoint, Button buttonSlash) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.button7 = button7;
    this.button8 = button8;
    this.button9 = button9;
    this.buttonBackspace = buttonBackspace;
    this.buttonCalculate = buttonCalculate;
    this.buttonMinus = buttonMinus;
    this.buttonPoint = buttonPoint;
    this.buttonSlash = buttonSlash;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The view passed in must be the keypad layout's root. The lookups search only its subtree, and
   * the final cast throws ClassCastException if it is not a LinearLayout.
   */
  public static LayoutKeypad1Binding bind(View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, e.g. R.id.button_3 when button_0 to button_2 were found.
    int id;
    // A break leaves this block and falls through to the throw below; the normal path returns from
    // inside it.
    missingId: {
      id = R.id.button_0;
      Button button0 = rootView.findViewById(id);
      if (button0 == null) {
        break missingId;
      }

      id = R.id.button_1;
      Button button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button_2;
      Button button2 = rootView.findViewById(id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button_3;
      Button button3 = rootView.findViewById(id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button_4;
      Button button4 = rootView.findViewById(id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button_5;
      Button button5 = rootView.findViewById(id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button_6;
      Button button6 = rootView.findViewById(id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button_7;
      Button button7 = rootView.findViewById(id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.button_8;
      Button button8 = rootView.findViewById(id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.button_9;
      Button button9 = rootView.findViewById(id);
      if (button9 == null) {
        break missingId;
      }

      id = R.id.button_backspace;
      Button buttonBackspace = rootView.findViewById(id);
      if (buttonBackspace == null) {
        break missingId;
      }

      id = R.id.button_calculate;
      Button buttonCalculate = rootView.findViewById(id);
      if (buttonCalculate == null) {
        break missingId;
      }

      id = R.id.button_minus;
      Button buttonMinus = rootView.findViewById(id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = R.id.button_point;
      Button buttonPoint = rootView.findViewById(id);
      if (buttonPoint == null) {
        break missingId;
      }

      id = R.id.button_slash;
      Button buttonSlash = rootView.findViewById(id);
      if (buttonSlash == null) {
        break missingId;
      }
      // Reached only after all fifteen lookups returned a view.
      return new LayoutKeypad1Binding((LinearLayout) rootView, button0, button1, button2, button3, button4, button5, button6, button7, button8, button9, buttonBackspace, buttonCalculate, buttonMinus, buttonPoint, buttonSlash);
    }
    // Turns the int id into its full resource name for the message, using the resources of the
    // view passed in.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
