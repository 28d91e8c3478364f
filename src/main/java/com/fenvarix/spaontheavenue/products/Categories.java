/*
 * Runs the product shop on one list view that shows either the salon's categories or the products
 * of one category, with showingProducts recording which. Categories are fetched once in onCreate;
 * picking one fetches its products and swaps the adapter and click listener, and Back swaps them
 * back instead of leaving. Picking a product asks for a quantity, merges it into the shared
 * Globals.cartList and opens CartList. The header's right text doubles as the cart button and
 * shows the cart count, refreshed on every resume.
 */
package com.fenvarix.spaontheavenue.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.footer.Footer;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.imagegallery.ImageLoader;
import com.fenvarix.spaontheavenue.pojos.CartProduct;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The salon's product shop: categories, then a category's products. A product is added to the
 * cart with a quantity and the cart (CartList) opens; "Cart" in the header opens it too.
 */
public class Categories extends Activity {

	ListView listView;
	Header header;
	/**
	 * True only while a category's products fill the list; onBackPressed uses it to return to the
	 * categories instead of closing.
	 */
	boolean showingProducts;
	/**
	 * Kept after the first load so going back to the categories needs no new call.
	 */
	List<JSONObject> categories = new ArrayList<JSONObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specials);
		header = findViewById(R.id.header);
		header.setActivityAndTitle(this, "Products");
		// The same header view shows the cart count, set in showCartCount.
		header.getRightTextView().setOnClickListener(v -> startActivity(new Intent(this, CartList.class)));
		((Footer) findViewById(R.id.footer)).setActivity(this);
		listView = findViewById(R.id.listView1);
		// A GET, since no params are given. A failed call hands back "", which parse turns into an
		// empty list, so the no-products alert then closes the screen.
		Utils.makeServiceCall(this, Globals.PROD_CATEGORIES + Globals.SALON_ID + "/", null, response -> {
			categories = parse(response);
			if (categories.isEmpty()) {
				Utils.showIosAlertAndGoBack(this, "Products", "There are no products currently. Please check back later.");
			} else {
				showCategories();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return, for example from CartList after items were added or changed, so
		// the count stays current.
		showCartCount();
	}

	void showCartCount() {
		header.getRightTextView().setText("Cart (" + Globals.cartList.size() + ")");
	}

	@Override
	public void onBackPressed() {
		if (showingProducts) {
			showCategories();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Returns the array's objects in order; on a parse error it keeps those read before the error,
	 * so "" or a non-array answer gives an empty list.
	 */
	List<JSONObject> parse(String response) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		try {
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++) {
				items.add(jsonArray.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	void showCategories() {
		showingProducts = false;
		List<String> names = new ArrayList<String>();
		for (JSONObject category : categories) {
			names.add(category.optString("category_name"));
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		// Replaces any product listener, so a tap now loads the tapped category's products.
		listView.setOnItemClickListener((parent, view, position, id) -> loadProducts(categories.get(position)));
	}

	void loadProducts(final JSONObject category) {
		Utils.makeServiceCall(this, Globals.PROD_LIST + category.optString("category_id") + "/", null, response -> {
			final List<JSONObject> products = parse(response);
			// Nothing is swapped in this case, so the categories stay on screen and
			// showingProducts stays false.
			if (products.isEmpty()) {
				Utils.showIosAlert(this, category.optString("category_name"), "There are no products in this category.");
				return;
			}
			showingProducts = true;
			final ImageLoader imageLoader = new ImageLoader(this);
			// Resource 0 is passed because getView below inflates its own row and never uses it.
			listView.setAdapter(new ArrayAdapter<JSONObject>(this, 0, products) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.products_itemcell, parent, false);
					JSONObject product = getItem(position);
					((TextView) row.findViewById(R.id.title)).setText(product.optString("name"));
					((TextView) row.findViewById(R.id.desc)).setText(product.optString("description"));
					((TextView) row.findViewById(R.id.date)).setText("$ " + product.optString("price"));
					imageLoader.displayImage(product.optString("image"), (ImageView) row.findViewById(R.id.image));
					return row;
				}
			});
			// Replaces the category listener, so a tap now adds the product instead of opening a
			// category.
			listView.setOnItemClickListener((parent, view, position, id) -> addToCart(products.get(position)));
		});
	}

	void addToCart(final JSONObject product) {
		final NumberPicker picker = new NumberPicker(this);
		picker.setMinValue(1);
		// The picker starts at its minimum, so a plain Add adds one.
		picker.setMaxValue(30);
		new AlertDialog.Builder(this).setTitle("Add " + product.optString("name") + " to the cart").setView(picker)
				.setNegativeButton("Cancel", null)
				.setPositiveButton("Add", (dialog, which) -> {
					String productId = product.optString("product_id");
					CartProduct inCart = null;
					// Finds the cart entry with the same product id; the last match wins if there
					// are several.
					for (CartProduct item : Globals.cartList) {
						if (item.getId().equals(productId)) {
							inCart = item;
						}
					}
					if (inCart != null) {
						// Quantities add up: 2 already in the cart plus 3 picked gives 5, and the
						// sum is not limited to 30 here.
						inCart.setQuantity(inCart.getQuantity() + picker.getValue());
					} else {
						// optDouble also reads a numeric string such as "12.50" as 12.5; a missing
						// or non-numeric price becomes 0.
						Globals.cartList.add(new CartProduct(productId, product.optString("name"), product.optString("image"),
								(float) product.optDouble("price", 0), picker.getValue()));
					}
					// Updates the header count before CartList opens, so it is already right when
					// this screen shows again.
					showCartCount();
					startActivity(new Intent(this, CartList.class));
				}).show();
	}
}
