/*
 * Asks the purchase-check service whether a user owns a book and reduces the reply to a status
 * string. It returns "-2" when the call throws, and "1" when the first reply entry has result "1"
 * and a non-empty path. Otherwise it returns the field's current value, which starts as "-1".
 */
package com.galneren.ebook.true_bookstore.phone;

import android.content.Context;

import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.model.IsBookPurchased;
import com.talvarex.magztertruebook.utils.MException;

import java.util.List;

import retrofit.RetrofitError;

public class BookPurchaseValidate {
	String result = "-1";
	public String bookValidate(Context context, String bookId, String userId, String isPublisher,
			String udid, String deviceName, String dev) {
		ApiServices apiService = MagzterService
				.getNormalServicesTrueBook(context);
		List<IsBookPurchased>  respons = null;

		try {
            respons = apiService.getIsBookPurchased(userId, bookId,
                    isPublisher, udid, deviceName, dev);
        } catch (RetrofitError e) {
            e.printStackTrace();
            MException.logException(e);
            return "-2";
        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
            return "-2";
        }

        // Only the first entry is read; a null or empty list leaves result as it was.
        if(respons != null && respons.size() > 0){
            if(respons.get(0).getResult().equalsIgnoreCase("1") && !respons.get(0).getPath().equalsIgnoreCase("")){
                result = "1";
            }
        }

		return result;

	}
}
