/*
 * Lists the products of the cart list handed in, which is edited in place, with one row per
 * product showing its name, unit price times quantity, line total and picture. Tapping the
 * quantity line opens a number picker. Confirming writes the new quantity straight into the
 * CartProduct, redraws the rows and asks CartList to recompute its total, so the adapter, the cart
 * list and CartList's total always show the same numbers.
 */
package com.fenvarix.spaontheavenue.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.imagegallery.ImageLoader;
import com.fenvarix.spaontheavenue.pojos.CartProduct;

import java.util.List;

/**
 * The cart's products. Tapping a product's quantity line lets the quantity be changed (1 to 30),
 * and the cart total is refreshed.
 */
public class CartAdapter extends BaseAdapter {
	private final Activity activity;
	/**
	 * This is the caller's list itself, not a copy, so a quantity changed here is seen by every
	 * holder of the list.
	 */
	private final List<CartProduct> cart;
	private final ImageLoader imageLoader;

	public CartAdapter(Activity activity, List<CartProduct> cart) {
		this.activity = activity;
		this.cart = cart;
		this.imageLoader = new ImageLoader(activity);
	}

	public int getCount() {
		return cart.size();
	}

	public Object getItem(int position) {
		return cart.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; every field is set again below, so no value from
		// an earlier product survives.
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.products_itemcell, parent, false);
		final CartProduct product = cart.get(position);
		((TextView) row.findViewById(R.id.title)).setText(product.getName());
		TextView quantity = row.findViewById(R.id.desc);
		// For a price of 12.5 and a quantity of 3 this reads "$ 12.5 x 3   (tap to change)".
		quantity.setText("$ " + product.getPrice() + " x " + product.getQuantity() + "   (tap to change)");
		quantity.setOnClickListener(v -> changeQuantity(product));
		((TextView) row.findViewById(R.id.date)).setText("$ " + product.getPrice() * product.getQuantity());
		imageLoader.displayImage(product.getImage(), (ImageView) row.findViewById(R.id.image));
		return row;
	}

	void changeQuantity(final CartProduct product) {
		final NumberPicker picker = new NumberPicker(activity);
		picker.setMinValue(1);
		picker.setMaxValue(30);
		// The picker opens on the current quantity so that OK without scrolling keeps it.
		picker.setValue(product.getQuantity());
		new AlertDialog.Builder(activity).setTitle(product.getName()).setView(picker)
				.setNegativeButton("Cancel", null)
				.setPositiveButton("OK", (dialog, which) -> {
					// The picked value is read only when OK is pressed; Cancel leaves the product
					// untouched.
					product.setQuantity(picker.getValue());
					notifyDataSetChanged();
					// Runs after notifyDataSetChanged so the rows and the total are refreshed from
					// the same new quantity.
					CartList.refreshTotalView();
				}).show();
	}
}
