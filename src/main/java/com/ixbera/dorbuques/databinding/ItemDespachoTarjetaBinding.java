/*
 * Binds the four text views of the inflated item_despacho_tarjeta layout to typed fields over a
 * MaterialCardView root. inflate produces the views and passes the root to bind, which constructs
 * the binding only when every lookup succeeds. Unlike the certificado cards, this layout has no
 * image view among its bound children.
 */
package com.ixbera.dorbuques.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ixbera.dorbuques.R;

/**
 * Binds item_despacho_tarjeta, whose root is a card; the four child views are all required.
 */
public final class ItemDespachoTarjetaBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a MaterialCardView rather than a plain View.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvEstado;

  @NonNull
  public final TextView tvFechas;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTitulo;

  private ItemDespachoTarjetaBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvEstado, @NonNull TextView tvFechas, @NonNull TextView tvInfo,
      @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.tvEstado = tvEstado;
    this.tvFechas = tvFechas;
    this.tvInfo = tvInfo;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDespachoTarjetaBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDespachoTarjetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by the inflater stays off; addView below applies the flag.
    View root = inflater.inflate(R.layout.item_despacho_tarjeta, parent, false);
    // A null parent with a true flag fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child throws from bind even if the root was already added to parent.
    return bind(root);
  }

  /**
   * Checks tvEstado, tvFechas, tvInfo and tvTitulo in turn and reports only the first one missing;
   * with tvInfo and tvTitulo both absent, the message names tvInfo.
   */
  @NonNull
  public static ItemDespachoTarjetaBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the failure below can name the missing view.
    int id;
    // A break from this block skips the return and reaches the throw.
    missingId: {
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

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a MaterialCardView.
      return new ItemDespachoTarjetaBinding((MaterialCardView) rootView, tvEstado, tvFechas,
          tvInfo, tvTitulo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
