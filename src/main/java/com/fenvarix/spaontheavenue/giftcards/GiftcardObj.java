/*
 * Plain data holder for two uses: the seven-argument constructor fills the wallet card fields,
 * while the empty constructor and the setters fill the discount rule fields. Values are kept as
 * strings and never parsed here. Fields that neither the constructor nor a setter fills stay null.
 */
package com.fenvarix.spaontheavenue.giftcards;

/**
 * A gift card held in the wallet, or a discount rule of the purchase screen (amount, percentage and
 * condition type).
 */
public class GiftcardObj {

	/**
	 * The two kinds of condition a discount rule can carry.
	 */
	public enum CondtionTye { GREATER_THAN, EQUAL_TO }

	private String voucherCode, voucherValue, fromName, fromEmail, s_type, image, message;
	private String amount, percentage;
	private CondtionTye conditionType;

	public GiftcardObj() {
	}

	public GiftcardObj(String voucherCode, String voucherValue, String fromName, String fromEmail, String s_type, String image, String message) {
		this.voucherCode = voucherCode;
		this.voucherValue = voucherValue;
		this.fromName = fromName;
		this.fromEmail = fromEmail;
		this.s_type = s_type;
		this.image = image;
		this.message = message;
	}

	public String getVoucherValue() {
		return voucherValue;
	}

	public String getFromName() {
		return fromName;
	}

	public String getMessage() {
		return message;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPercentage() {
		return percentage;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public CondtionTye getConditionType() {
		return conditionType;
	}

	public void setConditionType(CondtionTye conditionType) {
		this.conditionType = conditionType;
	}

	@Override
	public String toString() {
		// Joins code, value, amount, percentage and condition with spaces, and unset fields print
		// as null. For example, a rule with amount 10, percentage 5 and GREATER_THAN prints as
		// "null null 10 5 GREATER_THAN".
		return voucherCode + " " + voucherValue + " " + amount + " " + percentage + " " + conditionType;
	}
}
