/*
 * Wraps one view shown in a system overlay window through the application's WindowManager. The
 * constructor inflates the layout and builds overlay params anchored top-left. show adds the view
 * only when overlay drawing is allowed and it is not yet attached, hide removes it, and the
 * attached flag records which state holds. Position changes go through params x and y;
 * refreshPosition then keeps them within the screen size read at class load and applies them.
 * Static helpers check, request and read back the overlay permission.
 */
package mate.steel.com.t620.features;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import mate.steel.com.t620.service.MyApplication;

public class FloatWindow {

    /**
     * Read when the class loads, so MyApplication.instance must be set before FloatWindow is first
     * used, or the WindowManager lookup fails.
     */
    private static Application appContext = MyApplication.instance;

    private static  WindowManager windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

    // <浮窗>
    public static int screenWidth;
    public static int screenHeight;
    static {
        // Measured once and reused by every refreshPosition call.
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
    // </浮窗>

    private boolean attached;
    private View view;
    WindowManager.LayoutParams params;

    public View getView() {
        return view;
    }

    public boolean isAttached() {
        return attached;
    }

    public boolean hide(){
        // When not attached this returns false, so a second hide does not remove the view again.
        if (  !isAttached() ) return false;
        windowManager.removeViewImmediate(view);
        setAttached(false);
        return true;
    }

    public boolean show(){
        if (!canDrawOverlays()) {
            return false;
        }
        // Returns false instead of adding the same view twice.
        if (isAttached()) return false;
        windowManager.addView(view,params);
        setAttached(true);
        return true;
    }



    // 把浮窗限制在屏幕范围内并更新位置
    public void refreshPosition() {
        // Example: with a screen 1080 wide and a view 200 wide, x 950 becomes 880 and x -30
        // becomes 0.
        if (this.params.x + getView().getWidth() > screenWidth) {
            this.params.x = screenWidth - getView().getWidth();
        }
        if (this.params.x < 0) {
            this.params.x = 0;
        }
        if (this.params.y + getView().getHeight() > screenHeight) {
            this.params.y = screenHeight - getView().getHeight();
        }
        if (this.params.y < 0) {
            this.params.y = 0;
        }

        // WindowManager accepts layout updates only for a view it currently holds.
        windowManager.updateViewLayout(view, this.params);
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    public void moveTo(int x ,int y){
        this.params.x = x;
        this.params.y = y;
        this.refreshPosition();
    }

    public WindowManager.LayoutParams getParams() {
        return params;
    }
    /**
     * Below Android M, overlays need no runtime grant, so this returns true.
     */
    public static boolean canDrawOverlays(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(appContext);
        }
        return true;
    }


    public FloatWindow(int layoutId,int width,int height){
        super();
        this.view = View.inflate(appContext,layoutId,null);
        this.params = createLayoutParams(width,height);
    }

    public void setDragListener(View view,View.OnTouchListener touchListener){
        view.setOnTouchListener(new DragTouchListener(this,touchListener));
    }
    /**
     * TYPE_APPLICATION_OVERLAY is required from Android O, while older versions use TYPE_PHONE.
     * The flags pass outside touches to the windows behind and keep key focus away from the
     * overlay.
     */
    public static WindowManager.LayoutParams createLayoutParams(int width,int height){
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        params.format = PixelFormat.RGBA_8888;
        // 设置Window flag
        params.gravity = Gravity.START | Gravity.TOP;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.width = width;
        params.height = height;
        return params;
    }

    public static void requestOverlayPermission(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code 999 must match the one handleOverlayPermissionResult checks.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            // 999 为悬浮窗权限的请求码
            activity.startActivityForResult(intent, 999);
        }
    }
    public static boolean handleOverlayPermissionResult(int requestCode, int resultCode, Intent data){
        // Reads the current grant directly and ignores resultCode and data; any other request code
        // gives false.
        if (requestCode == 999) {
            Context context = appContext.getApplicationContext();
            boolean flag = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag = Settings.canDrawOverlays(context);
            }
            return flag;
        }
        return false;
    }
}
