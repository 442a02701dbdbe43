/*
 * Holds typed references to the eleven child views of the activity_editar_alternancia layout: text
 * inputs, a checkbox, a spinner and two buttons among them. Either inflate method creates the tree
 * and passes its root to bind, and bind also accepts a tree built from this layout elsewhere. bind
 * resolves the ids one by one in a set order and builds an instance only if none is missing.
 * Otherwise it throws a NullPointerException whose message names the first missing id. The
 * references never change after construction.
 */
package com.ixbera.dorbuques.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ixbera.dorbuques.R;

public final class ActivityEditarAlternanciaBinding implements ViewBinding {
  /**
   * The view bind received, kept as a LinearLayout after its cast and handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final Button btnSubirPdf;

  @NonNull
  public final CheckBox cbActivo;

  @NonNull
  public final TextInputEditText etFecha;

  @NonNull
  public final TextInputEditText etFechaCaducidad;

  @NonNull
  public final TextInputEditText etNumDoc;

  @NonNull
  public final TextInputEditText etTripulantes;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner spinnerArtes;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPdfActual;

  private ActivityEditarAlternanciaBinding(@NonNull LinearLayout rootView, @NonNull Button btnGuardar,
      @NonNull Button btnSubirPdf, @NonNull CheckBox cbActivo, @NonNull TextInputEditText etFecha,
      @NonNull TextInputEditText etFechaCaducidad, @NonNull TextInputEditText etNumDoc,
      @NonNull TextInputEditText etTripulantes, @NonNull ProgressBar progressBar,
      @NonNull Spinner spinnerArtes, @NonNull Toolbar toolbar, @NonNull TextView tvPdfActual) {
    this.rootView = rootView;
    this.btnGuardar = btnGuardar;
    this.btnSubirPdf = btnSubirPdf;
    this.cbActivo = cbActivo;
    this.etFecha = etFecha;
    this.etFechaCaducidad = etFechaCaducidad;
    this.etNumDoc = etNumDoc;
    this.etTripulantes = etTripulantes;
    this.progressBar = progressBar;
    this.spinnerArtes = spinnerArtes;
    this.toolbar = toolbar;
    this.tvPdfActual = tvPdfActual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false, so no container is involved and the caller must
   * attach getRoot itself.
   */
  @NonNull
  public static ActivityEditarAlternanciaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditarAlternanciaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root, which
    // bind needs; passing true would return parent instead.
    View root = inflater.inflate(R.layout.activity_editar_alternancia, parent, false);
    // The root joins parent only when asked, and that requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditarAlternanciaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // The labeled block ends either in the return or, through a break, at the throw. id is
    // declared outside the block so it stays readable there and names the lookup that failed.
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

      id = R.id.cbActivo;
      CheckBox cbActivo = ViewBindings.findChildViewById(rootView, id);
      if (cbActivo == null) {
        break missingId;
      }

      id = R.id.etFecha;
      TextInputEditText etFecha = ViewBindings.findChildViewById(rootView, id);
      if (etFecha == null) {
        break missingId;
      }

      id = R.id.etFechaCaducidad;
      TextInputEditText etFechaCaducidad = ViewBindings.findChildViewById(rootView, id);
      if (etFechaCaducidad == null) {
        break missingId;
      }

      id = R.id.etNumDoc;
      TextInputEditText etNumDoc = ViewBindings.findChildViewById(rootView, id);
      if (etNumDoc == null) {
        break missingId;
      }

      id = R.id.etTripulantes;
      TextInputEditText etTripulantes = ViewBindings.findChildViewById(rootView, id);
      if (etTripulantes == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinnerArtes;
      Spinner spinnerArtes = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArtes == null) {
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

      // Runs only after all eleven lookups succeed; rootView must really be a LinearLayout or the
      // cast throws ClassCastException.
      return new ActivityEditarAlternanciaBinding((LinearLayout) rootView, btnGuardar, btnSubirPdf,
          cbActivo, etFecha, etFechaCaducidad, etNumDoc, etTripulantes, progressBar, spinnerArtes,
          toolbar, tvPdfActual);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
