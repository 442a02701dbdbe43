/*
 * Gives typed access to the views of the inflated activity_visor_pdf layout. Either inflate
 * overload inflates the layout and passes its root to bind. bind finds each child by ID and only
 * then runs the private constructor, so an instance never holds a null view. The root must be a
 * LinearLayout, and getRoot returns that same object.
 */
package com.ixbera.dorbuques.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixbera.dorbuques.R;

/**
 * Binds activity_visor_pdf; the eight child views are all required.
 */
public final class ActivityVisorPdfBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAnterior;

  @NonNull
  public final Button btnCompartir;

  @NonNull
  public final Button btnDescargar;

  @NonNull
  public final Button btnSiguiente;

  /**
   * Typed as a plain ImageView, so callers get only ImageView methods from this field.
   */
  @NonNull
  public final ImageView photoView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPagina;

  private ActivityVisorPdfBinding(@NonNull LinearLayout rootView, @NonNull Button btnAnterior,
      @NonNull Button btnCompartir, @NonNull Button btnDescargar, @NonNull Button btnSiguiente,
      @NonNull ImageView photoView, @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar,
      @NonNull TextView tvPagina) {
    this.rootView = rootView;
    this.btnAnterior = btnAnterior;
    this.btnCompartir = btnCompartir;
    this.btnDescargar = btnDescargar;
    this.btnSiguiente = btnSiguiente;
    this.photoView = photoView;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvPagina = tvPagina;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisorPdfBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVisorPdfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed at false here, so the inflater never attaches; the flag is honoured
    // by addView below.
    View root = inflater.inflate(R.layout.activity_visor_pdf, parent, false);
    // Needs a non-null parent when true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVisorPdfBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup under way, so a check that breaks out still names the missing
    // view.
    int id;
    // A break from this block skips the return and reaches the throw after it.
    missingId: {
      id = R.id.btnAnterior;
      Button btnAnterior = ViewBindings.findChildViewById(rootView, id);
      if (btnAnterior == null) {
        break missingId;
      }

      id = R.id.btnCompartir;
      Button btnCompartir = ViewBindings.findChildViewById(rootView, id);
      if (btnCompartir == null) {
        break missingId;
      }

      id = R.id.btnDescargar;
      Button btnDescargar = ViewBindings.findChildViewById(rootView, id);
      if (btnDescargar == null) {
        break missingId;
      }

      id = R.id.btnSiguiente;
      Button btnSiguiente = ViewBindings.findChildViewById(rootView, id);
      if (btnSiguiente == null) {
        break missingId;
      }

      id = R.id.photoView;
      ImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvPagina;
      TextView tvPagina = ViewBindings.findChildViewById(rootView, id);
      if (tvPagina == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityVisorPdfBinding((LinearLayout) rootView, btnAnterior, btnCompartir,
          btnDescargar, btnSiguiente, photoView, progressBar, toolbar, tvPagina);
    }
    // For example, a layout without tvPagina passes the first seven checks, leaves id at
    // R.id.tvPagina and reports that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers can rely on the NonNull result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
