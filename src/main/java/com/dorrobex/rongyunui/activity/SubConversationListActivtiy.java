package com.dorrobex.rongyunui.activity;

import android.app.Activity;

public class SubConversationListActivtiy extends Activity {
}
