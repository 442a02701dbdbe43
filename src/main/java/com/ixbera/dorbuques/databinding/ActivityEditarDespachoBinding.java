/*
 * Holds typed references to the eleven child views of the activity_editar_despacho layout and to
 * its LinearLayout root, so callers reach widgets through fields instead of repeated id lookups.
 * Both inflate overloads end in bind. bind resolves every id once and then builds the instance
 * through the private constructor, and it can also be called directly on a view that is already
 * inflated. Every instance that bind returns has all fields set and non-null; a layout that lacks
 * any of the ids makes bind throw instead.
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
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixbera.dorbuques.R;

public final class ActivityEditarDespachoBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot, which returns it typed as LinearLayout rather than as
   * the plain View of the interface.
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
  public final EditText etFecha;

  @NonNull
  public final EditText etFechaCaducidad;

  @NonNull
  public final EditText etTitulo;

  @NonNull
  public final EditText etTripulantes;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner spinnerDistrito;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPdfActual;

  /**
   * Private, so the only instances are the ones bind creates after every view has been found; the
   * constructor only stores its arguments.
   */
  private ActivityEditarDespachoBinding(@NonNull LinearLayout rootView, @NonNull Button btnGuardar,
      @NonNull Button btnSubirPdf, @NonNull CheckBox cbActivo, @NonNull EditText etFecha,
      @NonNull EditText etFechaCaducidad, @NonNull EditText etTitulo, @NonNull EditText etTripulantes,
      @NonNull ProgressBar progressBar, @NonNull Spinner spinnerDistrito, @NonNull Toolbar toolbar,
      @NonNull TextView tvPdfActual) {
    this.rootView = rootView;
    this.btnGuardar = btnGuardar;
    this.btnSubirPdf = btnSubirPdf;
    this.cbActivo = cbActivo;
    this.etFecha = etFecha;
    this.etFechaCaducidad = etFechaCaducidad;
    this.etTitulo = etTitulo;
    this.etTripulantes = etTripulantes;
    this.progressBar = progressBar;
    this.spinnerDistrito = spinnerDistrito;
    this.toolbar = toolbar;
    this.tvPdfActual = tvPdfActual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditarDespachoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditarDespachoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand below still lets parent supply layout params
    // during inflation, while attachment depends on attachToParent alone; when attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_editar_despacho, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a layout missing a required id throws even though root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEditarDespachoBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure below can name the missing view.
    int id;
    // A break out of this labeled block skips the constructor call and falls through to the throw,
    // with id still holding the id that failed. Lookups run in field order, so only the first
    // missing view is reported: if btnGuardar and btnSubirPdf resolve but cbActivo does not, id is
    // R.id.cbActivo when the block is left.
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
      EditText etFecha = ViewBindings.findChildViewById(rootView, id);
      if (etFecha == null) {
        break missingId;
      }

      id = R.id.etFechaCaducidad;
      EditText etFechaCaducidad = ViewBindings.findChildViewById(rootView, id);
      if (etFechaCaducidad == null) {
        break missingId;
      }

      id = R.id.etTitulo;
      EditText etTitulo = ViewBindings.findChildViewById(rootView, id);
      if (etTitulo == null) {
        break missingId;
      }

      id = R.id.etTripulantes;
      EditText etTripulantes = ViewBindings.findChildViewById(rootView, id);
      if (etTripulantes == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinnerDistrito;
      Spinner spinnerDistrito = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDistrito == null) {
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

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // bound root is not a LinearLayout.
      return new ActivityEditarDespachoBinding((LinearLayout) rootView, btnGuardar, btnSubirPdf,
          cbActivo, etFecha, etFechaCaducidad, etTitulo, etTripulantes, progressBar,
          spinnerDistrito, toolbar, tvPdfActual);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view instead of printing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
