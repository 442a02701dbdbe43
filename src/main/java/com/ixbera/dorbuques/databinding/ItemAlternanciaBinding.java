/*
 * Gives typed access to the five children of the inflated item_alternancia layout. inflate turns
 * the layout into views and passes the root to bind. bind checks each child by ID in field order
 * and builds the binding only when none is missing. getRoot returns the CardView itself, which is
 * the view a caller places in a parent.
 */
package com.ixbera.dorbuques.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixbera.dorbuques.R;

/**
 * Binds item_alternancia, a CardView row; the five child views are all required.
 */
public final class ItemAlternanciaBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnVerPdf;

  @NonNull
  public final TextView tvArte;

  @NonNull
  public final TextView tvEstado;

  @NonNull
  public final TextView tvFechas;

  @NonNull
  public final TextView tvNumero;

  private ItemAlternanciaBinding(@NonNull CardView rootView, @NonNull Button btnVerPdf,
      @NonNull TextView tvArte, @NonNull TextView tvEstado, @NonNull TextView tvFechas,
      @NonNull TextView tvNumero) {
    this.rootView = rootView;
    this.btnVerPdf = btnVerPdf;
    this.tvArte = tvArte;
    this.tvEstado = tvEstado;
    this.tvFechas = tvFechas;
    this.tvNumero = tvNumero;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlternanciaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the card from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlternanciaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below handles attachToParent, so false is always passed to the inflater.
    View root = inflater.inflate(R.layout.item_alternancia, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlternanciaBinding bind(@NonNull View rootView) {
    // Records which lookup is in progress, so the throw can name the failing view.
    int id;
    // Breaking out of this block skips the constructor call and lands on the throw.
    missingId: {
      id = R.id.btnVerPdf;
      Button btnVerPdf = ViewBindings.findChildViewById(rootView, id);
      if (btnVerPdf == null) {
        break missingId;
      }

      id = R.id.tvArte;
      TextView tvArte = ViewBindings.findChildViewById(rootView, id);
      if (tvArte == null) {
        break missingId;
      }

      id = R.id.tvEstado;
      TextView tvEstado = ViewBindings.findChildViewById(rootView, id);
      if (tvEstado == null) {
        break missingId;
      }

      id = R.id.tvFechas;
      TextView tvFechas = ViewBindings.findChildViewById(rootView, id);
      if (tvFechas == null) {
        break missingId;
      }

      id = R.id.tvNumero;
      TextView tvNumero = ViewBindings.findChildViewById(rootView, id);
      if (tvNumero == null) {
        break missingId;
      }

      // The cast to CardView throws ClassCastException if the root is another kind of view.
      return new ItemAlternanciaBinding((CardView) rootView, btnVerPdf, tvArte, tvEstado, tvFechas,
          tvNumero);
    }
    // For example, if btnVerPdf is present but tvArte is not, id still holds R.id.tvArte when the
    // checks stop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
