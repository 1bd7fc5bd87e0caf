// Stand-in for the gold-coin notice SDK, which no registry serves: only the members the browser calls.
package com.mobile2345.goldcoin;

import android.app.Activity;
import android.widget.Toast;

/** Tells the user the gold coins a task earned, as a short toast. */
public class GoldCoinNotifier {

    public static void showGoldCoin(Activity activity, int goldCoin) {
        Toast.makeText(activity, "+" + goldCoin, Toast.LENGTH_SHORT).show();
    }

    /** With a multiplier of the reward, e.g. "2". */
    public static void showGoldCoin(Activity activity, int goldCoin, String moreTimes) {
        Toast.makeText(activity, "+" + goldCoin + " ×" + moreTimes, Toast.LENGTH_SHORT).show();
    }
}
