/*
 * Sets up a screen's title bar from the shared navigation bar JSON in Config. That covers the
 * background and title colours, status bar padding when enabled, back image size and picture, and
 * a back button that finishes the activity. Subclasses call setBar after setting a layout with
 * bar, title and back views; color turns the JSON colour strings into ints, with a fallback.
 */
package com.dorrobex.rongyunui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.rongyunui.R;
import com.dorrobex.rongyunui.listener.MyConfig;
import com.dorrobex.rongyunui.utils.Config;

import org.json.JSONObject;

/**
 * A screen with the module's title bar: Config's navigation bar colours and back image, and room
 * for the status bar when the host page is immersive.
 */
abstract class BarActivity extends Activity {

    protected void setBar(String title) {
        // Without configured JSON every key is missing, so the white title, the default blue
        // background and the tinted default back image apply.
        JSONObject json = Config.convsersationListNavifationBarJson != null ? Config.convsersationListNavifationBarJson : new JSONObject();
        int titleColor = color(json.optString("titleColor"), Color.WHITE);
        View bar = findViewById(R.id.bar);
        bar.setBackgroundColor(color(json.optString("bgColor"), 0xFF0099FF));
        if (MyConfig.statusBarAppearance) {
            // The status bar height comes from the system dimen; the top padding is 0 when that id
            // is not found, and the bottom padding is set to 0.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            bar.setPadding(bar.getPaddingLeft(), id == 0 ? 0 : getResources().getDimensionPixelSize(id),
                    bar.getPaddingRight(), 0);
        }
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        ImageView back = findViewById(R.id.back);
        // backImageSize is used as given; 0 or a missing key keeps the layout's own size.
        int size = json.optInt("backImageSize");
        if (size > 0) {
            back.getLayoutParams().width = back.getLayoutParams().height = size;
        }
        // A missing or unreadable backImage path decodes to null, and the default image is then
        // tinted with the title colour.
        Bitmap image = BitmapFactory.decodeFile(json.optString("backImage"));
        if (image != null) {
            back.setImageBitmap(image);
        } else {
            back.setColorFilter(titleColor);
        }
        back.setOnClickListener(v -> finish());
    }

    /** #rgb, #rrggbb or #aarrggbb; the fallback for anything else. */
    static int color(String value, int fallback) {
        // The three-digit form doubles each digit, so #1a3 becomes #11aa33.
        if (value != null && value.matches("#[0-9a-fA-F]{3}")) {
            value = value.replaceAll("([0-9a-fA-F])", "$1$1");
        }
        try {
            // parseColor also accepts the colour names it knows, such as red. An empty or unknown
            // string, or null, throws a RuntimeException, which yields the fallback.
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
