/*
 * Static helpers for the app. They keep no state of their own except the installation id in
 * SharedPreferences. They cover text checks and server-message parsing, price sums on BigDecimal,
 * server-time parsing, thumbnail urls, the gallery, camera and crop screens, file sizes, and
 * device and app identity. The picture helpers start activities for result with the REQUEST_CODE
 * constants, so the calling activity's onActivityResult must match on those codes. The File they
 * return holds a picture only once the other screen has written it. Most price helpers take text
 * and work in BigDecimal.
 */
package com.solrara.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.vo.AppInfoVo;
import com.solrara.common.vo.UserVo;
import com.solrara.lib.log.SolraraLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class CommonUtil {

    private static final String TAG = CommonUtil.class.getSimpleName();

    /** request codes of the picture steps: gallery, camera, crop */
    public static final int REQUEST_CODE_SELECT_PIC = 1;
    public static final int REQUEST_CODE_CAMERA = 2;
    public static final int REQUEST_CODE_CUT_PIC = 3;

    /**
     * SharedPreferences file and key that hold the installation id made by getUUid.
     */
    private static final String PREFS_DEVICE = "common_device";
    private static final String KEY_DEVICE_UUID = "device_uuid";

    /** application meta-data key of the channel name */
    private static final String META_CHANNEL = "TD_CHANNEL_ID";

    /** server date-time text, e.g. "2016-03-01 12:30:45" */
    private static final String SERVER_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Matches the whole string: exactly 11 digits with the first one 1. So 13800000000 passes and
     * a leading +86 fails.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern NICK_NAME_PATTERN = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");
    private static final Pattern RECEIVER_NAME_PATTERN = Pattern.compile("^[a-zA-Z\\u4e00-\\u9fa5]+$");
    /**
     * Not anchored: isChineseChar uses find, so one such character anywhere is enough.
     */
    private static final Pattern CHINESE_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]");
    /** characters not allowed in an address */
    private static final Pattern SPECIAL_CHAR_PATTERN = Pattern.compile(
            "[`~!@$%^&*+=|{}':;'\\[\\]<>/?\\\\\"！￥……&*（）——|{}【】‘；：”“’。，、？]");

    // ------------------------------------------------------------------ text

    /**
     * True for null, blank text, or the text "null" (a JSON null read as a string).
     */
    public static boolean isNull(String str) {
        // The text is trimmed first, so "  null " counts too. isEmpty below treats blank text and
        // "null" as content.
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Joins the items with ",".
     */
    public static String getStringBuilder(List<String> items) {
        // An empty list gives "". Items go in as they are, so a null item shows as "null" and a
        // comma inside an item is not escaped.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(items.get(i));
        }
        return sb.toString();
    }

    /**
     * The array as a new list; a null array gives an empty list.
     */
    public static List objectListToArray(Object[] objects) {
        List<Object> list = new ArrayList<Object>();
        if (objects != null) {
            Collections.addAll(list, objects);
        }
        return list;
    }

    /**
     * Readable text of a server error message. A JSON object gives its "message" (or "msg")
     * text, or its "status" code when it has no text; any other text is returned as it is.
     */
    public static String parseMessageString(String message) {
        // Only text that starts with "{" after trimming is parsed, so plain messages never reach
        // the JSON parser.
        if (message == null || !message.trim().startsWith("{")) {
            return message;
        }
        try {
            JSONObject json = new JSONObject(message);
            // "message" wins over "msg". optString gives "" for a missing key and "null" for a
            // JSON null, and isNull rejects both.
            String text = json.optString("message", json.optString("msg"));
            if (!isNull(text)) {
                return text;
            }
            // Example: {"status":401} has no text, so "401" is returned.
            if (json.has("status")) {
                return json.optString("status");
            }
        } catch (JSONException e) {
            // Text that starts with "{" but isn't valid JSON falls through to the original
            // message.
            SolraraLogger.e(TAG, "parseMessageString " + message, e);
        }
        return message;
    }

    /**
     * Re-decodes the text in newCharset.
     */
    public static String changeCharset(String str, String newCharset) throws UnsupportedEncodingException {
        if (str == null) {
            return null;
        }
        // getBytes uses the platform default charset, so the result is the default-charset bytes
        // read as newCharset.
        return new String(str.getBytes(), newCharset);
    }

    /**
     * SHA-1 of the UTF-8 bytes of str as lowercase hex.
     */
    public static String sha1(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking the byte to 0..255 makes each byte print as exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null str also ends here, because its NullPointerException is caught, so callers
            // get null for it.
            SolraraLogger.e(TAG, "sha1", e);
            return null;
        }
    }

    // ------------------------------------------------------------------ checks

    /** 11-digit mobile number starting with 1 */
    public static boolean phoneFormat(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /** letters, digits, "_" and Chinese characters only */
    public static boolean isValidNickName(String nickName) {
        return nickName != null && NICK_NAME_PATTERN.matcher(nickName).matches();
    }

    /** Chinese characters and English letters only */
    public static boolean isValidReceiverName(String name) {
        return name != null && RECEIVER_NAME_PATTERN.matcher(name).matches();
    }

    /** true when str contains a Chinese character */
    public static boolean isChineseChar(String str) {
        return str != null && CHINESE_PATTERN.matcher(str).find();
    }

    /** true when c belongs to a Chinese (CJK) character or punctuation block */
    public static boolean isChineseByBlock(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Halfwidth and fullwidth forms are included, so full-width Latin letters and digits also
        // count as Chinese here.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /** true when str contains a special character not allowed in an address */
    public static boolean characters(String str) {
        return str != null && SPECIAL_CHAR_PATTERN.matcher(str).find();
    }

    // ------------------------------------------------------------------ prices

    /**
     * Two decimals, rounded half up, e.g. 160 gives "160.00".
     */
    public static String decimalFormat(double value) {
        // String.valueOf keeps the double's shortest decimal text, so 2.675 gives "2.68"; new
        // BigDecimal(2.675) would hold the binary value just below and give "2.67". NaN or
        // infinity throws NumberFormatException.
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Two decimals as "#0.00", e.g. 0.5 gives "0.50".
     */
    public static String decimalFormat2(double value) {
        // DecimalFormat rounds half-even by default on the binary value, so 0.125 gives "0.12"
        // here but "0.13" from decimalFormat. Locale.US keeps the point a "." whatever the device
        // locale.
        return new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Price for display: two decimals at most, without trailing zeros, e.g. "12.50" gives "12.5"
     * and "12.00" gives "12". An empty price shows as "0"; text that is not a number is kept.
     */
    public static String showPrice(String price) {
        if (isNull(price)) {
            return "0";
        }
        try {
            // Rounding comes before stripping: "12.345" gives 12.35, and "12.10" gives "12.1".
            // toPlainString turns the 1E+2 that stripTrailingZeros makes of 100 back into "100".
            BigDecimal value = new BigDecimal(price.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
            // Zero and its forms such as "0.00" or "-0" all show as "0".
            if (value.signum() == 0) {
                return "0";
            }
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught, so text such as "abc" comes back unchanged.
            return price;
        }
    }

    /**
     * a + sign * b as plain text (sign -1 subtracts). An empty value counts as 0.
     */
    public static String priceCompute(String a, String b, int sign) {
        // Unlike showPrice, text that isn't a number throws NumberFormatException here. Example: a
        // "10.5", b "3", sign -1 gives "7.5".
        BigDecimal first = isNull(a) ? BigDecimal.ZERO : new BigDecimal(a.trim());
        BigDecimal second = isNull(b) ? BigDecimal.ZERO : new BigDecimal(b.trim());
        return first.add(second.multiply(new BigDecimal(sign))).toPlainString();
    }

    /**
     * String.format pattern for a discount amount: a positive amount is shown as taken off.
     */
    public static String getFormatPriceType(double amount) {
        // Example: String.format(getFormatPriceType(5), "5") gives "-¥5"; an amount of 0 or less
        // gives "¥5".
        return amount > 0 ? "-¥%s" : "¥%s";
    }

    /**
     * Discount as salePrice / marketPrice * 10 with one decimal, e.g. 85 of 100 gives "8.5". "10"
     * (no discount) when the market price is missing or 0.
     */
    public static String getDiscount(String salePrice, String marketPrice) {
        if (isNull(salePrice) || isNull(marketPrice)) {
            return "10";
        }
        BigDecimal market = new BigDecimal(marketPrice.trim());
        if (market.signum() == 0) {
            return "10";
        }
        // The sale price is multiplied before the division, so rounding happens once on the final
        // ratio. 199 of 299 gives 1990/299 = 6.655…, so "6.7". A sale price that isn't a number
        // throws.
        return new BigDecimal(salePrice.trim()).multiply(BigDecimal.TEN)
                .divide(market, 1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Label of a colour ("颜色:") or size ("尺码:") value.
     */
    public static String getColorOrSizeFormat(String value, boolean isColor) {
        return (isColor ? "颜色:" : "尺码:") + (value == null ? "" : value);
    }

    /**
     * Rating snapped to half stars, e.g. 4.3 gives 4.5.
     */
    public static float getRatingBarValue(float score) {
        // Doubled, rounded to a whole number, then halved. 4.3 gives 8.6, then 9, then 4.5, and
        // 4.2 gives 8.4, then 8, then 4.0. Math.round rounds .5 up, so 4.25 gives 4.5.
        return Math.round(score * 2) / 2f;
    }

    // ------------------------------------------------------------------ time

    /**
     * Seconds passed since the server time createDate ("yyyy-MM-dd HH:mm:ss", a "T" between
     * date and time is accepted). 0 when the time cannot be read.
     */
    public static long getCoustDownMilsTime(String createDate) {
        Date date = parseServerTime(createDate);
        if (date == null) {
            return 0;
        }
        // createDate is read in the device's default time zone, since the Locale only affects the
        // text. A future time gives a negative count, and the division truncates toward zero.
        return (System.currentTimeMillis() - date.getTime()) / 1000;
    }

    /**
     * Server time for display: "yyyy-MM-dd" when dateOnly, else "yyyy-MM-dd HH:mm". Text that is
     * not a server time is returned as it is.
     */
    public static String getFormatTime(String serverTime, boolean dateOnly) {
        Date date = parseServerTime(serverTime);
        if (date == null) {
            // Null gives "" rather than null.
            return serverTime == null ? "" : serverTime;
        }
        return new SimpleDateFormat(dateOnly ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }

    private static Date parseServerTime(String time) {
        if (isNull(time)) {
            return null;
        }
        // Swapping T for a space accepts ISO-style text such as "2016-03-01T12:30:45".
        String text = time.trim().replace('T', ' ');
        // fractions of a second and zone suffixes are not used
        if (text.length() > SERVER_TIME_PATTERN.length()) {
            text = text.substring(0, SERVER_TIME_PATTERN.length());
        }
        try {
            // A new formatter is made for each call because SimpleDateFormat instances are not
            // thread-safe. Parsing is lenient by default, so month 13 rolls over into the next
            // year. A bare "2016-03-01" fails and gives null.
            return new SimpleDateFormat(SERVER_TIME_PATTERN, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ images

    /**
     * Thumbnail url of a network image, w x h, by the image server's imageView2 parameter.
     * Other urls are returned as they are.
     */
    public static String getSoaThumUrl(String url, int w, int h) {
        return thumbUrl(url, w, h);
    }

    /**
     * Thumbnail url of an image on the Qiniu domain, w x h.
     */
    public static String getQiniuThumUrl(int w, int h, String url) {
        // The arguments come in a different order from getSoaThumUrl, but both build the same url.
        return thumbUrl(url, w, h);
    }

    private static String thumbUrl(String url, int w, int h) {
        // Non-http text, such as a local path, and urls that already have a query come back as
        // they are, so the parameter is never added twice. For 200 x 300 the suffix is
        // "?imageView2/1/w/200/h/300".
        if (isNull(url) || !url.startsWith("http") || url.contains("?")) {
            return url;
        }
        return url + "?imageView2/1/w/" + w + "/h/" + h;
    }

    /**
     * The bitmap compressed as PNG (type 1) or JPEG (any other type), recycled afterwards when
     * needRecycle.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle, int type) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality is 100; PNG ignores the quality value.
        bmp.compress(type == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, output);
        // Recycling comes after compress, when the bytes are already in output. bmp can't be drawn
        // after that.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * Opens the camera; the photo goes to the returned file. Result: REQUEST_CODE_CAMERA.
     */
    public static File cameraPic(Activity activity) {
        // The file is named after the current time, and getFolderPath creates the folder when it
        // is missing. The file itself is not made here; it holds a photo only after the camera
        // writes to EXTRA_OUTPUT.
        File file = new File(FileOperateUtil.getFolderPath(activity, FileOperateUtil.TYPE_IMAGE, ImageUtil.FOLDER),
                "camera_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        return file;
    }

    /**
     * Opens the gallery to pick one picture. Result: REQUEST_CODE_SELECT_PIC.
     */
    public static void selectPics(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_SELECT_PIC);
    }

    /**
     * Opens the crop screen for uri, size x size; the crop goes to the returned file. Result:
     * REQUEST_CODE_CUT_PIC.
     */
    public static File startCutPic(Activity activity, Uri uri, int size) {
        File file = new File(FileOperateUtil.getFolderPath(activity, FileOperateUtil.TYPE_IMAGE, ImageUtil.FOLDER),
                "cut_" + System.currentTimeMillis() + ".jpg");
        // Extras for the system crop screen: 1:1 aspect and output size x size. The crop is
        // written to the file, not returned in the result Intent, because return-data is false.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CUT_PIC);
        } catch (ActivityNotFoundException e) {
            // A device without a crop screen ends the photo chain here, as a cancelled step does.
        }
        // The file is returned even when no crop screen started, so it may never exist.
        return file;
    }

    // ------------------------------------------------------------------ files

    /**
     * Size in bytes of a file, or of everything under a folder.
     */
    public static long getFileSize(File file) {
        // A null or missing file counts as 0. For a folder, the sizes of every file below it are
        // added by recursion.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // A folder that can't be listed, where listFiles gives null, counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Size as text with two decimals ("#.00") and a unit: B, KB, MB or GB, e.g. 1258291 gives
     * "1.20MB" (0 gives ".00B").
     */
    public static String formatFileSize(long size) {
        // Without a required integer digit, "#.00" drops the leading 0 of values under 1. 1023
        // gives "1023.00B" and 1024 gives "1.00KB". The decimal separator follows the device
        // locale.
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return df.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format((double) size / (1024 * 1024)) + "MB";
        }
        // Everything from 1 GB up stays in GB; 2 TB shows as "2048.00GB".
        return df.format((double) size / (1024 * 1024 * 1024)) + "GB";
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // Children go first, since File.delete fails on a folder that isn't empty. Delete results
        // are ignored, so a file that won't delete leaves its parent folders in place.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    // ------------------------------------------------------------------ device / app

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, which gives 28. dp2px below truncates the same value to 27.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned when the package lookup fails.
            SolraraLogger.e(TAG, "getVersionName", e);
            return "";
        }
    }

    /**
     * Channel name from the application meta-data TD_CHANNEL_ID, "" when not set.
     */
    public static String getChannelCode(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(META_CHANNEL) != null) {
                // String.valueOf is used because a meta-data value written as a number is stored
                // as a number, not a string.
                return String.valueOf(info.metaData.get(META_CHANNEL));
            }
        } catch (PackageManager.NameNotFoundException e) {
            SolraraLogger.e(TAG, "getChannelCode", e);
        }
        return "";
    }

    /**
     * The phone's IMEI; the Android id where the system does not give it.
     */
    public static String getImeiNo(Context context) {
        String imei = null;
        try {
            // getDeviceId needs the phone-state permission and can throw or return null. Either
            // way the code falls back to ANDROID_ID, and the exception is only logged as a
            // warning.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            SolraraLogger.w(TAG, "getImeiNo " + e);
        }
        if (isNull(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    /**
     * Id of this installation: a random UUID made on first use and kept.
     */
    public static String getUUid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_DEVICE_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory preferences hold the value
            // at once, so the next call reads the same id.
            prefs.edit().putString(KEY_DEVICE_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * A new id for each order submit: the installation id with the current time.
     */
    public static String createUniqueId(Context context) {
        // Example: "<uuid>-1456800000000". Ids differ only by the millisecond clock, so two calls
        // in the same millisecond give the same id.
        return getUUid(context) + "-" + System.currentTimeMillis();
    }

    /**
     * First IPv4 address of this device that is not the loopback one, "" when there is none.
     */
    public static String getLocalIpAddress() {
        try {
            // Interfaces are walked in the order the system lists them and the first non-loopback
            // IPv4 address wins. With wifi and mobile both up, the result depends on that order.
            // IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            SolraraLogger.e(TAG, "getLocalIpAddress", e);
        }
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there is no default network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when connected through the mobile network or wifi.
     */
    public static boolean has3gOrWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Other types, such as ethernet or bluetooth, give false even when connected.
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Id of the signed-in user, "" when no one is signed in.
     */
    public static String isUserMe() {
        UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        if (vo == null || vo.getUserId() == null) {
            return "";
        }
        return vo.getUserId();
    }

    /**
     * The app's version, name and device model as URL-encoded JSON (appended to page urls as
     * unico_appinfo).
     */
    public static String getAppInfoJsonString(Context context) {
        AppInfoVo vo = new AppInfoVo();
        vo.appVersion = getVersionName(context);
        // The full name keeps this class apart from android.content.pm.ApplicationInfo, which is
        // imported for getChannelCode.
        vo.appName = com.solrara.common.config.ApplicationInfo.getInstance().getAppName();
        vo.deviceModel = Build.MODEL;
        String json = new GsonBuilder().create().toJson(vo);
        try {
            // Encoding lets the JSON braces, quotes and spaces go in a query parameter, and spaces
            // become "+". UTF-8 is always supported, so the catch exists only for the checked
            // exception.
            return URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return json;
        }
    }
}
