/*
 * Wraps a copied Intent so that each typed getter reads the raw extra and accepts either the exact
 * boxed type or a String to parse. A missing bundle, a missing key, a value of another type, or
 * text that fails to parse yields the caller's default. Parse failures also print their stack
 * trace. Query parameters that UriInterceptor stores as strings can thus be read as numbers or
 * booleans.
 */
package app.router;

import android.content.Intent;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * Intent whose typed extra getters also accept values that were stored as strings.
 */
public final class TypedIntent extends Intent {

  public TypedIntent(Intent intent) {
    super(intent);
  }

  /**
   * Null covers both a missing extras Bundle and an absent key, so each getter falls back to its
   * default.
   */
  private final Object getRawExtra(String key) {
    Bundle extras = getExtras();
    return extras != null ? extras.get(key) : null;
  }

  @Override
  public boolean getBooleanExtra(String key, boolean defValue) {
    Object value = this.getRawExtra(key);
    if (value instanceof Boolean) {
      return (Boolean) value;
    } else {
      // parseBoolean is true only for "true" in any case, so "yes" or "1" gives false, not
      // defValue.
      return value instanceof String ? Boolean.parseBoolean((String) value) : defValue;
    }
  }

  @Override
  public byte getByteExtra(String key, byte defValue) {
    Object value = this.getRawExtra(key);
    // Only an exact Byte counts; an Integer extra of 5 returns defValue.
    if (value instanceof Byte) {
      return ((Number) value).byteValue();
    } else if (value instanceof String) {
      try {
        // Out-of-range text such as "300" throws NumberFormatException and returns defValue.
        return Byte.parseByte((String) value);
      } catch (NumberFormatException e) {
        ThrowableExtension.printStackTrace(e);
        return defValue;
      }
    } else {
      return defValue;
    }
  }

  @Override
  public char getCharExtra(String key, char defValue) {
    Object value = this.getRawExtra(key);
    if (value instanceof Character) {
      return (Character) value;
    } else if (value instanceof String && ((CharSequence) value).length() > 0) {
      return ((String) value).charAt(0);
    } else {
      return defValue;
    }
  }

  @Override
  public double getDoubleExtra(String key, double defValue) {
    Object value = this.getRawExtra(key);
    if (value instanceof Double) {
      return ((Number) value).doubleValue();
    } else if (value instanceof String) {
      try {
        return Double.parseDouble((String) value);
      } catch (NumberFormatException e) {
        ThrowableExtension.printStackTrace(e);
        return defValue;
      }
    } else {
      return defValue;
    }
  }

  @Override
  public float getFloatExtra(String key, float defValue) {
    Object value = this.getRawExtra(key);
    if (value instanceof Float) {
      return ((Number) value).floatValue();
    } else if (value instanceof String) {
      try {
        return Float.parseFloat((String) value);
      } catch (NumberFormatException e) {
        ThrowableExtension.printStackTrace(e);
        return defValue;
      }
    } else {
      return defValue;
    }
  }

  @Override
  public int getIntExtra(String key, int defValue) {
    Object value = this.getRawExtra(key);
    if (value instanceof Integer) {
      return ((Number) value).intValue();
    } else if (value instanceof String) {
      try {
        return Integer.parseInt((String) value);
      } catch (NumberFormatException e) {
        ThrowableExtension.printStackTrace(e);
        return defValue;
      }
    } else {
      return defValue;
    }
  }

  @Override
  public long getLongExtra(String key, long defValue) {
    Object value = this.getRawExtra(key);
    // An Integer does not count here, so a value put with putExtra(key, 7) returns defValue, not
    // 7.
    if (value instanceof Long) {
      return ((Number) value).longValue();
    } else if (value instanceof String) {
      try {
        return Long.parseLong((String) value);
      } catch (NumberFormatException e) {
        ThrowableExtension.printStackTrace(e);
        return defValue;
      }
    } else {
      return defValue;
    }
  }
}
