package com.galneren.ebook.true_bookstore.phone;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talvarex.magztertruebook.model.GetSearchBooks;
import com.talvarex.magztertruebook.model.Purchases;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import retrofit.client.Response;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements
		BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener,
		SingleLayeredTabView.OnTabClickListener {

	private EditText editTextSearch;
	private ImageView mImgProfile;

	private String mColorLightGray = "#F7F7F7";

	private ArrayList<String> searchList = new ArrayList<String>();
	private ArrayList<GetSearchBooks> searchBookList = new ArrayList<GetSearchBooks>();

	private UserDetails userDetails = null;
	private TextView txt_notfound;
	private LinearLayout lineardummy, dummyLayout, layoutSearch;
	private LinearLayout mainPanel;
	private boolean isSearchBook;
	private SORT mCurrentSort = SORT.ASC;
	private Response response;
	private Context context;

	/**
	 * Using Grid view Adapter using this Grid adapter to list Purchase
	 * magazines.
	 * <p>
	 * This Adapter will Display all Purchase magazines.
	 * <p>
	 */
	private class PurchaseGridAdapter extends BaseAdapter {

		/**
		 * This reads the outer mCurrentSort at compare time, so the order depends on its value
		 * when the sort runs.
		 */
		private class PurchaseComprator implements Comparator<Purchases> {
			/**
			 * Method will be used to compare PRuchase List.
			 * <p>
			 * This method will get the mCurrentSort variable.If Current SortBy
			 * is ASC then Order by Asc else Order by Desc etc.
			 * 
			 * @param <b
			 *            >lhs <b/>variable.
			 * @param <b
			 *            >rhs <b/>variable.
			 * @return int
			 */
			@Override
			public int compare(Purchases lhs, Purchases rhs) {
				int result = 0;
				switch (mCurrentSort) {
				case ASC:
					result = (lhs.getMagName()
							.compareToIgnoreCase(rhs.getMagName()));
					break;
				case DESC:
					result = (rhs.getMagName()
							.compareToIgnoreCase(lhs.getMagName()));
					break;
				// Added dates are compared as text, newest first, so the result follows the string
				// order of the stored value. Unknown sorts return 0 and keep the current order.
				case DATE:
					result = (rhs.getMagAdddedDate()
							.compareToIgnoreCase(lhs.getMagAdddedDate()));
					break;
				default:
					break;
				}
				return result;
			}
		}

	}

	private class ViewHolder {
		private MagzterTextViewFlamaSemicondensedLight mIssueName;

		private ImageView img, mag_Gold;
		private ImageView mDownloadComplete;
		private ImageView mDownloadImg;
		private TextView mDownloadPercentage;
		private ProgressBar mProgress;
		private FrameLayout mProgressFrame;
		public FrameLayout mFrameParent;
		private RelativeLayout mProgressRelay;
		private Button mRead, mRemove;
		private TextView txtSubscLabel, mGrid_Mag_Name;
		public TextView mTxtArticleTitle, mTxtArticleMagName, mTxtArticleTime;
		public View mViewArticle;
		public ImageView mImageArticle;
	}

	// loding Image from URL.
	private class ImageTask extends AsyncTask<UserDetails, String, String> {
		Bitmap circleBitmap = null;

		URL image_value = null;

		@Override
		protected String doInBackground(UserDetails... arg0) {
			try {
				// IsFBUser selects the picture source: "0" uses the avatar host with the true id,
				// "1" the Facebook graph picture, and "2" the stored user image URL. Any other
				// value, or null, leaves image_value null, and the default picture is used.
				if (userDetails != null && userDetails.getIsFBUser() != null
						&& !userDetails.getIsFBUser().equals("")
						&& userDetails.getIsFBUser().equals("0")) {
					image_value = new URL("http://image.avatar-host.example/"
							+ userDetails.getTrue_id_pic()
							+ "/avatar?key=1&h=128&w=128");
				} else if (userDetails != null
						&& userDetails.getIsFBUser() != null
						&& !userDetails.getIsFBUser().equals("")
						&& userDetails.getIsFBUser().equals("1")) {
					image_value = new URL("http://graph.facebook.com/"
							+ userDetails.getFb_graphid()
							+ "/picture?width=128&height=128");
				} else if (userDetails != null
						&& userDetails.getIsFBUser() != null
						&& !userDetails.getIsFBUser().equals("")
						&& userDetails.getIsFBUser().equals("2")) {
					image_value = new URL((userDetails.getUsrImg()) + "");
				}

				try {
					Bitmap bmp = null;

					// didComplete records that the inner finally already put in the default
					// picture, so the outer finally only fills bmp when the request setup failed
					// before the inner try was reached.
					boolean didComplete = false;
					try {
						HttpParams httpParameters = new BasicHttpParams();
						// The connection timeout is 7 s and the read timeout is 10 s, so a slow
						// avatar host falls back to the default picture.
						HttpConnectionParams
								.setConnectionTimeout(httpParameters, 7000);
						HttpConnectionParams.setSoTimeout(httpParameters, 10000);
						HttpClient client = new DefaultHttpClient(httpParameters);

						try {

							if (image_value != null) {
								HttpGet imageRequest = new HttpGet(image_value.toString());

								// Get the response
								HttpResponse response = client.execute(imageRequest);
								HttpEntity imageResponseEntity = response.getEntity();

								// Read the image data into memory as a stream
								InputStream imageStream = imageResponseEntity.getContent();
								BufferedInputStream bufferedImageInputStream = new BufferedInputStream(imageStream);

								// Instantiates a Bitmap with the BitmapFactory utility class
								bmp = BitmapFactory.decodeStream(bufferedImageInputStream);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);
						} finally {
							// Runs when there is no URL, the request threw, or BitmapFactory could
							// not decode the body. It replaces the null with the bundled
							// profile_circle picture, so the circle step below always has a
							// bitmap.
							if (bmp == null) {
								didComplete = true;
								bmp = BitmapFactory.decodeResource(getResources(), R.drawable.profile_circle);
							}
						}

					} finally {
						// falls back to the default picture only when nothing was loaded
						if (didComplete == false && bmp == null) {
							bmp = BitmapFactory.decodeResource(getResources(),
									R.drawable.profile_circle);
						}
					}

					// The output has the source's size and the circle is centred with radius width
					// / 2 (integer division). A 128x128 picture gives centre (64, 64) and radius
					// 64. Anything outside the circle stays transparent in ARGB_8888.
					circleBitmap = Bitmap.createBitmap(bmp.getWidth(),
							bmp.getHeight(), Bitmap.Config.ARGB_8888);

					// CLAMP repeats the edge pixels if the circle reaches past the source bounds.
					BitmapShader shader = new BitmapShader(bmp,
							Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
					Paint paint = new Paint();
					paint.setAntiAlias(true);
					paint.setShader(shader);

					Canvas c = new Canvas(circleBitmap);
					c.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2,
							bmp.getWidth() / 2, paint);
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				}

			} catch (final Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}
			// The task result is unused; onPostExecute reads the circleBitmap field instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Drawable drawable = null;
			try {
				if (circleBitmap != null) {
					drawable = new BitmapDrawable(circleBitmap);
					// The drawable is bounded to a 70 dp square in pixels for this screen's
					// density.
					int bounds = (int) Utility.convertDpToPixel(70f,
							HomeScreen.this);
					drawable.setBounds(0, 0, bounds, bounds);

					if (drawable != null
							&& userDetails != null && userDetails.getIsFBUser() != null
							&& (userDetails.getIsFBUser().equals("1")
							|| userDetails.getIsFBUser().equals("2")
							|| userDetails.getIsFBUser().equals("0"))) {
						mImgProfile.setImageDrawable(drawable);
					} else {
						mImgProfile.setImageResource(R.drawable.profile_circle);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			} finally {
				// The profile view shows the default picture whenever no circle bitmap or drawable
				// was built, including when an exception was thrown.
				if (circleBitmap == null || drawable == null) {
					mImgProfile.setImageResource(R.drawable.profile_circle);
				}
			}

		}
	}

	public class SearchAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		class ViewHolder {
			private MagzterTextViewFlamaSemicondensedLight txt_SearchName;
		}

		public SearchAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// isSearchBook picks which list backs the rows; getView and the click handler must
			// read the same list.
			if (isSearchBook) {
				return searchBookList.size();
			} else {
				return searchList.size();
			}
		}

		@Override
		public Object getItem(int pos) {
			// This returns the position rather than the list entry.
			return pos;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.search_textview, null);
				viewHolder = new ViewHolder();
				viewHolder.txt_SearchName = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.searchMagName);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The row's position is stored as the view id so the click handler can recover the
			// index through v.getId(). Recycled views get it reset on each bind.
			viewHolder.txt_SearchName.setId(position);
			if (isSearchBook) {
				if (searchBookList.size() > 0
						&& searchBookList.get(position).getBookName() != null) {
					setHightLighterTextView(viewHolder.txt_SearchName,
							searchBookList.get(position).getBookName(),
							editTextSearch.getText().toString());
					txt_notfound.setVisibility(View.GONE);
				} else {
					txt_notfound.setVisibility(View.VISIBLE);
					txt_notfound.setText(R.string.no_books_found);
				}
			} else {
				if (searchList.size() > 0) {
					// searchList entries are "name,@@@&&#id". Part 0 is shown here and part 1 is
					// sent as magazineid below.
					setHightLighterTextView(viewHolder.txt_SearchName,
							searchList.get(position).split(",@@@&&#")[0],
							editTextSearch.getText().toString());
					txt_notfound.setVisibility(View.GONE);
				} else {
					txt_notfound.setVisibility(View.VISIBLE);
					txt_notfound.setText(R.string.no_magazines_found);
				}
			}

			// Even rows are light gray and odd rows white.
			if (position % 2 == 0) {
				viewHolder.txt_SearchName.setBackgroundColor(Color
						.parseColor(mColorLightGray));
			} else {
				viewHolder.txt_SearchName.setBackgroundColor(Color.WHITE);
			}
			viewHolder.txt_SearchName
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The open search panel and keyboard are closed before the next screen
							// starts.
							if (layoutSearch.getVisibility() == View.VISIBLE) {
								editTextSearch.requestFocus();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										editTextSearch.getWindowToken(), 0);
								layoutSearch.setVisibility(View.GONE);
								dummyLayout.setVisibility(View.GONE);
								lineardummy.setVisibility(View.GONE);
								mainPanel.setEnabled(true);
							}

							if (isSearchBook) {
								Intent it = new Intent(HomeScreen.this,
										BookIssueScreen.class);
								it.putExtra("bookId", searchBookList.get(
										v.getId()).getBookId());
								// Both result screens use request code 104.
								startActivityForResult(it, 104);
							} else {
								Intent intent = new Intent(HomeScreen.this,
										IssueScreen.class);
								intent.putExtra("magazineid", searchList
										.get(v.getId()).split(",@@@&&#")[1]);
								startActivityForResult(intent, 104);
							}
						}
					});
			return convertView;
		}

		public void setHightLighterTextView(TextView textViewHighLight,
				String orginalText, String highLightString) {
			// the search text is matched literally, not as a regular expression
			Pattern pattern = Pattern.compile(Pattern.quote(highLightString),
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(orginalText);
			StringBuffer result = new StringBuffer();
			// Each case-insensitive match is wrapped in strong tags, keeping its original case.
			// For "Harry Potter" and "pot" this gives "Harry <strong>Pot</strong>ter".
			// replace(orginalText, X) yields X itself, and quoteReplacement keeps any $ or \ in
			// the match literal.
			while (matcher.find()) {
				String group = matcher.group();
				matcher.appendReplacement(result,
						Matcher.quoteReplacement(orginalText.replace(orginalText, "<strong>" + group
								+ "</strong>")));
			}
			matcher.appendTail(result);

			String completeText = result.toString();
			textViewHighLight.setText(Html.fromHtml(completeText));
		}
	}
}
