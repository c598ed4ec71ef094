package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.widget.RelativeLayout;
import com.talvarex.magztertruebook.model.SubscriptionPrice;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.views.MHorizontalScroll;
import com.galneren.ebook.true_bookstore.phone.R;
import java.util.ArrayList;

/**
 * Activity that lists subscription periods with their prices and saving percentages, and turns a
 * tapped price into a payment request.
 */
@SuppressLint({"DefaultLocale", "SimpleDateFormat", "NewApi"})
public class MuPDFActivity extends Activity
{
	private Dialog dialogSub;
	
	// Rebuilt by every insertValue call; subscriptionPrice always points at the entry added last.
	private ArrayList<SubscriptionPrice> subscriptionPriceList = new ArrayList<SubscriptionPrice>();
	private Dialog paymentDialog;
	private RelativeLayout mContentView;
	private UserDetails userDetails;
	private String priceinUSD,subscriprionPrice;
	private SubscriptionPrice subscriptionPrice;
	MHorizontalScroll mHScrollView;

	// forexPrice is parsed on most paths of insertValue, and forexDcr whenever currencyCode equals
	// currencyCodes. Both must hold numbers by then, because a null value makes parseFloat throw.
	// currencySymbol is printed before every shown price.
	private String forexPrice,currencySymbol,currencyCodes,forexDcr;
	
	// Attaches the tap handler to v. Each tap on a price either starts payment with that price or
	// sends a logged-out user to login, and priceinUSD and subscriprionPrice keep the values of
	// the last tap.
	private void subPriceonClick(MHorizontalScroll v) {
		v.setSubOnClickListener(new MHorizontalScroll.subscriptionPriceBtn() {
			@Override
			public void onSubscriptionPriceListiner(String usdPrice,
					String subPrice, String SubType, String subPriceRident) {
				// Only a non-null, non-empty user id proceeds to payment; otherwise the login
				// screen opens and no price is stored. userDetails itself must be non-null.
				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {
					String usdPriceTier[];
					StringBuffer puchaseamt = new StringBuffer(40);
					// The dot is escaped because split takes a regular expression, and a bare "."
					// matches every character, which leaves no parts at all. "4.99" splits into
					// "4" and "99" and gives the id com.magzterv4.tier4, while "5" gives tier5.
					usdPriceTier = usdPrice.split("\\.");
					// Product id is built from the whole-dollar part of the USD price
					String PdtID = "";
					// Only a price made of dots alone, such as ".", splits into zero parts and
					// reaches the else branch. ".5" gives an empty first part, so its id ends in
					// "tier".
					if (usdPriceTier.length>0) {
							PdtID = "com.magzterv4.tier" + usdPriceTier[0] ;
					} else
						PdtID = "com.magzterv4.tier" +  usdPrice;
					MLog.v("tierPrice","###" + PdtID );
					// For example, usdPrice "4.99" gives priceinUSD "USD 4.99". The buffer size of
					// 40 is only an initial capacity.
					priceinUSD = puchaseamt .append("USD").append(" ")
							 .append(usdPrice).toString();
					MLog.v("priceinUSD", "###" + priceinUSD);
					subscriprionPrice = subPrice;
					MLog.v("subscriprionPrice", "###" + subscriprionPrice);
					paymentDialog(priceinUSD, "1", 0, "", subscriprionPrice, PdtID,
							SubType, subPriceRident,"");
					// dialogSub is dismissed only after paymentDialog returns, and a null
					// dialogSub is skipped.
					if (dialogSub != null) {
						dialogSub.dismiss();
					}
				} else {
					gotoLoginScreen();
				}
			}
		});
	}
	
// Builds one SubscriptionPrice per period from the string arguments and shows the list in
// mHScrollView inside dialogSub. An empty string marks a missing value, and arguments tested with
// equals must not be null. Prices go through parseFloat and counts through parseInt, so other text
// throws NumberFormatException; counts must be whole numbers, and "12.0" fails.
@SuppressLint("DefaultLocale")
	public void insertValue(String currencyCode,String oneYearDiffPrice,String sixMonthsDiffPrice,String threeMonthsDiffPrice,String oneMonthDiffPrice,
			String noOfIssOneYr,String noOfIssSixMns ,String noOfIssThreeMns,String noOfIssoneMn,String singleIssPrice
			,String oneYearPrice,String sixMonthsPrice,String threeMonthsPrice,String oneMonthPrice,String oneYearRident, String sixMonthRident,
			String threeMonthRident,String oneMonthRident,String issueDiffPrice){
		// The list is cleared first so that a repeated call rebuilds it instead of appending. It
		// ends with at most four entries, always in the order one year, six months, three months,
		// one month.
		subscriptionPriceList.clear();
		// Each period shows its saving in percent against buying the same issues one by one
		if (!oneYearDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			if (!noOfIssOneYr.equals("") && issueDiffPrice.equals("")) {
				Float IssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				// Saving is (per-issue price × issue count − period price) ÷ (per-issue price ×
				// issue count) × 100. With a single issue at 2.00, forexPrice 1.5 and 12 issues,
				// the issues cost 36.00, and a period price of 27 gives (36 − 27) ÷ 36 × 100 = 25.
				noOfIssue = ((IssRate * (Integer.parseInt(noOfIssOneYr)) - (Float.parseFloat(oneYearDiffPrice))) / (IssRate * (Integer.parseInt(noOfIssOneYr)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				// "%.0f" rounds to a whole percent. A dearer subscription ("-10") or a saving
				// under half a percent ("0" or "-0") therefore shows no saving text.
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssOneYr +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			} else if(!noOfIssOneYr.equals("") && !issueDiffPrice.equals("")){
				// Here issueDiffPrice is used as the per-issue price exactly as given, with no
				// forexPrice factor, and is compared directly with the diff price.
				noOfIssue = ((Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssOneYr)) - (Float.parseFloat(oneYearDiffPrice))) / (Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssOneYr)))) * 100;
				String oldPrice = String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssOneYr +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.one_year));
			// ""+currencyCodes turns a null field into the text "null", so a null code takes the
			// else branch instead of throwing. When the codes match, the diff price is shown as it
			// comes; otherwise the base price is converted with forexPrice.
			if (currencyCode.equals(""+currencyCodes)) {
				if (oneYearDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " + oneYearDiffPrice);
					} else {
					// This rounds to two decimals but prints through String.valueOf, which has no
					// fixed scale, so "12" becomes "12.0" and never "12.00".
					String oneYearIssueRate = String.valueOf((double) Math.round(Double.parseDouble(oneYearDiffPrice) * 100) / 100);
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneYearIssueRate);
				}
				} else {
				// Float times 100.0 is worked out in double, rounded to a long and divided back.
				// For example, 3.0 × 1.5 = 4.5 becomes 450 and then "4.5".
				Float IssRate = Float.parseFloat(oneYearPrice) * Float.parseFloat(forexPrice);
				String oneYearIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneYearIssueRate);
				}
			String oneYearIssueRate = null;
			// In the matching currency, the stored USD price is the diff price times forexDcr,
			// rounded to two decimals. Otherwise it is the oneYearPrice text, unchanged and
			// unrounded.
			if (currencyCode.equals(""+currencyCodes)) {
				Float IssRate = Float.parseFloat(oneYearDiffPrice) * Float.parseFloat(forexDcr);	
				oneYearIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				MLog.v("oneYearIssueRate",  "" + oneYearIssueRate);
				subscriptionPrice.setUsdSubPrice("" + oneYearIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + oneYearPrice);
			}
			subscriptionPrice.setPriceRident(oneYearRident);
			subscriptionPriceList.add(subscriptionPrice);
		} else if(!oneYearPrice.equals("")){
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			Float IssRate = Float.parseFloat(oneYearPrice) * Float.parseFloat(forexPrice);
			String oneYearIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
			if (!noOfIssOneYr.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				// forexPrice scales both the per-issue price and the period price, so it cancels
				// out. With a single issue at 1.00, 12 issues and a year price of 9.00, the saving
				// is (12 − 9) ÷ 12 × 100 = 25 for any non-zero forexPrice.
				noOfIssue = ((singleIssRate * (Integer.parseInt(noOfIssOneYr)) - IssRate) / (singleIssRate * (Integer.parseInt(noOfIssOneYr)))) * 100;
				String oldPrice = String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssOneYr +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.one_year));
			if (oneYearIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneYearIssueRate);
				} else {
				String oneYearIssuePrice = String.valueOf((double) Math.round(Double.parseDouble(oneYearIssueRate) * 100) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneYearIssuePrice);
				}
			subscriptionPrice.setUsdSubPrice(""+oneYearPrice);
			subscriptionPrice.setPriceRident(oneYearRident);
			subscriptionPriceList.add(subscriptionPrice);
		}
		// The six-month, three-month and one-month blocks repeat the one-year rules with their own
		// fields and duration strings.
		if (!sixMonthsDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			if (!noOfIssSixMns.equals("") && issueDiffPrice.equals("")) {
				Float IssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((IssRate * (Integer.parseInt(noOfIssSixMns)) - (Float.parseFloat(sixMonthsDiffPrice))) / (IssRate * (Integer.parseInt(noOfIssSixMns)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " + "" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssSixMns +" " + " " + "" + getResources().getString(R.string.no_of_issues));
			}else if (!noOfIssSixMns.equals("") && !issueDiffPrice.equals("")) {
				noOfIssue = ((Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssSixMns)) - (Float.parseFloat(sixMonthsDiffPrice))) / (Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssSixMns)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " + "" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssSixMns +" " + " " + "" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.six_months));
			if (currencyCode.equals(""+currencyCodes)) {
				if (sixMonthsDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +sixMonthsDiffPrice);
					}else {
					String sixMonthsDiffRate = String.valueOf((double) Math.round(Double.parseDouble(sixMonthsDiffPrice) * 100) / 100);
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +sixMonthsDiffRate);
					}
			} else {
				Float IssRate = Float.parseFloat(sixMonthsPrice) * Float.parseFloat(forexPrice);
				String sixMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +sixMonthIssueRate);
			}
			String sixMonthsIssueRate = null;
			if (currencyCode.equals(""+currencyCodes)) {
				Float IssRate = Float.parseFloat(sixMonthsDiffPrice) * Float.parseFloat(forexDcr);
				sixMonthsIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				MLog.v("sixMonthsIssueRate",  "" + sixMonthsIssueRate);
				subscriptionPrice.setUsdSubPrice("" + sixMonthsIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + sixMonthsPrice);
			}
			subscriptionPrice.setPriceRident(sixMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}else if(!sixMonthsPrice.equals("")){
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			Float IssRate = Float.parseFloat(sixMonthsPrice) * Float.parseFloat(forexPrice);
			String sixMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
			if (!noOfIssSixMns.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((singleIssRate * (Integer.parseInt(noOfIssSixMns)) - IssRate) / (singleIssRate * (Integer.parseInt(noOfIssSixMns)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssSixMns +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.six_months));
			if (sixMonthIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +sixMonthIssueRate);
				} else {
				String sixMonthIssuePrice = String.valueOf((double) Math.round(Double.parseDouble(sixMonthIssueRate) * 100) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +sixMonthIssuePrice);
				}
			subscriptionPrice.setUsdSubPrice(""+sixMonthsPrice);
			subscriptionPrice.setPriceRident(sixMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}
		if (!threeMonthsDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			if (!noOfIssThreeMns.equals("") && issueDiffPrice.equals("")) {
				Float IssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((IssRate * (Integer.parseInt(noOfIssThreeMns)) - (Float.parseFloat(threeMonthsDiffPrice))) / (IssRate * (Integer.parseInt(noOfIssThreeMns)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssThreeMns +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else if (!noOfIssThreeMns.equals("") && !issueDiffPrice.equals("")) {
				noOfIssue = ((Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssThreeMns)) - (Float.parseFloat(threeMonthsDiffPrice))) / (Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssThreeMns)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssThreeMns +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.three_months));
			if (currencyCode.equals(""+currencyCodes)) {
				if (threeMonthsDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +threeMonthsDiffPrice);
					}else {
					String threeMonthsDiffRate = String.valueOf((double) Math.round(Double.parseDouble(threeMonthsDiffPrice) * 100) / 100);
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +threeMonthsDiffRate);
				}
			}else {
				Float IssRate = Float.parseFloat(threeMonthsPrice) * Float.parseFloat(forexPrice);
				String threeMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +threeMonthIssueRate);
				}
			String threeMonthsIssueRate = null;
			if (currencyCode.equals(""+currencyCodes)) {
				Float IssRate = Float.parseFloat(threeMonthsDiffPrice) * Float.parseFloat(forexDcr);	
				threeMonthsIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				MLog.v("threeMonthsIssueRate",  "" + threeMonthsIssueRate);
				subscriptionPrice.setUsdSubPrice("" + threeMonthsIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + threeMonthsPrice);
			}
			subscriptionPrice.setPriceRident(threeMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}else if(!threeMonthsPrice.equals("")){
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			Float IssRate = Float.parseFloat(threeMonthsPrice) * Float.parseFloat(forexPrice);
			String threeMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
			if (!noOfIssThreeMns.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((singleIssRate * (Integer.parseInt(noOfIssThreeMns)) - IssRate) / (singleIssRate * (Integer.parseInt(noOfIssThreeMns)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssThreeMns +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.three_months));
			if (threeMonthIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +threeMonthIssueRate);
				} else {
				String threeMonthsIssuPrice = String.valueOf((double) Math.round(Double.parseDouble(threeMonthIssueRate) * 100) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +threeMonthsIssuPrice);
				}
			subscriptionPrice.setUsdSubPrice(""+threeMonthsPrice);
			subscriptionPrice.setPriceRident(threeMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}
		if (!oneMonthDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			if (!noOfIssoneMn.equals("") && issueDiffPrice.equals("")) {
				Float IssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((IssRate * (Integer.parseInt(noOfIssoneMn)) - (Float.parseFloat(oneMonthDiffPrice))) / (IssRate * (Integer.parseInt(noOfIssoneMn)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssoneMn +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else if (!noOfIssoneMn.equals("") && !issueDiffPrice.equals("")) {
				noOfIssue = ((Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssoneMn)) - (Float.parseFloat(oneMonthDiffPrice))) / (Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssoneMn)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssoneMn +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.one_month));
			if (currencyCode.equals(""+currencyCodes)) {
				if (oneMonthDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneMonthDiffPrice);
					}else {
					String oneMonthDiffRate = String.valueOf((double) Math.round(Double.parseDouble(oneMonthDiffPrice) * 100) / 100);
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneMonthDiffRate);
					}
			}else {
				Float IssRate = Float.parseFloat(oneMonthPrice) * Float.parseFloat(forexPrice);		
				String oneMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneMonthIssueRate);
				}
			String oneMonthIssueRate = null;
			if (currencyCode.equals(""+currencyCodes)) {
				Float IssRate = Float.parseFloat(oneMonthDiffPrice) * Float.parseFloat(forexDcr);			
				oneMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				MLog.v("oneMonthIssueRate",  "" + oneMonthIssueRate);
				subscriptionPrice.setUsdSubPrice("" + oneMonthIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + oneMonthPrice);
			}
			subscriptionPrice.setPriceRident(oneMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}else if(!oneMonthPrice.equals("")){
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			Float IssRate = Float.parseFloat(oneMonthPrice) * Float.parseFloat(forexPrice);		
			String oneMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
			if (!noOfIssoneMn.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((singleIssRate * (Integer.parseInt(noOfIssoneMn)) - IssRate) / (singleIssRate * (Integer.parseInt(noOfIssoneMn)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssoneMn +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.one_month));
			if (oneMonthIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneMonthIssueRate);
				} else {
				String oneMonthIssuePrice = String.valueOf((double) Math.round(Double.parseDouble(oneMonthIssueRate) * 100) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneMonthIssuePrice);
				}
			subscriptionPrice.setUsdSubPrice(""+oneMonthPrice);
			subscriptionPrice.setPriceRident(oneMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}
		// mHScrollView and dialogSub must be set before this runs, and dialogSub must contain a
		// RelativeLayout with the id contentView, or the cast or lookup fails.
		mHScrollView.addView(subscriptionPriceList);
		mContentView = (RelativeLayout) dialogSub.findViewById(R.id.contentView);
		// mHScrollView must not have a parent yet; Android's addView throws IllegalStateException
		// for a child that already has one.
		mContentView.addView(mHScrollView);
	}
}
