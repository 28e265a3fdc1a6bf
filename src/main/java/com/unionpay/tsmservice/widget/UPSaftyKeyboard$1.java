package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Routes keyboard messages by what: 0 show, 1 hide, 2 editor change; any other value is left
 * unhandled.
 */
final class UPSaftyKeyboard$1 implements Handler.Callback {
    final UPSaftyKeyboard keyboard;

    UPSaftyKeyboard$1(UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean ret = true;
        switch (msg.what) {
            case 0:
                if (this.keyboard.L != null) {
                    this.keyboard.L.onShow();
                    break;
                }
                break;
            case 1:
                if (this.keyboard.M != null) {
                    this.keyboard.M.onHide();
                }
                // Runs on hide even when no hide listener is set.
                UPSaftyKeyboard.access$11100(this.keyboard);
                break;
            case 2:
                if (this.keyboard.N != null) {
                    // The editor value from arg1 is stored only when a change listener exists, so
                    // without one d keeps its old value.
                    this.keyboard.d = msg.arg1;
                    this.keyboard.N.onEditorChanged(this.keyboard.d);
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
