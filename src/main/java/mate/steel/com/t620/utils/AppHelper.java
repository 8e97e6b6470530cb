/*
 * Static helpers for an Android app: number and hex formatting, view sizing and list dividers,
 * screen size, version comparison, APK download and install, a shared background thread pool and a
 * lifecycle check. Two pieces of state are shared between calls: the DecimalFormat that
 * formatDecimal re-patterns each time, and the lazily built executor that executeOnWorkThread and
 * executeOnBackground reuse. Hex output reads the two lookup tables the static block fills once.
 * formatDecimalPadded pads the output of formatDecimal, isNewerThanAppVersion cleans its input
 * before handing it to isVersionNewer, and addItemDecoration builds on setLinearLayoutOrientation
 * and dpToPx.
 */
package mate.steel.com.t620.utils;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mate.steel.com.t620.common.recyclerview.RecyclerVItemDecoration;

public class AppHelper {

    /**
     * 在工作线程中执行
     */
    private static ThreadPoolExecutor executor;

    /**
     * Shared by every formatDecimal call, which replaces its pattern before each format, so the
     * "#.#" given here only lasts until the first call.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.#");
    /**
     * Lookup tables from a 4-bit value 0..15 to its ASCII hex digit; the static block fills slots
     * 0..9 with '0'..'9' and 10..15 with 'A'..'F' or 'a'..'f'.
     */
    private static final byte[] upperHexChars = new byte[16];
    private static final byte[] lowerHexChars = new byte[16];

    static {
        for (int i = 0; i < 10; ++i) {
            upperHexChars[i] = (byte) (48 + i);
            lowerHexChars[i] = (byte) (48 + i);
        }

        for (int j = 10; j < 16; ++j) {
            upperHexChars[j] = (byte) (65 + j - 10);
            lowerHexChars[j] = (byte) (97 + j - 10);
        }

    }

    /**
     * Rounds d to at most decimalCounter places with DecimalFormat's default half-even rounding
     * and drops trailing zeros, since every pattern digit is '#'. A counter outside 0..4 falls
     * back to 0, which gives a whole number. Example: (3.14159, 2) builds "#.##" and gives "3.14",
     * while (2.0, 2) gives "2".
     */
    public static String formatDecimal(double d, int decimalCounter) {
        if (decimalCounter < 0 || decimalCounter > 4) {
            decimalCounter = 0;
        }

        StringBuilder pattern = new StringBuilder();
        pattern.append("#");

        if (decimalCounter > 0) {
            pattern.append(".");
        }

        for (int i = 0; i < decimalCounter; i++) {
            pattern.append("#");
        }

        decimalFormat.applyPattern(pattern.toString());

        return decimalFormat.format(d);
    }

    /**
     * 保留小数位数格式化
     *
     * @param d              要格式化的数字
     * @param decimalCounter 小数点后保留几位
     * @param fillZero       是否补全.0
     * @return 格式化后的字符串
     */
    public static String formatDecimalPadded(double d, int decimalCounter, boolean fillZero) {
        // Zeros are added after the point until it has decimalCounter digits.
        // (3.1, 2) gives "3.1" and pads to "3.10"; (12.5, 2) pads to "12.50".
        String decimalStr = formatDecimal(d, decimalCounter);
        if (fillZero && decimalCounter > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(decimalStr);
            if (decimalStr != null) {
                int len = decimalStr.length();
                // Padding runs when there is no point or too few digits after it; formatDecimal
                // never gives more than decimalCounter digits, so the gap is always a shortfall. A
                // counter above 4 makes formatDecimal return a whole number, so (3.14159, 6) comes
                // out as "3.000000".
                if (!decimalStr.contains(".") || len - decimalStr.indexOf(".") - 1 != decimalCounter) {
                    if (!decimalStr.contains(".")) {
                        builder.append(".");
                    }
                    len = builder.toString().length();
                    // sum is the number of missing digits: for (3.0, 2) formatDecimal gives "3",
                    // the point makes it "3.", and sum = 2 - (2 - 1 - 1) = 2, so the result is
                    // "3.00".
                    int sum = decimalCounter - (len - builder.indexOf(".") - 1);
                    for (int i = 0; i < sum; i++) {
                        builder.append("0");
                    }
                }
            }
            decimalStr = builder.toString();
        }
        return decimalStr;
    }

    /**
     * 按指定小数位数截断
     */
    public static strictfp String roundDecimalString(String ori, int dotCount) {
        // Throws NumberFormatException when ori is not a decimal number string.
        BigDecimal number = new BigDecimal(ori);

        // ROUND_DOWN truncates toward zero, and setScale also pads: ("2.789", 2) gives "2.78",
        // ("-2.789", 2) gives "-2.78" and ("3", 2) gives "3.00".
        return number.setScale(dotCount, BigDecimal.ROUND_DOWN).toString();
    }

    /**
     * View width setting
     */
    public static void setViewWidth(View view, int width) {
        // The view must already have layout params; setting them back is what makes the new width
        // apply on the next layout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    /**
     * View height setting
     */
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * get the screen width
     */
    public static int getScreenWidth() {
        // Uses the application context from Utils.getApp(), so no Activity is needed; the result
        // is in pixels for the default display.
        WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * get the screen height
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Upper-case output: {0x0A, (byte) 0xFF} with withBlank gives "0A FF".
     */
    public static String toHexString(byte[] src, boolean withBlank) {
        return toHexStringWithCase(src, withBlank, false);
    }

    /**
     * @param src       source byte array
     * @param withBlank a blank space char will append after a byte as a part as format
     * @param lowerCase the hex char should be output as lower case
     */
    public static String toHexStringWithCase(byte[] src, boolean withBlank, boolean lowerCase) {
        byte[] dst = encodeHex(src, withBlank, lowerCase);
        // encodeHex returns null for a null or empty array, so such input gives null rather than
        // an empty string.
        if (dst == null) return null;
        return new String(dst);
    }

    public static byte[] bytesToHex(byte[] src, boolean lowercaseNeeded) {
        return encodeHex(src, false, lowercaseNeeded);
    }

    /**
     * byte array to hex char，such as {0x00,0xFF} to a byte array[0x30,0x30,0x46,0x46]
     */
    private static byte[] encodeHex(byte[] src, boolean withBlank, boolean lowerCase) {
        if (src == null) return null;
        int len = src.length;
        if (len <= 0) return null;
        // Two characters per byte, plus one separator between neighbours when withBlank is set: 2
        // bytes give 4 + 1 = 5.
        int dstLen = len << 1;
        if (withBlank) dstLen += len - 1;

        byte[] dst = new byte[dstLen];
        byte[] hexChars = lowerCase ? lowerHexChars : upperHexChars;

        for (int i = 0, j = 0; i < len; ++i) {
            // The byte is sign-extended to an int, so the mask after the unsigned shift keeps only
            // bits 4..7: (byte) 0xFF gives index 15, not a negative index.
            dst[j++] = hexChars[(src[i] >>> 4) & 0x0F];// 高4位的值
            dst[j++] = hexChars[src[i] & 0x0F];// 低4位的值
            // j is advanced first and the space goes at j - 1, but only while j is below dstLen,
            // so no space follows the last byte; for 2 bytes the only space lands at index 2.
            if (withBlank && ++j < dstLen) dst[j - 1] = 0x20;
        }

        return dst;
    }

    /**
     * byte到HexString
     */
    public static String byteToHexString(byte b, boolean padZero) {
        // Masking with 0xFF maps a negative byte into 0..255 first, so (byte) -1 gives "FF" rather
        // than "FFFFFFFF"; with padZero, 0x0A gives "0A" instead of "A".
        String hexString = Integer.toHexString(b & 0xFF).toUpperCase();
        return padZero && hexString.length() < 2 ? "0" + hexString : hexString;
    }

    /**
     * dp转px
     */
    public static int dpToPx(float dp) {
        return ConvertUtils.dp2px(dp);
    }

    /**
     * 设置TextView字体大小，单位为像素px
     */
    public static void setTextSizePx(TextView tv, int px) {
        // COMPLEX_UNIT_PX takes the size as raw pixels, so it is not scaled by density or the
        // user's font scale.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * 设置view的margins
     */
    public static void setMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        // The cast needs params of type MarginLayoutParams; any other type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        params.rightMargin = rightMargin;
        params.bottomMargin = bottomMargin;
        view.setLayoutParams(params);
    }

    /**
     * 开启后台线程
     */
    public static void executeOnWorkThread(Runnable runnable, String threadNamePrefix) {
        // A new factory is made on each call and installed on the shared executor, so threads
        // created after this take this call's prefix, while reused idle threads keep their old
        // names.
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory(threadNamePrefix);

        if (executor == null) {
            // Built only on first use: no core threads, no upper bound and a SynchronousQueue, so
            // each task goes to an idle thread or a new one, and idle threads end after 60
            // seconds.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    namedThreadFactory);
        }
        executor.setThreadFactory(namedThreadFactory);
        executor.execute(runnable);
    }

    /**
     * 开启后台线程
     */
    public static void executeOnBackground(Runnable runnable) {
        executeOnWorkThread(runnable, "app background work thread");
    }

    /**
     * 远程文件的最后更新时间
     * 如果访问超时或其他错误时，返回0
     */
    public static long getRemoteLastModified(String url) {
        long time = 0;
        HttpURLConnection conn = null;
        try {
            // Any failure, such as a malformed URL or a network error, is caught below and leaves
            // time at 0.
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getLastModified gives milliseconds since the epoch from the Last-Modified
                // header, or 0 when the header is absent; any status other than 200 also keeps 0.
                time = conn.getLastModified();
            }
        } catch (Exception e) {

        } finally {
            if (conn != null) {
                // Disconnecting in finally releases the connection after both success and failure.
                conn.disconnect();
            }
        }
        return time;
    }

    /**
     * 判断version是否比当前应用的版本号新
     */
    public static boolean isNewerThanAppVersion(String version) {
        if (version == null) return false;
        // Lower-casing first means every 'v' or 'V' is removed along with the spaces, so "V 1.2.3"
        // becomes "1.2.3".
        version = version.replaceAll(" ", "").toLowerCase().replaceAll("v", "");
        // Only dot-separated digit groups pass: "1.2.3" is compared, while "1.2-beta" or an empty
        // string returns false.
        if (version.matches("\\d+(\\.\\d+)*?")) {
            return isVersionNewer(version, AppUtils.getAppVersionName());
        }
        return false;
    }

    /**
     * Compares dot-separated segments left to right as integers, so "1.10" is newer than "1.9",
     * and the first differing segment decides. Examples: ("1.2.1", "1.2") gives true, ("1.2.0",
     * "1.2") false, ("1.2", "1.2.5") false. A segment that is not a number throws
     * NumberFormatException.
     */
    public static boolean isVersionNewer(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return false;
        }

        String cs[] = v1.trim().split("\\.");
        String vs[] = v2.trim().split("\\.");

        int i = 0;
        for (; i < cs.length && i < vs.length; i++) {

            if (Integer.parseInt(cs[i]) < Integer.parseInt(vs[i])) {
                return false;
            } else if (Integer.parseInt(cs[i]) > Integer.parseInt(vs[i])) {
                return true;
            }
        }

        // Extra segments count only when one of them is above zero.
        for (; i < cs.length; i++) {
            if (Integer.parseInt(cs[i]) > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * 构造下载请求
     */
    public static DownloadTask buildDownloadTask(String apkUrl, File destFile, String destFileName) {
        // Progress callbacks come at most every 30 ms and are not posted to the UI thread, so the
        // listener runs off the main thread; a task whose file is already complete finishes
        // without downloading again.
        return new DownloadTask
                .Builder(apkUrl, destFile)
                .setFilename(destFileName)    //文件名
                .setMinIntervalMillisCallbackProcess(30) //回调频次
                .setPassIfAlreadyCompleted(true)    //二次跳过机制
                .setAutoCallbackToUIThread(false)
                .build();                                //构造DownloadTask
    }

    /**
     * 执行下载请求
     */
    public static void runDownloadTask(DownloadTask task, DownloadListener listener) {
        task
                .enqueue(listener);                                                 //异步任务
        task.cancel();                                                                      //取消任务
        task.execute(listener);                                                             //同步任务
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // FLAG_ACTIVITY_NEW_TASK is set on both branches, which lets context be an application
        // context rather than an Activity.
        context.startActivity(intent);
    }

    /**
     * 设置线性布局的方向
     *
     * @param orientation 为{@link LinearLayoutManager#HORIZONTAL}， {@link LinearLayoutManager#VERTICAL}其中的一个
     */
    public static void setLinearLayoutOrientation(final RecyclerView recyclerView, final int orientation) {
        // Replaces any layout manager the list already had with a new linear one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 为列表设置分割线
     *
     * @param recyclerView    列表
     * @param orientation     分割线的方向
     * @param dipCellHeight   分割线的高度（垂直的时候），或宽度（水平的时候）
     * @param driveColorResId 分割线颜色或背景
     * @return 返回分割线对象
     */
    public static RecyclerVItemDecoration addItemDecoration(RecyclerView recyclerView, final int orientation, final float dipCellHeight, final int driveColorResId) {
        // This replaces the list's layout manager, so a grid or custom manager set earlier is
        // lost.
        setLinearLayoutOrientation(recyclerView, orientation);

        RecyclerVItemDecoration itemDecoration = new RecyclerVItemDecoration(recyclerView.getContext(), orientation);
        PaintDrawable dividerDrawable = new PaintDrawable();

        // A resource id of 0 leaves the paint at its default color.
        if (driveColorResId != 0) {
            dividerDrawable.getPaint().setColor(ContextCompat.getColor(recyclerView.getContext(), driveColorResId));
        }

        // An orientation other than the two LinearLayoutManager constants sets no divider size and
        // leaves both scroll bars enabled.
        int pxCellHeight = AppHelper.dpToPx(dipCellHeight);
        if (LinearLayoutManager.VERTICAL == orientation) {
            dividerDrawable.setIntrinsicHeight(pxCellHeight);
            recyclerView.setVerticalScrollBarEnabled(false);
        }

        if (LinearLayoutManager.HORIZONTAL == orientation) {
            dividerDrawable.setIntrinsicWidth(pxCellHeight);
            recyclerView.setHorizontalScrollBarEnabled(false);
        }

        itemDecoration.setDivider(dividerDrawable);
        // Each call adds one more decoration instead of replacing an earlier one; the returned
        // object can be passed to removeItemDecoration to take it off.
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        return itemDecoration;
    }

    /**
     * 生命周期是否已处于销毁状态
     *
     * @param owner 生命周期的持有者
     * @return 是否处于销毁状态，如果对象为null，则状态也为销毁
     */
    public static boolean isLifecycleDestroyed(LifecycleOwner owner) {
        return owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }
}
