/*
 * Binds the activity_login layout, exposing a login button, a checkbox, two EditText fields and a
 * progress bar as typed fields over a LinearLayout root. Either inflate overload ends in bind,
 * which finds each of the five ids in order and throws on the first one missing; only a complete
 * set reaches the private constructor.
 */
package com.ixbera.dorbuques.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixbera.dorbuques.R;

/**
 * Every public field is final and non-null once an instance exists, so callers never need null
 * checks on them.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox chkRecordar;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsuario;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances exist only after bind has found all five views.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull CheckBox chkRecordar, @NonNull EditText etPassword, @NonNull EditText etUsuario,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.chkRecordar = chkRecordar;
    this.etPassword = etPassword;
    this.etUsuario = etUsuario;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent; the caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment to the explicit addView below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure below can name the missing view.
    int id;
    // A break jumps past the constructor to the throw, with id naming the missing view. Order
    // matters: with both etPassword and etUsuario missing, only etPassword is reported, because it
    // is checked first.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.chkRecordar;
      CheckBox chkRecordar = ViewBindings.findChildViewById(rootView, id);
      if (chkRecordar == null) {
        break missingId;
      }

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etUsuario;
      EditText etUsuario = ViewBindings.findChildViewById(rootView, id);
      if (etUsuario == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, chkRecordar, etPassword,
          etUsuario, progressBar);
    }
    // getResourceName converts the failing id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
