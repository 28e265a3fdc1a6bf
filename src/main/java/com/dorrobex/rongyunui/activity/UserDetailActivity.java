/*
 * Fills a user detail screen from intent extras: nickname feeds both the bar and the info text,
 * userid and conversationType only the info text, and portraitUri the image.
 */
package com.dorrobex.rongyunui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrobex.rongyunui.R;

/** A user's nickname, id, portrait (a local file, else a placeholder) and the conversation type. */
public class UserDetailActivity extends BarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        Intent intent = getIntent();
        String nickname = intent.getStringExtra("nickname");
        setBar(nickname);
        String portrait = intent.getStringExtra("portraitUri");
        Bitmap image = portrait == null || portrait.isEmpty() ? null : BitmapFactory.decodeFile(Uri.parse(portrait).getPath());
        if (image != null) {
            ((ImageView) findViewById(R.id.portrait)).setImageBitmap(image);
        }
        ((TextView) findViewById(R.id.info)).setText("Nickname: " + nickname + "\nID: " + intent.getStringExtra("userid")
                + "\nType: " + intent.getStringExtra("conversationType"));
    }
}
