/*
 * Offers two user-facing actions: sending a share message through the system chooser, and asking
 * the user to rate the app in the store. The rating dialog cannot be closed by back or an outside
 * touch, so the user must pick one of its two buttons. Either button stores true under
 * "rate_us_attempt" in a private preferences file. The constructor's context serves the rating
 * dialog, while shareApp uses the context passed to it.
 */
package com.talbetra.businessmanager.dialogs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRatingHelper {

	/**
	 * Builds the rating dialog, reads preferences and launches the store page. Because it shows an
	 * AlertDialog, it needs to be a context that can host dialogs, such as an Activity.
	 */
	private Context context;

	public AppRatingHelper(Context context) {
		this.context = context;
	}

	/**
	 * Builds a plain-text SEND intent with a subject and a body that ends with the store page for
	 * this package name, then opens a chooser. Any exception while building or launching is
	 * swallowed, so the call never throws.
	 */
	public void shareApp(Context ctx) {

		try {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");

			String shareTitle = "Munafa - Business Manager";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);

			String shareBody = "\n"
					+ "Munafa : Manage Business with super ease. "
					+ "Track revenue/sales & all costs to keep an eye on your business. "
					+ "Download from https://play.google.com/store/apps/details?id="
					+ ctx.getPackageName();

			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

			ctx.startActivity(Intent.createChooser(sharingIntent, "Share via"));

		} catch (Exception e) {
			// Sharing failures are ignored
		}

	}

	public static String getPublicKey() {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		return base64EncodedPublicKey;
	}

	public void showRatingDialog() {

		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				context);

		// Anything that reads the rate_us_attempt flag must open this same file name.
		final SharedPreferences sharedPrefs = context.getSharedPreferences(
				"engross_app_business_mgmnt_prefs", Context.MODE_PRIVATE);

		final SharedPreferences.Editor prefsEditor = sharedPrefs.edit();

		
		dialogBuilder.setTitle("How's the App doing for you?");
		dialogBuilder
				.setMessage("Please spare a moment to rate the app & share your valuable feedback. "
						+ "\nThank you.")
				.setPositiveButton("Sure",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// apply writes in the background and returns at once. The flag is
								// set before the store launch, so it is recorded even if the store
								// cannot be opened.
								prefsEditor.putBoolean("rate_us_attempt", true)
										.apply();
								Uri uri = Uri
										.parse("market://details?id="
												+ context.getPackageName());
								Intent goToMarket = new Intent(
										Intent.ACTION_VIEW, uri);

								// If no app handles the market URI, startActivity throws
								// ActivityNotFoundException. An error dialog is then shown, and
								// the rating dialog is still cancelled afterwards.
								try {
									context.startActivity(goToMarket);
								} catch (ActivityNotFoundException e) {
									new AlertDialog.Builder(context)
											.setTitle("Error!")
											.setMessage(
													"Unable to launch Play Store. "
															+ "Please try again or you can open the App page from Play Store directly.")
											.show();
								}
								dialog.cancel();
							}
						})
				.setNegativeButton("Later", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// commit writes synchronously on this thread, unlike apply in the
								// positive button. Both store the same flag, so "Later" also
								// counts as an attempt.
								prefsEditor.putBoolean(
										"rate_us_attempt", true)
										.commit();
								dialog.cancel();
							}
						});
		dialogBuilder.setCancelable(false);
		dialogBuilder.show();
	}

}
