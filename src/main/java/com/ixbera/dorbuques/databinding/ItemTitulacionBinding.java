/*
 * Binds the three children of the inflated item_titulacion layout to typed fields over a
 * LinearLayout root: one ImageButton and two TextViews. Inflation always ends in bind, which
 * checks the IDs in field order and builds the object only when all three are present, so no field
 * is ever null. getRoot returns that same LinearLayout.
 */
package com.ixbera.dorbuques.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixbera.dorbuques.R;

/**
 * Binds item_titulacion, one row of a crew member's titulaciones; the three child views are all
 * required.
 */
public final class ItemTitulacionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The generic lookup is cast on assignment, so a view of another class under this ID makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final ImageButton btnEliminar;

  @NonNull
  public final TextView tvFechas;

  @NonNull
  public final TextView tvTitulo;

  private ItemTitulacionBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnEliminar,
      @NonNull TextView tvFechas, @NonNull TextView tvTitulo) {
    this.rootView = rootView;
    this.btnEliminar = btnEliminar;
    this.tvFechas = tvFechas;
    this.tvTitulo = tvTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTitulacionBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, because there is no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTitulacionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but never attached here; attaching is done
    // below.
    View root = inflater.inflate(R.layout.item_titulacion, parent, false);
    // parent must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btnEliminar, tvFechas and tvTitulo in that order and reports only the first one absent.
   */
  @NonNull
  public static ItemTitulacionBinding bind(@NonNull View rootView) {
    // Set before each lookup, so it still holds the failing ID when the block is left early.
    int id;
    // Breaking out skips the return and reaches the throw.
    missingId: {
      id = R.id.btnEliminar;
      ImageButton btnEliminar = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminar == null) {
        break missingId;
      }

      id = R.id.tvFechas;
      TextView tvFechas = ViewBindings.findChildViewById(rootView, id);
      if (tvFechas == null) {
        break missingId;
      }

      id = R.id.tvTitulo;
      TextView tvTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvTitulo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemTitulacionBinding((LinearLayout) rootView, btnEliminar, tvFechas, tvTitulo);
    }
    // For example, a missing tvTitulo leaves id at R.id.tvTitulo, and its resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
