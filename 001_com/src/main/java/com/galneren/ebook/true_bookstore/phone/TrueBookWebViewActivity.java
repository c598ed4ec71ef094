/*
 * Hosts a checkout page in a WebView and turns what it loads into an activity result for the
 * screen that started it. onCreate reads the URL and purchase details from the launching intent,
 * locks orientation on small screens, and loads the page. The WebViewClient then checks each URL
 * as a page starts loading; on success or cancel it sets a result code, adds extras on success,
 * and finishes. A WebChromeClient drives a percentage overlay while pages load.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.magztertruebook.utils.MLog;

@SuppressLint("SetJavaScriptEnabled")
public class TrueBookWebViewActivity extends Activity {
	
	WebView webView;
	String url,subscription,issueId,item_Id,magId,priceIdentifier;
	private ImageView backArrow;
	private ImageView mMenuButton;
	private ImageButton mSearchButton;
	private FrameLayout mProgressLay,mMmenu_layout;
	private LinearLayout searchLinear,mTitleHeader;
	private TextView progresstxt;
	private ProgressBar mPayment_Progress;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_activity);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each side in inches is its pixel count divided by that axis's density. For example, 1080
		// px and 1920 px at 420 dpi give about 2.57 and 4.57 inches, so the diagonal is about 5.2.
		double x = Math.pow(dm.widthPixels/dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels/dm.ydpi, 2);
		// compute the screen diagonal
		double screenInches = Math.sqrt(x + y);
		// The diagonal is rounded before the compare, so anything under 7.5 inches is fixed to
		// portrait. The 5.2-inch example rounds to 5 and locks, while a 10-inch screen follows the
		// sensor.
		if (Math.round((float) screenInches) <= 7.0f) {
			// portrait mode here
			// Set to be always portrait
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			// Set back to sensor mode
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		
		mMenuButton = (ImageView) findViewById(R.id.menuButton);	
		mSearchButton = (ImageButton) findViewById(R.id.searchButton);
		mMmenu_layout = (FrameLayout)findViewById(R.id.menu_layout);
		searchLinear = (LinearLayout) findViewById(R.id.searchLinear);
		mTitleHeader = (LinearLayout) findViewById(R.id.titleHeader);
		mProgressLay =(FrameLayout) findViewById(R.id.progressLay);
		backArrow = (ImageView) findViewById(R.id.backArrow);
		
		backArrow.setVisibility(View.VISIBLE);
		searchLinear.setVisibility(View.GONE);
		mMenuButton.setVisibility(View.GONE);
		
		mPayment_Progress = (ProgressBar) findViewById(R.id.payment_progressed);
		progresstxt = (TextView)findViewById(R.id.progress_txt);
		
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUserAgentString("1");
		webView.getSettings().setBuiltInZoomControls(true);
		
			
		 // These extras are required: url goes straight to loadUrl, and the page-start callback
		 // calls equals on subscription and itemId.
		 url = getIntent().getStringExtra("url");
		 subscription = getIntent().getStringExtra("subscription");
		 issueId = getIntent().getStringExtra("issueId");
		 item_Id = getIntent().getStringExtra("itemId");
		MLog.v("urlIntent", "@@@"+url);
		
		
			
		// Tapping the header finishes with whatever result is set so far. That is -101 after a
		// failure page, or the default canceled result if nothing was set.
		mTitleHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		webView.setWebViewClient(new WebViewClient(){
		
			// The outcome is read from the URL as each page starts, before it renders. The checks
			// run in the order success, failure, cancel, so a URL containing both success and
			// cancel counts as success.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				 
				String text_purchase = getString(R.string.purchase_completed_successfully);
				String text_pfail = getString(R.string.purchase_failed);
				String text_pcancel = getString(R.string.purchase_cancelled);
				
				super.onPageStarted(view, url, favicon);
				if(url.contains("success") )
				{
					
					// itemId 1 targets IssueScreen and 2 targets BookIssueScreen; with any other
					// value a success URL does nothing and the page stays open.
					if(item_Id.equals("1")){
					Toast.makeText(TrueBookWebViewActivity.this, text_purchase, Toast.LENGTH_LONG).show();
					
					 // Subscriptions 0 and 2 also carry issueId, while 1 carries only the
					 // subscription. Any other subscription sets no result here, but the activity
					 // still finishes.
					 if (subscription.equals("0")) {
						Intent i = new Intent(TrueBookWebViewActivity.this, IssueScreen.class);
						i.putExtra("subscription", "" + subscription);
						i.putExtra("issueId", "" + issueId);
						setResult(101, i);
					} else if (subscription.equals("1")) {
						Intent i = new Intent(TrueBookWebViewActivity.this, IssueScreen.class);
						i.putExtra("subscription", "" + subscription);
						setResult(101, i);
					}// if subscription==1
					else if (subscription.equals("2")) {
						Intent i = new Intent(TrueBookWebViewActivity.this, IssueScreen.class);
						i.putExtra("subscription", "" + subscription);
						i.putExtra("issueId", "" + issueId);
						setResult(101, i);
					} // if subscription==2
					
					finish();
					}//item_id=1
					else if(item_Id.equals("2"))
					{
						
						
						Toast.makeText(TrueBookWebViewActivity.this, text_purchase, Toast.LENGTH_LONG).show();
						// For books, only subscription 2 adds issueId.
						if (subscription.equals("0")) {
							Intent i = new Intent(TrueBookWebViewActivity.this, BookIssueScreen.class);
							i.putExtra("subscription", "" + subscription);
							setResult(101, i);
						} else if (subscription.equals("1")) {
							Intent i = new Intent(TrueBookWebViewActivity.this, BookIssueScreen.class);
							i.putExtra("subscription", "" + subscription);
							setResult(101, i);
						}// if subscription==1
						else if (subscription.equals("2")) {
							Intent i = new Intent(TrueBookWebViewActivity.this, BookIssueScreen.class);
							i.putExtra("subscription", "" + subscription);
							i.putExtra("issueId", "" + issueId);
							setResult(101, i);
						} // if subscription==2
						
						finish();
						
					}//item id =2
				}//success
				else if (url.contains("failure"))
				{
					Toast.makeText(TrueBookWebViewActivity.this, text_pfail, Toast.LENGTH_LONG).show();
					// A failure only records -101 and keeps the page open. A later header tap
					// returns that code, but back press replaces it with 101.
					setResult(-101);
				}
				else if(url.contains("cancel"))
				{
					Toast.makeText(TrueBookWebViewActivity.this, text_pcancel, Toast.LENGTH_LONG).show();
					setResult(102);
					finish();
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Returning the default lets the WebView follow links itself, so redirects still
				// pass through onPageStarted.
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			
		
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			@Override
		    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// default handling cancels the load on certificate errors
				super.onReceivedSslError(view, handler, error);
			}
		});
		
			webView.setWebChromeClient(new WebChromeClient() {
			
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progresstxt.setText(Integer.toString(newProgress)+"%");
				// The overlay is shown on an update below 100 only if it is hidden, and hidden
				// again at exactly 100, so it reappears on each new load.
				if (newProgress < 100 && mProgressLay.getVisibility() == View.GONE) {
		    		mProgressLay.setVisibility(View.VISIBLE);
		    		
		    	}
            	if (newProgress == 100) {
            		mProgressLay.setVisibility(View.GONE);
            	}
		}
		});
		MLog.v("url", "@@@"+url);
		webView.loadUrl(url);
		
	}

	@Override
	public void onBackPressed() {
		// Back always reports 101 with no data, replacing any code a page set earlier.
		setResult(101);
		super.onBackPressed();
	}

	
	
}
