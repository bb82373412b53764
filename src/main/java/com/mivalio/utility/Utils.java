/*
 * Static helpers for views, wording, dates, click throttling, and opening the dialer or messaging
 * app. The click guard keeps one process-wide last-click time, so a click on any view counts
 * against the next click on any other view.
 */
package com.mivalio.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.mivalio.models.UserData;

public class Utils {
    private static final long MIN_CLICK_INTERVAL_MILLIS = 1000;
    /**
     * Starts one interval in the past, so the first click is allowed even when elapsedRealtime is
     * near 0.
     */
    private static long lastClickTime = -MIN_CLICK_INTERVAL_MILLIS;

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The user's word for the fleet, such as "captain".
     */
    public static String callFleetAs(Context context, UserData userData, boolean isCapitalized, boolean isSingular) {
        String word = userData.getData().getCallFleetAs();
        if (isCapitalized) {
            // For example, "captain" with isCapitalized and not isSingular gives "Captains"; only
            // the first letter changes case.
            word = word.substring(0, 1).toUpperCase(context.getResources().getConfiguration().locale) + word.substring(1);
        }
        // The plural is formed by appending "s" alone.
        return isSingular ? word : word + "s";
    }

    public static String assign(String value) {
        // Turns null into "" so it can go straight into setText or string concatenation.
        return value == null ? "" : value;
    }

    public static float convertDpToPixels(Context context, float dp) {
        // For example, 8 dp at density 2.0 gives 16 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Whether an unassigned task's pickup lies more than the schedule offset (minutes) after its creation.
     */
    public static boolean isShowScheduledStatus(Context context, boolean isUnassigned, String creationDatetime,
                                                String pickupDatetime, int scheduleOffsetTime, int vertical) {
        DateUtils dateUtils = DateUtils.getInstance();
        // The offset is in minutes, and 60000L makes the product long. With offset 60, a pickup 61
        // minutes after creation gives true, exactly 60 minutes gives false, and a task that is
        // not unassigned returns false without parsing either date.
        return isUnassigned && dateUtils.parseDate(pickupDatetime).getTime() - dateUtils.parseDate(creationDatetime).getTime()
                > scheduleOffsetTime * 60000L;
    }

    /**
     * @return false for a click too soon after the one before
     */
    public static boolean preventMultipleClicks() {
        long now = SystemClock.elapsedRealtime();
        // For example, with clicks at 5000 ms and 5600 ms, the second click is 600 ms after the
        // first and is refused, and lastClickTime stays 5000, so a third click at 6000 ms is
        // allowed.
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MILLIS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static void openCallDialer(Activity activity, String phone) {
        // ACTION_DIAL fills the dialer with the number but does not place the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void openMessagingApplication(Activity activity, String phone) {
        // smsto opens a messaging app addressed to the number.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    public static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // Any unparsable text, including null, gives 0, the same result as "0".
            return 0;
        }
    }
}
