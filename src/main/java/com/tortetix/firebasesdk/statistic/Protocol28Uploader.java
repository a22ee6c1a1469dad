package com.tortetix.firebasesdk.statistic;

import android.content.Context;

import com.sytadex.go.gostaticsdk.StatisticsManager;
import com.tortetix.firebasesdk.utils.ClientInfo;
import com.tortetix.firebasesdk.utils.Logger;
import com.tortetix.http.common.Machine;

import java.text.SimpleDateFormat;

/**
 * 28协议req 上传手机信息
 *
 */
public class Protocol28Uploader extends StatisticBase {
    /**
     * 上传硬件层设备信息
     *
     * @param context context
     * @param token   token
     * @param afId    afId
     */
    public static void upload(final Context context, final String token, final String afId) {
        // With a null context nothing is sent and no thread is started.
        if (context == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // Positional "||"-separated record with a trailing separator; keep the order and
                // the empty placeholders, since the receiver reads fields by position.
                StringBuffer sb = new StringBuffer();
                sb.append(28);
                sb.append("||");
                sb.append(context.getPackageName());
                sb.append("||");
                sb.append(Machine.getDeviceId(context));
                sb.append("||");
                sb.append(getSystemTime());
                sb.append("||");
                sb.append("");
                sb.append("||");
                sb.append("");
                sb.append("||");
                sb.append(Machine.getPhoneModel());
                sb.append("||");
                sb.append(Machine.getCountryFromSim(context));
                sb.append("||");
                sb.append(Machine.getChannel(context));
                sb.append("||");
                sb.append(Machine.getAppVersion(context));
                sb.append("||");
                sb.append(Machine.getVersionName(context));
                sb.append("||");
                sb.append("");
                sb.append("||");
                sb.append(StatisticsManager.getGOID(context));
                sb.append("||");
                sb.append(ClientInfo.getSerialNumber());
                sb.append("||");
                // A null token or afId is appended as the text "null".
                sb.append(token);
                sb.append("||");
                sb.append(ClientInfo.getAndroidId(context));
                sb.append("||");
                sb.append(afId);
                sb.append("||");
                sb.append("1.3.5");
                sb.append("||");

                Logger.i("28协议："+sb);
                StatisticsManager.getInstance(context).upLoadStaticData(String.valueOf(sb));
            }
        }.start();

    }


    /**
     * Per-call instance since SimpleDateFormat is not thread-safe; local time as "yyyy-MM-dd
     * HH:mm:ss".
     */
    private static String getSystemTime() {
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf1.format(currentTimeMillis);
    }
}
