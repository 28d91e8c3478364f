/*
 * Shows the items in the cart and their total, deletes an item on a long press, and hands the cart
 * on toward checkout. If the cart is null or empty it only shows an empty-cart alert, and no views
 * or listeners are set up. Next saves the cart as a JSON product list under "productsobj", which
 * CartCheckout reads later. It then opens guest details if an slc_id is stored, or the login
 * screen if none is.
 */
package com.fenvarix.spaontheavenue.products;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.constants.Globals;
import com.fenvarix.spaontheavenue.header.Header;
import com.fenvarix.spaontheavenue.integration.BookLogin;
import com.fenvarix.utilslib.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartList extends Activity {

	Button next;
	ListView list;
	String id;
	Context ctx;
	CartAdapter adapter;
	/**
	 * Static so that refreshTotalView can update it without an instance; it points at the view of
	 * the latest CartList opened with a non-empty cart.
	 */
	static TextView totalPrice;
	Button notes;
	public static int stateOfCylinderAndBrush;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cart_list);
		ctx = this;
		// Registered so that a successful order can finish this screen.
		Globals.savedActivities.add(this);
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Cart");
		id = getIntent().getStringExtra("id");

		if (Globals.cartList != null) {
			if (Globals.cartList.size() != 0) {
				totalPrice = findViewById(R.id.totalPrice);
				totalPrice.setText("$ " + Globals.getTotalPrice());
				notes = findViewById(R.id.notes);
				next = findViewById(R.id.next);

				list = findViewById(R.id.list);
				adapter = new CartAdapter(this, Globals.cartList);
				list.setAdapter(adapter);

				// Deletes only after OK. The adapter was built on Globals.cartList, so it is told
				// to redraw after the delete and the total is refreshed; returning true consumes
				// the long press.
				list.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								CartList.this);

						alert.setTitle("Delete from cart");
						alert.setMessage("Are you sure you want to delete this product from the cart?");

						alert.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										Globals.deleteProductAtIndex(position);
										adapter.notifyDataSetChanged();
										refreshTotalView();
									}
								});

						alert.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								});

						alert.show();
						return true;
					}
				});

				notes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.showIosAlert(CartList.this, "Notes",
								"Long press on an item to delete the item from the cart.");
					}
				});

				next.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checked again on click, because deletions may have emptied the cart
						// since the screen opened.
						if (Globals.cartList != null) {
							if (Globals.cartList.size() != 0) {
								try {
									JSONArray prodArray = new JSONArray();

									for (int i = 0; i < Globals.cartList.size(); i++) {
										JSONObject prodObj = new JSONObject();
										// Each entry becomes an object with an integer product_id
										// and its quantity, inside a "products" array.
										prodObj.put("product_id", Integer.parseInt(Globals.cartList.get(i).getId()));
										prodObj.put("quantity", Globals.cartList.get(i).getQuantity());
										prodArray.put(prodObj);
									}

									JSONObject obj = new JSONObject();
									obj.put("products", prodArray);
									Globals.savePreferences(ctx, "productsobj", obj.toString());

									String slcId = Globals.loadPreferences(ctx, "slc_id");

									// With no stored slc_id the user goes to the login screen
									// instead of guest details.
									if (slcId.length() > 0) {
										startActivity(new Intent(CartList.this, GuestDetails.class));
									} else {
										Globals.LOGIN_TYPE = 4;
										startActivity(new Intent(CartList.this, BookLogin.class));
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								Utils.showIosAlertAndGoBack(CartList.this, "Empty", "The cart is empty");
							}
						} else {
							Utils.showIosAlertAndGoBack(CartList.this, "Empty", "The cart is empty");
						}
					}
				});
			} else {
				Utils.showIosAlertAndGoBack(this, "Empty", "The cart is empty");
			}
		} else {
			Utils.showIosAlertAndGoBack(this, "Empty", "The cart is empty");
		}
	}

	/**
	 * Called after a deletion; it relies on onCreate having set totalPrice, which happens only for
	 * a non-empty cart.
	 */
	public static void refreshTotalView() {
		totalPrice.setText("$ " + Globals.getTotalPrice());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
