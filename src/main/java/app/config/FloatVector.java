/*
 * Holds three scale floats, two float lists (weights and offsets), three colour floats and a
 * boolean as fields 1 to 9 of a tagged wire form. c returns super.c() plus one term for each field
 * that k writes, under the same conditions, so the two must be changed together. h reads tags
 * until it gets a zero tag or n returns false. For the lists, h accepts both the packed form and
 * the one-value-per-tag form, and it appends to what the lists already hold instead of replacing
 * them. clone gives the copy its own non-empty arrays.
 */
package app.config;

import d4.m_2;

import f9.o2_2;
import f9.p2_2;
import f9.q2_2;
import f9.v2_2;
import f9.x2_2;

public final class FloatVector extends q2_2<FloatVector> implements Cloneable {
  /**
   * Bits 1, 2 and 4 cover scaleX, scaleY and scaleZ; 8, 0x10 and 0x20 cover red, green and blue;
   * 0x40 covers opacity. The two lists have no bit and count as present when they are non-null and
   * non-empty.
   */
  public int presenceBits = 0;

  public float scaleX = 0;

  public float scaleY = 0;

  public float scaleZ = 0;

  /**
   * Starts as the shared x2_2.b array; h builds a new array on each read and assigns it instead of
   * writing into the current one.
   */
  public float[] weights = x2_2.b;

  public float[] offsets = x2_2.b;

  public float red = 0;

  public float green = 0;

  public float blue = 0;

  /**
   * Defaults to true, but field 9 is written only when bit 0x40 is set, whatever the value.
   */
  public boolean opacity = true;

  public FloatVector() {
    this.p = null;
    this.o = -1;
  }

  @Override
  public final int c() {
    int size = super.c();
    if ((presenceBits & 1) != 0) {
      size = WireSizes.addField(1, 4, size);
    }
    if ((presenceBits & 2) != 0) {
      size = WireSizes.addField(2, 4, size);
    }
    if ((presenceBits & 4) != 0) {
      size = WireSizes.addField(3, 4, size);
    }
    if (weights != null && weights.length > 0) {
      // Each element costs 4 bytes of float plus a 1-byte tag, because k writes every element
      // under its own field 4 tag; three weights, for example, add 15.
      size += 4 * weights.length;
      size += 1 * weights.length;
    }
    if (offsets != null && offsets.length > 0) {
      size += 4 * offsets.length;
      size += 1 * offsets.length;
    }
    if ((presenceBits & 8) != 0) {
      size = WireSizes.addField(6, 4, size);
    }
    if ((presenceBits & 0x10) != 0) {
      size = WireSizes.addField(7, 4, size);
    }
    if ((presenceBits & 0x20) != 0) {
      size = WireSizes.addField(8, 4, size);
    }
    if ((presenceBits & 0x40) != 0) {
      size = WireSizes.addField(9, 1, size);
    }
    return size;
  }
  @Override
  public final void k(p2_2 output) throws m_2 {
    if ((presenceBits & 1) != 0) {
      output.d(1, scaleX);
    }
    if ((presenceBits & 2) != 0) {
      output.d(2, scaleY);
    }
    if ((presenceBits & 4) != 0) {
      output.d(3, scaleZ);
    }
    if (weights != null && weights.length > 0) {
      // k writes the lists one element per tag; the packed form that h also accepts is never
      // produced here.
      for (int i = 0; i < weights.length; i++) {
        output.d(4, weights[i]);
      }
    }
    if (offsets != null && offsets.length > 0) {
      for (int i = 0; i < offsets.length; i++) {
        output.d(5, offsets[i]);
      }
    }
    if ((presenceBits & 8) != 0) {
      output.d(6, red);
    }
    if ((presenceBits & 0x10) != 0) {
      output.d(7, green);
    }
    if ((presenceBits & 0x20) != 0) {
      output.d(8, blue);
    }
    if ((presenceBits & 0x40) != 0) {
      output.i(9, opacity);
    }
    super.k(output);
  }

  @Override
  public final v2_2 h(
          final o2_2 input) {
    while (true) {
      final int tag = input.a();
      switch (tag) {
        case 0:
          return this;

        case /* field number:1, type:float, tag type:fixed32 */ 13: {
          // 13 is field 1 with wire type 5; the int from input.l() is reinterpreted as raw float
          // bits, not converted numerically.
          float value = Float.intBitsToFloat(input.l());
          scaleX = value;
          presenceBits |= 1;
          break;
        }
        case /* field number:2, type:float, tag type:fixed32 */ 21: {
          float value = Float.intBitsToFloat(input.l());
          scaleY = value;
          presenceBits |= 2;
          break;
        }
        case /* field number:3, type:float, tag type:fixed32 */ 29: {
          float value = Float.intBitsToFloat(input.l());
          scaleZ = value;
          presenceBits |= 4;
          break;
        }
        case /* field number:4, type:float[], tag type:length_delimited, packed */ 34: {
          int length = input.i();
          int limit = input.f(length);
          // A packed run of length bytes holds length / 4 floats, placed after the existing
          // elements; 2 existing weights and a length of 12 give count 3, total 5, and new values
          // at indexes 2 to 4.
          int count = length / 4;
          int index = weights == null ? 0 : weights.length;
          int total = count + index;
          float[] array = new float[total];
          if (index != 0) {
            System.arraycopy(weights, 0, array, 0, index);
          }
          for (; index < total; index++) {
            array[index] = Float.intBitsToFloat(input.l());
          }
          weights = array;
          // Restore the previous limit.
          input.h = limit;
          input.o();
          break;
        }
        case /* field number:4, type:float, tag type:fixed32 */ 37: {
          // The result of x2_2.a sizes the new tail. The loop reads a tag between values but not
          // after the last one, because the outer loop's input.a() reads the next tag. With 1
          // existing weight and a result of 3, the array has 4 slots, filled at indexes 1, 2 and
          // 3.
          int length = x2_2.a(input, 37);
          int index = weights == null ? 0 : weights.length;
          float[] array = new float[length + index];
          if (index != 0) {
            System.arraycopy(weights, 0, array, 0, index);
          }
          for (; index < array.length - 1; index++) {
            array[index] = Float.intBitsToFloat(input.l());
            input.a();
          }
          array[index] = Float.intBitsToFloat(input.l());
          weights = array;
          break;
        }
        case /* field number:5, type:float[], tag type:length_delimited, packed */ 42: {
          // Same steps as case 34, applied to offsets.
          int length = input.i();
          int limit = input.f(length);
          int count = length / 4;
          int index = offsets == null ? 0 : offsets.length;
          int total = count + index;
          float[] array = new float[total];
          if (index != 0) {
            System.arraycopy(offsets, 0, array, 0, index);
          }
          for (; index < total; index++) {
            array[index] = Float.intBitsToFloat(input.l());
          }
          offsets = array;
          // Restore the previous limit.
          input.h = limit;
          input.o();
          break;
        }
        case /* field number:5, type:float, tag type:fixed32 */ 45: {
          // Same steps as case 37, applied to offsets.
          int length = x2_2.a(input, 45);
          int index = offsets == null ? 0 : offsets.length;
          float[] array = new float[length + index];
          if (index != 0) {
            System.arraycopy(offsets, 0, array, 0, index);
          }
          for (; index < array.length - 1; index++) {
            array[index] = Float.intBitsToFloat(input.l());
            input.a();
          }
          array[index] = Float.intBitsToFloat(input.l());
          offsets = array;
          break;
        }
        case /* field number:6, type:float, tag type:fixed32 */ 53: {
          float value = Float.intBitsToFloat(input.l());
          red = value;
          presenceBits |= 8;
          break;
        }
        case /* field number:7, type:float, tag type:fixed32 */ 61: {
          float value = Float.intBitsToFloat(input.l());
          green = value;
          presenceBits |= 0x10;
          break;
        }
        case /* field number:8, type:float, tag type:fixed32 */ 69: {
          float value = Float.intBitsToFloat(input.l());
          blue = value;
          presenceBits |= 0x20;
          break;
        }
        case /* field number:9, type:bool, tag type:varint */ 72: {
          // 72 is field 9 with wire type 0.
          boolean value = input.g();
          opacity = value;
          presenceBits |= 0x40;
          break;
        }
        default: {
          // Any tag not matched above goes to n; a false result ends the read.
          if (!n(input, tag)) {
            // Done reading.
            return this;
          }
        }
      }
    }
  }

  @Override
  public final FloatVector clone() {
    FloatVector clone;
    try {
      clone = (FloatVector)super.clone();
    } catch (final CloneNotSupportedException exception) {
      // Since Cloneable is implemented by this class, this should never happen.
      throw new AssertionError(exception);
    }

    // Only non-empty arrays are cloned; an empty one, such as the shared default, stays shared
    // because it has no elements to change.
    if (weights != null && weights.length > 0) {
      clone.weights = weights.clone();
    }
    if (offsets != null && offsets.length > 0) {
      clone.offsets = offsets.clone();
    }

    return clone;
  }
}
