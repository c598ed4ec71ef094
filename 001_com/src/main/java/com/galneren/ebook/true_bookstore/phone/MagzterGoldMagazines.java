/*
 * Shows a grid of magazines read from the local database, filtered by the user's age rating, and a
 * second grid for text-search results. onCreate measures the screen, sets the orientation rule and
 * column count, then runs init, setImageLoader and onClick. init loads the full list into a parent
 * list and hands the first 100 entries to the main adapter. The scroll listener appends later
 * slices, and the search watcher swaps which grid is visible and refills searchList. Both adapters
 * are inner classes that read the activity's lists, metrics and image loader directly.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MagzterGoldMagazines extends Activity 
{
	/**
	 * Both are looked up in init only to set their visibility; closing the screen is wired to the
	 * title header instead.
	 */
	@SuppressWarnings("unused")
	private ImageView mMenuButton,mBackArrow;
	
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;

	/**
	 * Static, so these are shared by every instance of this screen and are overwritten each time
	 * onCreate runs.
	 */
	private static boolean isTablet=false;
	private static int mColumns = 0;
	
	
	private UserDetails userDetails;
	private MagzterDbHelper db;

	 
	public  CustomGrid mMagzterGoldAdapter;
	public  CustomGridSearch mCustomGridSearch;
	
	/**
	 * Full result of the database query; the grid never reads it directly, only slices copied out
	 * of it.
	 */
	public List<Magazines> magzterGoldMagazinesParentList = new ArrayList<Magazines>();
	/**
	 * The list the main adapter reads. It starts as the first 100 parent entries and grows by up
	 * to 100 each time the user scrolls to its end.
	 */
	public List<Magazines> magzterGoldMagazinesList = new ArrayList<Magazines>();
	/**
	 * Scratch list for the latest slice before it is appended to the loaded list.
	 */
	private List<Magazines> magForCategoryLoad= new ArrayList<Magazines>();

	
	public  GridView mGoldMagazinesGrid,mGoldMagazinesGridSearch;
	
	
	private static int mScreenWidth = 0;
	private static int mScreenOrientation;
	
	private MagzterProgress mProgressBar;
	
	private LinearLayout mTitleHeader,searchLinear,mLinearSearch;
	private Point mScreenSize;

	private int width;
	private EditText editTextSearch;
	private DisplayMetrics metrics;
	
	/**
	 * Read by the search adapter. Each database search replaces it, and it is cleared when the
	 * search box is emptied.
	 */
	private ArrayList<Magazines> searchList = new ArrayList<Magazines>();

	/**
	 * Diagonal in inches rounded to a whole number in onCreate, so a test such as >6 means 7 or
	 * more.
	 */
	private float screenInches;
	private MagzterTextViewSemicondensedBook txt_notfound;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.magzter_gold_magazines);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mProgressBar = new MagzterProgress(MagzterGoldMagazines.this);

		mScreenWidth =   metrics.widthPixels;
		// Width and height in inches, squared; the int pixel count divided by the float dpi gives
		// a float. For example, 1080x1920 at about 441 dpi gives 2.45 and 4.35 inches, a diagonal
		// near 4.99 that rounds to 5.
		double x = Math.pow(metrics.widthPixels/metrics.xdpi,2);
		double y = Math.pow(metrics.heightPixels/metrics.ydpi,2);
		screenInches = Math.round((float) Math.sqrt(x+y));
		 
		// Screens of 6 inches or less are locked to portrait; larger ones follow the sensor.
		if (screenInches<=6) 
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} 
		else 
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		// Read once at creation, so the column count, search box width and card sizes all reflect
		// the orientation this instance started in.
		mScreenOrientation = getResources().getConfiguration().orientation;
		// Portrait gets 4 columns above 6 inches and 3 otherwise. Landscape gets 6 columns above 6
		// inches and 4 otherwise. The 5-inch example gets 3 columns.
		if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) 
		{
			if(screenInches>6)
			{
				mColumns = 4;
				isTablet=true;
			}
			else
			{
				mColumns = 3;
				isTablet=false;
			}

		}
		else
		{
			if(screenInches>=9)
			{
				isTablet=true;
				mColumns = 6;
			}
			else if(screenInches>6)
			{
				isTablet=true;
				mColumns = 6;
			}
			else
			{
				mColumns = 4;
				isTablet=false;
			}
		}

		// init must run before onClick, which attaches listeners to views that init looks up. The
		// image loader is used only when grid cells are drawn, after onCreate returns.
		init();
		setImageLoader();
		onClick();
	}


	private void init()
	{
		// The dialog is dismissed further down once the list has been read.
		if (mProgressBar!=null && !mProgressBar.isShowing()) 
		{
			mProgressBar.show();
		}

		// Opens the database only if the helper's connection is not already open. The user details
		// read here supply the age rating for the list query and for every search.
		db = new MagzterDbHelper(MagzterGoldMagazines.this);

		if (!db.getDB().isOpen()) 
		{
			db.open();
		}


		userDetails=db.getUserDetails();

		mMenuButton=(ImageView) findViewById(R.id.menuButton);
		mMenuButton.setVisibility(View.GONE);

		mBackArrow=(ImageView) findViewById(R.id.backArrow);
		mBackArrow.setVisibility(View.VISIBLE);
		mTitleHeader =(LinearLayout) findViewById(R.id.titleHeader);
		searchLinear =(LinearLayout) findViewById(R.id.searchLinear);
		searchLinear.setVisibility(View.INVISIBLE);
		
		txt_notfound=(MagzterTextViewSemicondensedBook) findViewById(R.id.txt_notfound);
		mLinearSearch =(LinearLayout) findViewById(R.id.mLinearSearch);

		// The search box is 60% of the screen width on a portrait screen of 6 inches or less and
		// 30% otherwise, e.g. 648 pixels on a 1080-pixel-wide phone.
		mScreenSize = Utility.getScreenSize(MagzterGoldMagazines.this);
		
		if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if(screenInches>6)
			{
				width=(mScreenSize.x*30)/100;
			}
			else
			{
				width=(mScreenSize.x*60)/100;	
			}
		}
		else
		{
			width=(mScreenSize.x*30)/100;
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		mLinearSearch.setLayoutParams(lp);


		mMagzterGoldAdapter =  new CustomGrid(this);
		
		mGoldMagazinesGrid =(GridView)findViewById(R.id.goldMagazinesGrid);
		mGoldMagazinesGridSearch =(GridView)findViewById(R.id.goldMagazinesGridSearch);

		// Both grids use the same column count, with each column an equal share of the screen
		// width, e.g. 1080 / 3 = 360 pixels.
		mGoldMagazinesGrid.setNumColumns(mColumns);
		mGoldMagazinesGrid.setColumnWidth(mScreenWidth / mColumns);
		mGoldMagazinesGrid.setAdapter(mMagzterGoldAdapter);
		
		mCustomGridSearch =  new CustomGridSearch(this);
		mGoldMagazinesGridSearch.setNumColumns(mColumns);
		mGoldMagazinesGridSearch.setColumnWidth(mScreenWidth / mColumns);
		mGoldMagazinesGridSearch.setAdapter(mCustomGridSearch);
		
		editTextSearch =(EditText) findViewById(R.id.editTextSearch);
		
		// The full list comes from one synchronous query. Only indices 0 to 99 go to the adapter;
		// the scroll listener pages in the rest.
		magzterGoldMagazinesParentList = db.getGoldMagazines("1", userDetails.getAgeRating());
		MLog.v("magzterGoldMagazinesParentList",""+magzterGoldMagazinesParentList.size());
		
		magzterGoldMagazinesList = getOffsetArray(magzterGoldMagazinesParentList,0, 100);
		MLog.v("magzterGoldMagazinesList",""+magzterGoldMagazinesList.size());

		searchFunctionality();

		
		
		if (magzterGoldMagazinesList.size()>0) 
		{
			mMagzterGoldAdapter.notifyDataSetChanged();
			
		}
		if (mProgressBar!=null && mProgressBar.isShowing())
			mProgressBar.dismiss();
		
		
	}
	private void setImageLoader() 
	{
		mImageLoader = new ImageLoader();
		// Three worker threads, an unlimited disk cache in a fixed external-storage directory, and
		// only one size of each image kept in memory.
		mImageLoader.init(new ImageLoaderConfiguration.Builder(MagzterGoldMagazines.this)
		.threadPoolSize(3)
		.threadPriority(Thread.NORM_PRIORITY)
		.diskCache(new UnlimitedDiskCache(new File("/sdcard/MagzterImages/")))
		.denyCacheImageMultipleSizesInMemory()
		.build());
		
		// The thumb_image drawable stands in while loading, for an empty source and on failure.
		// Images are cached on disk but not in memory.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.thumb_image)
		.showImageForEmptyUri(R.drawable.thumb_image)
		.showImageOnFail(R.drawable.thumb_image).cacheInMemory(false)
		.cacheOnDisk(true).considerExifParams(false)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
		
	}

	private void onClick()
	{
		mGoldMagazinesGrid.setOnScrollListener(new OnScrollListener() 
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
			{
				// when the end of the loaded items is reached, append the next 100 from the full list
				final int _lastItem = firstVisibleItem + visibleItemCount;
				if(_lastItem>0)
				{  
					if(_lastItem>0 && totalItemCount>0)
					{
						// onScroll keeps firing while the end stays visible. After an append the
						// loaded list is larger than _lastItem, so the equality check below stops
						// a second append.
						if (_lastItem >= totalItemCount)
						{
							
							// Example with 250 magazines: reaching item 100 loads indices 100 to
							// 199, and the next end loads 200 to 249 because the slice is clipped
							// to the list size. After that the adapter count equals 250 and
							// nothing more loads.
							if(mMagzterGoldAdapter.getCount()!=magzterGoldMagazinesParentList.size())
							{
							if(_lastItem==magzterGoldMagazinesList.size())
							{
							 if (mMagzterGoldAdapter.getCount() <  magzterGoldMagazinesParentList.size())
							 {
							 
							   MLog.v("_lastItem","_lastItemsize"+_lastItem);
							   MLog.v("totalItemCount","totalItemCount"+totalItemCount);
							   MLog.v("mMagzterGoldAdapter.getCount()","mMagzterGoldAdapter.getCount()"+mMagzterGoldAdapter.getCount());
							   MLog.v("magzterGoldMagazinesList.size()","magzterGoldMagazinesList.size()"+magzterGoldMagazinesList.size());

							   magForCategoryLoad.clear();
							   // The slice starts at the adapter count, which equals the loaded
							   // list's size, so no entry is added twice.
							   magForCategoryLoad = getOffsetArray(magzterGoldMagazinesParentList,mMagzterGoldAdapter.getCount(), (int) (mMagzterGoldAdapter.getCount()+100));
							   if (magForCategoryLoad!=null && magForCategoryLoad.size()>0) 
							   {
								   magzterGoldMagazinesList.addAll(magForCategoryLoad);
								   mMagzterGoldAdapter.notifyDataSetChanged();
								   MLog.v("magForCategoryLoadscrollTotalArryAll",""+magzterGoldMagazinesList.size());
							   }
							}
						  }
						}
					}
				}
			}
			}
		});

		// Tapping the title header closes the screen.
		mTitleHeader.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
	}
	
	
	/**
	 * Returns a new list holding indices start up to but not including end, stopping early at the
	 * source's end. A null or empty source, or a start at or past its size, gives an empty list.
	 * The parameter shadows the field of the same name.
	 */
	private ArrayList<Magazines> getOffsetArray(List<Magazines> magzterGoldMagazinesParentList,int start,int end)
	{
		ArrayList<Magazines> tempArrayList=new ArrayList<Magazines>();
		if (magzterGoldMagazinesParentList!=null && magzterGoldMagazinesParentList.size()>0) 
		{
			MLog.v("start,end","start"+start+","+end);
			for(int i = start;i<end && i<magzterGoldMagazinesParentList.size();i++)
			{
				MLog.v("loop",""+i);
				MLog.v("magzterGoldMagazinesParentList2.get(i)",""+magzterGoldMagazinesParentList.get(i).getMn());
				final Magazines orderItem = magzterGoldMagazinesParentList.get(i);
				tempArrayList.add(orderItem);
			}
		}
		return tempArrayList;
	}
	
	
	private void searchFunctionality()
	{
		// Every text change runs a new database query on the UI thread; typing five characters
		// issues five queries.
		editTextSearch.addTextChangedListener(new TextWatcher() 
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{

				// An empty box clears the results and shows the main grid again, with the pages
				// already loaded still in place.
				if (s.toString().length()==0) 
				{	
					searchList.clear();
					txt_notfound.setVisibility(View.GONE);
					mGoldMagazinesGridSearch.setVisibility(View.GONE);
					mGoldMagazinesGrid.setVisibility(View.VISIBLE);
					mMagzterGoldAdapter.notifyDataSetChanged();
				}
				else
				{
					txt_notfound.setVisibility(View.GONE);
					// Any non-empty text hides the main grid and shows the search grid, or the
					// not-found text when the query returns nothing.
					mGoldMagazinesGrid.setVisibility(View.GONE);
					mGoldMagazinesGridSearch.setVisibility(View.VISIBLE);
				String ab=s.toString();
				
				// double single quotes for the database query
				if (ab.contains("'")) 
				{
					// For example, the input Men's becomes Men''s.
					ab=ab.replace("'", "''");

					MLog.v("bbbb",""+ab);

				}
				// Uses the same age rating and "1" value as the main list query, and replaces
				// searchList with the result.
				searchList = db.searchMagazinesForGold(ab,userDetails.getAgeRating(),"1");
				if (searchList.size()==0) 
				{
					mGoldMagazinesGridSearch.setVisibility(View.GONE);
					txt_notfound.setVisibility(View.VISIBLE);
				}
				}
				// Runs in both branches, so the search grid matches a cleared or refilled
				// searchList.
				mCustomGridSearch.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{

			}

			@Override
			public void afterTextChanged(Editable s) 
			{

			}
		});
		
	}	
	
	/**
	 * Adapter for the paged main grid. It reads magzterGoldMagazinesList at bind time, so
	 * appending to that list and notifying is how new pages appear. getItem returns the position
	 * itself.
	 */
	public class CustomGrid extends BaseAdapter 
	{
		private Context mContext;
		private LayoutInflater mInflater;

		public CustomGrid(Context c) 
		{
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() 
		{
			return magzterGoldMagazinesList.size();
		}
		@Override
		public Object getItem(int pos) 
		{
			return pos;
		}
		@Override
		public long getItemId(int position) 
		{
	  		return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder=null;
			// Sizing and padding happen only when a cell is inflated. Recycled cells keep their
			// layout parameters and only have their data rebound below.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.home_fav_imageview, null);

				holder = new ViewHolder();

				holder.img_Mag = (ImageView) convertView.findViewById(R.id.img_Category_Mag);
				holder.img_Mag.setAdjustViewBounds(true);
				holder.img_Mag.setScaleType(ScaleType.FIT_XY);
				holder.mag_Gold = (ImageView) convertView.findViewById(R.id.mag_Gold);

				holder.img_Mag_Gold = (ImageView) convertView.findViewById(R.id.img_Mag_Gold);
				

				holder.mag_Gold.setAdjustViewBounds(true);
				holder.mag_Gold.setScaleType(ScaleType.FIT_CENTER);
				holder.txt_MagName = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.txt_Magname);
				holder.txt_MagName.setSingleLine(true);
				
				int k ;

		  		// The width is split into card widths plus half a card, and that half card is
		  		// shared out as left and right padding. At 1080 pixels in portrait on a phone, the
		  		// card is 1080 / 3.5 = 308 wide and k = (1080 - 925.7) / 6 = 25. Tablet portrait
		  		// uses 4.5 and 8. Landscape always uses the six-card sizing of 6.5 and 12.
		  		if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT)
		  		{
		  			if(screenInches>6)
		  			{
		  				
		  				k=  (int) ((metrics.widthPixels-((metrics.widthPixels/4.5)*4))/8);
		  				FrameLayout.LayoutParams parms_gridCard = new FrameLayout.LayoutParams((int)(metrics.widthPixels/4.5), (int)((metrics.heightPixels/5.2)));

		  				holder.img_Mag.setLayoutParams(parms_gridCard);
		  				holder.mag_Gold.setLayoutParams(parms_gridCard);
		  			}
		  			else
		  			{
		  				k=  (int) ((metrics.widthPixels-((metrics.widthPixels/3.5)*3))/6);
		  				FrameLayout.LayoutParams parms_gridCard = new FrameLayout.LayoutParams((int)(metrics.widthPixels/3.5), (int)(metrics.heightPixels/4.2));

		  				holder.img_Mag.setLayoutParams(parms_gridCard);
		  				holder.mag_Gold.setLayoutParams(parms_gridCard);
		  			}
		  		}
		  		else
		  		{
		  			k=  (int) ((metrics.widthPixels-((metrics.widthPixels/6.5)*6))/12);
		  			FrameLayout.LayoutParams parms_gridCard = new FrameLayout.LayoutParams((int)(metrics.widthPixels/6.5), (int)(metrics.heightPixels/3));
	
		  			holder.img_Mag.setLayoutParams(parms_gridCard);
		  			holder.mag_Gold.setLayoutParams(parms_gridCard);
				
		  		}
		  		convertView.setPadding(k, 0, k, 0);

		  		convertView.setTag(holder);
	  		}
	  		else
	  		{
	  			holder = (ViewHolder) convertView.getTag();
	  		}
			
			// Tags and the click listener are set on every bind, so a recycled cell always refers
			// to its current position.
			holder.img_Mag.setTag(position);
			holder.txt_MagName.setTag(position);

			holder.txt_MagName.setText(magzterGoldMagazinesList.get(position).getMn());
			
			holder.mag_Gold.setVisibility(View.VISIBLE);
			holder.img_Mag_Gold.setVisibility(View.VISIBLE);
			
			// Loads the cover from getAn_lmi with a key of getMid, an underscore and getAn_lii,
			// using the shared display options.
			mImageLoader.displayImage(magzterGoldMagazinesList.get(position).getAn_lmi(), magzterGoldMagazinesList.get(position).getMid()+"_"+magzterGoldMagazinesList.get(position).getAn_lii(), holder.img_Mag, options);
			
			// Opens IssueScreen with the magazine's getMid value as the string extra magazineid.
			holder.img_Mag.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					MLog.v("searchMID","%%%%%"+magzterGoldMagazinesList.get(position).getMid());

					Intent issueIntent = new Intent(MagzterGoldMagazines.this,IssueScreen.class);
					issueIntent.putExtra("magazineid",""+magzterGoldMagazinesList.get(position).getMid());
					startActivity(issueIntent);
				}
				});
			
			return convertView;
		}
		/**
		 * Caches the child views so recycled cells skip findViewById.
		 */
		class ViewHolder
		{
			private ImageView img_Mag;
			private ImageView mag_Gold;
			private ImageView img_Mag_Gold;
			private MagzterTextViewFlamaSemicondensedLight txt_MagName;
		}
		
	}
/**
 * Same cell layout, sizing and tap behaviour as CustomGrid, but bound to searchList, so positions
 * index the latest search result rather than the paged list.
 */
public class CustomGridSearch extends BaseAdapter 
{
	private Context mContext;
	private LayoutInflater mInflater;

	public CustomGridSearch(Context c) 
	{
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() 
	{
		return searchList.size();
	}
	@Override
	public Object getItem(int pos) 
	{
		return pos;
	}
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder=null;
		if (convertView == null)
		{
			// Cell sizing below repeats CustomGrid's divisors and padding split.
			convertView = mInflater.inflate(R.layout.home_fav_imageview, null);

			holder = new ViewHolder();

			holder.img_Mag = (ImageView) convertView.findViewById(R.id.img_Category_Mag);
			holder.img_Mag.setAdjustViewBounds(true);
			holder.img_Mag.setScaleType(ScaleType.FIT_XY);
			holder.mag_Gold = (ImageView) convertView.findViewById(R.id.mag_Gold);

			holder.img_Mag_Gold = (ImageView) convertView.findViewById(R.id.img_Mag_Gold);
			

			holder.mag_Gold.setAdjustViewBounds(true);
			holder.mag_Gold.setScaleType(ScaleType.FIT_CENTER);

			holder.txt_MagName = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.txt_Magname);
			holder.txt_MagName.setSingleLine(true);
			int k ;

	  		if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT)
	  		{
	  			if(screenInches>6)
	  			{
	  				k=  (int) ((metrics.widthPixels-((metrics.widthPixels/4.5)*4))/8);
	  				FrameLayout.LayoutParams parms_gridCard = new FrameLayout.LayoutParams((int)(metrics.widthPixels/4.5), (int)((metrics.heightPixels/5.2)));

	  				holder.img_Mag.setLayoutParams(parms_gridCard);
	  				holder.mag_Gold.setLayoutParams(parms_gridCard);
	  			}
	  			else
	  			{
	  				k=  (int) ((metrics.widthPixels-((metrics.widthPixels/3.5)*3))/6);
	  				FrameLayout.LayoutParams parms_gridCard = new FrameLayout.LayoutParams((int)(metrics.widthPixels/3.5), (int)(metrics.heightPixels/4.2));

	  				holder.img_Mag.setLayoutParams(parms_gridCard);
	  				holder.mag_Gold.setLayoutParams(parms_gridCard);
	  			}
	  		}
	  		else
	  		{
	  			k=  (int) ((metrics.widthPixels-((metrics.widthPixels/6.5)*6))/12);
	  			FrameLayout.LayoutParams parms_gridCard = new FrameLayout.LayoutParams((int)(metrics.widthPixels/6.5), (int)(metrics.heightPixels/3));

	  			holder.img_Mag.setLayoutParams(parms_gridCard);
	  			holder.mag_Gold.setLayoutParams(parms_gridCard);
			
	  		}
	  		convertView.setPadding(k, 0, k, 0);

	  		convertView.setTag(holder);
  		}
  		else
  		{
  			holder = (ViewHolder) convertView.getTag();
  		}
		
		holder.img_Mag.setTag(position);
		holder.txt_MagName.setTag(position);

		// Positions index searchList, so the grid must be notified whenever that list is replaced,
		// as the text watcher does.
		holder.txt_MagName.setText(searchList.get(position).getMn());
		
		
		holder.mag_Gold.setVisibility(View.VISIBLE);
		holder.img_Mag_Gold.setVisibility(View.VISIBLE);
		
		
		mImageLoader.displayImage(searchList.get(position).getAn_lmi(), searchList.get(position).getMid()+"_"+searchList.get(position).getAn_lii(), holder.img_Mag, options);
		
			
			
			// Opens IssueScreen for the tapped search result, with its getMid value as the
			// magazineid extra.
			holder.img_Mag.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v)
				{
					Intent issueIntent = new Intent(MagzterGoldMagazines.this,IssueScreen.class);
					issueIntent.putExtra("magazineid",""+searchList.get(position).getMid());
					startActivity(issueIntent);

				}
			});
		
		return convertView;
	}
	/**
	 * Holder type separate from CustomGrid's, with the same fields.
	 */
	class ViewHolder
	{
		private ImageView img_Mag;
		private ImageView mag_Gold;
		private ImageView img_Mag_Gold;

		private MagzterTextViewFlamaSemicondensedLight txt_MagName;
	}
	
}
}
