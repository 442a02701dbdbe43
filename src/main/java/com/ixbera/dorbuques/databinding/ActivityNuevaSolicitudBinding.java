/*
 * Keeps direct references to the views of the activity_nueva_solicitud layout so callers need no
 * repeated id lookups. Both inflate methods build the view tree from that layout and pass its root
 * to bind. bind looks up each required child by id and throws a NullPointerException naming the
 * first one it cannot find; otherwise it hands all of them to the private constructor. Because
 * only bind reaches the constructor and bind checks every lookup, each public field of an instance
 * is non-null, and getRoot returns the LinearLayout at the top of the tree.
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

/**
 * Fulfils the ViewBinding contract by returning the root given to bind. All fields are final, so
 * an instance keeps pointing at the same view objects for its whole life, even if the tree is
 * later changed around them.
 */
public final class ActivityNuevaSolicitudBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is typed LinearLayout because bind casts the root view to that type
   * before building the instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final Button btnSubirPdf;

  @NonNull
  public final CheckBox cbUrgente;

  @NonNull
  public final EditText etCargo;

  @NonNull
  public final EditText etFechaDesenrole;

  @NonNull
  public final EditText etFechaDespacho;

  @NonNull
  public final EditText etFechaEnrole;

  @NonNull
  public final EditText etFechaReconocimiento;

  @NonNull
  public final EditText etMotivo;

  @NonNull
  public final EditText etNaf;

  @NonNull
  public final EditText etNif;

  @NonNull
  public final EditText etNombre;

  @NonNull
  public final EditText etObservaciones;

  /**
   * These three LinearLayout fields are containers inside the tree, separate from rootView; bind
   * resolves them by id exactly like the other children.
   */
  @NonNull
  public final LinearLayout layoutDesenrole;

  @NonNull
  public final LinearLayout layoutDespacho;

  @NonNull
  public final LinearLayout layoutEnrole;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner spinnerNacionalidad;

  @NonNull
  public final Spinner spinnerPuerto;

  @NonNull
  public final Spinner spinnerPuertoDesenrole;

  @NonNull
  public final Spinner spinnerSubtipo;

  @NonNull
  public final Spinner spinnerTipo;

  @NonNull
  public final Spinner spinnerTitulo;

  @NonNull
  public final Spinner spinnerTripulanteDesenrole;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPdfActual;

  private ActivityNuevaSolicitudBinding(@NonNull LinearLayout rootView, @NonNull Button btnGuardar,
      @NonNull Button btnSubirPdf, @NonNull CheckBox cbUrgente, @NonNull EditText etCargo,
      @NonNull EditText etFechaDesenrole, @NonNull EditText etFechaDespacho,
      @NonNull EditText etFechaEnrole, @NonNull EditText etFechaReconocimiento,
      @NonNull EditText etMotivo, @NonNull EditText etNaf, @NonNull EditText etNif,
      @NonNull EditText etNombre, @NonNull EditText etObservaciones,
      @NonNull LinearLayout layoutDesenrole, @NonNull LinearLayout layoutDespacho,
      @NonNull LinearLayout layoutEnrole, @NonNull ProgressBar progressBar,
      @NonNull Spinner spinnerNacionalidad, @NonNull Spinner spinnerPuerto,
      @NonNull Spinner spinnerPuertoDesenrole, @NonNull Spinner spinnerSubtipo,
      @NonNull Spinner spinnerTipo, @NonNull Spinner spinnerTitulo,
      @NonNull Spinner spinnerTripulanteDesenrole, @NonNull Toolbar toolbar,
      @NonNull TextView tvPdfActual) {
    this.rootView = rootView;
    this.btnGuardar = btnGuardar;
    this.btnSubirPdf = btnSubirPdf;
    this.cbUrgente = cbUrgente;
    this.etCargo = etCargo;
    this.etFechaDesenrole = etFechaDesenrole;
    this.etFechaDespacho = etFechaDespacho;
    this.etFechaEnrole = etFechaEnrole;
    this.etFechaReconocimiento = etFechaReconocimiento;
    this.etMotivo = etMotivo;
    this.etNaf = etNaf;
    this.etNif = etNif;
    this.etNombre = etNombre;
    this.etObservaciones = etObservaciones;
    this.layoutDesenrole = layoutDesenrole;
    this.layoutDespacho = layoutDespacho;
    this.layoutEnrole = layoutEnrole;
    this.progressBar = progressBar;
    this.spinnerNacionalidad = spinnerNacionalidad;
    this.spinnerPuerto = spinnerPuerto;
    this.spinnerPuertoDesenrole = spinnerPuertoDesenrole;
    this.spinnerSubtipo = spinnerSubtipo;
    this.spinnerTipo = spinnerTipo;
    this.spinnerTitulo = spinnerTitulo;
    this.spinnerTripulanteDesenrole = spinnerTripulanteDesenrole;
    this.toolbar = toolbar;
    this.tvPdfActual = tvPdfActual;
  }

  /**
   * Returns the same object that was passed to bind as rootView, so changes made through it act on
   * the displayed tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the inflated root gets no layout params from a parent and is not attached
   * anywhere, so the caller must place it, for example with setContentView.
   */
  @NonNull
  public static ActivityNuevaSolicitudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNuevaSolicitudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the inflater only uses parent to build layout params
    // and returns the inflated view itself rather than the parent. Attachment is done explicitly
    // just below.
    View root = inflater.inflate(R.layout.activity_nueva_solicitud, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent, addView throws
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing, the exception is thrown with
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNuevaSolicitudBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block gives a single exit. Each failed lookup breaks out with id still set to
    // the view it was looking for, and only a complete pass reaches the return inside the block.
    missingId: {
      // Setting id before each lookup lets the code after the block name the failing view. Lookups
      // run in the order written, so if several views are missing, only the first one is reported;
      // btnGuardar is reported whenever it is absent.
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

      id = R.id.cbUrgente;
      CheckBox cbUrgente = ViewBindings.findChildViewById(rootView, id);
      if (cbUrgente == null) {
        break missingId;
      }

      id = R.id.etCargo;
      EditText etCargo = ViewBindings.findChildViewById(rootView, id);
      if (etCargo == null) {
        break missingId;
      }

      id = R.id.etFechaDesenrole;
      EditText etFechaDesenrole = ViewBindings.findChildViewById(rootView, id);
      if (etFechaDesenrole == null) {
        break missingId;
      }

      id = R.id.etFechaDespacho;
      EditText etFechaDespacho = ViewBindings.findChildViewById(rootView, id);
      if (etFechaDespacho == null) {
        break missingId;
      }

      id = R.id.etFechaEnrole;
      EditText etFechaEnrole = ViewBindings.findChildViewById(rootView, id);
      if (etFechaEnrole == null) {
        break missingId;
      }

      id = R.id.etFechaReconocimiento;
      EditText etFechaReconocimiento = ViewBindings.findChildViewById(rootView, id);
      if (etFechaReconocimiento == null) {
        break missingId;
      }

      id = R.id.etMotivo;
      EditText etMotivo = ViewBindings.findChildViewById(rootView, id);
      if (etMotivo == null) {
        break missingId;
      }

      id = R.id.etNaf;
      EditText etNaf = ViewBindings.findChildViewById(rootView, id);
      if (etNaf == null) {
        break missingId;
      }

      id = R.id.etNif;
      EditText etNif = ViewBindings.findChildViewById(rootView, id);
      if (etNif == null) {
        break missingId;
      }

      id = R.id.etNombre;
      EditText etNombre = ViewBindings.findChildViewById(rootView, id);
      if (etNombre == null) {
        break missingId;
      }

      id = R.id.etObservaciones;
      EditText etObservaciones = ViewBindings.findChildViewById(rootView, id);
      if (etObservaciones == null) {
        break missingId;
      }

      id = R.id.layoutDesenrole;
      LinearLayout layoutDesenrole = ViewBindings.findChildViewById(rootView, id);
      if (layoutDesenrole == null) {
        break missingId;
      }

      id = R.id.layoutDespacho;
      LinearLayout layoutDespacho = ViewBindings.findChildViewById(rootView, id);
      if (layoutDespacho == null) {
        break missingId;
      }

      id = R.id.layoutEnrole;
      LinearLayout layoutEnrole = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnrole == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinnerNacionalidad;
      Spinner spinnerNacionalidad = ViewBindings.findChildViewById(rootView, id);
      if (spinnerNacionalidad == null) {
        break missingId;
      }

      id = R.id.spinnerPuerto;
      Spinner spinnerPuerto = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPuerto == null) {
        break missingId;
      }

      id = R.id.spinnerPuertoDesenrole;
      Spinner spinnerPuertoDesenrole = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPuertoDesenrole == null) {
        break missingId;
      }

      id = R.id.spinnerSubtipo;
      Spinner spinnerSubtipo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSubtipo == null) {
        break missingId;
      }

      id = R.id.spinnerTipo;
      Spinner spinnerTipo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipo == null) {
        break missingId;
      }

      id = R.id.spinnerTitulo;
      Spinner spinnerTitulo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTitulo == null) {
        break missingId;
      }

      id = R.id.spinnerTripulanteDesenrole;
      Spinner spinnerTripulanteDesenrole = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTripulanteDesenrole == null) {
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

      // The cast throws ClassCastException if the layout's root is not a LinearLayout. It runs
      // only after every child has been found.
      return new ActivityNuevaSolicitudBinding((LinearLayout) rootView, btnGuardar, btnSubirPdf,
          cbUrgente, etCargo, etFechaDesenrole, etFechaDespacho, etFechaEnrole,
          etFechaReconocimiento, etMotivo, etNaf, etNif, etNombre, etObservaciones,
          layoutDesenrole, layoutDespacho, layoutEnrole, progressBar, spinnerNacionalidad,
          spinnerPuerto, spinnerPuertoDesenrole, spinnerSubtipo, spinnerTipo, spinnerTitulo,
          spinnerTripulanteDesenrole, toolbar, tvPdfActual);
    }
    // getResourceName returns the full package:type/entry form; for example, a missing btnSubirPdf
    // yields com.ixbera.dorbuques:id/btnSubirPdf. It throws Resources.NotFoundException if the id
    // is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as NullPointerException, so code around bind or inflate that wants to
    // handle a mismatched layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
