package com.dorrobex.rongyunui.activity;

import android.app.Activity;

public class ConversationTestActivity extends Activity {
}
