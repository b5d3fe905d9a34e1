/*
 * Stand-in for the Tencent push (TPNS) SDK's manager. It records the registration (a made-up
 * device token) and the bound accounts of this process instead of talking to a push server,
 * and reports each result to the app's XGPushBaseReceiver by a broadcast
 * (XGPushBaseReceiver.ACTION_FEEDBACK), as the SDK reports to it. getToken and getAccounts let
 * a test check what login and logout did.
 */
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XGPushManager {
    private static String token;
    private static final List<String> ACCOUNTS = new ArrayList<>();

    private XGPushManager() {
    }

    public enum AccountType {
        UNKNOWN(0);

        private final int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static class AccountInfo {
        public final int accountType;
        public final String account;

        public AccountInfo(int accountType, String account) {
            this.accountType = accountType;
            this.account = account;
        }
    }

    /** Registers the device: makes its token and reports the result to the receiver. */
    public static void registerPush(Context context) {
        synchronized (XGPushManager.class) {
            if (token == null) token = UUID.randomUUID().toString().replace("-", "");
        }
        feedback(context, XGPushBaseReceiver.TYPE_REGISTER, token);
    }

    /**
     * Binds the accounts to this device, replacing those bound before.
     *
     * @param callback the callers pass null; results go to the receiver
     */
    public static void upsertAccounts(Context context, List<AccountInfo> accounts, Object callback) {
        StringBuilder names = new StringBuilder();
        synchronized (ACCOUNTS) {
            ACCOUNTS.clear();
            for (AccountInfo info : accounts) {
                ACCOUNTS.add(info.account);
                names.append(names.length() == 0 ? "" : ",").append(info.account);
            }
        }
        feedback(context, XGPushBaseReceiver.TYPE_SET_ACCOUNT, names.toString());
    }

    /** Unbinds every account of this device. */
    public static void clearAccounts(Context context) {
        synchronized (ACCOUNTS) {
            ACCOUNTS.clear();
        }
        feedback(context, XGPushBaseReceiver.TYPE_DELETE_ACCOUNT, "");
    }

    public static void cancelAllNotifaction(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancelAll();
    }

    /** the stand-in's record: the device token, or null before registerPush */
    public static synchronized String getToken(Context context) {
        return token;
    }

    /** the stand-in's record: the accounts bound now */
    public static List<String> getAccounts() {
        synchronized (ACCOUNTS) {
            return new ArrayList<>(ACCOUNTS);
        }
    }

    private static void feedback(Context context, int type, String content) {
        if (context == null) return;
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK)
                .setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, type)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content);
        context.sendBroadcast(intent);
    }
}
