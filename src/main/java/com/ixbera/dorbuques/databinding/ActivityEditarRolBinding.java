/*
 * Gives typed access to the fourteen child views of the activity_editar_rol layout plus its
 * LinearLayout root. Callers either inflate the layout through one of the two inflate methods or
 * pass an existing view to bind, and both routes end in a single pass of id lookups. That pass
 * ends in one of two ways: it returns a fully populated, immutable instance, or it throws naming
 * the first view it could not find. Fields are public and final, so callers read widgets directly
 * but cannot replace them.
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
 * Three of the fields are Spinners (spinnerAccion, spinnerPuertoE, spinnerPuertoS) and five are
 * EditTexts, so they are told apart only by their ids.
 */
public final class ActivityEditarRolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final Button btnSubirPdf;

  @NonNull
  public final CheckBox cbActivo;

  @NonNull
  public final EditText etCondicion;

  @NonNull
  public final EditText etCuadro;

  @NonNull
  public final EditText etFecha;

  @NonNull
  public final EditText etRadio;

  @NonNull
  public final EditText etTitulo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Spinner spinnerAccion;

  @NonNull
  public final Spinner spinnerPuertoE;

  @NonNull
  public final Spinner spinnerPuertoS;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvPdfActual;

  /**
   * Several parameters share a type, so the argument order used in bind must match this list
   * exactly; a swap still compiles but binds, for example, spinnerPuertoS into spinnerPuertoE.
   */
  private ActivityEditarRolBinding(@NonNull LinearLayout rootView, @NonNull Button btnGuardar,
      @NonNull Button btnSubirPdf, @NonNull CheckBox cbActivo, @NonNull EditText etCondicion,
      @NonNull EditText etCuadro, @NonNull EditText etFecha, @NonNull EditText etRadio,
      @NonNull EditText etTitulo, @NonNull ProgressBar progressBar, @NonNull Spinner spinnerAccion,
      @NonNull Spinner spinnerPuertoE, @NonNull Spinner spinnerPuertoS, @NonNull Toolbar toolbar,
      @NonNull TextView tvPdfActual) {
    this.rootView = rootView;
    this.btnGuardar = btnGuardar;
    this.btnSubirPdf = btnSubirPdf;
    this.cbActivo = cbActivo;
    this.etCondicion = etCondicion;
    this.etCuadro = etCuadro;
    this.etFecha = etFecha;
    this.etRadio = etRadio;
    this.etTitulo = etTitulo;
    this.progressBar = progressBar;
    this.spinnerAccion = spinnerAccion;
    this.spinnerPuertoE = spinnerPuertoE;
    this.spinnerPuertoS = spinnerPuertoS;
    this.toolbar = toolbar;
    this.tvPdfActual = tvPdfActual;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, narrowed from the View type declared by
    // ViewBinding.
    return rootView;
  }

  @NonNull
  public static ActivityEditarRolBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent supplies layout params and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditarRolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded, so the inflater only reads layout params from
    // parent; the explicit addView below does the attaching and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_editar_rol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The whole lookup pass happens here, after any addView, so a failed bind can leave the new
    // view attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityEditarRolBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure below can name the missing view.
    int id;
    // Each null check breaks out to the throw with id set to the lookup that failed. If the first
    // eleven lookups succeed and spinnerPuertoS is absent, the break leaves id equal to
    // R.id.spinnerPuertoS, and the message reports that id and none of the lookups after it.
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

      id = R.id.etCondicion;
      EditText etCondicion = ViewBindings.findChildViewById(rootView, id);
      if (etCondicion == null) {
        break missingId;
      }

      id = R.id.etCuadro;
      EditText etCuadro = ViewBindings.findChildViewById(rootView, id);
      if (etCuadro == null) {
        break missingId;
      }

      id = R.id.etFecha;
      EditText etFecha = ViewBindings.findChildViewById(rootView, id);
      if (etFecha == null) {
        break missingId;
      }

      id = R.id.etRadio;
      EditText etRadio = ViewBindings.findChildViewById(rootView, id);
      if (etRadio == null) {
        break missingId;
      }

      id = R.id.etTitulo;
      EditText etTitulo = ViewBindings.findChildViewById(rootView, id);
      if (etTitulo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.spinnerAccion;
      Spinner spinnerAccion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAccion == null) {
        break missingId;
      }

      // The two port spinners are looked up by separate ids; a layout that gives them the same id
      // would bind one widget into both fields.
      id = R.id.spinnerPuertoE;
      Spinner spinnerPuertoE = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPuertoE == null) {
        break missingId;
      }

      id = R.id.spinnerPuertoS;
      Spinner spinnerPuertoS = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPuertoS == null) {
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

      // Reached only when all fourteen views were found; the cast needs the layout root to be a
      // LinearLayout, or ClassCastException is thrown.
      return new ActivityEditarRolBinding((LinearLayout) rootView, btnGuardar, btnSubirPdf,
          cbActivo, etCondicion, etCuadro, etFecha, etRadio, etTitulo, progressBar, spinnerAccion,
          spinnerPuertoE, spinnerPuertoS, toolbar, tvPdfActual);
    }
    // Converts the failing id into its resource name so the NullPointerException text identifies
    // the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
