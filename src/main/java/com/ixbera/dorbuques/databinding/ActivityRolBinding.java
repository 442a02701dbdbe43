/*
 * Keeps direct references to the views of the activity_rol layout, whose root is a FrameLayout.
 * The inflate methods build the tree from that layout and pass its root to bind. bind resolves
 * fifteen child views by id and either throws naming the first missing one, or stores all of them
 * through the private constructor. Because every instance passes that check, each public field is
 * non-null, and getRoot returns the FrameLayout root.
 */
package com.ixbera.dorbuques.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixbera.dorbuques.R;

/**
 * Fields are final and set once in the constructor, so an instance always refers to the views
 * found when bind ran.
 */
public final class ActivityRolBinding implements ViewBinding {
  /**
   * Root of the tree; typed FrameLayout because bind casts the root view to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnVerPdf;

  @NonNull
  public final Button btnVerSolicitud;

  @NonNull
  public final CardView cardRolActivo;

  @NonNull
  public final FloatingActionButton fabNuevoRol;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewHistorico;

  @NonNull
  public final RecyclerView recyclerViewTripulacion;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvNoRolActivo;

  @NonNull
  public final TextView tvRolAccion;

  @NonNull
  public final TextView tvRolCondiciones;

  @NonNull
  public final TextView tvRolCuadro;

  @NonNull
  public final TextView tvRolFecha;

  @NonNull
  public final TextView tvRolRadio;

  @NonNull
  public final TextView tvRolTitulo;

  private ActivityRolBinding(@NonNull FrameLayout rootView, @NonNull Button btnVerPdf,
      @NonNull Button btnVerSolicitud, @NonNull CardView cardRolActivo,
      @NonNull FloatingActionButton fabNuevoRol, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewHistorico, @NonNull RecyclerView recyclerViewTripulacion,
      @NonNull Toolbar toolbar, @NonNull TextView tvNoRolActivo, @NonNull TextView tvRolAccion,
      @NonNull TextView tvRolCondiciones, @NonNull TextView tvRolCuadro, @NonNull TextView tvRolFecha,
      @NonNull TextView tvRolRadio, @NonNull TextView tvRolTitulo) {
    this.rootView = rootView;
    this.btnVerPdf = btnVerPdf;
    this.btnVerSolicitud = btnVerSolicitud;
    this.cardRolActivo = cardRolActivo;
    this.fabNuevoRol = fabNuevoRol;
    this.progressBar = progressBar;
    this.recyclerViewHistorico = recyclerViewHistorico;
    this.recyclerViewTripulacion = recyclerViewTripulacion;
    this.toolbar = toolbar;
    this.tvNoRolActivo = tvNoRolActivo;
    this.tvRolAccion = tvRolAccion;
    this.tvRolCondiciones = tvRolCondiciones;
    this.tvRolCuadro = tvRolCuadro;
    this.tvRolFecha = tvRolFecha;
    this.tvRolRadio = tvRolRadio;
    this.tvRolTitulo = tvRolTitulo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is neither attached nor given parent layout params; the caller must
   * place it itself.
   */
  @NonNull
  public static ActivityRolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so parent only supplies layout params and the returned view is the
    // layout root, not the parent. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_rol, parent, false);
    // parent must be non-null when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view is attached, so a missing id throws with root already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRolBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup leaves id on the view it sought, so breaking out of this block carries the
    // failing id to the code after it; a complete pass returns from inside.
    missingId: {
      // Lookups run in the order written; if both btnVerPdf and toolbar are missing, only
      // btnVerPdf is named.
      id = R.id.btnVerPdf;
      Button btnVerPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnVerPdf == null) {
        break missingId;
      }

      id = R.id.btnVerSolicitud;
      Button btnVerSolicitud = ViewBindings.findChildViewById(rootView, id);
      if (btnVerSolicitud == null) {
        break missingId;
      }

      id = R.id.cardRolActivo;
      CardView cardRolActivo = ViewBindings.findChildViewById(rootView, id);
      if (cardRolActivo == null) {
        break missingId;
      }

      id = R.id.fabNuevoRol;
      FloatingActionButton fabNuevoRol = ViewBindings.findChildViewById(rootView, id);
      if (fabNuevoRol == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerViewHistorico;
      RecyclerView recyclerViewHistorico = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewHistorico == null) {
        break missingId;
      }

      id = R.id.recyclerViewTripulacion;
      RecyclerView recyclerViewTripulacion = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewTripulacion == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvNoRolActivo;
      TextView tvNoRolActivo = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRolActivo == null) {
        break missingId;
      }

      id = R.id.tvRolAccion;
      TextView tvRolAccion = ViewBindings.findChildViewById(rootView, id);
      if (tvRolAccion == null) {
        break missingId;
      }

      id = R.id.tvRolCondiciones;
      TextView tvRolCondiciones = ViewBindings.findChildViewById(rootView, id);
      if (tvRolCondiciones == null) {
        break missingId;
      }

      id = R.id.tvRolCuadro;
      TextView tvRolCuadro = ViewBindings.findChildViewById(rootView, id);
      if (tvRolCuadro == null) {
        break missingId;
      }

      id = R.id.tvRolFecha;
      TextView tvRolFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvRolFecha == null) {
        break missingId;
      }

      id = R.id.tvRolRadio;
      TextView tvRolRadio = ViewBindings.findChildViewById(rootView, id);
      if (tvRolRadio == null) {
        break missingId;
      }

      id = R.id.tvRolTitulo;
      TextView tvRolTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvRolTitulo == null) {
        break missingId;
      }

      // Cast to FrameLayout after all lookups succeed; a different root type throws
      // ClassCastException here.
      return new ActivityRolBinding((FrameLayout) rootView, btnVerPdf, btnVerSolicitud,
          cardRolActivo, fabNuevoRol, progressBar, recyclerViewHistorico, recyclerViewTripulacion,
          toolbar, tvNoRolActivo, tvRolAccion, tvRolCondiciones, tvRolCuadro, tvRolFecha, tvRolRadio,
          tvRolTitulo);
    }
    // Converts the id to its package:type/entry name, such as com.ixbera.dorbuques:id/tvRolFecha,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a layout missing a view must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
