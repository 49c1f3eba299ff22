/*
 * Holds typed references to the views of the activity_creditcard layout, so callers can reach them
 * without repeated lookups. Callers get an instance from inflate, which builds the layout and
 * hands it to bind, or by passing an already inflated tree straight to bind. bind finds each
 * required view by id under the root. If a view is missing, it throws a NullPointerException
 * naming the first id it cannot find, so any binding it returns has every field set. The root must
 * be a ScrollView, and the scrollview field is that same root object rather than a separate child.
 */
package com.synera.cards.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.solvilix.android.ui.CardNameEditText;
import co.solvilix.android.ui.CreditCardEditText;
import co.solvilix.android.ui.ExpiryDateEditText;
import co.solvilix.android.ui.SecurityCodeEditText;

import com.synera.cards.client.R;

public final class ActivityCreditcardBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value getRoot returns; bind fills it with the same object it
   * puts in scrollview.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageButton buttonSecurityCodeTooltip;

  @NonNull
  public final AppCompatButton buttonSubmit;

  @NonNull
  public final CardNameEditText editCardName;

  @NonNull
  public final CreditCardEditText editCardNumber;

  @NonNull
  public final ExpiryDateEditText editExpiryDate;

  @NonNull
  public final SecurityCodeEditText editSecurityCode;

  @NonNull
  public final ConstraintLayout linearLayout5;

  @NonNull
  public final ImageView logoVisamaster;

  @NonNull
  public final ImageView solvilixLogo;

  /**
   * Not found by id: bind casts the root into this field, so it is always the same instance as
   * rootView.
   */
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final AppCompatTextView textCardName;

  @NonNull
  public final AppCompatTextView textCardNameError;

  @NonNull
  public final AppCompatTextView textCardNumber;

  @NonNull
  public final AppCompatTextView textCardNumberError;

  @NonNull
  public final AppCompatTextView textExpiryDate;

  @NonNull
  public final AppCompatTextView textExpiryDateError;

  @NonNull
  public final AppCompatTextView textSecurityCode;

  @NonNull
  public final AppCompatTextView textSecurityCodeError;

  /**
   * Stores the arguments with no checks of its own; only bind guarantees they are all present, so
   * code calling this constructor directly must supply every view itself.
   */
  public ActivityCreditcardBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton buttonSecurityCodeTooltip, @NonNull AppCompatButton buttonSubmit,
      @NonNull CardNameEditText editCardName, @NonNull CreditCardEditText editCardNumber,
      @NonNull ExpiryDateEditText editExpiryDate, @NonNull SecurityCodeEditText editSecurityCode,
      @NonNull ConstraintLayout linearLayout5, @NonNull ImageView logoVisamaster,
      @NonNull ImageView solvilixLogo, @NonNull ScrollView scrollview,
      @NonNull AppCompatTextView textCardName, @NonNull AppCompatTextView textCardNameError,
      @NonNull AppCompatTextView textCardNumber, @NonNull AppCompatTextView textCardNumberError,
      @NonNull AppCompatTextView textExpiryDate, @NonNull AppCompatTextView textExpiryDateError,
      @NonNull AppCompatTextView textSecurityCode,
      @NonNull AppCompatTextView textSecurityCodeError) {
    this.rootView = rootView;
    this.buttonSecurityCodeTooltip = buttonSecurityCodeTooltip;
    this.buttonSubmit = buttonSubmit;
    this.editCardName = editCardName;
    this.editCardNumber = editCardNumber;
    this.editExpiryDate = editExpiryDate;
    this.editSecurityCode = editSecurityCode;
    this.linearLayout5 = linearLayout5;
    this.logoVisamaster = logoVisamaster;
    this.solvilixLogo = solvilixLogo;
    this.scrollview = scrollview;
    this.textCardName = textCardName;
    this.textCardNameError = textCardNameError;
    this.textCardNumber = textCardNumber;
    this.textCardNumberError = textCardNumberError;
    this.textExpiryDate = textExpiryDate;
    this.textExpiryDateError = textExpiryDateError;
    this.textSecurityCode = textSecurityCode;
    this.textSecurityCodeError = textSecurityCodeError;
  }

  /**
   * Narrows the ViewBinding return type to ScrollView so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to take layout parameters from, and the result
   * is left detached.
   */
  @NonNull
  public static ActivityCreditcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreditcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the call returns the layout root itself, which is what bind
    // needs; parent is still passed so its layout parameters are applied to that root.
    View root = inflater.inflate(R.layout.activity_creditcard, parent, false);
    // Attaching is done by hand after inflation; passing true with a null parent throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreditcardBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each lookup sets id first and breaks out on null. Control leaves the block only when a view
    // is missing, and only a complete set of views reaches the return.
    missingId: {
      id = R.id.button_security_code_tooltip;
      // findChildViewById searches the children under rootView, not rootView itself, and returns
      // null when no view has the id; the result type is taken from the variable it is assigned
      // to.
      ImageButton buttonSecurityCodeTooltip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecurityCodeTooltip == null) {
        break missingId;
      }

      id = R.id.button_submit;
      AppCompatButton buttonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSubmit == null) {
        break missingId;
      }

      id = R.id.edit_card_name;
      // If a view with this id exists but is of another class, the assignment throws
      // ClassCastException instead of taking the missing-id path.
      CardNameEditText editCardName = ViewBindings.findChildViewById(rootView, id);
      if (editCardName == null) {
        break missingId;
      }

      id = R.id.edit_card_number;
      CreditCardEditText editCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (editCardNumber == null) {
        break missingId;
      }

      id = R.id.edit_expiry_date;
      ExpiryDateEditText editExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (editExpiryDate == null) {
        break missingId;
      }

      id = R.id.edit_security_code;
      SecurityCodeEditText editSecurityCode = ViewBindings.findChildViewById(rootView, id);
      if (editSecurityCode == null) {
        break missingId;
      }

      id = R.id.linearLayout5;
      ConstraintLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.logo_visamaster;
      ImageView logoVisamaster = ViewBindings.findChildViewById(rootView, id);
      if (logoVisamaster == null) {
        break missingId;
      }

      id = R.id.solvilix_logo;
      ImageView solvilixLogo = ViewBindings.findChildViewById(rootView, id);
      if (solvilixLogo == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because the child search skips the root. A root
      // of another type throws ClassCastException here, before the remaining text views are
      // checked.
      ScrollView scrollview = (ScrollView) rootView;

      id = R.id.text_card_name;
      AppCompatTextView textCardName = ViewBindings.findChildViewById(rootView, id);
      if (textCardName == null) {
        break missingId;
      }

      id = R.id.text_card_name_error;
      AppCompatTextView textCardNameError = ViewBindings.findChildViewById(rootView, id);
      if (textCardNameError == null) {
        break missingId;
      }

      id = R.id.text_card_number;
      AppCompatTextView textCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (textCardNumber == null) {
        break missingId;
      }

      id = R.id.text_card_number_error;
      AppCompatTextView textCardNumberError = ViewBindings.findChildViewById(rootView, id);
      if (textCardNumberError == null) {
        break missingId;
      }

      id = R.id.text_expiry_date;
      AppCompatTextView textExpiryDate = ViewBindings.findChildViewById(rootView, id);
      if (textExpiryDate == null) {
        break missingId;
      }

      id = R.id.text_expiry_date_error;
      AppCompatTextView textExpiryDateError = ViewBindings.findChildViewById(rootView, id);
      if (textExpiryDateError == null) {
        break missingId;
      }

      id = R.id.text_security_code;
      AppCompatTextView textSecurityCode = ViewBindings.findChildViewById(rootView, id);
      if (textSecurityCode == null) {
        break missingId;
      }

      id = R.id.text_security_code_error;
      AppCompatTextView textSecurityCodeError = ViewBindings.findChildViewById(rootView, id);
      if (textSecurityCodeError == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and scrollview refer to one object.
      return new ActivityCreditcardBinding((ScrollView) rootView, buttonSecurityCodeTooltip,
          buttonSubmit, editCardName, editCardNumber, editExpiryDate, editSecurityCode,
          linearLayout5, logoVisamaster, solvilixLogo, scrollview, textCardName, textCardNameError,
          textCardNumber, textCardNumberError, textExpiryDate, textExpiryDateError,
          textSecurityCode, textSecurityCodeError);
    }
    // Turns the failing numeric id into its resource name, of the form package:id/entry, so the
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
