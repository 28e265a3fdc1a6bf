package com.unionpay.tsmservice.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A digit keyboard in a popup: keys 0-9 and a delete key. Show, hide and every change of the
 * entry go as messages (what 0, 1, 2) to the handler MessageHandler, which calls the listeners.
 */
public class UPSaftyKeyboard {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    /** Gets the number of digits entered after each key. */
    public interface OnEditorListener {
        void onEditorChanged(int length);
    }

    private static final String DELETE = "DEL";
    /**
     * 12 keys, three per row, make four rows. The empty string at index 9 is an invisible spacer
     * that keeps "0" under "8".
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};

    private OnShowListener onShowListener;
    private OnHideListener onHideListener;
    private OnEditorListener onEditorListener;
    /** Number of digits entered, as last reported to onEditorListener. */
    private int digitCount;

    private final Context context;
    /**
     * A main-looper handler makes listeners and dismiss run on the main thread, whichever thread
     * calls show or hide.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new MessageHandler(this));
    /**
     * The entry is kept across hide and show; nothing here clears it.
     */
    private final StringBuilder input = new StringBuilder();
    private final PopupWindow popup;

    public UPSaftyKeyboard(Context context) {
        this.context = context;
        LinearLayout keys = new LinearLayout(context);
        keys.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at i = 0, 3, 6 and 9.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                keys.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            final String key = KEYS[i];
            Button button = new Button(context);
            button.setText(key);
            if (key.isEmpty()) {
                button.setVisibility(View.INVISIBLE);
            } else {
                button.setOnClickListener(v -> press(key));
            }
            // Width 0 with weight 1 gives the three keys of a row equal widths.
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        popup = new PopupWindow(keys, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnShowListener(OnShowListener listener) {
        this.onShowListener = listener;
    }

    public void setOnHideListener(OnHideListener listener) {
        this.onHideListener = listener;
    }

    public void setOnEditorListener(OnEditorListener listener) {
        this.onEditorListener = listener;
    }

    /** Shows the keyboard at the bottom of the activity it was made with; call on the main thread. */
    public void show() {
        // The context must be an Activity, else this cast throws ClassCastException.
        popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The show listener runs on a later pass of the main loop, after the popup is already up.
        handler.sendEmptyMessage(0);
    }

    /** The popup is dismissed when the handler takes the message. */
    public void hide() {
        // Safe to call from any thread; listener and dismiss run later on the main thread.
        handler.sendEmptyMessage(1);
    }

    /** Types one key: a digit is added, DEL removes the last digit (if any). */
    private void press(String key) {
        if (DELETE.equals(key)) {
            // DEL on an empty entry changes nothing but still reports length 0.
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else {
            // No length limit is applied.
            input.append(key);
        }
        // arg1 carries the new length, e.g. after "1","2" then DEL it is 1; listeners never see
        // the digits.
        handler.obtainMessage(2, input.length(), 0).sendToTarget();
    }

    /**
     * Routes keyboard messages by what: 0 show, 1 hide, 2 editor change; any other value is left
     * unhandled.
     */
    private static final class MessageHandler implements Handler.Callback {
        final UPSaftyKeyboard keyboard;

        MessageHandler(UPSaftyKeyboard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public final boolean handleMessage(Message msg) {
            // Returning false for an unknown what lets Handler fall through to its own
            // handleMessage.
            boolean ret = true;
            switch (msg.what) {
                case 0:
                    if (this.keyboard.onShowListener != null) {
                        this.keyboard.onShowListener.onShow();
                        break;
                    }
                    break;
                case 1:
                    if (this.keyboard.onHideListener != null) {
                        this.keyboard.onHideListener.onHide();
                    }
                    // Runs on hide even when no hide listener is set.
                    this.keyboard.popup.dismiss();
                    break;
                case 2:
                    if (this.keyboard.onEditorListener != null) {
                        // The editor value from arg1 is stored only when a change listener exists,
                        // so without one digitCount keeps its old value.
                        this.keyboard.digitCount = msg.arg1;
                        this.keyboard.onEditorListener.onEditorChanged(this.keyboard.digitCount);
                        break;
                    }
                    break;
                default:
                    ret = false;
                    break;
            }
            return ret;
        }
    }
}
