/*
 * Invisible activity that finishes as soon as it is created. When destroyed, it starts
 * HandlerService with a handshake request, or, within the first 120 s after boot, posts retryTask
 * to run 2 s later. The afterOpenMainScreen extra is true unless the floating window is open.
 */
package mate.steel.com.t620.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;

import mate.steel.com.t620.service.HandlerService;
import mate.steel.com.t620.settings.AppSettings;

public class UsbActivity
  extends AppCompatActivity
{
  private Handler handler = new Handler();
  private Runnable retryTask = new UsbActivityRunnable(this);
  
  void startHandShakeService(boolean openMainScreen)
  {
    Intent intent = new Intent(this, HandlerService.class);
    intent.putExtra("doHandShake", true);
    intent.putExtra("afterOpenMainScreen", openMainScreen);
    startService(intent);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    finish();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Removing a pending retry first keeps at most one retry queued on this handler.
    this.handler.removeCallbacks(this.retryTask);
    // Shortly after boot the handshake is retried later instead of started now
    if (SystemClock.elapsedRealtime() < 120000L)
    {
      this.handler.postDelayed(this.retryTask, 2000L);
      return;
    }
    startHandShakeService(!AppSettings.isFloatingWindowOpen());
  }
  
  /**
   * The new-task flag lets a context that is not an activity start the main screen; the extra tags
   * the launch with the USB attach action.
   */
  public static void launchMainScreen(Context context)
  {
    Intent intent = new Intent(context, MainScreenActivity.class);
    intent.putExtra("ExtraInfo", UsbManager.ACTION_USB_DEVICE_ATTACHED);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
