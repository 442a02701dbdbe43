/*
 * Binds the activity_dashboard layout: nine buttons, a progress bar, a toolbar and eight text
 * views, all held under a LinearLayout root. The two inflate overloads build the view tree and
 * pass it to bind. bind looks up the nineteen child views one ID at a time and constructs the
 * binding only after every lookup succeeds. Any absent view aborts binding with a
 * NullPointerException that names its resource, so a layout lacking one of these IDs fails as soon
 * as it is bound rather than at a later null access.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixbera.dorbuques.R;

/**
 * All nineteen view fields are final and assigned together in the private constructor, so a
 * binding either refers to a complete screen or does not exist.
 */
public final class ActivityDashboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAlternancias;

  @NonNull
  public final Button btnCambios;

  @NonNull
  public final Button btnCertificados;

  @NonNull
  public final Button btnDespacho;

  @NonNull
  public final Button btnDocumentos;

  @NonNull
  public final Button btnDossier;

  @NonNull
  public final Button btnRol;

  @NonNull
  public final Button btnSolicitudes;

  @NonNull
  public final Button btnTripulacion;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAlternancias;

  @NonNull
  public final TextView tvBuqueMatricula;

  @NonNull
  public final TextView tvBuqueNombre;

  @NonNull
  public final TextView tvCertificados;

  @NonNull
  public final TextView tvDespacho;

  @NonNull
  public final TextView tvModo;

  @NonNull
  public final TextView tvRol;

  @NonNull
  public final TextView tvTripulacion;

  /**
   * The twenty parameters are positional and many share a type, so this order must stay in step
   * with both the assignments below and the constructor call at the end of bind. A swapped pair of
   * TextView or Button arguments would compile but wire the wrong view to a field.
   */
  private ActivityDashboardBinding(@NonNull LinearLayout rootView, @NonNull Button btnAlternancias,
      @NonNull Button btnCambios, @NonNull Button btnCertificados, @NonNull Button btnDespacho,
      @NonNull Button btnDocumentos, @NonNull Button btnDossier, @NonNull Button btnRol,
      @NonNull Button btnSolicitudes, @NonNull Button btnTripulacion,
      @NonNull ProgressBar progressBar, @NonNull Toolbar toolbar, @NonNull TextView tvAlternancias,
      @NonNull TextView tvBuqueMatricula, @NonNull TextView tvBuqueNombre,
      @NonNull TextView tvCertificados, @NonNull TextView tvDespacho, @NonNull TextView tvModo,
      @NonNull TextView tvRol, @NonNull TextView tvTripulacion) {
    this.rootView = rootView;
    this.btnAlternancias = btnAlternancias;
    this.btnCambios = btnCambios;
    this.btnCertificados = btnCertificados;
    this.btnDespacho = btnDespacho;
    this.btnDocumentos = btnDocumentos;
    this.btnDossier = btnDossier;
    this.btnRol = btnRol;
    this.btnSolicitudes = btnSolicitudes;
    this.btnTripulacion = btnTripulacion;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvAlternancias = tvAlternancias;
    this.tvBuqueMatricula = tvBuqueMatricula;
    this.tvBuqueNombre = tvBuqueNombre;
    this.tvCertificados = tvCertificados;
    this.tvDespacho = tvDespacho;
    this.tvModo = tvModo;
    this.tvRol = tvRol;
    this.tvTripulacion = tvTripulacion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Typed as LinearLayout rather than View, which bind guarantees through its cast.
    return rootView;
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the XML root are not resolved against a container,
    // and the tree is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is pinned to false so inflate returns the dashboard root, which bind needs.
    // Attaching is a separate addView, so passing attachToParent as true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDashboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run buttons first, then progressBar and toolbar, then the text views, each storing
    // its ID in id before the lookup. If btnRol and tvModo were both missing, the break happens at
    // btnRol and tvModo is never searched.
    missingId: {
      id = R.id.btnAlternancias;
      Button btnAlternancias = ViewBindings.findChildViewById(rootView, id);
      if (btnAlternancias == null) {
        break missingId;
      }

      id = R.id.btnCambios;
      Button btnCambios = ViewBindings.findChildViewById(rootView, id);
      if (btnCambios == null) {
        break missingId;
      }

      id = R.id.btnCertificados;
      Button btnCertificados = ViewBindings.findChildViewById(rootView, id);
      if (btnCertificados == null) {
        break missingId;
      }

      id = R.id.btnDespacho;
      Button btnDespacho = ViewBindings.findChildViewById(rootView, id);
      if (btnDespacho == null) {
        break missingId;
      }

      id = R.id.btnDocumentos;
      Button btnDocumentos = ViewBindings.findChildViewById(rootView, id);
      if (btnDocumentos == null) {
        break missingId;
      }

      id = R.id.btnDossier;
      Button btnDossier = ViewBindings.findChildViewById(rootView, id);
      if (btnDossier == null) {
        break missingId;
      }

      id = R.id.btnRol;
      Button btnRol = ViewBindings.findChildViewById(rootView, id);
      if (btnRol == null) {
        break missingId;
      }

      id = R.id.btnSolicitudes;
      Button btnSolicitudes = ViewBindings.findChildViewById(rootView, id);
      if (btnSolicitudes == null) {
        break missingId;
      }

      id = R.id.btnTripulacion;
      Button btnTripulacion = ViewBindings.findChildViewById(rootView, id);
      if (btnTripulacion == null) {
        break missingId;
      }

      // The progress bar and toolbar are required just like the buttons; none of the nineteen
      // views is optional.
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

      id = R.id.tvAlternancias;
      TextView tvAlternancias = ViewBindings.findChildViewById(rootView, id);
      if (tvAlternancias == null) {
        break missingId;
      }

      id = R.id.tvBuqueMatricula;
      TextView tvBuqueMatricula = ViewBindings.findChildViewById(rootView, id);
      if (tvBuqueMatricula == null) {
        break missingId;
      }

      id = R.id.tvBuqueNombre;
      TextView tvBuqueNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvBuqueNombre == null) {
        break missingId;
      }

      id = R.id.tvCertificados;
      TextView tvCertificados = ViewBindings.findChildViewById(rootView, id);
      if (tvCertificados == null) {
        break missingId;
      }

      id = R.id.tvDespacho;
      TextView tvDespacho = ViewBindings.findChildViewById(rootView, id);
      if (tvDespacho == null) {
        break missingId;
      }

      id = R.id.tvModo;
      TextView tvModo = ViewBindings.findChildViewById(rootView, id);
      if (tvModo == null) {
        break missingId;
      }

      id = R.id.tvRol;
      TextView tvRol = ViewBindings.findChildViewById(rootView, id);
      if (tvRol == null) {
        break missingId;
      }

      id = R.id.tvTripulacion;
      TextView tvTripulacion = ViewBindings.findChildViewById(rootView, id);
      if (tvTripulacion == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The cast requires the inflated
      // root to be a LinearLayout and otherwise throws ClassCastException.
      return new ActivityDashboardBinding((LinearLayout) rootView, btnAlternancias, btnCambios,
          btnCertificados, btnDespacho, btnDocumentos, btnDossier, btnRol, btnSolicitudes,
          btnTripulacion, progressBar, toolbar, tvAlternancias, tvBuqueMatricula, tvBuqueNombre,
          tvCertificados, tvDespacho, tvModo, tvRol, tvTripulacion);
    }
    // id still holds the failing ID here, so the message names exactly one view even when several
    // are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
