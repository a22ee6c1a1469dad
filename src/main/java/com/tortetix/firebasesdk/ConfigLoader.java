/*
 * Loads the app's raw resource named "config" and turns it into two cached values, the API key and
 * the API secret. It reads the resource bytes, passes them with a fixed string to d.c, parses the
 * text that comes back as JSON and stores the "firebase_api_key" and "firebase_api_secret" fields
 * in static fields. Both getters reload the resource whenever their cached value is empty. If init
 * was never called, they borrow FirebaseSdk.context instead. A missing resource, a null result
 * from d.c or text that is not JSON is reported as an IllegalArgumentException.
 */
package com.tortetix.firebasesdk;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.tortetix.a.a.d;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Read config file.
 * <p/>
 * Add apiKey and apiSecret fields in your {@code res/raw/config.json}.
 * <p/>
 *
 * config.json like below.
 * {
 *   "firebase_api_key": "your apikey",
 *   "firebase_api_secret": "your apisecret"
 * }
 */
public class ConfigLoader {

    private static String[] keyBuffer = new String[2];
    /**
     * An empty string means "not loaded yet" to the getters, which reload while it stays empty. A
     * field missing from the JSON leaves this empty, so every later get call reads and parses the
     * resource again.
     */
    private static String apiKey = "";
    private static String apiSecret = "";
    private static Context appContext = null;

    /**
     * Get apikey from config.json which in res/raw/config.json.
     *
     * @return Value of api key
     */
    public static String getApiKey() {
        // This falls back to the context that FirebaseSdk.init stores before it starts the
        // background thread that calls init here.
        if (appContext == null) {
            appContext = FirebaseSdk.context;
        }
        // If the key is empty, readApiKey runs loadConfig again, which overwrites both apiKey and
        // apiSecret in one pass.
        return TextUtils.isEmpty(apiKey) ? readApiKey(appContext) : apiKey;
    }

    /**
     * Get apisecret from config.json which in res/raw/config.json.
     *
     * @return Value of api secret
     */
    public static String getApiSecret() {
        if (appContext == null) {
            appContext = FirebaseSdk.context;
        }
        // The same lazy reload as getApiKey, keyed on the secret instead.
        return TextUtils.isEmpty(apiSecret) ? readApiSecret(appContext) : apiSecret;
    }

    /**
     * Initialize config loader.
     *
     * @param context Application context.
     */
    public static void init(Context context) {
        // The context is checked before it is stored, so a failed call leaves any earlier
        // appContext in place.
        if (context == null) {
            throw new IllegalArgumentException("the context have not init");
        }
        appContext = context;
        loadConfig(context);
    }

    /**
     * Read the config.json.
     *
     * @param context Application context.
     */
    private static void loadConfig(Context context) {
        try {
            // getIdentifier returns 0 when no raw resource named "config" exists, and
            // openRawResource(0) then throws Resources.NotFoundException, which the catch below
            // turns into the "Need to add config.json" message.
            int resourceId = context.getResources().getIdentifier("config", "raw", context.getPackageName());
            byte[] configFileBuf = readStream(context.getResources().openRawResource(resourceId));
            // 解密
            String result = null;
            // If any of the listed exceptions is caught here, result stays null and the config is
            // rejected before parsing.
            try {
                result = d.c(configFileBuf, "37ad4CBYpJI");
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            }

            // A null here covers every caught exception above as well as a null return from d.c,
            // and it stops parsing before the JSON step.
            if (result == null) {
                throw new IllegalArgumentException("Can not decrypt config.json, check your res/raw/config.json ");
            }
            // The JSONObject constructor throws JSONException for text that is not a JSON object,
            // and the catch below turns that into an IllegalArgumentException.
            JSONObject configJson = new JSONObject(result);

            // optString returns "" for an absent key, so a config that lacks either field still
            // loads without error.
            apiKey = configJson.optString("firebase_api_key");
            apiSecret = configJson.optString("firebase_api_secret");
        }
        catch (Resources.NotFoundException exception) {
            throw new IllegalArgumentException("Need to add config.json in res/raw");
        }
        catch (JSONException exception) {
            throw new IllegalArgumentException(exception.getMessage() + " check your res/raw/config.json ");
        }
    }

    /**
     * This reloads the whole config and then returns the freshly cached key.
     */
    private static String readApiKey(Context context) {
        loadConfig(context);
        return apiKey;
    }

    private static String readApiSecret(Context context) {
        loadConfig(context);
        return apiSecret;
    }

    /**
     * Copies the whole stream into a byte array in 1 KB chunks and returns null if reading fails.
     * The input stream is closed in every case.
     */
    private static byte[] readStream(InputStream in) {
        ByteArrayOutputStream bos = null;
        try {
            byte[] buffers = new byte[1024];
            int bytesRead;
            bos = new ByteArrayOutputStream();
            // read returns -1 at end of stream, and only bytesRead bytes are written because the
            // last chunk may be partial. For example, a 2500-byte file is copied as 1024, 1024 and
            // 452 bytes.
            while ((bytesRead = in.read(buffers)) != -1) {
                bos.write(buffers, 0, bytesRead);
            }
            bos.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
