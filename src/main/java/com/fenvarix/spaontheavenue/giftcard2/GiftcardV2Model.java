/*
 * Static string fields hold the state of one gift card purchase. Amounts and quantity default to
 * "0", everything else to empty. Any class can read or overwrite them, and the values last for the
 * life of the process. Numeric ones are kept as strings, so their readers must parse them.
 */
package com.fenvarix.spaontheavenue.giftcard2;

public class GiftcardV2Model {
    public static String transantion_id = "";
    public static String giftcard_value = "0";
    public static String giftcard_total_price = "0";
    public static String giftcard_special_discount = "0";
    public static String giftcard_special_discount_amount = "0";
    public static String giftcard_quantity = "0";
    public static String giftcard_shipping_charges = "0";
    public static String shp_f_name = "";
    public static String shp_l_name = "";
    public static String shp_state = "";
    public static String shp_zipcode = "";
    public static String shp_address = "";
    public static String shp_city = "";
    public static String shp_phone = "";
    public static String g_delivery_date = "";
    public static String y_name = "";
    public static String y_email = "";
    public static String r_name = "";
    public static String r_email = "";
    public static String g_image = "";
    public static String g_message = "";
}
