package com.tortetix.firebasesdk.statistic;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sytadex.go.gostaticsdk.StatisticsManager;
import com.tortetix.firebasesdk.utils.Logger;
import com.tortetix.http.common.Machine;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class Protocol27Uploader extends StatisticBase {
    /**
     * Returns at once; all field lookups and the send happen on a new thread each call.
     */
    public static void upload(@NonNull final Context context, final String product, final String previousPage){
        Thread uploadThread = new Thread(){
            public void run() {
                // Fields are positional and separated by "||", with a trailing separator; the
                // receiving side reads by position, so order and count must stay as they are.
                StringBuffer sb = new StringBuffer();
                sb.append(27);
                sb.append("||");
                sb.append(0);
                sb.append("||");
                sb.append(Machine.getDeviceId(context));
                sb.append("||");
                sb.append(StatisticsManager.getGOID(context));
                sb.append("||");
                sb.append(Machine.getCountry(context));
                sb.append("||");
                sb.append(Machine.getChannel(context));
                sb.append("||");
                sb.append(Machine.getVersionName(context));
                sb.append("||");
                sb.append(context.getPackageName());
                sb.append("||");
                sb.append(getSystemTime());
                sb.append("||");
                // Empty fields still emit their separator to keep later positions fixed.
                sb.append("");
                sb.append("||");
                sb.append(product);
                sb.append("||");
                sb.append("");
                sb.append("||");
                sb.append(previousPage);
                sb.append("||");
                sb.append(1);
                sb.append("||");
                sb.append("2");
                sb.append("||");
                // A null id is appended as the text "null" by StringBuffer.
                sb.append(getAdvertisingId(context.getApplicationContext()));
                sb.append("||");
                sb.append("4");
                sb.append("||");

                Logger.i("27协议："+sb);
                StatisticsManager.getInstance(context).upLoadStaticData(String.valueOf(sb));
            }
        };
        uploadThread.start();
    }

    /**
     * Must run off the main thread, since getAdvertisingIdInfo throws IllegalStateException there.
     * Any failure yields null.
     */
    private static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info advertisingIdInfo = null;
        try {
            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return advertisingIdInfo != null ? advertisingIdInfo.getId() : null;
    }

    /**
     * A new SimpleDateFormat per call because the class is not thread-safe and uploads run on
     * separate threads. Uses the device's default time zone.
     */
    private static String getSystemTime() {
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf1.format(currentTimeMillis);
    }
}
