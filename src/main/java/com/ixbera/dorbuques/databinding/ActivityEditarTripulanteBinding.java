/*
 * Maps the activity_editar_tripulante layout to a LinearLayout root and thirteen typed child
 * views: four CheckBoxes, six TextInputEditText fields, a button, a progress bar and a toolbar.
 * inflate creates the views and forwards them to bind, which checks each id in a fixed order and
 * returns an immutable holder only if all thirteen are present. Callers read the public final
 * fields; nothing in the class keeps state beyond these references.
 */
package com.ixbera.dorbuques.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ixbera.dorbuques.R;

/**
 * The four CheckBox fields are independent references; the class adds no link between their
 * checked states.
 */
public final class ActivityEditarTripulanteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final CheckBox cbDesenrole;

  @NonNull
  public final CheckBox cbEnrole;

  @NonNull
  public final CheckBox cbLista;

  @NonNull
  public final CheckBox cbPatron;

  @NonNull
  public final TextInputEditText etCargo;

  @NonNull
  public final TextInputEditText etFechaDesembarque;

  @NonNull
  public final TextInputEditText etFechaEmbarque;

  @NonNull
  public final TextInputEditText etFechaReconocimiento;

  @NonNull
  public final TextInputEditText etMotivo;

  @NonNull
  public final TextInputEditText etTitulo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Many parameters share a type (four CheckBox, six TextInputEditText), so arguments are matched
   * purely by position. The call in bind must keep this order, or one date field would silently
   * receive another's widget.
   */
  private ActivityEditarTripulanteBinding(@NonNull LinearLayout rootView, @NonNull Button btnGuardar,
      @NonNull CheckBox cbDesenrole, @NonNull CheckBox cbEnrole, @NonNull CheckBox cbLista,
      @NonNull CheckBox cbPatron, @NonNull TextInputEditText etCargo,
      @NonNull TextInputEditText etFechaDesembarque, @NonNull TextInputEditText etFechaEmbarque,
      @NonNull TextInputEditText etFechaReconocimiento, @NonNull TextInputEditText etMotivo,
      @NonNull TextInputEditText etTitulo, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnGuardar = btnGuardar;
    this.cbDesenrole = cbDesenrole;
    this.cbEnrole = cbEnrole;
    this.cbLista = cbLista;
    this.cbPatron = cbPatron;
    this.etCargo = etCargo;
    this.etFechaDesembarque = etFechaDesembarque;
    this.etFechaEmbarque = etFechaEmbarque;
    this.etFechaReconocimiento = etFechaReconocimiento;
    this.etMotivo = etMotivo;
    this.etTitulo = etTitulo;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root view that bind was given, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityEditarTripulanteBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditarTripulanteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; the addView call below attaches only
    // when attachToParent asks for it, and it requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.activity_editar_tripulante, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every lookup runs here, after the optional addView; on failure root stays attached to parent
    // even though the exception escapes.
    return bind(root);
  }

  @NonNull
  public static ActivityEditarTripulanteBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure below can name the missing view.
    int id;
    // Lookups run from btnGuardar down to toolbar, and the first null breaks out with id
    // identifying that view. For example, if the layout has every view except
    // etFechaReconocimiento, the first eight lookups pass, the ninth breaks, and the message names
    // etFechaReconocimiento.
    missingId: {
      id = R.id.btnGuardar;
      Button btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.cbDesenrole;
      CheckBox cbDesenrole = ViewBindings.findChildViewById(rootView, id);
      if (cbDesenrole == null) {
        break missingId;
      }

      id = R.id.cbEnrole;
      CheckBox cbEnrole = ViewBindings.findChildViewById(rootView, id);
      if (cbEnrole == null) {
        break missingId;
      }

      id = R.id.cbLista;
      CheckBox cbLista = ViewBindings.findChildViewById(rootView, id);
      if (cbLista == null) {
        break missingId;
      }

      id = R.id.cbPatron;
      CheckBox cbPatron = ViewBindings.findChildViewById(rootView, id);
      if (cbPatron == null) {
        break missingId;
      }

      id = R.id.etCargo;
      TextInputEditText etCargo = ViewBindings.findChildViewById(rootView, id);
      if (etCargo == null) {
        break missingId;
      }

      id = R.id.etFechaDesembarque;
      TextInputEditText etFechaDesembarque = ViewBindings.findChildViewById(rootView, id);
      if (etFechaDesembarque == null) {
        break missingId;
      }

      id = R.id.etFechaEmbarque;
      TextInputEditText etFechaEmbarque = ViewBindings.findChildViewById(rootView, id);
      if (etFechaEmbarque == null) {
        break missingId;
      }

      id = R.id.etFechaReconocimiento;
      TextInputEditText etFechaReconocimiento = ViewBindings.findChildViewById(rootView, id);
      if (etFechaReconocimiento == null) {
        break missingId;
      }

      id = R.id.etMotivo;
      TextInputEditText etMotivo = ViewBindings.findChildViewById(rootView, id);
      if (etMotivo == null) {
        break missingId;
      }

      id = R.id.etTitulo;
      TextInputEditText etTitulo = ViewBindings.findChildViewById(rootView, id);
      if (etTitulo == null) {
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

      // Reached only when none of the thirteen lookups broke out; the cast to LinearLayout throws
      // ClassCastException for a root of any other class.
      return new ActivityEditarTripulanteBinding((LinearLayout) rootView, btnGuardar, cbDesenrole,
          cbEnrole, cbLista, cbPatron, etCargo, etFechaDesembarque, etFechaEmbarque,
          etFechaReconocimiento, etMotivo, etTitulo, progressBar, toolbar);
    }
    // Resolving the stored id to its resource name makes the error identify which of the thirteen
    // views was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
