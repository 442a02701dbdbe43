/*
 * Gives typed access to the nine views of the activity_certificado_detalle layout: two buttons, a
 * progress bar, a toolbar and five text views, rooted in a LinearLayout. Inflation and binding are
 * split. inflate creates the hierarchy, and bind walks a fixed list of IDs and either returns a
 * fully populated instance or throws, naming the first ID it could not find. Every field is final
 * and set once in the private constructor from lookups under one root, so a binding never mixes
 * views from two hierarchies.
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

public final class ActivityCertificadoDetalleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnEditar;

  @NonNull
  public final Button btnVerPdf;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvEstado;

  @NonNull
  public final TextView tvFechaCaducidad;

  @NonNull
  public final TextView tvFechaExpedicion;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvNombre;

  /**
   * Parameter order must match the argument order in bind's final call, since all nine views are
   * passed positionally and five share the TextView type. Swapping two TextView arguments would
   * compile but bind the wrong views to fields.
   */
  private ActivityCertificadoDetalleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnEditar, @NonNull Button btnVerPdf, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull TextView tvEstado, @NonNull TextView tvFechaCaducidad,
      @NonNull TextView tvFechaExpedicion, @NonNull TextView tvId, @NonNull TextView tvNombre) {
    this.rootView = rootView;
    this.btnEditar = btnEditar;
    this.btnVerPdf = btnVerPdf;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvEstado = tvEstado;
    this.tvFechaCaducidad = tvFechaCaducidad;
    this.tvFechaExpedicion = tvFechaExpedicion;
    this.tvId = tvId;
    this.tvNombre = tvNombre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCertificadoDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCertificadoDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. inflate returns the new root itself because
    // attachment is deferred to the explicit addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_certificado_detalle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCertificadoDetalleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order and stop at the first null. With tvId and tvNombre both
    // absent, id ends as R.id.tvId and the message names tvId.
    missingId: {
      id = R.id.btnEditar;
      Button btnEditar = ViewBindings.findChildViewById(rootView, id);
      if (btnEditar == null) {
        break missingId;
      }

      id = R.id.btnVerPdf;
      Button btnVerPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnVerPdf == null) {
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

      id = R.id.tvEstado;
      TextView tvEstado = ViewBindings.findChildViewById(rootView, id);
      if (tvEstado == null) {
        break missingId;
      }

      id = R.id.tvFechaCaducidad;
      TextView tvFechaCaducidad = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaCaducidad == null) {
        break missingId;
      }

      id = R.id.tvFechaExpedicion;
      TextView tvFechaExpedicion = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaExpedicion == null) {
        break missingId;
      }

      id = R.id.tvId;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      return new ActivityCertificadoDetalleBinding((LinearLayout) rootView, btnEditar, btnVerPdf,
          progressBar, toolbar, tvEstado, tvFechaCaducidad, tvFechaExpedicion, tvId, tvNombre);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
