package com.mirator.omofficial;

import android.os.Bundle;
import android.view.View;

import com.mirator.datamodels.BidHolder;
import com.mirator.utils.Utility;
import com.mirator.views.CustomEditText;

/**
 * Bids on one game type: a number and its points at a time, played through play.php. It works as
 * the SP DP TP screen does, without its SP, DP and TP boxes.
 */
public class GameActivity extends SPDPTPActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.boxes).setVisibility(View.GONE);

		addPoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addBid();
			}
		});
	}

	/**
	 * Lists the typed number with its points, unless that number is already listed.
	 */
	void addBid() {
		String digit = number.getText().toString();
		if (!isGameExists(digit)) {
			data.add(new BidHolder(digit, points.getText().toString()));
			adapter.notifyDataSetChanged();
		}
		clearFields();
	}

	/**
	 * A single (and a half sangam's open digit) has one digit, a jodi two, a patti three.
	 */
	@Override
	void checkValidNo() {
		valid_number = checkLength(number, identifier.equals("9.5") || identifier.equals("1001") ? 1 : identifier.equals("95") ? 2 : 3);
		refreshButtonState();
	}

	/**
	 * Marks the field by whether it holds exactly that many digits. An empty field shows no error.
	 */
	boolean checkLength(CustomEditText field, int length) {
		String digits = field.getText().toString();
		if (digits.isEmpty()) {
			field.removeError();
		} else if (digits.length() == length) {
			field.setSuccess();
		} else {
			field.setError("Invalid");
		}
		return digits.length() == length;
	}

	@Override
	void loadgame() {
		String session = type == null ? "" : type.toUpperCase();
		games_name.setText(game.toUpperCase() + " " + session + " " + Utility.niceGameName(gamename) + " " + gameTypeName());
		toolbar.setTitle(games_name.getText());
	}

	String gameTypeName() {
		return Utility.niceGameTypes(identifier);
	}

	@Override
	String playUrl(String username, String token, String finalGamePlayedDate) {
		String URL = getString(R.string.api_url) + "/play.php?username=" + username + "&token=" + token + "&game=" + gamename
				+ "&type=" + (type == null ? "" : type) + "&identifier=" + identifier + "&gameid=" + gid + "&d=" + finalGamePlayedDate;
		for (int j = 0; j < data.size(); j++) {
			URL += "&n[]=" + data.get(j).getDigit();
			URL += "&p[]=" + data.get(j).getPoint();
			if (data.get(j).getDigit2() != null) URL += "&n2[]=" + data.get(j).getDigit2();
		}
		return URL;
	}
}
