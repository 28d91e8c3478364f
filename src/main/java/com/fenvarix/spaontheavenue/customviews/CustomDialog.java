package com.fenvarix.spaontheavenue.customviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Fluent alert: title, message, an optional input field and up to two buttons. Only the buttons
 * close it. Each button closes the dialog, then calls its listener (which may be null).
 */
public class CustomDialog {

	private final AlertDialog.Builder builder;
	private AlertDialog dialog;
	private EditText inputField;

	public CustomDialog(Context context) {
		builder = new AlertDialog.Builder(context).setCancelable(false);
	}

	public CustomDialog title(String title) {
		builder.setTitle(title);
		return this;
	}

	public CustomDialog message(String message) {
		builder.setMessage(message);
		return this;
	}

	/**
	 * Adds a one-line text field with the given hint, read back with getInputFieldText().
	 */
	public CustomDialog input(String hint) {
		inputField = new EditText(builder.getContext());
		inputField.setHint(hint);
		inputField.setSingleLine(true);
		builder.setView(inputField);
		return this;
	}

	public String getInputFieldText() {
		return inputField == null ? "" : inputField.getText().toString();
	}

	public CustomDialog positiveButton(String label, final OnPositiveButtonClick onPositiveButtonClick) {
		builder.setPositiveButton(label, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				if (onPositiveButtonClick != null)
					onPositiveButtonClick.positiveButtonClick(CustomDialog.this);
			}
		});
		return this;
	}

	public CustomDialog negativeButton(String label, final OnNegativeButtonClick onNegativeButtonClick) {
		builder.setNegativeButton(label, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				if (onNegativeButtonClick != null)
					onNegativeButtonClick.negativeButtonClick(CustomDialog.this);
			}
		});
		return this;
	}

	public void show() {
		dialog = builder.show();
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}

	public interface OnPositiveButtonClick {
		void positiveButtonClick(CustomDialog customDialog);
	}

	public interface OnNegativeButtonClick {
		void negativeButtonClick(CustomDialog customDialog);
	}
}
