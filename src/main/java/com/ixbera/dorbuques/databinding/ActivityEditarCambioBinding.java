/*
 * Gives typed access to the twelve child views of the activity_editar_cambio layout: three date
 * inputs, two checkboxes, three spinners, a label, a button, a progress bar and a toolbar. The
 * inflate methods build the tree and give its root to bind, which can also take a tree inflated
 * elsewhere. bind fetches each id in a fixed order, stops at the first one it cannot find and
 * throws a NullPointerException naming it. Only a complete set yields an instance, and all
 * references are final.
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

public final class ActivityEditarCambioBinding implements ViewBinding {
  /**
   * Root view, held as the LinearLayout that bind cast it to; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final CheckBox cbActivo;

  @NonNull
  public final CheckBox cbRenuncia;

  @NonNull
  public final TextInputEditText etFecha;

  @NonNull
  public final TextInputEditText etFechaFin;

  @NonNull
  public final TextInputEditText etFechaInicio;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner spinnerArte;

  @NonNull
  public final Spinner spinnerArteRenuncia;

  @NonNull
  public final Spinner spinnerDestino;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvArteRenuncia;

  /**
   * Assigns the references without checking them; the checks live in bind, its only caller.
   */
  private ActivityEditarCambioBinding(@NonNull LinearLayout rootView, @NonNull Button btnGuardar,
      @NonNull CheckBox cbActivo, @NonNull CheckBox cbRenuncia, @NonNull TextInputEditText etFecha,
      @NonNull TextInputEditText etFechaFin, @NonNull TextInputEditText etFechaInicio,
      @NonNull ProgressBar progressBar, @NonNull Spinner spinnerArte,
      @NonNull Spinner spinnerArteRenuncia, @NonNull Spinner spinnerDestino,
      @NonNull Toolbar toolbar, @NonNull TextView tvArteRenuncia) {
    this.rootView = rootView;
    this.btnGuardar = btnGuardar;
    this.cbActivo = cbActivo;
    this.cbRenuncia = cbRenuncia;
    this.etFecha = etFecha;
    this.etFechaFin = etFechaFin;
    this.etFechaInicio = etFechaInicio;
    this.progressBar = progressBar;
    this.spinnerArte = spinnerArte;
    this.spinnerArteRenuncia = spinnerArteRenuncia;
    this.spinnerDestino = spinnerDestino;
    this.toolbar = toolbar;
    this.tvArteRenuncia = tvArteRenuncia;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate with a null parent and no attachment.
   */
  @NonNull
  public static ActivityEditarCambioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditarCambioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout_ attributes become
    // LayoutParams for that parent while the inflater still returns the root itself.
    View root = inflater.inflate(R.layout.activity_editar_cambio, parent, false);
    // parent must be non-null here; a null one makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so a failed lookup leaves the root already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEditarCambioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Lookups follow the field order. If both spinnerArteRenuncia and tvArteRenuncia are missing,
    // only spinnerArteRenuncia is reported, since the first break skips the rest and leaves id at
    // that lookup.
    missingId: {
      id = R.id.btnGuardar;
      Button btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.cbActivo;
      CheckBox cbActivo = ViewBindings.findChildViewById(rootView, id);
      if (cbActivo == null) {
        break missingId;
      }

      id = R.id.cbRenuncia;
      CheckBox cbRenuncia = ViewBindings.findChildViewById(rootView, id);
      if (cbRenuncia == null) {
        break missingId;
      }

      id = R.id.etFecha;
      TextInputEditText etFecha = ViewBindings.findChildViewById(rootView, id);
      if (etFecha == null) {
        break missingId;
      }

      id = R.id.etFechaFin;
      TextInputEditText etFechaFin = ViewBindings.findChildViewById(rootView, id);
      if (etFechaFin == null) {
        break missingId;
      }

      id = R.id.etFechaInicio;
      TextInputEditText etFechaInicio = ViewBindings.findChildViewById(rootView, id);
      if (etFechaInicio == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinnerArte;
      Spinner spinnerArte = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArte == null) {
        break missingId;
      }

      id = R.id.spinnerArteRenuncia;
      Spinner spinnerArteRenuncia = ViewBindings.findChildViewById(rootView, id);
      if (spinnerArteRenuncia == null) {
        break missingId;
      }

      id = R.id.spinnerDestino;
      Spinner spinnerDestino = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDestino == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvArteRenuncia;
      TextView tvArteRenuncia = ViewBindings.findChildViewById(rootView, id);
      if (tvArteRenuncia == null) {
        break missingId;
      }

      // Only reached when all twelve views were found, so no field of the instance is null.
      return new ActivityEditarCambioBinding((LinearLayout) rootView, btnGuardar, cbActivo,
          cbRenuncia, etFecha, etFechaFin, etFechaInicio, progressBar, spinnerArte,
          spinnerArteRenuncia, spinnerDestino, toolbar, tvArteRenuncia);
    }
    // Converts the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
