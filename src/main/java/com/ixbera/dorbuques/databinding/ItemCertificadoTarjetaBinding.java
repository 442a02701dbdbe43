/*
 * Binds the four children of the inflated item_certificado_tarjeta layout to typed fields over a
 * MaterialCardView root. It has the same fields as the item_certificado binding; only the layout
 * resource and the root type differ. Every path to an instance runs through bind, so a built
 * binding has no null view, and getRoot returns the card that was bound.
 */
package com.ixbera.dorbuques.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixbera.dorbuques.R;

/**
 * Binds item_certificado_tarjeta, whose root is a card; the four child views are all required.
 */
public final class ItemCertificadoTarjetaBinding implements ViewBinding {
  /**
   * getRoot returns this as a MaterialCardView, so callers can use card methods without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivPdf;

  @NonNull
  public final TextView tvEstado;

  @NonNull
  public final TextView tvFechas;

  @NonNull
  public final TextView tvNombre;

  private ItemCertificadoTarjetaBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivPdf, @NonNull TextView tvEstado, @NonNull TextView tvFechas,
      @NonNull TextView tvNombre) {
    this.rootView = rootView;
    this.ivPdf = ivPdf;
    this.tvEstado = tvEstado;
    this.tvFechas = tvFechas;
    this.tvNombre = tvNombre;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCertificadoTarjetaBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCertificadoTarjetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by the inflater is always off; only the check below decides it.
    View root = inflater.inflate(R.layout.item_certificado_tarjeta, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent child, in the order ivPdf, tvEstado, tvFechas, tvNombre.
   */
  @NonNull
  public static ItemCertificadoTarjetaBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure below can name the missing view.
    int id;
    // Breaking out skips the constructor call and goes to the throw.
    missingId: {
      id = R.id.ivPdf;
      ImageView ivPdf = ViewBindings.findChildViewById(rootView, id);
      if (ivPdf == null) {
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

      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a MaterialCardView.
      return new ItemCertificadoTarjetaBinding((MaterialCardView) rootView, ivPdf, tvEstado,
          tvFechas, tvNombre);
    }
    // For example, if only tvFechas is missing, the first two checks pass and id is left at
    // R.id.tvFechas.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
