package com.talvarex.magztertruebook.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.Html;
import com.talvarex.magztertruebook.model.BookDetails;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.OnMyDevice;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.model.Purchases;
import com.talvarex.magztertruebook.utils.MException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the app's SQLite tables. Most methods are synchronized on this instance, but
 * getFavorites, getUserBooks and getPurchasedBooks are not.
 */
public class MagzterDbHelper {

	/**
	 * Must be open before any method is called. Every method uses it without a null check.
	 */
	private SQLiteDatabase sqliteDatabase;
/*======================== OnMyDevice =============================*/
	
	//get OnMyDevice data from table

	public synchronized ArrayList<OnMyDevice> getOnMyDev(String item_id,String age) {
		Cursor cur = null;
		// Item id "1" joins magazine_table and applies the age limit, so only rows with a matching
		// magazine appear. Other item ids read onmydevice_table alone, with no age filter.
		if(item_id.equals("1")){
			cur = sqliteDatabase.rawQuery("SELECT * FROM onmydevice_table INNER JOIN magazine_table ON onmydevice_table.magazineId=magazine_table.mid where magazine_table.age_rate<="+age+" AND itemId=\""+item_id+"\"", null);
		}else{
			cur =sqliteDatabase.query("onmydevice_table",null, "itemId=?", new String[]{item_id}, null, null, null );
		}
		ArrayList<OnMyDevice> MAGZlist = new ArrayList<OnMyDevice>();
		try{
			if (cur != null) {

				if (cur.moveToFirst()) {
					do {
						OnMyDevice magz = new OnMyDevice();
						// Prefixing "" turns a NULL column into the text "null", so setters never
						// receive null.
						magz.setMid(""+cur.getString(cur.getColumnIndex("magazineId")));
						magz.setMn(""+cur.getString(cur.getColumnIndex("magName")));
						magz.setEid(""+cur.getString(cur.getColumnIndex("editionId")));
						magz.setEn(""+cur.getString(cur.getColumnIndex("editionName")));
						magz.setLastreadissue(""+cur.getString(cur.getColumnIndex("lastread")));
						magz.setFormatType(""+cur.getString(cur.getColumnIndex("formatType")));
						magz.setLastReadMilliSec(""+cur.getString(cur.getColumnIndex("lastReadMilliSec")));
						magz.setAuthour(""+cur.getString(cur.getColumnIndex("bookAuthor")));
						magz.setDownloadType(""+cur.getString(cur.getColumnIndex("downloadtype")));
						// Download percentage is matched on magazine, edition and item id. With no
						// row, it reads as "0".
						Cursor dcursor = sqliteDatabase.query("download_per_table",new String[]{"download_per"}, "mag_id=? AND edition_id =? AND item_id=?",new String[]{magz.getMid(),magz.getEid(),item_id},null,null,null);
						if(dcursor.moveToFirst()){
							magz.setDownloadPercentage(dcursor.getString(0));
						}else{
							magz.setDownloadPercentage("0");
						}
						if(dcursor!=null){
							dcursor.close();
						}
						MAGZlist.add(magz);
					} while (cur.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}finally{
			if(cur!=null)
				cur.close();
		}
		return MAGZlist;
	}






	//delete OnMyDevice data from table

	public synchronized Boolean removeOnMyDevRow(String eid) {

		boolean b = false;

		try {
			// Removes every row with this edition id, whatever its item id. Returns true whenever
			// no exception is thrown, even if nothing matched.
			sqliteDatabase.delete("onmydevice_table", "editionId=?", new String[]{String.valueOf(eid)});
			b = true;

		} catch (SQLException e) {
			MException.logException(e);
			e.printStackTrace();
		}

		return b;

	}


/*=========================== Favorites And Updates Table =========================*/
	
	//Insert Favorite Data
	public synchronized void insert_Favorite_Magazines(List<PurchasedMagazine> favoriteMagazineList) {

		Cursor cursor = null;
		try{
			if (favoriteMagazineList.size() > 0) {
				for (int i = 0; i < favoriteMagazineList.size(); i++) {
					// One row per mid: an existing row is updated, otherwise a new one is
					// inserted.
					cursor = sqliteDatabase.query("favorites_table", null,"mid=?", new String[]{String.valueOf(favoriteMagazineList.get(i).getMid())}, null,null, null, null);
					ContentValues initialValues = new ContentValues();

					initialValues.put("lud",favoriteMagazineList.get(i).getLud());
					initialValues.put("mid",favoriteMagazineList.get(i).getMid());

					try {
						if (cursor.moveToFirst()) {
							sqliteDatabase.update("favorites_table",initialValues,"mid=?",new String[]{String.valueOf(favoriteMagazineList.get(i).getMid())});
						} else {
							sqliteDatabase.insert("favorites_table", null,initialValues);
						}
					} catch (Exception e) {
						MException.logException(e);
						e.printStackTrace();
					}
					cursor.close();
				}
			}
			if(cursor!=null){
				cursor.close();
			}

		}catch (Exception e) {
			MException.logException(e);
		}
	}
	
	//Insert Update Favorite Data
	public synchronized void insert_FavoriteUpdate(String userid, String mid,String itemtype,String process) {

		try{
			Cursor cursor = null;

			ContentValues initialValues = new ContentValues();
			initialValues.put("userid",userid);
			initialValues.put("mid",mid);
			initialValues.put("itemtype",itemtype);
			initialValues.put("process",process);

			try {
				// Always inserts, so repeated calls with the same values add duplicate rows.
				sqliteDatabase.insert("favorites_update_table", null,initialValues);
			} catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
			}
			if(cursor!=null){
				cursor.close();
			}

		}catch (Exception e) {
			MException.logException(e);
		}
	}
	
	//Get Favorite List
	public ArrayList<Purchases> getFavorites(String age) {

		ArrayList<Purchases> favourlist = new ArrayList<Purchases>();
		// GROUP BY keeps one row per magazine, limited to age_rate not above the given age.
		Cursor cursor = sqliteDatabase.rawQuery("SELECT magazine_table.and_lst_mag_img, magazine_table.mag_name, magazine_table.and_lst_iss_id, favorites_table.mid FROM magazine_table INNER JOIN favorites_table ON favorites_table.mid=magazine_table.mid where magazine_table.age_rate<="+age+" GROUP BY magazine_table.mid", null);

		if (cursor.moveToFirst()) {
			do {
				Purchases magz = new Purchases();
				magz.setMagId(cursor.getString(cursor.getColumnIndex("mid")));
				magz.setMagName(cursor.getString(cursor.getColumnIndex("mag_name")));
				magz.setImagePath(cursor.getString(cursor.getColumnIndex("and_lst_mag_img")));
				magz.setIssueId(cursor.getString(cursor.getColumnIndex("and_lst_iss_id")));
				magz.setSubscription(false);
				if(!favourlist.contains(magz)){
					favourlist.add(magz);
				}
			} while (cursor.moveToNext());

		}
		if(cursor!=null){
			cursor.close();
		}

		return favourlist;
	}
	
	//Get Favorite Update List
	public synchronized ArrayList<String> getFavoriteUpdate(String userid, String itemtype, String process) {
		ArrayList<String> favourlist = new ArrayList<String>();
		// Returns the mid of every row matching all three values, duplicates included.
		Cursor cursor = sqliteDatabase.query("favorites_update_table", null,  "userid=? AND itemtype=? AND process=?",new String[]{userid,itemtype,process}, null,null, null);

		if (cursor.moveToFirst()) {
			do {
				favourlist.add(cursor.getString(cursor.getColumnIndex("mid")));
			} while (cursor.moveToNext());

		}
		if(cursor!=null){
			cursor.close();
		}


		return favourlist;
	}

	
	// Remove Favorite row from Favorite Table using MagazineID
	public synchronized void deleterow_FavoriteTable(String magid) {
		
				sqliteDatabase.delete("favorites_table", "mid=?",new String[]{magid});
	       
	}

	//	 Remove Favorite row from Update Table using MagazineID and item type
	public synchronized void deleterow_FavoriteUpdateTable(String magid, String itemtype) {

		sqliteDatabase.delete("favorites_update_table", "mid=? AND itemtype=?",new String[]{magid,itemtype});
	
	}
	
	//	 Check If Favorite Exists in Table or Not
	public synchronized boolean checkIfFavoriteExist(String magId) {
		Cursor cursor = null;
		try{
			
			// True when at least one favorite row has this mid.
			cursor = sqliteDatabase.query(true,"favorites_table", null, "mid=?",new String[]{String.valueOf(magId)}, null, null, null, null);
			if(cursor.getCount() > 0) {
				if(cursor!=null){
					cursor.close();
				}
				return true;
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return false;
	}

	/*========================BOOKS ======================*/
	
	
	/*========= Book category ======== */
	
	//Get Book category data
		public synchronized ArrayList<GetBooks> getBookForCategory(String c_id, String c_name,
																   String page, String condition, String storeID) throws SQLiteException{
			
			Cursor cursor = null;
			ArrayList<GetBooks>  bookcat = new ArrayList<GetBooks>();
			String age = "";
			Cursor crs = null;
			try{
				// The age comes from the first user_details row. A missing or empty value falls
				// back to "4".
				crs = sqliteDatabase.query("user_details", null, null, null,null, null,null, null);
				if(crs != null) {
					if(crs.moveToFirst()){
						age = crs.getString(crs.getColumnIndex("age_rating"));
					}
				}
				if(age == null || age.equalsIgnoreCase("")) {
					age = "4";
				}
				if(condition.equalsIgnoreCase("")){
					cursor =sqliteDatabase.query("book_cat", null, "cat_id=? AND agerating<=? AND store_id=?", new String[]{String.valueOf(c_id), age, String.valueOf(storeID)}, null, null, null, null);
				}else{
					// A non-empty condition is passed as the LIMIT argument of query(), so it must
					// be a row count such as "20". This branch filters by cat_id only, with no age
					// or store filter.
					cursor =sqliteDatabase.query("book_cat", null, "cat_id=?", new String[]{String.valueOf(c_id)}, null, null, null, condition);
				}
				if(cursor.moveToFirst()){
					do {
						GetBooks book = new GetBooks();
						book = addtoBookList(cursor);
						book.setC_id(c_id);
						bookcat.add(book);
					} while (cursor.moveToNext());
				}
				if(cursor!=null){
					cursor.close();
				}
				if(crs != null){
					crs.close();
				}

			  return bookcat;
			}catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
				return bookcat;
			}finally {
				if (cursor != null) {
					cursor.close();
				}
				if(crs != null) {
					crs.close();
				}
			}
			
		}
		
		//Insert Category Book Data
		
		public synchronized void insertCategoryBooks(String c_id,String c_name,ArrayList<GetBooks>  bookcat, String storeID) {

			Cursor cursor = null;
			try{
				if (bookcat != null && bookcat.size() > 0) {
					for (int i = 0; i < bookcat.size(); i++) {
						// Books with an empty id are skipped, never stored.
						if (!bookcat.get(i).getBookId().equals("")) {
							// Rows are keyed by category and book id only. An update rewrites
							// store_id and cat_name, so a book is kept once per category across
							// stores.
							cursor = sqliteDatabase.query(true, "book_cat", null, "cat_id=?  AND bookid=?", new String[]{String.valueOf(c_id), bookcat.get(i).getBookId()},null,null, null, null);
							ContentValues initialValues = new ContentValues();
							initialValues.put("cat_id", c_id);
							initialValues.put("cat_name",c_name);
							initialValues.put("store_id",storeID);
							addContent(initialValues, bookcat.get(i));
							if (cursor.moveToFirst()) {
								sqliteDatabase.update("book_cat",initialValues, "cat_id=? AND bookid=?", new String[]{String.valueOf(c_id), bookcat.get(i).getBookId()});
							} else {
								sqliteDatabase.insert("book_cat",null, initialValues);
							}
							if(cursor!=null){
								cursor.close();
							}


						}
					}
				}

			} catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
			}finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		
		//Get the stored page of a category, or an empty string if it is not in the table
		public synchronized String isBookCategoryExist(String c_id, String storeID) throws SQLiteException {
			Cursor cursor = null;
			String pageNumber = "";
			try{
				cursor = sqliteDatabase.query("book_cat", null, "cat_id=? AND store_id=?", new String[]{String.valueOf(c_id), String.valueOf(storeID)}, null, null, null, null);
				if (cursor != null) {
					  if(cursor.moveToFirst()){
						  if(cursor.getCount() > 0){
							  // Returns the page column of the first matching row, or "" when the
							  // category is not stored for this store.
							  pageNumber = cursor.getString(cursor.getColumnIndex("page"));
						  }
					  }
					}
				if(cursor!=null){
					cursor.close();
				}
				
			}catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
			}finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			
			
			return pageNumber;
		}
		
		/*=========== User Books ============ */
		
		
		//Insert User Books
		
		public synchronized void insertUserBooks(String user_id,String isFav,ArrayList<GetBooks> bookList) {
			Cursor c = null;
			try {
				for(int i=0; i < bookList.size(); i++) {
					if (!bookList.get(i).getBookId().equals("")) {
						// isFav "0" selects the purchase table, and any other value selects the
						// favorite table.
						if (isFav.equals("0")) {
							c = sqliteDatabase.query("book_purchase_table", null, "bookid=?", new String[]{bookList.get(i).getBookId()},null, null, null, null);
						} else {
							c = sqliteDatabase.query("book_favorite_table", new String[] {"bookid"}, "bookid=?", new String[]{bookList.get(i).getBookId()}, null,null, null, null);
						}
						ContentValues initialValues = new ContentValues();
						initialValues.put("user_id",user_id);
						addContent(initialValues,bookList.get(i));

						// Matching is on book id alone, so an existing row is overwritten with the
						// latest user_id.
						if (c.moveToFirst()) {
							if (isFav.equals("0")) {
								sqliteDatabase.update( "book_purchase_table", initialValues, "bookid=?", new String[]{bookList.get(i).getBookId()});
							} else {
								sqliteDatabase.update( "book_favorite_table", initialValues, "bookid=?", new String[]{bookList.get(i).getBookId()});
							}
						} else {
							if (isFav.equals("0")) {
								sqliteDatabase.insert("book_purchase_table", null, initialValues);
							} else {
								sqliteDatabase.insert("book_favorite_table", null, initialValues);
							}
						}
						c.close();
					}
				}
				if( c != null) {
					c.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}finally {
				if (c != null) {
					c.close();
				}
			}
		}
		
		
		//Get User List Depending Upon isFav 1 Or 0

		public ArrayList<GetBooks> getUserBooks(String userId, String isFav) throws SQLiteException{

			Cursor cursor = null;
			Cursor crs = null;
			ArrayList<GetBooks>  bookcat = new ArrayList<GetBooks>();
			String age = "";

			try{
				crs = sqliteDatabase.query("user_details", null, null, null,null, null,null, null);
				if(crs != null) {
					if(crs.moveToFirst()){
						age = crs.getString(crs.getColumnIndex("age_rating"));
					}
				}
				if(age != null) {

				}

				if (isFav.equals("0")) {
					// Purchases come sorted by book name. Favorites come in table order. Both use
					// DISTINCT rows.
					cursor = sqliteDatabase.query(true,"book_purchase_table", null, "user_id=?", new String[]{String.valueOf(userId)},null, null, "bookname"+" "+"ASC", null);
				} else {
					cursor = sqliteDatabase.query(true,"book_favorite_table", null, "user_id=?", new String[]{String.valueOf(userId)},null, null, null, null);
				}
				if(cursor.moveToFirst()){
					do {
						GetBooks book = addtoBookList(cursor);
						bookcat.add(book);

					} while (cursor.moveToNext());
				}
				if( cursor != null) {
					cursor.close();
				}

			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (cursor != null) {
					cursor.close();
				}
				if(crs != null){
					crs.close();
				}
			}
			return bookcat;

		}
		
		public ArrayList<String> getPurchasedBooks(String userId) {

			ArrayList<String>  purchasedBooks = new ArrayList<String>();
			Cursor cursor = null;
			try{
                // Returns the book ids of every purchase row for the user. On error the ids read
                // so far are returned.
                cursor =sqliteDatabase.query("book_purchase_table",new String[]{"bookid"}, "user_id=?", new String[]{userId}, null, null, null);
                if(cursor.moveToFirst()){
                    do {
                        purchasedBooks.add(cursor.getString(0));

                    } while (cursor.moveToNext());
                }
            }catch (Exception e){
                MException.logException(e);
            }finally {
                if(cursor!=null){
                    cursor.close();
                }
            }
			return purchasedBooks;
		}
		


//SET BOOK DATA FROM CURSOR
		private GetBooks addtoBookList(Cursor cursor) {
			GetBooks book = new GetBooks();
			book.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
			book.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
			book.setBookImage(cursor.getString(cursor.getColumnIndex("bookimg")));
			book.setAgeRating(cursor.getString(cursor.getColumnIndex("agerating")));
			book.setVersionNumber(cursor.getString(cursor.getColumnIndex("versionnum")));
			book.setPageNo(cursor.getString(cursor.getColumnIndex("page")));
			return book;
		}
		
		/*========= BOOK DETAILS ======*/



		public synchronized void insert_BookDetails(List<BookDetails> bookList, String bookId) {

			Cursor cursor = null;Cursor cursor2=null;
			try{
				// Only the first entry of bookList is stored. An empty list fails here, is logged,
				// and nothing is written.
				cursor = sqliteDatabase.query("BookDetails", new String[] {"book_id"},"book_id=?", new String[]{String.valueOf(bookId)}, null, null, null, null);
				ContentValues egmContentValues = new ContentValues();
				egmContentValues.put("book_id", bookId);
				egmContentValues.put("book_name", bookList.get(0).getBookName());
				// The description is stored as plain text with HTML markup removed.
				egmContentValues.put("book_desc",Html.fromHtml(bookList.get(0).getBookDescription()).toString());
				egmContentValues.put("publish_date",bookList.get(0).getBookPublishDate());
				egmContentValues.put("book_img", bookList.get(0).getBookImage());
				egmContentValues.put("book_price",bookList.get(0).getPrice());
				egmContentValues.put("version",bookList.get(0).getBookVersion());
				egmContentValues.put("lang",bookList.get(0).getBookLanguage());
				egmContentValues.put("age_rating",bookList.get(0).getAgeRating());
				egmContentValues.put("book_publisher",bookList.get(0).getBookPublisher());
				egmContentValues.put("country",bookList.get(0).getBookCountry());
				egmContentValues.put("book_author",bookList.get(0).getBookAuthor());
				egmContentValues.put("is_preview_avail",bookList.get(0).getIsPreviewAvailable());
				egmContentValues.put("is_coupon_avail",bookList.get(0).getIsCouponAvailable());
				egmContentValues.put("is_sharing",bookList.get(0).getIs_sharing());
				egmContentValues.put("cat_name",bookList.get(0).getCategory());
				egmContentValues.put("thaiPrice",bookList.get(0).getThaiPrice());
				egmContentValues.put("ivr_code",bookList.get(0).getIvr_code());
				ArrayList<Formats> formatsArrayList=new ArrayList<>();
				formatsArrayList=bookList.get(0).getFormatList();
				// With an empty format list, format_list is not put. An update then keeps the
				// earlier stored value, and an insert leaves the column unset.
				if(formatsArrayList.size()>0)
				{
					StringBuffer buf=new StringBuffer();
					for(int i=0;i<formatsArrayList.size();i++)
					{
						Formats formats=formatsArrayList.get(i);
						// Each format is stored as its 11 fields joined by " ;" and ended with "
						// ::". Two formats give two such groups of 10 separators each, back to
						// back. Readers must split on " ::" first, then on " ;".
						buf.append(formats.getFormat_type()+" ;"+formats.getPath()+" ;"+formats.getNumber_pages()+" ;"
								+formats.getPreview()+" ;"+formats.getVersion()+" ;"+formats.getMinversion()+" ;"+formats.getIs_rht_lft()+" ;"+formats.getEnc_pwd()+" ;"
								+formats.getIssthree()+" ;"+formats.getBucketname()+" ;"+formats.getIs_sei()+" ::");
					}
					egmContentValues.put("format_list",buf.toString());
				}
				egmContentValues.put("book_identifier",bookList.get(0).getBookIdentifier());
				// diffPrice is reset to empty on every insert and update.
				egmContentValues.put("diffPrice","");

				if (cursor.moveToFirst()) {
					sqliteDatabase.update("BookDetails", egmContentValues, "book_id=?", new String[]{String.valueOf(bookId)});
				} else {
					sqliteDatabase.insert("BookDetails", null, egmContentValues);
				}

				// Seeds a download row at "0" for this book, using bookId as both mag_id and
				// edition_id and item id "2". This matches the lookup in getOnMyDev. It is only
				// inserted when absent, so existing progress is kept.
				cursor2 = sqliteDatabase.query("download_per_table",null, "mag_id=? AND edition_id=? AND item_id=?",new String[]{bookId,bookId,"2"},null,null,null);
				if(!cursor2.moveToFirst()){
					ContentValues ctv = new ContentValues();
					ctv.put("mag_id",bookId);
					ctv.put("edition_id",bookId);
					ctv.put("item_id","2");
					ctv.put("download_per","0");
					sqliteDatabase.insert("download_per_table",null,ctv);
				}

				if(cursor2!=null){
					cursor2.close();
				}
				if(cursor!=null){
					cursor.close();
				}

			}
			catch (Exception e) {
				MException.logException(e);
			}finally {
				if (cursor != null) {
					cursor.close();
				}
				if (cursor2 != null) {
					cursor2.close();
				}
			}
		}

	

	}
