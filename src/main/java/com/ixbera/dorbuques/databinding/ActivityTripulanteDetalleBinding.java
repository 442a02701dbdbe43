/*
 * Wraps the inflated activity_tripulante_detalle layout so callers reach its children through
 * typed final fields instead of repeated lookups. Either inflate overload inflates the layout and
 * hands the root to bind. bind resolves each child by ID before calling the private constructor,
 * so every instance holds a full set of non-null views. The binding keeps no other state, and
 * getRoot returns the same LinearLayout that was passed to bind.
 */
package com.ixbera.dorbuques.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixbera.dorbuques.R;

/**
 * Binds activity_tripulante_detalle; all twelve child views are required and the root must be a
 * LinearLayout.
 */
public final class ActivityTripulanteDetalleBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEditar;

  @NonNull
  public final Button btnNuevaTitulacion;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Found by ID only; this binding sets no adapter or layout manager, so the caller has to supply
   * them.
   */
  @NonNull
  public final RecyclerView recyclerViewTitulaciones;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvCargo;

  @NonNull
  public final TextView tvEnrolado;

  @NonNull
  public final TextView tvEstadoMedico;

  @NonNull
  public final TextView tvFechaEmbarque;

  @NonNull
  public final TextView tvNaf;

  @NonNull
  public final TextView tvNif;

  @NonNull
  public final TextView tvNombre;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already been
   * checked for null.
   */
  private ActivityTripulanteDetalleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnEditar, @NonNull Button btnNuevaTitulacion,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerViewTitulaciones,
      @NonNull Toolbar toolbar, @NonNull TextView tvCargo, @NonNull TextView tvEnrolado,
      @NonNull TextView tvEstadoMedico, @NonNull TextView tvFechaEmbarque, @NonNull TextView tvNaf,
      @NonNull TextView tvNif, @NonNull TextView tvNombre) {
    this.rootView = rootView;
    this.btnEditar = btnEditar;
    this.btnNuevaTitulacion = btnNuevaTitulacion;
    this.progressBar = progressBar;
    this.recyclerViewTitulaciones = recyclerViewTitulaciones;
    this.toolbar = toolbar;
    this.tvCargo = tvCargo;
    this.tvEnrolado = tvEnrolado;
    this.tvEstadoMedico = tvEstadoMedico;
    this.tvFechaEmbarque = tvFechaEmbarque;
    this.tvNaf = tvNaf;
    this.tvNif = tvNif;
    this.tvNombre = tvNombre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTripulanteDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTripulanteDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the check below alone decides attaching; a given
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_tripulante_detalle, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing child throws with the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order and stops at the first one absent; a layout lacking
   * both tvNaf and tvNombre reports tvNaf, because tvNaf is checked first.
   */
  @NonNull
  public static ActivityTripulanteDetalleBinding bind(@NonNull View rootView) {
    // The first missing view stops the lookups with id left at its value for the message below.
    int id;
    // Leaving this labelled block by break skips the return and falls through to the throw.
    missingId: {
      id = R.id.btnEditar;
      Button btnEditar = ViewBindings.findChildViewById(rootView, id);
      if (btnEditar == null) {
        break missingId;
      }

      id = R.id.btnNuevaTitulacion;
      Button btnNuevaTitulacion = ViewBindings.findChildViewById(rootView, id);
      if (btnNuevaTitulacion == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewTitulaciones;
      RecyclerView recyclerViewTitulaciones = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTitulaciones == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCargo;
      TextView tvCargo = ViewBindings.findChildViewById(rootView, id);
      if (tvCargo == null) {
        break missingId;
      }

      id = R.id.tvEnrolado;
      TextView tvEnrolado = ViewBindings.findChildViewById(rootView, id);
      if (tvEnrolado == null) {
        break missingId;
      }

      id = R.id.tvEstadoMedico;
      TextView tvEstadoMedico = ViewBindings.findChildViewById(rootView, id);
      if (tvEstadoMedico == null) {
        break missingId;
      }

      id = R.id.tvFechaEmbarque;
      TextView tvFechaEmbarque = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaEmbarque == null) {
        break missingId;
      }

      id = R.id.tvNaf;
      TextView tvNaf = ViewBindings.findChildViewById(rootView, id);
      if (tvNaf == null) {
        break missingId;
      }

      id = R.id.tvNif;
      TextView tvNif = ViewBindings.findChildViewById(rootView, id);
      if (tvNif == null) {
        break missingId;
      }

      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      // Only the children were checked, so this cast throws ClassCastException if the root is any
      // other view type.
      return new ActivityTripulanteDetalleBinding((LinearLayout) rootView, btnEditar,
          btnNuevaTitulacion, progressBar, recyclerViewTitulaciones, toolbar, tvCargo, tvEnrolado,
          tvEstadoMedico, tvFechaEmbarque, tvNaf, tvNif, tvNombre);
    }
    // Turns the integer ID into its resource name, in package:type/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
