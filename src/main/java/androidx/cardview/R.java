package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * The card's background color
     *
     * <p>May be a color value, in the form of "<code>#<i>rgb</i></code>", "<code>#<i>argb</i></code>",
     * "<code>#<i>rrggbb</i></code>", or "<code>#<i>aarrggbb</i></code>".
     */
    public static final int cardBackgroundColor = 0x7f04007a;
    /** Sets the corner radius of the card. */
    public static final int cardCornerRadius = 0x7f04007b;
    /** The card's elevation in relation to its parent. */
    public static final int cardElevation = 0x7f04007c;
    /** Maximum elevation of the card. */
    public static final int cardMaxElevation = 0x7f04007e;
    /**
     * If true, card will prevent its corners from overlapping with content, effectively adding
     * padding.
     */
    public static final int cardPreventCornerOverlap = 0x7f04007f;
    /**
     * If true, the CardView will add inner padding to make sure such elements are not overlapping
     * with the rounded corners.
     */
    public static final int cardUseCompatPadding = 0x7f040080;
    /** Default style for a CardView. */
    public static final int cardViewStyle = 0x7f040081;
    /**
     * Inner padding between the edges of the Card and children of the
     * CardView.
     */
    public static final int contentPadding = 0x7f0400e2;
    /** Same as contentPadding but only for the bottom. */
    public static final int contentPaddingBottom = 0x7f0400e3;
    /** Same as contentPadding but only for the left. */
    public static final int contentPaddingLeft = 0x7f0400e5;
    /** Same as contentPadding but only for the right. */
    public static final int contentPaddingRight = 0x7f0400e6;
    /** Same as contentPadding but only for the top. */
    public static final int contentPaddingTop = 0x7f0400e8;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 0x7f06002f;
    public static final int cardview_light_background = 0x7f060030;
    public static final int cardview_shadow_end_color = 0x7f060031;
    public static final int cardview_shadow_start_color = 0x7f060032;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 0x7f0702e7;
    /** Default CardView elevation. */
    public static final int cardview_default_elevation = 0x7f0702e8;
    /** Default CardView corner radius. */
    public static final int cardview_default_radius = 0x7f0702e9;

    private dimen() {}
  }

  public static final class style {
    /** CardView default style. */
    public static final int CardView = 0x7f1200ed;
    public static final int Base_CardView = 0x7f120013;
    /** Dark CardView style. */
    public static final int CardView_Dark = 0x7f1200ee;
    /** Light CardView style. */
    public static final int CardView_Light = 0x7f1200ef;

    private style() {}
  }

  public static final class styleable {
    /**
     * Attributes that can be used with a CardView.
     */
    public static final int[] CardView =
        new int[] {
          0x0101013f,
          0x01010140,
          0x7f04007a,
          0x7f04007b,
          0x7f04007c,
          0x7f04007e,
          0x7f04007f,
          0x7f040080,
          0x7f0400e2,
          0x7f0400e3,
          0x7f0400e5,
          0x7f0400e6,
          0x7f0400e8
        };
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minHeight}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_android_minHeight = 1;
    /**
     * <p>This symbol is the offset where the {@link android.R.attr#minWidth}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_android_minWidth = 0;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardBackgroundColor}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_cardBackgroundColor = 2;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardCornerRadius}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_cardCornerRadius = 3;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_cardElevation = 4;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardMaxElevation}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_cardMaxElevation = 5;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardPreventCornerOverlap}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_cardPreventCornerOverlap = 6;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardUseCompatPadding}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_cardUseCompatPadding = 7;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPadding}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_contentPadding = 8;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingBottom}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_contentPaddingBottom = 9;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingLeft}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_contentPaddingLeft = 10;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingRight}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_contentPaddingRight = 11;
    /**
     * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingTop}
     * attribute's value can be found in the {@link #CardView} array.
     */
    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}
