package mate.steel.com.t620.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils2 {
    /**
     * This methods verified that the required permissions are granted
     *
     * @param context     context of the application
     * @param permissions required permissions
     * @return returns true if all the permissions are granted ,else false
     */
    public static boolean hasPermissions(Context context, String[] permissions) {

        //get the denied permissions for this app
        String[] deniedPermissions = filterDenied(context, permissions);

        //return true,return false if any of the permission is missing
        return deniedPermissions.length > 0 ? false : true;
    }

    /**
     * Returns the permissions that are not granted, in input order. Any result other than
     * PERMISSION_GRANTED counts as denied. An empty input gives an empty result, which
     * hasPermissions reads as true. A null array throws.
     */
    private static String[] filterDenied(Context context, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String s : permissions) {
            int check = android.support.v4.content.ContextCompat.checkSelfPermission(context, s);
            if (check != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(s);
            }
        }
        String[] denied = new String[deniedPermissions.size()];
        return deniedPermissions.toArray(denied);
    }

    /***
     * This method is used to request the specified permissions
     *
     * @param activity          activity through which we request permission
     * @param permissions       specified permissions
     * @param requestPermission to detec the request type
     * @return return true if all the permissions are granted else false
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, int requestPermission) {

        //返回已拒绝的权限
        String[] deniedPermissions = filterDenied(activity, permissions);

        // Only the denied subset goes out with the request code. A false return means a request
        // was issued, not that permission was refused.
        if (deniedPermissions.length > 0) {

            android.support.v4.app.ActivityCompat.requestPermissions(activity, deniedPermissions, requestPermission);
            return false;
        }
        return true;
    }

    /**
     * Tests the request results of the Permission
     *
     * @param grantResults request results of the permission
     * @return returns true if all the permissions are granted
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty array, as Android delivers when a request is interrupted, returns false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }
}
