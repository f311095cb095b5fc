package com.pay.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtabex.app.business.special.model.SpecialProduct;

/**
 * Stand-in for a payment SDK (the real payment service is not rebuilt): pay() answers on the main
 * thread, after the call returns, and always answers unpaid unless a test has called setPaidForTest.
 */
public final class PayAgent {

    public interface PayListener {
        void onPayResult(boolean paid);
    }

    private static boolean sPaid = false;

    /** Test-only: makes every later pay() answer paid (true) or unpaid (false). */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }

    public static void pay(Context context, SpecialProduct product, final PayListener listener) {
        final boolean paid = sPaid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPayResult(paid);
                }
            }
        });
    }
}
