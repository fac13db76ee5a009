/*
 * Holds a two-valued hand enum as field 1 and a nested Settings2 as field 2, and moves them to and
 * from a tagged wire form. c returns super.c() plus one term for each field that k writes, under
 * the same conditions, so the two methods must change together. h reads tags until it gets a zero
 * tag or n returns false. clone gives the copy its own Settings2.
 */
package app.config;

import d4.m_2;

import f9.o2_2;
import f9.p2_2;
import f9.q2_2;
import f9.v2_2;

public final class Controller
        extends q2_2<Controller>
        implements Cloneable {
  /**
   * Bit 1 marks hand as set, and c and k emit field 1 only while that bit is on, so a hand of 0
   * with the bit set is still written.
   */
  public int presenceBits = 0;

  public int hand = 0;

  public Settings2 settings = null;

  public Controller() {
    this.p = null;
    this.o = -1;
  }

  @Override
  public final int c() {
    int size = super.c();
    if ((presenceBits & 1) != 0) {
      size += p2_2.m(1, hand);
    }
    if (settings != null) {
      size += p2_2.o(2, settings);
    }
    return size;
  }
  @Override
  public final void k(p2_2 output) throws m_2 {
    if ((presenceBits & 1) != 0) {
      output.e(1, hand);
    }
    if (settings != null) {
      output.g(2, settings);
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
        // The position is saved before the value is read, so the catch block can go back to it.
        int position = input.m();
        try {
          int value = input.i();
          // Only 0 and 1 are accepted; a 2, for example, takes the catch path and leaves hand at
          // its earlier value.
          if (value < 0 || value > 1) {
            throw new IllegalArgumentException("" + value + " is not a valid enum Handedness");
          }
          this.hand = value;
          presenceBits |= 1;
        } catch (final IllegalArgumentException exception) {
          // Preserve unknown enum value as unknown field.
          input.d(position, input.g);
          n(input, tag);
        }
      } else if (tag == 18) {
        // Merge message:
        if (settings == null) {
          // An existing Settings2 is reused, so a repeated field 2 goes to the same object instead
          // of a new one.
          settings = new Settings2();
        }
        input.c(settings);
      } else {
        if (!n(input, tag)) {
          // Done reading.
          return this;
        }
      }
    }
  }

  @Override
  public final Controller clone() {
    Controller clone;
    try {
      clone = (Controller)super.clone();
    } catch (final CloneNotSupportedException exception) {
      // Since Cloneable is implemented by this class, this should never happen.
      throw new AssertionError(exception);
    }

    if (settings != null) {
      // The copy gets its own Settings2, so changing the nested object in one does not reach the
      // other.
      clone.settings = settings.clone();
    }

    return clone;
  }
}
