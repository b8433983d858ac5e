package com.github.lorrilin.maskededittext;

public final class R {
  private R() {}

  public static final class attr {
    /**
     * Mask to be used for formatting the text.
     */
    public static final int mask = 0x7f040246;
    /**
     * Placeholder character to indicate free placeholders in the mask text.
     */
    public static final int placeholder = 0x7f0402ad;

    private attr() {}
  }

  public static final class string {
    public static final int app_name = 0x7f11001e;

    private string() {}
  }

  public static final class styleable {
    /**
     * Attributes that can be used with a MaskedEditText.
     *
     * @see {@link com.github.lorrilin.maskededittext.R.styleable#MaskedEditText_mask},
     *     {@link com.github.lorrilin.maskededittext.R.styleable#MaskedEditText_placeholder}
     */
    public static final int[] MaskedEditText =
        new int[] {0x7f040246, 0x7f0402ad};
    /**
     * <p>This symbol is the offset where the {@link com.github.lorrilin.maskededittext.R.attr#mask}
     * attribute's value can be found in the {@link #MaskedEditText} array.
     */
    public static final int MaskedEditText_mask = 0;
    /**
     * <p>This symbol is the offset where the {@link com.github.lorrilin.maskededittext.R.attr#placeholder}
     * attribute's value can be found in the {@link #MaskedEditText} array.
     */
    public static final int MaskedEditText_placeholder = 1;

    private styleable() {}
  }
}
