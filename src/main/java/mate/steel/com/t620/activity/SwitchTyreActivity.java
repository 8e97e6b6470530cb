/*
 * Screen for swapping the tyres at two wheel positions. The user taps two of four wheels, numbered
 * 1 to 4, and then presses the setting button, which sends TyreManager.switchTyres. Picks are kept
 * in selectedTyres under slots 0 and 1, which are filled alternately. swapTyres receives the
 * outcome with both positions: it exchanges the two entries in TyreManager's tyre map, redraws the
 * tyre views and requests status. The picks and the alreadySwitched flag are saved in the instance
 * state and read back. EventBus registration happens in handleSavedState and is undone in
 * onDestroy.
 */
package mate.steel.com.t620.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import mate.steel.com.t620.R;
import mate.steel.com.t620.bean.TyreInfoBean;
import mate.steel.com.t620.bean.TyreInfoCollection;
import mate.steel.com.t620.bean.view.CarViewBean;
import mate.steel.com.t620.bean.view.TyreInfoViewBean;
import mate.steel.com.t620.connection2.ReadRequest;
import mate.steel.com.t620.events.NewTyresEvent;
import mate.steel.com.t620.events.ObjectHolder;
import mate.steel.com.t620.pair.Pair;
import mate.steel.com.t620.tyre.TyreManager;
import mate.steel.com.t620.ui.ScreenLayoutHelper;
import mate.steel.com.t620.ui.TyreIconUtils;
import mate.steel.com.t620.utils.ScreenScale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchTyreActivity
  extends BaseActivity
{
  /**
   * Built in setupViews; selectTyre, restoreSelection and updateTyreViews use it without a null
   * check.
   */
  CarViewBean carView;
  /**
   * Info panels keyed by wheel position 1 to 4.
   */
  HashMap<Integer, TyreInfoViewBean> tyreInfoViews;
  /**
   * Keys are only ever 0 or 1, so this map never holds more than two picks; each value pairs a
   * position with its wheel image.
   */
  private HashMap<Integer, Pair<Integer, ImageView>> selectedTyres = new HashMap<>();
  private ReadRequest switchTask;
  /**
   * Counts picks; its parity chooses which slot the next pick overwrites, and it is not reset when
   * the selection is cleared.
   */
  private int switchCount = 0;
  /**
   * When set, the next tyre tap clears the old pair before a new pick, and markSwitchedTyre marks
   * views of the pair.
   */
  boolean alreadySwitched = false;
  /**
   * While true, a NewTyresEvent sets newTyresReceived; startSwitch and swapTyres clear it.
   */
  boolean waitingNewTyres = false;
  private boolean newTyresReceived = false;
  
  /**
   * Called last in swapTyres; it only asks TyreManager for a fresh status.
   */
  private void stopSwitching()
  {
    TyreManager.getInstance().requestStatus();
  }
  
  /**
   * Redraws each picked wheel: it resets the icon, then starts the animation between the green
   * change icon and the normal gray icon.
   */
  private void refreshSelectedTyres()
  {
    for (int i = 0; i < 2; i++)
    {
      Pair<Integer, ImageView> pair = this.selectedTyres.get(i);
      if (pair != null)
      {
        resetTyreImage(pair.getValue());
        TyreIconUtils.animateIcon(pair.getValue(), R.drawable.icon_carriage_wheel_cgange_green, R.drawable.icon_carriage_wheel_normal_gray);
      }
    }
  }
  
  /**
   * Ignores positions outside 1 to 4 and positions already picked. Otherwise the pick goes into
   * slot switchCount % 2. For example, picks 1, 3, 2 land in slots 0, 1, 0, so the third pick
   * replaces position 1 and the selection becomes {2, 3}.
   */
  private void selectTyre(int position)
  {
    if ((position > 0) && (position < 5))
    {
      boolean alreadySelected = false;
      for (int i = 0; (i < 2) && (i < this.selectedTyres.size()); i++)
      {
        Pair<Integer, ImageView> pair = this.selectedTyres.get(i);
        if ((pair != null) && (position == pair.getKey().intValue())) {
          alreadySelected = true;
        }
      }
      if (alreadySelected) {
        return;
      }
      // Two slots are used alternately, so a new pick replaces the older one
      int slot = this.switchCount % 2;
      Pair<Integer, ImageView> previous = this.selectedTyres.get(slot);
      // The replaced wheel's icon returns to gray before the new pick is animated.
      if (previous != null) {
        resetTyreImage(previous.getValue());
      }
      this.selectedTyres.put(slot, new Pair<>(position, this.carView.tyreImageViews.get(position)));
      refreshSelectedTyres();
      this.switchCount += 1;
    }
  }
  
  /**
   * Stops the animations and grays all four wheel icons; it tolerates carView or its map being
   * null, as can happen when it is called from onDestroy.
   */
  private void clearTyreImages()
  {
    for (int i = 1; i < 5; i++)
    {
      CarViewBean bean = this.carView;
      if (bean != null)
      {
        HashMap<Integer, ImageView> tyreImageViews = bean.tyreImageViews;
        if (tyreImageViews != null) {
          resetTyreImage(tyreImageViews.get(i));
        }
      }
    }
  }
  
  private void cancelTask()
  {
    ReadRequest task = this.switchTask;
    if (task != null) {
      task.cancel();
    }
  }
  
  /**
   * Forgets both picks and grays every wheel; switchCount keeps its value, so the next slot still
   * follows its parity.
   */
  private void resetSelection()
  {
    this.selectedTyres.clear();
    clearTyreImages();
  }
  
  /**
   * Needs exactly two picks; otherwise it only shows a toast. The returned ReadRequest is kept so
   * that onDestroy can cancel it.
   */
  private void startSwitch()
  {
    this.waitingNewTyres = false;
    if (this.selectedTyres.size() == 2)
    {
      int first = this.selectedTyres.get(0).getKey().intValue();
      int second = this.selectedTyres.get(1).getKey().intValue();
      this.switchTask = TyreManager.getInstance().switchTyres(first, second, new SwitchTyreResultCallback(this, first, second));
      return;
    }
    ToastUtils.showShort(getString(R.string.strSelSwitchTyre));
  }
  
  // Restores the selection saved in the instance state and refreshes the tyre views
  final void restoreSelection()
  {
    // positions is a HashSet, so restored picks fill slots 0 and 1 in the set's iteration order,
    // not in the order they were tapped.
    HashSet<Integer> set = this.positions;
    if (set != null)
    {
      Iterator<Integer> iterator = set.iterator();
      if (iterator != null)
      {
        int i = 0;
        while (iterator.hasNext())
        {
          int position = iterator.next().intValue();
          this.selectedTyres.put(i % 2, new Pair<>(position, this.carView.tyreImageViews.get(position)));
          i++;
        }
      }
      // After a finished switch the picks are not animated; instead, markSwitchedTyre, reached
      // through updateTyreViews, shows them with the static green icon.
      if (!this.alreadySwitched) {
        refreshSelectedTyres();
      }
    }
    // Passing true shows "_ _" placeholders for positions that have no tyre data.
    updateTyreViews(TyreManager.getInstance().getTyres(), true);
  }
  
  /**
   * Picks read from the saved state in handleSavedState; null when none were saved or the stored
   * value was not a HashSet.
   */
  private HashSet<Integer> positions;
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void ListenterReciverNewTyresEvent(NewTyresEvent event)
  {
    if ((event != null) && (this.waitingNewTyres)) {
      this.newTyresReceived = true;
    }
  }
  
  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    cancelTask();
    clearTyreImages();
  }
  
  @Override
  protected void initData()
  {
    this.contentView.getViewTreeObserver().addOnPreDrawListener(new SwitchTyrePreDrawListener(this));
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    HashSet<Integer> set = new HashSet<>();
    for (int i = 0;i < this.selectedTyres.size();i++)
    {
      Pair<Integer, ImageView> pair = this.selectedTyres.get(i);
      if (pair != null) {
        set.add(pair.getKey());
      }
    }
    // A set does not keep slot order, which is why restoreSelection refills the slots in iteration
    // order.
    outState.putSerializable("positions", set);
    // The key spelling must match the read in handleSavedState, or the flag restores as false.
    outState.putBoolean("alredySwitch", this.alreadySwitched);
    super.onSaveInstanceState(outState);
  }
  
  @Override
  protected void setupViews()
  {
    ScreenLayoutHelper.applyLayout(this.contentView);
    this.carView = CarViewBean.getCarBean(this.contentView);
    this.carView.ivWarn.setVisibility(View.INVISIBLE);
    this.tyreInfoViews = TyreInfoViewBean.getTyreInfoViewBeans(this.contentView);
    // Click listeners go on at most four info panels and on no more than there are wheel images;
    // for example, three wheel images wire positions 1 to 3.
    int i = 1;
    while ((i < 5) && (i < this.carView.tyreImageViews.size() + 1))
    {
      this.tyreInfoViews.get(i).contentView.setOnClickListener(this);
      i++;
    }
    this.titleView.setText(R.string.descri_switch_tryes);
    this.settingImageView.setImageResource(R.drawable.icon_exchange_white);
    // The setting button doubles as the swap trigger, because onViewClicked routes btnSetting to
    // startSwitch.
    this.settingView.setOnClickListener(this);
    this.settingView.setVisibility(View.VISIBLE);
    this.contentView.getViewTreeObserver().addOnPreDrawListener(new TyreImagePreDrawListener(this));
  }
  
  /**
   * Acts only after a switch. If imageView belongs to a pick, its animation is stopped, the static
   * green change icon is set and true is returned; otherwise it returns false. bindTyreView
   * ignores the return value.
   */
  private boolean markSwitchedTyre(ImageView imageView)
  {
    if ((imageView != null) && (this.alreadySwitched))
    {
      int i = 0;
      for (;;)
      {
        if (i >= this.selectedTyres.size()) {
          return false;
        }
        Pair<Integer, ImageView> pair = this.selectedTyres.get(i);
        if ((pair != null) && (imageView.equals(pair.getValue())))
        {
          resetTyreImage(imageView);
          imageView.setImageResource(R.drawable.icon_carriage_wheel_cgange_green);
          return true;
        }
        i++;
      }
    }
    return false;
  }
  
  @Override
  protected void onViewClicked(View view)
  {
    int id = view.getId();
    int position;
    // Maps wheel ids to positions: RF 1, LF 2, RR 3, LR 4. The setting button and unknown ids give
    // -1, so no pick is made.
    if (id != R.id.btnSetting)
    {
      switch (id)
      {
      case R.id.tyreLF: 
        position = 2;
        break;
      case R.id.tyreLR: 
        position = 4;
        break;
      case R.id.tyreRF: 
        position = 1;
        break;
      case R.id.tyreRR: 
        position = 3;
        break;
      default: 
        position = -1;
        break;
      }
    }
    else
    {
      startSwitch();
      position = -1;
    }
    if (position != -1)
    {
      if (this.alreadySwitched)
      {
        this.alreadySwitched = false;
        resetSelection();
      }
      selectTyre(position);
    }
  }
  
  /**
   * Only when success is true, it exchanges the two entries of TyreManager's tyre map in place and
   * updates each bean's position. For example, first 1 and second 3 moves the tyre at key 1 to key
   * 3 with position 3, and the other tyre the opposite way; a missing tyre becomes a null value
   * under the other key. In both outcomes it redraws, clears the flags and picks, and requests
   * status.
   */
  void swapTyres(boolean success, int first, int second)
  {
    TyreInfoCollection<Integer, TyreInfoBean> tyres = TyreManager.getInstance().getTyres();
    if (success)
    {
      TyreInfoBean firstTyre = tyres.get(first);
      if (firstTyre != null) {
        firstTyre.setPosition(second);
      }
      TyreInfoBean secondTyre = tyres.get(second);
      if (secondTyre != null) {
        secondTyre.setPosition(first);
      }
      // Both puts come after both reads and the setPosition calls, so the second get still sees
      // the original tyre and each key matches its bean's position.
      tyres.put(second, firstTyre);
      tyres.put(first, secondTyre);
    }
    updateTyreViews(tyres, true);
    this.waitingNewTyres = false;
    this.newTyresReceived = false;
    this.selectedTyres.clear();
    stopSwitching();
  }
  
  private void updateTyreViews(HashMap<Integer, TyreInfoBean> tyres, boolean showPlaceholder)
  {
    // A null map is treated as empty, so every position shows the placeholder.
    if (tyres == null) {
      tyres = new HashMap<>();
    }
    for (int i = 1; (i < 5) && (i < this.carView.tyreImageViews.size() + 1); i++)
    {
      TyreInfoBean tyre = tyres.get(i);
      bindTyreView(tyre, this.tyreInfoViews.get(i), this.carView.tyreImageViews.get(i), showPlaceholder);
      if (tyre != null) {
        tyre.isAbnormal();
      }
    }
  }
  
  /**
   * Starts from a fully visible state with the current units. For a present tyre that is not
   * clear-masked, it shows its values in the normal colors and switches to the alarm color for
   * abnormal readings. A long-invalid tyre shows "- -" and a low-power tyre "LO", each hiding both
   * units and the temperature; long-invalid wins when both hold. With no data it shows "_ _"
   * placeholders or, if showPlaceholder is false, hides all four texts.
   */
  private void bindTyreView(TyreInfoBean tyre, TyreInfoViewBean viewBean, ImageView imageView, boolean showPlaceholder)
  {
    viewBean.tvOtherDes.setText(null);
    viewBean.tvAirUnit.setVisibility(View.VISIBLE);
    viewBean.tvAirValue.setVisibility(View.VISIBLE);
    viewBean.tvTpUnit.setVisibility(View.VISIBLE);
    viewBean.tvTpValue.setVisibility(View.VISIBLE);
    viewBean.tvAirUnit.setText(TyreManager.getInstance().getApUnit());
    viewBean.tvTpUnit.setText(TyreManager.getInstance().getTpUnit());
    if ((tyre != null) && (!tyre.isClearMask()))
    {
      viewBean.tvAirValue.setText(TyreManager.getInstance().getAirText(tyre));
      viewBean.tvTpValue.setText(TyreManager.getInstance().getTemperatureText(tyre));
      viewBean.tvAirValue.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
      viewBean.tvTpValue.setTextColor(ContextCompat.getColor(this, R.color.color_c9c9c9));
      if (tyre.isAbnormal())
      {
        if ((tyre.isFastLeak()) || (tyre.isHightAp()) || (tyre.isLowAp()) || (tyre.isSlowLeak()) || (tyre.isTyreLongInvalid()) || (tyre.isLowPower())) {
          viewBean.tvAirValue.setTextColor(ContextCompat.getColor(this, R.color.color_e60012));
        }
        if (tyre.isTpAbnormal()) {
          viewBean.tvTpValue.setTextColor(ContextCompat.getColor(this, R.color.color_e60012));
        }
        if (tyre.isTyreLongInvalid())
        {
          viewBean.tvAirUnit.setVisibility(View.INVISIBLE);
          viewBean.tvAirValue.setVisibility(View.VISIBLE);
          viewBean.tvAirValue.setText("- -");
          viewBean.tvTpUnit.setVisibility(View.INVISIBLE);
          viewBean.tvTpValue.setVisibility(View.INVISIBLE);
        }
        else if (tyre.isLowPower())
        {
          viewBean.tvAirUnit.setVisibility(View.INVISIBLE);
          viewBean.tvAirValue.setVisibility(View.VISIBLE);
          viewBean.tvAirValue.setText("LO");
          viewBean.tvTpUnit.setVisibility(View.INVISIBLE);
          viewBean.tvTpValue.setVisibility(View.INVISIBLE);
        }
      }
    }
    else if (showPlaceholder)
    {
      viewBean.tvAirValue.setText("_ _");
      viewBean.tvTpValue.setText("_ _");
    }
    else
    {
      viewBean.tvAirUnit.setVisibility(View.INVISIBLE);
      viewBean.tvAirValue.setVisibility(View.INVISIBLE);
      viewBean.tvTpUnit.setVisibility(View.INVISIBLE);
      viewBean.tvTpValue.setVisibility(View.INVISIBLE);
    }
    // Sizes are derived from the texts just set, so this must run after them.
    adjustTextSizes(viewBean);
    markSwitchedTyre(imageView);
  }
  
  /**
   * Derives pixel text sizes from measured view heights, so it only gives useful sizes after
   * layout. Chinese locales get one line for tvOtherDes, sized from the temperature parent's
   * height plus a width-based scale. Other locales get two lines, sized as screen height times 32
   * over getDesignBaseDp().
   */
  void adjustTextSizes(TyreInfoViewBean viewBean)
  {
    if (viewBean != null)
    {
      // For example, a scaled width of 1024 in portrait gives 1024 / 512 = 2; in landscape the
      // divisor is 300.
      float scale = ScreenScale.getScaledWidth() * 1 / (ScreenScale.isLandscape() ? 300 : 512);
      int otherDesSize = (int)(((View)viewBean.tvTpValue.getParent()).getHeight() + scale);
      if (LanguageManager.getCurrentLocale().getLanguage().contains("zh"))
      {
        viewBean.tvOtherDes.setLines(1);
        viewBean.tvOtherDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, otherDesSize);
      }
      else
      {
        viewBean.tvOtherDes.setLines(2);
        viewBean.tvOtherDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(ScreenUtils.getScreenHeight() * 32.0F / getDesignBaseDp()));
      }
      String airText = viewBean.tvAirValue.getText().toString();
      int airHeight = ((View)viewBean.tvAirValue.getParent()).getHeight();
      // Placeholder "_ _" text is sized 8 px below its parent's height; the temperature value gets
      // the same treatment further down.
      if ("_ _".equals(viewBean.tvAirValue.getText())) {
        airHeight -= 8;
      }
      // An overflowing value longer than three characters gets height * 3 / length; for example,
      // height 60 and "12.5" (4 characters) gives 45 px.
      if (airText.length() > 3)
      {
        // Shrink long values that would not fit the available width
        if ((int)viewBean.tvAirValue.getPaint().measureText(airText) >= viewBean.tvAirValue.getWidth()) {
          viewBean.tvAirValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, airHeight * 3 / airText.length());
        } else {
          viewBean.tvAirValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, airHeight);
        }
      }
      else
      {
        viewBean.tvAirValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, airHeight);
      }
      TextView airUnit = viewBean.tvAirUnit;
      airUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, airUnit.getHeight());
      TextView tpUnit = viewBean.tvTpUnit;
      tpUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, tpUnit.getHeight());
      int tpParentHeight = ((View)viewBean.tvTpValue.getParent()).getHeight();
      int tpHeight = "_ _".equals(viewBean.tvTpValue.getText()) ? tpParentHeight - 8 : tpParentHeight;
      viewBean.tvTpValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, tpHeight);
    }
  }
  
  /**
   * Accepts null. Stops any icon animation first, then sets the normal gray icon.
   */
  private void resetTyreImage(ImageView imageView)
  {
    if (imageView == null) {
      return;
    }
    TyreIconUtils.stopAnimator(imageView);
    imageView.setImageResource(R.drawable.icon_carriage_wheel_normal_gray);
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onEventReciverSettingInfo(ObjectHolder event) {}
  
  /**
   * Registers on EventBus once, guarded by isRegistered, and reads the saved picks and
   * alreadySwitched flag before delegating to the base class; positions is kept for
   * restoreSelection.
   */
  @Override
  protected boolean handleSavedState(Bundle savedState)
  {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    if (savedState != null)
    {
      Serializable serializable = savedState.getSerializable("positions");
      // The instanceof check leaves positions null when the saved value is missing or of another
      // type.
      if (serializable instanceof HashSet) {
        this.positions = (HashSet)serializable;
      }
      this.alreadySwitched = savedState.getBoolean("alredySwitch");
    }
    return super.handleSavedState(savedState);
  }
  
  @Override
  protected int getLayoutId()
  {
    return R.layout.activity_switch_tyre;
  }
}
