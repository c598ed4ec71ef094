package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import com.talvarex.magztertruebook.model.SubscriptionPrice;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.views.MHorizontalScroll;
import java.util.ArrayList;

/**
 * Activity holding the subscription dialog state. The currency fields, forex rates, userDetails,
 * dialogSub and mHScrollView must be set before insertValue is called.
 */
@SuppressLint({ "Recycle", "NewApi", "SimpleDateFormat" })
public class IssueScreen extends Activity implements View.OnClickListener {

	// Compared with the incoming currencyCode to choose between the DiffPrice fields and the
	// converted base prices.
	private String currencyCodes;
	// Prefixed, with one space, to every shown price.
	private String currencySymbol;
	Dialog dialogSub;
	// Scales DiffPrices into UsdSubPrice values; it must parse as a float whenever a DiffPrice is
	// present and the currencies match.
	private String forexDcr;
	// Scales base and single-issue prices before display; it must parse as a float whenever such a
	// price is used.
	private String forexPrice;
	private RelativeLayout mContentView;
	MHorizontalScroll mHScrollView;
	private String mag_name;
	// Reassigned for every entry, so after a call it holds the last entry added.
	private SubscriptionPrice subscriptionPrice;
	private UserDetails userDetails = null;
	private String magazine_id = "";
	// Rebuilt on each insertValue call; holds at most four entries, one per duration.
	private ArrayList<SubscriptionPrice> subscriptionPriceList = new ArrayList<>();

	/**
	 * Builds the subscription price entries (one year, six months, three
	 * months, one month) and shows them in the horizontal scroll view of the
	 * subscription dialog.
	 */
	@SuppressLint("DefaultLocale")
	public void insertValue(String currencyCode, String oneYearDiffPrice,
			String sixMonthsDiffPrice, String threeMonthsDiffPrice,
			String oneMonthDiffPrice, String noOfIssOneYr,
			String noOfIssSixMns, String noOfIssThreeMns, String noOfIssoneMn,
			String singleIssPrice, String oneYearPrice, String sixMonthsPrice,
			String threeMonthsPrice, String oneMonthPrice, String oneYearRident,
			String sixMonthRident, String threeMonthRident,
			String oneMonthRident, String issueDiffPrice) {
		// userDetails must be set before this runs, since building the string reads
		// userDetails.getCountry_Code() and the field starts as null.
		String allValues = "currencyCode : " + currencyCode + "\n" + "oneYearDiffPrice : "
				+ oneYearDiffPrice + "\n" + "sixMonthsDiffPrice : "
				+ sixMonthsDiffPrice + "\n" + "threeMonthsDiffPrice : "
				+ threeMonthsDiffPrice + "\n" + "oneMonthDiffPrice : "
				+ oneMonthDiffPrice + "\n" + "noOfIssOneYr : " + noOfIssOneYr
				+ "\n" + "noOfIssSixMns : " + noOfIssSixMns + "\n"
				+ "noOfIssThreeMns : " + noOfIssThreeMns + "\n"
				+ "noOfIssoneMn : " + noOfIssoneMn + "\n" + "singleIssPrice : "
				+ singleIssPrice + "\n" + "oneYearPrice : " + oneYearPrice
				+ "\n" + "sixMonthsPrice : " + sixMonthsPrice + "\n"
				+ "threeMonthsPrice : " + threeMonthsPrice + "\n"
				+ "oneMonthPrice : " + oneMonthPrice + "\n" + "oneYearRident : "
				+ oneYearRident + "\n" + "sixMonthRident : " + sixMonthRident
				+ "\n" + "threeMonthRident : " + threeMonthRident + "\n"
				+ "oneMonthRident : " + oneMonthRident + "\n"
				+ "issueDiffPrice : " + issueDiffPrice + "\n" + "magazine_id : "
				+ magazine_id + "\n" + "mag_name : " + mag_name + "\n"
				+ "userDetails.getCountry_Code() : "
				+ userDetails.getCountry_Code();

		// The list is a field reused across calls, so it is emptied first; otherwise entries from
		// an earlier call would stay in it.
		subscriptionPriceList.clear();

		// Every duration follows the same rule: a non-empty DiffPrice takes precedence over the
		// base price, and if both are empty the duration is left out. Entries are added in the
		// order one year, six months, three months, one month, and that order is what the scroll
		// view receives.
		if (!oneYearDiffPrice.equals("")) {

			subscriptionPrice = new SubscriptionPrice();

			// The saving compares the full-price total of the issues with the one-year price. For
			// example, singleIssPrice 2, forexPrice 1.5 and 12 issues give 36. A oneYearDiffPrice
			// of 27 then gives (36 - 27) / 36 * 100 = 25, shown as the save string, a space and
			// "25%". The DiffPrice is used as received, while the single-issue price is scaled by
			// forexPrice.
			if ((!noOfIssOneYr.equals("")) && issueDiffPrice.equals("")) {

				// forexPrice and singleIssPrice must parse as floats, and issue counts must be
				// whole numbers; "12.0" makes Integer.parseInt throw NumberFormatException. Any
				// such exception leaves the call before the list reaches the scroll view.
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssOneYr) - Float
						.parseFloat(oneYearDiffPrice))
						/ (singleIssRate * Integer.parseInt(noOfIssOneYr)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				// "%.0f" rounds before this check, so a saving under 0.5% becomes "0" and a loss
				// starts with "-". Neither shows any save text, and 0.5% and above rounds up to at
				// least "1" and is shown.
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				// The label is the count, two spaces, then the no_of_issues string.
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssOneYr
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else if ((!noOfIssOneYr.equals("")) && (!issueDiffPrice.equals(""))) {

				// With issueDiffPrice set, it is the per-issue price and is not scaled by
				// forexPrice. For example, issueDiffPrice 3, 12 issues and oneYearDiffPrice 30
				// give (36 - 30) / 36 * 100 = 16.67, formatted as "17".
				double offerPrice = ((Float.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssOneYr) - Float
						.parseFloat(oneYearDiffPrice))
						/ (Float.parseFloat(issueDiffPrice)
								* Integer.parseInt(noOfIssOneYr)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssOneYr
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				// Without an issue count, the entry gets neither save text nor an issue label,
				// even if a per-issue price is known.
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}

			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.one_year));

			// The "" + turns a null currencyCodes into "null", so equals does not throw on it;
			// currencyCode itself must be non-null.
			if (currencyCode.equals("" + currencyCodes)) {
				// A DiffPrice with a decimal point is shown exactly as received. One without is
				// parsed and rounded to two places, which always adds a decimal, so "30" is shown
				// as "30.0".
				if (oneYearDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
							+ oneYearDiffPrice);
				} else {
					String oneYearDiffIssueRate = String
							.valueOf(Math
									.round(Double.parseDouble(oneYearDiffPrice) * 100.0) / 100.0);
					subscriptionPrice
							.setSubscriptionPrice(currencySymbol + " "
									+ oneYearDiffIssueRate);
				}

			} else {
				// For another currency, the shown price is oneYearPrice times forexPrice, rounded
				// to two places, so 20 at 1.5 is shown as "30.0".
				Float IssRate = Float.parseFloat(oneYearPrice)
						* Float.parseFloat(forexPrice);
				String oneYearIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ oneYearIssueRate);
			}

			// With a matching currency, the DiffPrice is scaled by forexDcr and rounded to two
			// places, so 30 at forexDcr 0.5 is stored as "15.0". Otherwise oneYearPrice is stored
			// unscaled.
			if (currencyCode.equals("" + currencyCodes)) {

				Float IssRate = Float.parseFloat(oneYearDiffPrice)
						* Float.parseFloat(forexDcr);
				String oneYearIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				MLog.v("oneYearIssueRate", "" + oneYearIssueRate);
				subscriptionPrice.setUsdSubPrice("" + oneYearIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + oneYearPrice);
			}
			// The rident value is passed through unchanged.
			subscriptionPrice.setPriceRident(oneYearRident);
			subscriptionPriceList.add(subscriptionPrice);
		} else if (!oneYearPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			Float IssRate = Float.parseFloat(oneYearPrice)
					* Float.parseFloat(forexPrice);
			String oneYearIssueRate = String.valueOf(Math.round(IssRate
					.floatValue() * 100.0) / 100.0);
			if (!noOfIssOneYr.equals("")) {

				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssOneYr) - IssRate)
						/ (singleIssRate * Integer.parseInt(noOfIssOneYr)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssOneYr
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.one_year));

			if (oneYearIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ oneYearIssueRate);
			} else {
				String oneYearIssuePrice = String
						.valueOf(Math
								.round(Double.parseDouble(oneYearIssueRate) * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ oneYearIssuePrice);

			}
			// In this branch UsdSubPrice is the unscaled oneYearPrice; forexDcr plays no part.
			subscriptionPrice.setUsdSubPrice("" + oneYearPrice);
			subscriptionPrice.setPriceRident(oneYearRident);
			subscriptionPriceList.add(subscriptionPrice);
		}

		// The six-month entry follows the same rules and arithmetic as the one-year entry, using
		// the six-month fields.
		if (!sixMonthsDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();

			if ((!noOfIssSixMns.equals("")) && (issueDiffPrice.equals(""))) {
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssSixMns) - Float
						.parseFloat(sixMonthsDiffPrice)) / (singleIssRate * Integer
						.parseInt(noOfIssSixMns)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssSixMns
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else if ((!noOfIssSixMns.equals(""))
					&& (!issueDiffPrice.equals(""))) {
				double offerPrice = ((Float.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssSixMns) - Float
						.parseFloat(sixMonthsDiffPrice)) / (Float
						.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssSixMns)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssSixMns
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.six_months));
			if (currencyCode.equals("" + currencyCodes)) {
				if (sixMonthsDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
							+ sixMonthsDiffPrice);
				} else {
					String sixMonthsDiffRate = String
							.valueOf(Math
									.round(Double.parseDouble(sixMonthsDiffPrice) * 100.0) / 100.0);
					subscriptionPrice
							.setSubscriptionPrice(currencySymbol + " "
									+ sixMonthsDiffRate);
				}
			} else {
				Float IssRate = Float.parseFloat(sixMonthsPrice)
						* Float.parseFloat(forexPrice);
				String sixMonthIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ sixMonthIssueRate);
			}

			if (currencyCode.equals("" + currencyCodes)) {
				Float IssRate = Float.parseFloat(sixMonthsDiffPrice)
						* Float.parseFloat(forexDcr);
				String sixMonthsIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				MLog.v("sixMonthsIssueRate", "" + sixMonthsIssueRate);
				subscriptionPrice.setUsdSubPrice("" + sixMonthsIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + sixMonthsPrice);
			}
			subscriptionPrice.setPriceRident(sixMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		} else if (!sixMonthsPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			Float IssRate = Float.parseFloat(sixMonthsPrice)
					* Float.parseFloat(forexPrice);
			String sixMonthIssueRate = String.valueOf(Math.round(IssRate
					.floatValue() * 100.0) / 100.0);
			if (!noOfIssSixMns.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssSixMns) - IssRate) / (singleIssRate * Integer
						.parseInt(noOfIssSixMns)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssSixMns
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.six_months));
			if (sixMonthIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ sixMonthIssueRate);
			} else {
				String sixMonthIssuePrice = String
						.valueOf(Math
								.round(Double.parseDouble(sixMonthIssueRate) * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ sixMonthIssuePrice);
			}

			subscriptionPrice.setUsdSubPrice("" + sixMonthsPrice);
			subscriptionPrice.setPriceRident(sixMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}

		// The three-month entry follows the same rules as the one-year entry, using the
		// three-month fields.
		if (!threeMonthsDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();

			if ((!noOfIssThreeMns.equals("")) && (issueDiffPrice.equals(""))) {
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssThreeMns) - Float
						.parseFloat(threeMonthsDiffPrice)) / (singleIssRate * Integer
						.parseInt(noOfIssThreeMns)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssThreeMns
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else if ((!noOfIssThreeMns.equals(""))
					&& (!issueDiffPrice.equals(""))) {
				double offerPrice = ((Float.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssThreeMns) - Float
						.parseFloat(threeMonthsDiffPrice)) / (Float
						.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssThreeMns)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssThreeMns
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.three_months));
			if (currencyCode.equals("" + currencyCodes)) {
				if (threeMonthsDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
							+ threeMonthsDiffPrice);
				} else {
					String threeMonthsDiffRate = String
							.valueOf(Math
									.round(Double.parseDouble(threeMonthsDiffPrice) * 100.0) / 100.0);
					subscriptionPrice
							.setSubscriptionPrice(currencySymbol + " "
									+ threeMonthsDiffRate);
				}
			} else {
				Float IssRate = Float.parseFloat(threeMonthsPrice)
						* Float.parseFloat(forexPrice);
				String threeMonthIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ threeMonthIssueRate);
			}

			if (currencyCode.equals("" + currencyCodes)) {
				Float IssRate = Float.parseFloat(threeMonthsDiffPrice)
						* Float.parseFloat(forexDcr);
				String threeMonthsIssueRate = String.valueOf(Math
						.round(IssRate.floatValue() * 100.0) / 100.0);
				MLog.v("threeMonthsIssueRate", "" + threeMonthsIssueRate);
				subscriptionPrice.setUsdSubPrice("" + threeMonthsIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + threeMonthsPrice);
			}
			subscriptionPrice.setPriceRident(threeMonthRident);
			subscriptionPriceList.add(subscriptionPrice);

		} else if (!threeMonthsPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			Float IssRate = Float.parseFloat(threeMonthsPrice)
					* Float.parseFloat(forexPrice);
			String threeMonthIssueRate = String.valueOf(Math.round(IssRate
					.floatValue() * 100.0) / 100.0);
			if (!noOfIssThreeMns.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);

				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssThreeMns) - IssRate) / (singleIssRate * Integer
						.parseInt(noOfIssThreeMns)) * 100);

				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}

				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssThreeMns
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}

			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.three_months));

			if (threeMonthIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ threeMonthIssueRate);
			} else {
				String threeMonthsIssuPrice = String
						.valueOf(Math
								.round(Double.parseDouble(threeMonthIssueRate) * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ threeMonthsIssuPrice);
			}

			subscriptionPrice.setUsdSubPrice("" + threeMonthsPrice);
			subscriptionPrice.setPriceRident(threeMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}

		// The one-month entry follows the same rules as the one-year entry, using the one-month
		// fields.
		if (!oneMonthDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();

			if (!noOfIssoneMn.equals("") && (issueDiffPrice.equals(""))) {
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssoneMn) - Float
						.parseFloat(oneMonthDiffPrice)) / (singleIssRate * Integer
						.parseInt(noOfIssoneMn)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssoneMn
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else if ((!noOfIssoneMn.equals(""))
					&& (!issueDiffPrice.equals(""))) {
				double offerPrice = ((Float.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssoneMn) - Float
						.parseFloat(oneMonthDiffPrice)) / (Float
						.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssoneMn)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssoneMn
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.one_month));
			if (currencyCode.equals("" + currencyCodes)) {
				if (oneMonthDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
							+ oneMonthDiffPrice);
				} else {
					String oneMonthDiffRate = String
							.valueOf(Math
									.round(Double.parseDouble(oneMonthDiffPrice) * 100.0) / 100.0);
					subscriptionPrice
							.setSubscriptionPrice(currencySymbol + " "
									+ oneMonthDiffRate);
				}
			} else {
				Float IssRate = Float.parseFloat(oneMonthPrice)
						* Float.parseFloat(forexPrice);
				String oneMonthIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ oneMonthIssueRate);
			}

			if (currencyCode.equals("" + currencyCodes)) {
				Float IssRate = Float.parseFloat(oneMonthDiffPrice)
						* Float.parseFloat(forexDcr);
				String oneMonthIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				MLog.v("oneMonthIssueRate", "" + oneMonthIssueRate);
				subscriptionPrice.setUsdSubPrice("" + oneMonthIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + oneMonthPrice);
			}

			subscriptionPrice.setPriceRident(oneMonthRident);

			subscriptionPriceList.add(subscriptionPrice);
		} else if (!oneMonthPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();

			Float IssRate = Float.parseFloat(oneMonthPrice)
					* Float.parseFloat(forexPrice);
			String oneMonthIssueRate = String.valueOf(Math.round(IssRate
					.floatValue() * 100.0) / 100.0);

			if (!noOfIssoneMn.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssoneMn) - IssRate) / (singleIssRate * Integer
						.parseInt(noOfIssoneMn)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}

				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssoneMn
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));
			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}

			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.one_month));

			if (oneMonthIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ oneMonthIssueRate);
			} else {
				String oneMonthIssuePrice = String
						.valueOf(Math
								.round(Double.parseDouble(oneMonthIssueRate) * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ oneMonthIssuePrice);
			}

			subscriptionPrice.setUsdSubPrice("" + oneMonthPrice);
			subscriptionPrice.setPriceRident(oneMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}

		// The scroll view receives the list only after all four durations are built.
		mHScrollView.addView(subscriptionPriceList);
		// dialogSub must already hold a view with id contentView. mHScrollView must not have a
		// parent yet, because ViewGroup.addView throws IllegalStateException for a child that
		// already has one, as on a second call.
		mContentView = (RelativeLayout) dialogSub
				.findViewById(R.id.contentView);
		mContentView.addView(mHScrollView);
	}
}
