package me.grantland.widget;

public final class R {
  private R() {}
  public static final class attr {
    public static final int minTextSize = 0x7f030119;
    
    public static final int precision = 0x7f03014d;
    
    public static final int sizeToFit = 0x7f030169;

    private attr() {}
  }
  public static final class styleable {
    private styleable() {}
  /** Attributes for AutofitTextView.
	 *
	 * @see #AutofitTextView_minTextSize
	 * @see #AutofitTextView_precision
	 * @see #AutofitTextView_sizeToFit
	 */
public static final int[] AutofitTextView = new int[]{
    // R.attr#minTextSize
    0x7f030119,
    // R.attr#precision
    0x7f03014d,
    // R.attr#sizeToFit
    0x7f030169
};

		public static final int AutofitTextView_minTextSize = 0;

		public static final int AutofitTextView_precision = 1;

		public static final int AutofitTextView_sizeToFit = 2;

  }
}
