package com.galneren.ebook.true_bookstore.phone;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;

/**
 * Suppresses the InflateParams, NewApi and SimpleDateFormat lint checks for the whole activity.
 */
@SuppressLint({"InflateParams", "NewApi", "SimpleDateFormat"})
public class HomeScreen extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener,
        GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {

    private MagzterDbHelper db;

    private Button btnSetPassword, mBtnSaveChanges;
    EditText editPassword, re_editPassword;
    RelativeLayout relativeSetpass, relativeSaveChanges;

    private Utility.SharedPreferenceUtility sharePref;
    private ImageView mFilter_Img;
    private UserDetails userDetails = null;

    private float screenInches;
    // Stays -1 until a position is assigned; 4 is written when a reset forces the age rating.
    private int selectedPositionParentalControl = -1;
    private String your_password = "";
    private boolean isResetClicked = false, isAddParentalControl = true;
    Dialog dialogFilter;

    // Shows the parental-control password dialog. Both fields must be non-empty and match before
    // anything is saved. The field and button members are reassigned to this dialog's views on
    // every call.
    public void addParentalControlSetting() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.settingsscreen_addparental);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout dialogButton = (LinearLayout) dialog.findViewById(R.id.closebtn);
        editPassword = (EditText) dialog.findViewById(R.id.new_password);
        re_editPassword = (EditText) dialog.findViewById(R.id.reType_password);
        btnSetPassword = (Button) dialog.findViewById(R.id.save_password);
        relativeSetpass = (RelativeLayout) dialog.findViewById(R.id.relative_SetPAssword);
        relativeSaveChanges = (RelativeLayout) dialog.findViewById(R.id.relative_SaveChanges);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAddParentalControl = true;
                dialog.dismiss();
            }
        });

        // Runs on every dismissal, including the back key and the dismiss after a successful save,
        // so isAddParentalControl is always true again once the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isAddParentalControl = true;
            }
        });

        dialog.show();

        btnSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_yourPassword = editPassword.getText().toString();
                String str_reTypeYourPassword = re_editPassword.getText().toString();

                if (!str_yourPassword.equals("") && !str_reTypeYourPassword.equals("")) {
                    // Letter case is ignored here, so "Abc" and "abc" count as a match.
                    if (str_yourPassword.equalsIgnoreCase(str_reTypeYourPassword)) {
                        sharePref.putString("your_password", str_yourPassword);
                        mBtnSaveChanges.setText(getResources().getString(R.string.reset_password));
                        // Reset path, taken only when a reset was requested and the stored age is
                        // not "4". It forces the age to "4", saves it to the database, closes any
                        // open filter dialog and refreshes the filter icon.
                        if (!sharePref.getString("parental_age").equals("4") && isResetClicked) {
                            isResetClicked = false;
                            sharePref.putString("showMagazines", "1");
                            sharePref.putString("filteredMagazines", "1");
                            selectedPositionParentalControl = 4;
                            sharePref.putString("parental_age",
                                    "" + selectedPositionParentalControl);
                            MLog.v("add_parentelcontrolsave_not_4",
                                    "@@@@@" + sharePref.getString("parental_age"));
                            ContentValues cv1 = new ContentValues();
                            cv1.put("age_rating", ""
                                    + sharePref.getString("parental_age"));
                            db.insert_UserDetails(cv1);
                            if (dialogFilter != null && dialogFilter.isShowing()) {
                                dialogFilter.dismiss();
                            }
                            userDetails = db.getUserDetails();
                            // Blue or grey only when the filter is not "2", the store language
                            // equals the first-run language and the saved rating is "4". Otherwise
                            // the icon is orange.
                            if (!sharePref.getString("filteredMagazines").equals("2")
                                    && sharePref.getString("store_language").equals(
                                    "" + sharePref.getString("store_language_first_time"))
                                    && userDetails.getAgeRating().equals("4")) {
                                // Screens wider than 6 inches use the blue icon.
                                if (screenInches > 6) {
                                    mFilter_Img
                                            .setBackgroundResource(R.drawable.filter_blue);
                                } else {
                                    mFilter_Img.setBackgroundResource(R.drawable.filter_grey);
                                }
                            } else {
                                mFilter_Img.setBackgroundResource(R.drawable.filter_orange);
                            }
                            Uirefresh();
                        } else {
                            // isResetClicked is cleared on both paths. If no position was ever
                            // chosen, "-1" is stored as the age.
                            isResetClicked = false;
                            sharePref.setBoolean("selected_parental_control", true);
                            sharePref.putString("parental_age",
                                    "" + selectedPositionParentalControl);
                            MLog.v("add_parentelcontrolsave_not_4_else",
                                    "@@@@@" + sharePref.getString("parental_age"));
                        }

                        // Reads the saved value back, falling back to "0" if the key is absent.
                        your_password = sharePref.getString("your_password", "0");
                        dialog.dismiss();
                    } else {

                        Toast.makeText(HomeScreen.this,
                                R.string.missmatch, Toast.LENGTH_LONG).show();

                    }
                } else if (str_yourPassword.equals("")
                        || str_reTypeYourPassword.equals("")) {
                    Toast.makeText(HomeScreen.this,
                            R.string.please_fill_all_the_feilds,
                            Toast.LENGTH_LONG).show();

                }
            }
        });
    }
    // The Handler binds to the calling thread's looper, so this needs a thread with a looper. The
    // delay is in milliseconds.
    public void timerDelayRemoveDialog(long time, final Dialog d) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                d.dismiss();
            }
        }, time);
    }
}
