/*
 * Holds a name string as field 1 and a nested Badge as field 2 in a tagged wire form. c totals
 * what k writes, and h reads tags until it gets a zero tag or n returns false.
 */
package app.config;

import d4.m_2;

import f9.o2_2;
import f9.p2_2;
import f9.q2_2;
import f9.v2_2;

import v6.Badge;

public final class Label
        extends q2_2<Label>
        implements Cloneable {
  /**
   * Has no presence bit: field 1 is written whenever name is non-null, so an empty string is
   * written and only null leaves it out.
   */
  public String name = null;

  public Badge badge = null;

  public Label() {
    this.p = null;
    this.o = -1;
  }

  @Override
  public final int c() {
    int size = super.c();
    if (name != null) {
      size += p2_2.p(1, name);
    }
    if (badge != null) {
      size += p2_2.o(2, badge);
    }
    return size;
  }
  @Override
  public final void k(p2_2 output) throws m_2 {
    if (name != null) {
      output.h(1, name);
    }
    if (badge != null) {
      output.g(2, badge);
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
      } else if (tag == 10) {
        // Tag 10 is field 1 with wire type 2; a repeated field 1 replaces the earlier name.
        name = input.h();
      } else if (tag == 18) {
        // Merge message:
        if (badge == null) {
          // An existing Badge is reused, so a repeated field 2 goes to the same object.
          badge = new Badge();
        }
        input.c(badge);
      } else {
        if (!n(input, tag)) {
          // Done reading.
          return this;
        }
      }
    }
  }

  @Override
  public final Label clone() {
    Label clone;
    try {
      clone = (Label)super.clone();
    } catch (final CloneNotSupportedException exception) {
      // Since Cloneable is implemented by this class, this should never happen.
      throw new AssertionError(exception);
    }

    if (badge != null) {
      // name needs no copy because Java strings are immutable; badge is cloned so the copy has its
      // own.
      clone.badge = badge.clone();
    }

    return clone;
  }
}
