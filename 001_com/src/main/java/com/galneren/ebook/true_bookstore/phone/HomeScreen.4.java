package com.galneren.ebook.true_bookstore.phone;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements
		BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener,
		SingleLayeredTabView.OnTabClickListener {

	// Static, so every instance shares one copy. setListView overwrites them on each call.
	public static boolean isTablet = false;
	public static int mColumns = 0;
	public static int onmyDevColumn = 0;

	public static int magazineHeight = 0, magazineWidth = 0;
	public static int mScreenHeight = 0, mScreenWidth = 0;
	public static int onMyDevWidth = 0, onMyDevHeight = 0;
	private DisplayMetrics metrics;

	private MagzterTextViewSemicondensedBook txtShowMore = null;
	private MagzterTextViewFlamaSemicondensedLight txtCatName = null;

	private float screenInches;

	private GridView mPurchaseSubscribeGrid;

	private PurchaseGridAdapter purchaseSubscribeAdapter;

	private LinearLayout publisherGridLayout;

	String itemType = "1";
	private ImageLoader mImageLoader;

   
	private ImageView  img_Show_More;

	private MagzterTextViewFlamaSemicondensedLight add_more_interest;

	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout category_Title;
	private DisplayImageOptions options;
	private LinearLayout linear_Categories_ImageView;
	private int screenOrientation;
	private ImageView mag_Gold;

	// Tap handler bound to one item id. Book tiles get it too, with the book id passed as that id.
	class MagImage implements View.OnClickListener {
		String mMagId = "";

		public MagImage(String mid) {
			mMagId = mid;
		}

		@Override
		public void onClick(View v) {
			// Only itemType "1" opens IssueScreen. For "2" or any other value the tap does
			// nothing. itemType starts as "1".
			if (itemType.equals("1")) {
				Intent magViewIntent = new Intent(HomeScreen.this,
						IssueScreen.class);
				magViewIntent.putExtra("magazineid", mMagId);
				startActivity(magViewIntent);
			} else if (itemType.equals("2")) {
			}
		}
	}

	// Appends one category row to category_Title: a title bar, then a horizontal strip with one
	// tile per item and a trailing show-more tile. Earlier rows stay, so every call adds a row. It
	// relies on setListView having set metrics, screenInches and screenOrientation. metrics is
	// read for the trailing tile even when the list is empty.
	@SuppressLint("InflateParams")
	public synchronized void HomeFavScreen(String catName, String categoryid,
			ArrayList<Magazines> magForCategory,
			ArrayList<GetBooks> bookForCategory) {
  
		// Item tiles are built only when exactly one of the two lists is non-null. With both or
		// neither, count stays 0 and the row holds just the show-more tile.
		int count = 0;
		if (magForCategory != null && bookForCategory == null) {
			count = magForCategory.size();
		} else if (magForCategory == null && bookForCategory != null) {
			count = bookForCategory.size();
		}

		
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {

			LayoutInflater inflaterFavTitle = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout homeFavTitle = (LinearLayout) inflaterFavTitle
					.inflate(R.layout.home_fav_title, null);

			txtShowMore = (MagzterTextViewSemicondensedBook) homeFavTitle
					.findViewById(R.id.show_More);
			txtShowMore.setTextColor(getResources()
					.getColor(R.color.unselected));

			txtCatName = (MagzterTextViewFlamaSemicondensedLight) homeFavTitle
					.findViewById(R.id.cat_Name);
			txtCatName.setText(catName);
			txtCatName.setCategoryid(categoryid);

			// In portrait, categoryid must not be null, or this comparison throws.
			if (categoryid.equals("FE")) {
				txtCatName.setBackgroundResource(R.drawable.borderxml_ronred);
			} else if (categoryid.equals("TF")) {
				txtCatName.setBackgroundResource(R.drawable.borderxml_ronred);
			} else if (categoryid.equals("NA")) {
				txtCatName.setBackgroundResource(R.drawable.borderxml_ronred);
			}

			category_Title.addView(homeFavTitle);

			mHorizontalScrollView = new HorizontalScrollView(this);
			mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
			mHorizontalScrollView.setFadingEdgeLength(0);
			linear_Categories_ImageView = new LinearLayout(this);
			linear_Categories_ImageView.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < count; j++) {
				 
				LinearLayout linearImageView = new LinearLayout(HomeScreen.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout homeCategoriesImage = (LinearLayout) inflater
						.inflate(R.layout.home_fav_cat, null);

				// Padding on each side. width/4.0*4.0 gives back the width exactly, so screens of
				// 9 inches and up get 0 px. With 4.1, a 1080 px width gives (1080 - 263.4*4)/8 = 3
				// px.
				int paddingValue = 0;
				if (screenInches >= 9) {
					paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels) / 4.0) * 4.0)) / 8.0);
				} else {
					paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels) / 4.1) * 4.0)) / 8.0);
				}
				homeCategoriesImage.setPadding(paddingValue, paddingValue,
						paddingValue, paddingValue);

				ImageView img_Category_Mag = (ImageView) homeCategoriesImage
						.findViewById(R.id.img_Category_Mag);
				mag_Gold = (ImageView) homeCategoriesImage
						.findViewById(R.id.mag_Gold);

				ImageView img_Mag_Gold = (ImageView) homeCategoriesImage
						.findViewById(R.id.img_Mag_Gold);

				img_Category_Mag.setAdjustViewBounds(true);
				img_Category_Mag.setScaleType(ScaleType.FIT_XY);
				mag_Gold.setAdjustViewBounds(true);
				mag_Gold.setScaleType(ScaleType.FIT_CENTER);

				MagzterTextViewFlamaSemicondensedLight mag_Name = (MagzterTextViewFlamaSemicondensedLight) homeCategoriesImage
						.findViewById(R.id.txt_Magname);

				MagzterTextViewFlamaSemicondensedLight txt_Show_More = (MagzterTextViewFlamaSemicondensedLight) homeCategoriesImage
						.findViewById(R.id.txt_Show_More);
				
				

				mag_Name.setSingleLine(true);

				txt_Show_More.setVisibility(View.GONE);

				if (magForCategory != null && bookForCategory == null) {
					mag_Name.setText(magForCategory.get(j).getMn());
				} else if (magForCategory == null && bookForCategory != null) {
					mag_Name.setText(bookForCategory.get(j).getBookName());
					mag_Gold.setVisibility(View.GONE);
					img_Mag_Gold.setVisibility(View.GONE);
				}

				// Tile size comes from the screen, not the image. A 1080x1920 phone gets 308x457
				// px and a 1200x1920 tablet gets 266x369 px. The gold overlay gets the same params
				// so it matches the cover's size.
				FrameLayout.LayoutParams params;
				if (screenInches > 6) {
					params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 4.5),
							(int) ((metrics.heightPixels / 5.2)));
				} else {
					params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 3.5),
							(int) ((metrics.heightPixels / 4.2)));
				}

				img_Category_Mag.setLayoutParams(params);
				mag_Gold.setLayoutParams(params);
				
				
				if (magForCategory != null && bookForCategory == null) {
					img_Category_Mag.setOnClickListener(new MagImage(
							magForCategory.get(j).getMid()));
				} else if (magForCategory == null && bookForCategory != null) {
					img_Category_Mag.setOnClickListener(new MagImage(
							bookForCategory.get(j).getBookId()));
				}

				linearImageView.addView(homeCategoriesImage);

				// The badge shows only for getMg() "1" and hides for "0". Any other value leaves
				// it as the layout inflated it. getMg() must not be null.
				if (magForCategory != null && bookForCategory == null) {
					if (magForCategory.get(j).getMg().equals("1")) {
						mag_Gold.setVisibility(View.VISIBLE);
						img_Mag_Gold.setVisibility(View.VISIBLE);
					} else if (magForCategory.get(j).getMg().equals("0")) {
						mag_Gold.setVisibility(View.GONE);
						img_Mag_Gold.setVisibility(View.GONE);
					}
					// The second argument joins the magazine id and getAn_lii() with "_". Books
					// below use the book id and version number the same way.
					mImageLoader.displayImage(magForCategory.get(j).getAn_lmi(),
							magForCategory.get(j).getMid() + "_"
									+ magForCategory.get(j).getAn_lii(),
							img_Category_Mag, options);
				} else if (magForCategory == null && bookForCategory != null) {
					mImageLoader.displayImage(bookForCategory.get(j).getBookImage(),
							bookForCategory.get(j).getBookId() + "_"
									+ bookForCategory.get(j).getVersionNumber(),
							img_Category_Mag, options);
				}

				linear_Categories_ImageView.addView(linearImageView);

			}

			LinearLayout linearImageView = new LinearLayout(HomeScreen.this);
			linearImageView.setPadding(0, 0, 0, 0);
		    
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout homeCategoriesImage = (LinearLayout) inflater
					.inflate(R.layout.home_fav_cat, null);

			int paddingValue = 0;
			if (screenInches >= 9) {
				paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels) / 4.0) * 4.0)) / 8.0);
			} else {
				paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels) / 4.1) * 4.0)) / 8.0);
			}
			homeCategoriesImage.setPadding(paddingValue, paddingValue,
					paddingValue, paddingValue);

			// The show-more tile reuses home_fav_cat. Its cover view becomes the tap target. Its
			// label carries catName as its tag, plus categoryid, for the click handler below.
			img_Show_More = (ImageView) homeCategoriesImage
					.findViewById(R.id.img_Category_Mag);

			MagzterTextViewFlamaSemicondensedLight txt_Show_More = (MagzterTextViewFlamaSemicondensedLight) homeCategoriesImage
					.findViewById(R.id.txt_Show_More);

			txt_Show_More.setVisibility(View.VISIBLE);
			txt_Show_More.setTag(catName);
			txt_Show_More.setCategoryid(categoryid);

			ImageView img_Mag_Gold = (ImageView) homeCategoriesImage
					.findViewById(R.id.img_Mag_Gold);
			img_Mag_Gold.setVisibility(View.GONE);

	
			img_Show_More.setAdjustViewBounds(true);
			img_Show_More.setScaleType(ScaleType.FIT_CENTER);

			FrameLayout.LayoutParams params;
			if (screenInches > 6) {
				params = new FrameLayout.LayoutParams(
						(int) (metrics.widthPixels / 4.5),
						(int) ((metrics.heightPixels / 5.2)));
			} else {
				params = new FrameLayout.LayoutParams(
						(int) (metrics.widthPixels / 3.5),
						(int) ((metrics.heightPixels / 4.2)));
				txt_Show_More.setTextAppearance(this, android.R.style.TextAppearance_Small);
			}

			img_Show_More.setLayoutParams(params);

			linearImageView.addView(homeCategoriesImage);

			linear_Categories_ImageView.addView(linearImageView);

			mHorizontalScrollView.addView(linear_Categories_ImageView);

			category_Title.addView(mHorizontalScrollView);

			add_more_interest.setVisibility(View.VISIBLE);

		} else {

			LayoutInflater inflaterFavTitle = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout homeFavTitle = (LinearLayout) inflaterFavTitle
					.inflate(R.layout.home_fav_title, null);

			txtShowMore = (MagzterTextViewSemicondensedBook) homeFavTitle
					.findViewById(R.id.show_More);
			txtShowMore.setTextColor(getResources()
					.getColor(R.color.unselected));

			txtCatName = (MagzterTextViewFlamaSemicondensedLight) homeFavTitle
					.findViewById(R.id.cat_Name);
			txtCatName.setText(catName);
			txtCatName.setCategoryid(categoryid);

			category_Title.addView(homeFavTitle);

			mHorizontalScrollView = new HorizontalScrollView(this);
			mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
			mHorizontalScrollView.setFadingEdgeLength(0);
			linear_Categories_ImageView = new LinearLayout(this);
			linear_Categories_ImageView.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < count; j++) {
				
				LinearLayout linearImageView = new LinearLayout(HomeScreen.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout homeCategoriesImage = (LinearLayout) inflater
						.inflate(R.layout.home_fav_cat, null);

				// Landscape padding. 6.0 gives 0 px for the same reason as in portrait, so here it
				// is the smaller screens that get none. With 6.3, a 1920 px width gives (1920 -
				// 304.8*6)/12 = 7 px.
				int paddingValue = 0;
				if (screenInches >= 9) {
					paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels)/6.3)*6)) / 12.0);
				} else {
					paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels)/6.0)*6)) / 12.0);
				}
				homeCategoriesImage.setPadding(paddingValue, paddingValue,
						paddingValue, paddingValue);

				ImageView img_Category_Mag = (ImageView) homeCategoriesImage
						.findViewById(R.id.img_Category_Mag);
				ImageView mag_Gold = (ImageView) homeCategoriesImage
						.findViewById(R.id.mag_Gold);

				ImageView img_Mag_Gold = (ImageView) homeCategoriesImage
						.findViewById(R.id.img_Mag_Gold);

				img_Category_Mag.setAdjustViewBounds(true);
				img_Category_Mag.setScaleType(ScaleType.FIT_XY);
				mag_Gold.setAdjustViewBounds(true);
				mag_Gold.setScaleType(ScaleType.FIT_CENTER);

				MagzterTextViewFlamaSemicondensedLight mag_Name = (MagzterTextViewFlamaSemicondensedLight) homeCategoriesImage
						.findViewById(R.id.txt_Magname);

				MagzterTextViewFlamaSemicondensedLight txt_Show_More = (MagzterTextViewFlamaSemicondensedLight) homeCategoriesImage
						.findViewById(R.id.txt_Show_More);

				mag_Name.setSingleLine(true);

				txt_Show_More.setVisibility(View.GONE);

				if (magForCategory != null && bookForCategory == null) {
					mag_Name.setText(magForCategory.get(j).getMn());
					if (magForCategory.get(j).getMg().equals("1")) {
						mag_Gold.setVisibility(View.VISIBLE);
						img_Mag_Gold.setVisibility(View.VISIBLE);
					} else if (magForCategory.get(j).getMg().equals("0")) {
						mag_Gold.setVisibility(View.GONE);
						img_Mag_Gold.setVisibility(View.GONE);
					}
				} else if (magForCategory == null && bookForCategory != null) {
					mag_Name.setText(bookForCategory.get(j).getBookName());
					mag_Gold.setVisibility(View.GONE);
					img_Mag_Gold.setVisibility(View.GONE);
				}

				// Landscape tiles ignore screen size: 1920x1080 gives 295x360 px.
				FrameLayout.LayoutParams params;
				 
				params = new FrameLayout.LayoutParams(
						(int) (metrics.widthPixels / 6.5),
						(int) ((metrics.heightPixels / 3)));

				img_Category_Mag.setLayoutParams(params);
				mag_Gold.setLayoutParams(params);
				img_Category_Mag.setScaleType(ScaleType.FIT_XY);
				
				if (magForCategory != null && bookForCategory == null) {
					img_Category_Mag.setOnClickListener(new MagImage(
							magForCategory.get(j).getMid()));
				} else if (magForCategory == null && bookForCategory != null) {
					img_Category_Mag.setOnClickListener(new MagImage(
							bookForCategory.get(j).getBookId()));
				}

				linearImageView.addView(homeCategoriesImage);

				if (magForCategory != null && bookForCategory == null) {
					if (magForCategory.get(j).getMg().equals("1")) {
						mag_Gold.setVisibility(View.VISIBLE);
						img_Mag_Gold.setVisibility(View.VISIBLE);
					} else if (magForCategory.get(j).getMg().equals("0")) {
						mag_Gold.setVisibility(View.GONE);
						img_Mag_Gold.setVisibility(View.GONE);
					}
					mImageLoader.displayImage(magForCategory.get(j).getAn_lmi(),
							magForCategory.get(j).getMid() + "_"
									+ magForCategory.get(j).getAn_lii(),
							img_Category_Mag, options);
				} else if (magForCategory == null && bookForCategory != null) {
					mImageLoader.displayImage(bookForCategory.get(j).getBookImage(),
							bookForCategory.get(j).getBookId() + "_"
									+ bookForCategory.get(j).getVersionNumber(),
							img_Category_Mag, options);
				}

				linear_Categories_ImageView.addView(linearImageView);

			}

			LinearLayout linearImageView = new LinearLayout(HomeScreen.this);
			linearImageView.setPadding(0, 0, 0, 0);
		 
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout homeCategoriesImage = (LinearLayout) inflater
					.inflate(R.layout.home_fav_cat, null);

			int paddingValue = 0;
			if (screenInches >= 9) {
				paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels)/6.3)*6)) / 12.0);
			} else {
				paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels)/6.0)*6)) / 12.0);
			}
			homeCategoriesImage.setPadding(paddingValue, paddingValue,
					paddingValue, paddingValue);
			

			img_Show_More = (ImageView) homeCategoriesImage
					.findViewById(R.id.img_Category_Mag);

			MagzterTextViewFlamaSemicondensedLight txt_Show_More = (MagzterTextViewFlamaSemicondensedLight) homeCategoriesImage
					.findViewById(R.id.txt_Show_More);

			txt_Show_More.setVisibility(View.VISIBLE);
			txt_Show_More.setTag(catName);
			txt_Show_More.setCategoryid(categoryid);

			ImageView img_Mag_Gold = (ImageView) homeCategoriesImage
					.findViewById(R.id.img_Mag_Gold);
			img_Mag_Gold.setVisibility(View.GONE);


			img_Show_More.setAdjustViewBounds(true);
			img_Show_More.setScaleType(ScaleType.FIT_CENTER);

			FrameLayout.LayoutParams params;
			 
			params = new FrameLayout.LayoutParams(
					(int) (metrics.widthPixels / 6.5),
					(int) ((metrics.heightPixels / 3)));

			img_Show_More.setLayoutParams(params);

			linearImageView.addView(homeCategoriesImage);

			linear_Categories_ImageView.addView(linearImageView);

			mHorizontalScrollView.addView(linear_Categories_ImageView);

			category_Title.addView(mHorizontalScrollView);

			add_more_interest.setVisibility(View.VISIBLE);

		}

		// This is set after both branches, so the show-more tile of this row gets it in either
		// orientation.
		img_Show_More.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cover's parent must be a FrameLayout whose child at index 3 is the label. If
				// home_fav_cat is reordered, these casts fail only when the tile is tapped.
				FrameLayout show_Fav = (FrameLayout) v.getParent();

				// the "show more" label sits at index 3 of the tile and carries the category
				String title_Name = ((MagzterTextViewFlamaSemicondensedLight) show_Fav
						.getChildAt(3)).getTag().toString();

				String categoryid = ((MagzterTextViewFlamaSemicondensedLight) show_Fav
						.getChildAt(3)).getCategoryid();

				Intent intent = new Intent(HomeScreen.this,
						MagazinesForCategories.class);
				intent.putExtra("categoryname", title_Name);
				intent.putExtra("catid", categoryid);
				startActivity(intent);
			}
		});

	}

	// Reads orientation and display size, then fills the static layout values. Those are shared,
	// so the last call on any instance decides them.
	private void setListView() {
       screenOrientation = getResources().getConfiguration().orientation;

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;

		// Diagonal in whole inches. At 1080x1920 and 480 dpi this is sqrt(2.25² + 4²) = 4.59,
		// stored as 5. Because of the rounding, "> 6" means a real diagonal of at least 6.5.
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		screenInches = Math.round((float) Math.sqrt(x + y));

		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (screenInches > 6) {
				mColumns = 4;
				onmyDevColumn = 2;
				isTablet = true;
			} else {
				mColumns = 3;
				onmyDevColumn = 1;
				isTablet = false;
			}
		} else {

			// Both tablet sizes get the same counts in landscape. screenInches still changes the
			// padding later.
			if (screenInches >= 9) {
				isTablet = true;
				mColumns = 6;
				onmyDevColumn = 3;
			} else if (screenInches > 6) {
				isTablet = true;
				mColumns = 6;
				onmyDevColumn = 3;
			} else {
				mColumns = 4;
				onmyDevColumn = 1;
				isTablet = false;
			}
		}

		// onmyDevColumn is at least 1 on every path above, so this never divides by zero. A 1080
		// px width with one column gives 1070 x 396.
		onMyDevWidth = (mScreenWidth / onmyDevColumn) - 10;
		onMyDevHeight = (int) (onMyDevWidth / 2.7);

		publisherGridLayout = (LinearLayout) findViewById(R.id.publisherGridLayout);

		purchaseGridColumnCount(itemType);

		mPurchaseSubscribeGrid.setAdapter(purchaseSubscribeAdapter);

	     	// Integer division by one more than mColumns. With 1080 px and 3 columns this gives
	     	// 270 wide and 270 + 67 = 337 high.
	     	magazineWidth = mScreenWidth / (mColumns + 1);
		magazineHeight = magazineWidth + (magazineWidth / 4);

	}

	
}
