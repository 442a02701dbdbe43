/*
 * Binds the activity_editar_titulacion layout: a LinearLayout root with six child views, two of
 * which are Material TextInputEditText fields and one an AppCompatSpinner. inflate builds the view
 * tree and hands it to bind, which looks up each id in turn, stops at the first one missing, and
 * otherwise passes all the views to the private constructor. The result exposes the widgets as
 * final fields.
 */
package com.ixbera.dorbuques.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ixbera.dorbuques.R;

/**
 * A returned instance holds exactly one non-null reference per bound id and never changes them
 * afterwards.
 */
public final class ActivityEditarTitulacionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final TextInputEditText etFechaCaducidad;

  @NonNull
  public final TextInputEditText etFechaEmision;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatSpinner spinnerTitulos;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; bind is the only caller, and it passes views only after every lookup has succeeded.
   */
  private ActivityEditarTitulacionBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnGuardar, @NonNull TextInputEditText etFechaCaducidad,
      @NonNull TextInputEditText etFechaEmision, @NonNull ProgressBar progressBar,
      @NonNull AppCompatSpinner spinnerTitulos, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnGuardar = btnGuardar;
    this.etFechaCaducidad = etFechaCaducidad;
    this.etFechaEmision = etFechaEmision;
    this.progressBar = progressBar;
    this.spinnerTitulos = spinnerTitulos;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditarTitulacionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the caller to place getRoot()
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditarTitulacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, even when a parent is given, so that the attachment below happens only on
    // request; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_editar_titulacion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditarTitulacionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure below can name the missing view.
    int id;
    // findChildViewById is generic, so each assignment casts the found view to the field type; a
    // view with the right id but a different class throws ClassCastException instead of breaking
    // out. A missing view instead breaks out with id naming it, for example R.id.etFechaEmision
    // when only btnGuardar and etFechaCaducidad were found.
    missingId: {
      id = R.id.btnGuardar;
      Button btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.etFechaCaducidad;
      TextInputEditText etFechaCaducidad = ViewBindings.findChildViewById(rootView, id);
      if (etFechaCaducidad == null) {
        break missingId;
      }

      id = R.id.etFechaEmision;
      TextInputEditText etFechaEmision = ViewBindings.findChildViewById(rootView, id);
      if (etFechaEmision == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinnerTitulos;
      AppCompatSpinner spinnerTitulos = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTitulos == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All six lookups succeeded, so every constructor argument is non-null.
      return new ActivityEditarTitulacionBinding((LinearLayout) rootView, btnGuardar,
          etFechaCaducidad, etFechaEmision, progressBar, spinnerTitulos, toolbar);
    }
    // The lookup uses the failing id left in id, giving a name such as the package, the type id
    // and the entry name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
