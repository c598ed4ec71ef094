/*
 * A non-cancelable dialog that shows a spinner. The constructor sets up a transparent window,
 * undimmed if asked, holding two stacked images. show() starts a fresh endless rotation of the
 * foreground image before displaying the dialog.
 */
package com.talvarex.magztertruebook.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;

public class MagzterProgress extends Dialog {

    private ImageView iv;

    public MagzterProgress(Context context) {
        // Undimmed by default.
        this(context, true);
    }

    public MagzterProgress(Context context, boolean noDim) {
        super(context, R.style.TransparentProgressDialog);

        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
        Window window = getWindow();
        window.setAttributes(wlmp);
        if (noDim) {
            // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog undimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTitle(null);
        // Back presses and outside taps do not dismiss it; it closes only when code dismisses it.
        setCancelable(false);
        setOnCancelListener(null);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The value returned for 30 is used as both width and height, and the same params size
        // both the frame and the dialog content.
        int width = (int) Utility.convertDpToPixel(30, context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        FrameLayout framelayout = new FrameLayout(context);
        // Static ring with the rotating foreground stacked on top
        ImageView backgroundView = new ImageView(context);
        backgroundView.setImageResource(R.drawable.magzter_progress_back);
        framelayout.addView(backgroundView);
        iv = new ImageView(context);
        iv.setImageResource(R.drawable.magzter_progress_fore);
        framelayout.addView(iv);
        layout.addView(framelayout, layoutParams);
        addContentView(layout, layoutParams);

    }

    @Override
    public void show() {
        // A pivot at half the image's own width and height spins it about its center: linear,
        // unending, one turn per 3000 ms. A new animation is built on every show, so it restarts
        // from 0 degrees.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(3000);
        iv.setAnimation(anim);
        iv.startAnimation(anim);
        super.show();
    }
}
