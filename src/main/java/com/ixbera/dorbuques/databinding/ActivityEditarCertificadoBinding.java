/*
 * Binds the activity_editar_certificado layout to typed references for its nine child views, among
 * them three text inputs, a checkbox, two buttons and a label. inflate creates the tree and hands
 * its root to bind, which also works on a tree inflated elsewhere. bind looks each id up in a set
 * order and builds the instance only when all are found. Otherwise it throws a
 * NullPointerException with the first missing id's resource name.
 */
package com.ixbera.dorbuques.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ixbera.dorbuques.R;

public final class ActivityEditarCertificadoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other public fields, set once in the constructor to a view bind found, so it is never
   * null on a built instance.
   */
  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final Button btnSubirPdf;

  @NonNull
  public final CheckBox cbProblemas;

  @NonNull
  public final TextInputEditText etFechaCaducidad;

  @NonNull
  public final TextInputEditText etFechaExpedicion;

  @NonNull
  public final TextInputEditText etNombre;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPdfActual;

  /**
   * Private; bind is the only caller and has already checked every argument.
   */
  private ActivityEditarCertificadoBinding(@NonNull LinearLayout rootView, @NonNull Button btnGuardar,
      @NonNull Button btnSubirPdf, @NonNull CheckBox cbProblemas,
      @NonNull TextInputEditText etFechaCaducidad, @NonNull TextInputEditText etFechaExpedicion,
      @NonNull TextInputEditText etNombre, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull TextView tvPdfActual) {
    this.rootView = rootView;
    this.btnGuardar = btnGuardar;
    this.btnSubirPdf = btnSubirPdf;
    this.cbProblemas = cbProblemas;
    this.etFechaCaducidad = etFechaCaducidad;
    this.etFechaExpedicion = etFechaExpedicion;
    this.etNombre = etNombre;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.tvPdfActual = tvPdfActual;
  }

  /**
   * Returns the LinearLayout root, narrowing ViewBinding's View return type so no cast is needed.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditarCertificadoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditarCertificadoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root, the view bind expects; parent,
    // if any, only shapes its LayoutParams.
    View root = inflater.inflate(R.layout.activity_editar_certificado, parent, false);
    // Requires a non-null parent when true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditarCertificadoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Any break lands after the block at the throw with id set to the failed lookup. A layout
    // lacking only tvPdfActual passes eight checks before failing on the last.
    missingId: {
      id = R.id.btnGuardar;
      Button btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.btnSubirPdf;
      Button btnSubirPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnSubirPdf == null) {
        break missingId;
      }

      id = R.id.cbProblemas;
      CheckBox cbProblemas = ViewBindings.findChildViewById(rootView, id);
      if (cbProblemas == null) {
        break missingId;
      }

      id = R.id.etFechaCaducidad;
      TextInputEditText etFechaCaducidad = ViewBindings.findChildViewById(rootView, id);
      if (etFechaCaducidad == null) {
        break missingId;
      }

      id = R.id.etFechaExpedicion;
      TextInputEditText etFechaExpedicion = ViewBindings.findChildViewById(rootView, id);
      if (etFechaExpedicion == null) {
        break missingId;
      }

      id = R.id.etNombre;
      TextInputEditText etNombre = ViewBindings.findChildViewById(rootView, id);
      if (etNombre == null) {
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

      id = R.id.tvPdfActual;
      TextView tvPdfActual = ViewBindings.findChildViewById(rootView, id);
      if (tvPdfActual == null) {
        break missingId;
      }

      // Built only after all nine lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ActivityEditarCertificadoBinding((LinearLayout) rootView, btnGuardar, btnSubirPdf,
          cbProblemas, etFechaCaducidad, etFechaExpedicion, etNombre, progressBar, toolbar,
          tvPdfActual);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
