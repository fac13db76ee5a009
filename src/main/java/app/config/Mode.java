/*
 * Holds one enum value as field 1 of a tagged wire form. c totals what k writes, and h reads the
 * value back, storing only 0 to 3 in value.
 */
package app.config;

import d4.m_2;

import f9.o2_2;
import f9.p2_2;
import f9.q2_2;
import f9.v2_2;

public final class Mode extends q2_2<Mode> implements Cloneable {
  public int presenceBits = 0;

  /**
   * A boxed Integer, so it can be null; c and k then skip field 1 even when bit 1 is set.
   */
  public Integer value = 0;

  public Mode() {
    this.p = null;
    this.o = -1;
  }

  @Override
  public final int c() {
    int size = super.c();
    if ((presenceBits & 1) != 0 && value != null) {
      size += p2_2.m(1, value);
    }
    return size;
  }
  @Override
  public final void k(p2_2 output) throws m_2 {
    if ((presenceBits & 1) != 0 && value != null) {
      output.e(1, value);
    }
    super.k(output);
  }

  @Override
  public final v2_2 h(
          final o2_2 input) {
    while (true) {
      final int tag = input.a();
      if (tag == 0) {
        return this;
      } else if (tag == /* field number:1, type:enum, tag type:varint */ 8) {
        presenceBits |= 1;
        int position = input.m();
        int value = input.i();
        // A 4, for example, fails this test, so value keeps its earlier contents and continue
        // moves on to the next tag.
        if (value != 0 && value != 1 && value != 2 && value != 3) {
          // Preserve unknown enum value as unknown field.
          input.d(position, input.g);
          n(input, tag);
          continue;
        }
        this.value = value;
        presenceBits |= 1;
      } else {
        if (!n(input, tag)) {
          // Done reading.
          return this;
        }
      }
    }
  }

  @Override
  public final Mode clone() {
    Mode clone;
    try {
      clone = (Mode)super.clone();
    } catch (final CloneNotSupportedException exception) {
      // Since Cloneable is implemented by this class, this should never happen.
      throw new AssertionError(exception);
    }

    // Nothing is copied here: value is an immutable Integer, so sharing it cannot let one copy
    // change the other.
    return clone;
  }
}
