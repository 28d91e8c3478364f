package com.fenvarix.spaontheavenue.pojos;

/**
 * A product in the shopping cart (Globals.cartList): its id, name, image, unit price and quantity.
 */
public class CartProduct {
	private String id;
	private String name;
	private String image;
	private float price;
	private int quantity;

	public CartProduct(String id, String name, String image, float price, int quantity) {
		this.id = id;
		this.name = name;
		this.image = image;
		this.price = price;
		this.quantity = quantity;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public float getPrice() {
		return price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
