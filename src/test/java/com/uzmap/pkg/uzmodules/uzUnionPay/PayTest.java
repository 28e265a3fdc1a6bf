/*
 * Checks the pay module: pay goes through the pay screen and reports the outcome, and the checks
 * for SE pay info and the wallet depend on what the package manager reports. The pay screen's
 * parameters are read back from its most recent log line under the PayActivity tag.
 */
package com.uzmap.pkg.uzmodules.uzUnionPay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.unionpay.UPPayAssistEx;
import com.uzmap.pkg.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final Host host = new Host(new PrintStream(OutputStream.nullOutputStream()));

    /**
     * Returns the newest PayActivity log message; it throws if the screen never logged.
     */
    private static String screen() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PayActivity");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void payGoesThroughThePayScreenAndAnswersUnpaid() {
        // A normal order returns "cancel" when the pay screen gives no payment.
        assertEquals(List.of("UzUnionPay.pay success {\"result\":\"cancel\"}"),
                host.run("UzUnionPay.pay {\"tn\":\"order-1\",\"devMode\":false}"));
        // devMode false selects mode 00.
        assertEquals("order order-1, mode 00", screen());
    }

    @Test
    public void emptyOrderFailsAndMissingDevModePaysInTestMode() {
        // An empty tn answers "fail".
        assertEquals(List.of("UzUnionPay.pay success {\"result\":\"fail\"}"), host.run("UzUnionPay.pay {\"tn\":\"\"}"));
        host.run("UzUnionPay.pay {\"tn\":\"o2\",\"seType\":\"02\"}");
        // Without devMode the mode is 01; seType is passed through to the screen.
        assertEquals("order o2, mode 01, seType 02", screen());
    }

    @Test
    public void sePayInfoAnswersWhyThereIsNone() {
        // Without NFC the error code is nfc_unavailable.
        assertEquals(List.of("UzUnionPay.getSEPayinfo error {\"errorCode\":\"nfc_unavailable\",\"status\":false}"
                + " {\"errorCode\":\"nfc_unavailable\"}"), host.run("UzUnionPay.getSEPayinfo {}"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, true);
        // With NFC present, the answer changes to se_unsupported.
        assertEquals(List.of("UzUnionPay.getSEPayinfo error {\"errorCode\":\"se_unsupported\",\"status\":false}"
                + " {\"errorCode\":\"se_unsupported\"}"), host.run("UzUnionPay.getSEPayinfo {}"));
    }

    @Test
    public void walletCheckAsksThePackageManager() {
        // The check fails until a package with the wallet's package name is installed.
        assertEquals(List.of("UzUnionPay.checkWalletInstalled error {\"status\":false} {}"),
                host.run("UzUnionPay.checkWalletInstalled {}"));
        PackageInfo wallet = new PackageInfo();
        wallet.packageName = UPPayAssistEx.WALLET_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
        assertEquals(List.of("UzUnionPay.checkWalletInstalled success {\"status\":true}"),
                host.run("UzUnionPay.checkWalletInstalled {}"));
    }
}
