package com.mirator.omofficial;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mirator.datamodels.BidHolder;
import com.mirator.views.CustomEditText;

/**
 * Half sangam (identifier 1001: open digit and close patti) and full sangam (10000: open patti
 * and close patti). Each bid is a pair of numbers with its points.
 */
public class GameActivitySangam extends GameActivity {

	CustomEditText number2 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tiles send no gameid for a sangam: it is named after the tile's game.
		getIntent().putExtra("gameid", "1001".equals(getIntent().getStringExtra("identifier")) ? "hs" : "fs");
		super.onCreate(savedInstanceState);

		number.setHint(identifier.equals("1001") ? "Open Digit" : "Open Patti");
		number2 = findViewById(R.id.number2);
		number2.setVisibility(View.VISIBLE);
		number2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				checkValidNo();
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	/**
	 * Lists the pair with its points, unless that pair is already listed.
	 */
	@Override
	void addBid() {
		String digit = number.getText().toString();
		String digit2 = number2.getText().toString();
		boolean exists = false;
		for (int i = 0; i < data.size(); i++) {
			exists = exists || (data.get(i).getDigit().equals(digit) && digit2.equals(data.get(i).getDigit2()));
		}
		if (!exists) {
			data.add(new BidHolder(digit, digit2, points.getText().toString()));
			adapter.notifyDataSetChanged();
		}
		clearFields();
	}

	@Override
	void checkValidNo() {
		super.checkValidNo();
		// number2 is looked up only after the first screen's setup has cleared the fields.
		if (number2 != null) {
			valid_number = checkLength(number2, 3) && valid_number;
			refreshButtonState();
		}
	}

	@Override
	void clearFields() {
		super.clearFields();
		if (number2 != null) number2.setText("");
	}

	@Override
	String gameTypeName() {
		return identifier.equals("1001") ? "Half Sangam" : "Full Sangam";
	}
}
