/*
 * Gives typed, non-null access to the fourteen child views of the activity_despachos layout. The
 * inflate methods create the view tree from the layout and pass its root to bind, and bind can
 * also be called on a tree inflated elsewhere. bind looks up each required id in a fixed order and
 * builds an instance only when every lookup succeeds. Otherwise it throws a NullPointerException
 * naming the first missing id. The references are final, so an instance stays tied to the one tree
 * it was built from.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixbera.dorbuques.R;

public final class ActivityDespachosBinding implements ViewBinding {
  /**
   * Root of the tree, typed as LinearLayout because bind casts the view it receives to that class;
   * callers reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnVerPdf;

  @NonNull
  public final Button btnVerSolicitud;

  @NonNull
  public final CardView cardDespachoActivo;

  @NonNull
  public final FloatingActionButton fabNuevoDespacho;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewHistorico;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDespachoDistrito;

  @NonNull
  public final TextView tvDespachoEstado;

  @NonNull
  public final TextView tvDespachoFecha;

  @NonNull
  public final TextView tvDespachoFechaCaducidad;

  @NonNull
  public final TextView tvDespachoTitulo;

  @NonNull
  public final TextView tvDespachoTripulantes;

  @NonNull
  public final TextView tvNoDespachoActivo;

  /**
   * Private, so bind is the only way an instance is built, and it calls this only after all
   * lookups succeed.
   */
  private ActivityDespachosBinding(@NonNull LinearLayout rootView, @NonNull Button btnVerPdf,
      @NonNull Button btnVerSolicitud, @NonNull CardView cardDespachoActivo,
      @NonNull FloatingActionButton fabNuevoDespacho, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewHistorico, @NonNull Toolbar toolbar,
      @NonNull TextView tvDespachoDistrito, @NonNull TextView tvDespachoEstado,
      @NonNull TextView tvDespachoFecha, @NonNull TextView tvDespachoFechaCaducidad,
      @NonNull TextView tvDespachoTitulo, @NonNull TextView tvDespachoTripulantes,
      @NonNull TextView tvNoDespachoActivo) {
    this.rootView = rootView;
    this.btnVerPdf = btnVerPdf;
    this.btnVerSolicitud = btnVerSolicitud;
    this.cardDespachoActivo = cardDespachoActivo;
    this.fabNuevoDespacho = fabNuevoDespacho;
    this.progressBar = progressBar;
    this.recyclerViewHistorico = recyclerViewHistorico;
    this.toolbar = toolbar;
    this.tvDespachoDistrito = tvDespachoDistrito;
    this.tvDespachoEstado = tvDespachoEstado;
    this.tvDespachoFecha = tvDespachoFecha;
    this.tvDespachoFechaCaducidad = tvDespachoFechaCaducidad;
    this.tvDespachoTitulo = tvDespachoTitulo;
    this.tvDespachoTripulantes = tvDespachoTripulantes;
    this.tvNoDespachoActivo = tvNoDespachoActivo;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout and returns the same object bind
   * received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes of the layout's root element produce no
   * LayoutParams until some other code adds the view to a container.
   */
  @NonNull
  public static ActivityDespachosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDespachosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only uses parent to build LayoutParams and returns
    // the root view itself rather than parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_despachos, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDespachosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each failed lookup breaks out past the return, with id still holding the missing view's id,
    // so only the first absent view in this order is reported. For example, if btnVerPdf is found
    // but btnVerSolicitud is not, the throw below names btnVerSolicitud.
    missingId: {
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

      id = R.id.cardDespachoActivo;
      CardView cardDespachoActivo = ViewBindings.findChildViewById(rootView, id);
      if (cardDespachoActivo == null) {
        break missingId;
      }

      id = R.id.fabNuevoDespacho;
      FloatingActionButton fabNuevoDespacho = ViewBindings.findChildViewById(rootView, id);
      if (fabNuevoDespacho == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDespachoDistrito;
      TextView tvDespachoDistrito = ViewBindings.findChildViewById(rootView, id);
      if (tvDespachoDistrito == null) {
        break missingId;
      }

      id = R.id.tvDespachoEstado;
      TextView tvDespachoEstado = ViewBindings.findChildViewById(rootView, id);
      if (tvDespachoEstado == null) {
        break missingId;
      }

      id = R.id.tvDespachoFecha;
      TextView tvDespachoFecha = ViewBindings.findChildViewById(rootView, id);
      if (tvDespachoFecha == null) {
        break missingId;
      }

      id = R.id.tvDespachoFechaCaducidad;
      TextView tvDespachoFechaCaducidad = ViewBindings.findChildViewById(rootView, id);
      if (tvDespachoFechaCaducidad == null) {
        break missingId;
      }

      id = R.id.tvDespachoTitulo;
      TextView tvDespachoTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvDespachoTitulo == null) {
        break missingId;
      }

      id = R.id.tvDespachoTripulantes;
      TextView tvDespachoTripulantes = ViewBindings.findChildViewById(rootView, id);
      if (tvDespachoTripulantes == null) {
        break missingId;
      }

      id = R.id.tvNoDespachoActivo;
      TextView tvNoDespachoActivo = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDespachoActivo == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null; the cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new ActivityDespachosBinding((LinearLayout) rootView, btnVerPdf, btnVerSolicitud,
          cardDespachoActivo, fabNuevoDespacho, progressBar, recyclerViewHistorico, toolbar,
          tvDespachoDistrito, tvDespachoEstado, tvDespachoFecha, tvDespachoFechaCaducidad,
          tvDespachoTitulo, tvDespachoTripulantes, tvNoDespachoActivo);
    }
    // getResourceName yields the full package:type/entry form, so in that example the message ends
    // in id/btnVerSolicitud instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
