/*
 * Holds twelve boolean flags, an enum mode, a FloatVector transform, a Mode style and a
 * Preferences extension as fields 1 to 16 of a tagged wire form. Scalars are tracked in
 * presenceBits, and nested messages count as present when they are non-null. c totals the same
 * fields that k writes in field-number order. Field 16 is written through a separate n_2 stream
 * kept on output, which k brings up to date with bytes written since its last use. h merges
 * repeated nested fields into existing values and lets any exception out unchanged through
 * rethrow.
 */
package app.config;

import d4.m_2;

import f9.a0_2;
import f9.b2_2;
import f9.f2_2;
import f9.g0_2;
import f9.k1_2;
import f9.n_2;
import f9.o2_2;
import f9.p2_2;
import f9.q2_2;
import f9.q_2;
import f9.r_2;
import f9.u2_2;
import f9.v2_2;

import g9.Preferences;

import j5.v7_2;

import java.nio.ByteBuffer;
import java.util.logging.Logger;

public final class Settings2 extends q2_2<Settings2> implements Cloneable {
  /**
   * Bits 1 through 0x100 cover fields 1 to 9, then 0x200 covers field 11, 0x400 field 12, 0x800
   * field 13 and 0x1000 field 14. Field 10 has no bit, so bit positions stop lining up with field
   * numbers after it.
   */
  public int presenceBits = 0;

  public boolean enabled = false;

  public boolean visible = false;

  public boolean locked = false;

  public boolean hidden = false;

  public boolean selected = false;

  public boolean active = false;

  public boolean pinned = false;

  public boolean focused = false;

  public boolean ready = false;

  public FloatVector transform = null;

  public boolean flipped = false;

  /**
   * Boxed, so it can be null; c and k then leave field 12 out even with bit 0x400 set. h stores
   * only 0, 1 and 2.
   */
  public Integer mode = 0;

  public boolean muted = false;

  public boolean compressed = false;

  public Mode style = null;

  /**
   * Unlike transform and style, this field is shared rather than cloned by clone, and k writes it
   * through output.b instead of output.
   */
  public Preferences extension = null;

  public Settings2() {
    this.p = null;
    this.o = -1;
  }

  @Override
  public final int c() {
    int size = super.c();
    if ((presenceBits & 1) != 0) {
      size = WireSizes.addField(1, 1, size);
    }
    if ((presenceBits & 2) != 0) {
      size = WireSizes.addField(2, 1, size);
    }
    if ((presenceBits & 4) != 0) {
      size = WireSizes.addField(3, 1, size);
    }
    if ((presenceBits & 8) != 0) {
      size = WireSizes.addField(4, 1, size);
    }
    if ((presenceBits & 0x10) != 0) {
      size = WireSizes.addField(5, 1, size);
    }
    if ((presenceBits & 0x20) != 0) {
      size = WireSizes.addField(6, 1, size);
    }
    if ((presenceBits & 0x40) != 0) {
      size = WireSizes.addField(7, 1, size);
    }
    if ((presenceBits & 0x80) != 0) {
      size = WireSizes.addField(8, 1, size);
    }
    if ((presenceBits & 0x100) != 0) {
      size = WireSizes.addField(9, 1, size);
    }
    // Nested messages carry no bit, so a non-null transform is counted and written even if none of
    // its fields is set.
    if (transform != null) {
      size += p2_2.o(10, transform);
    }
    if ((presenceBits & 0x200) != 0) {
      size = WireSizes.addField(11, 1, size);
    }
    if ((presenceBits & 0x400) != 0 && mode != null) {
      size += p2_2.m(12, mode);
    }
    if ((presenceBits & 0x800) != 0) {
      size = WireSizes.addField(13, 1, size);
    }
    if ((presenceBits & 0x1000) != 0) {
      size = WireSizes.addField(14, 1, size);
    }
    if (style != null) {
      size += p2_2.o(15, style);
    }
    if (extension != null) {
      // Field 16's term is built from three parts: tagSize, the body length messageSize, and
      // n_2.S(messageSize).
      int tagSize = n_2.K(16);
      int messageSize = extension.b();
      size += n_2.S(messageSize) + messageSize + tagSize;
    }
    return size;
  }
  @Override
  public final void k(p2_2 output) throws m_2 {
    if ((presenceBits & 1) != 0) {
      output.i(1, enabled);
    }
    if ((presenceBits & 2) != 0) {
      output.i(2, visible);
    }
    if ((presenceBits & 4) != 0) {
      output.i(3, locked);
    }
    if ((presenceBits & 8) != 0) {
      output.i(4, hidden);
    }
    if ((presenceBits & 0x10) != 0) {
      output.i(5, selected);
    }
    if ((presenceBits & 0x20) != 0) {
      output.i(6, active);
    }
    if ((presenceBits & 0x40) != 0) {
      output.i(7, pinned);
    }
    if ((presenceBits & 0x80) != 0) {
      output.i(8, focused);
    }
    if ((presenceBits & 0x100) != 0) {
      output.i(9, ready);
    }
    if (transform != null) {
      output.g(10, transform);
    }
    if ((presenceBits & 0x200) != 0) {
      output.i(11, flipped);
    }
    if ((presenceBits & 0x400) != 0 && mode != null) {
      output.e(12, mode);
    }
    if ((presenceBits & 0x800) != 0) {
      output.i(13, muted);
    }
    if ((presenceBits & 0x1000) != 0) {
      output.i(14, compressed);
    }
    if (style != null) {
      output.g(15, style);
    }
    if (extension != null) {
      // Create the lite output stream over the same buffer, or flush bytes written since its last use.
      if (output.b == null) {
        ByteBuffer buffer = output.a;
        Logger logger = n_2.b;
        n_2 created;
        // An array-backed buffer gets n_2.b_2. Any other buffer must be direct and writable, or an
        // IllegalArgumentException stops the write, and f2_2.e chooses between e_2 and d_2.
        if (buffer.hasArray()) {
          created = new n_2.b_2(buffer);
        } else {
          if (!buffer.isDirect() || buffer.isReadOnly()) {
            throw new IllegalArgumentException("ByteBuffer is read-only");
          }
          created = f2_2.e ? new n_2.e_2(buffer) : new n_2.d_2(buffer);
        }
        output.b = created;
        // Starting output.c at the current position means the branch below hands on only bytes
        // written after this point.
        output.c = output.a.position();
      } else if (output.c != output.a.position()) {
        // Hands on the bytes from output.c up to the position; with c at 10 and position at 25,
        // that is offset 10 and length 15.
        output.b.A(output.a.array(), output.c, output.a.position() - output.c);
        output.c = output.a.position();
      }
      n_2 stream = output.b;
      stream.m(16, extension);
      stream.Y();
      // Moving output.c past the extension's bytes keeps a later call from handing the same bytes
      // on again.
      output.c = output.a.position();
    }
    super.k(output);
  }

  @Override
  public final Settings2 clone() {
    Settings2 clone;
    try {
      clone = (Settings2)super.clone();
    } catch (final CloneNotSupportedException exception) {
      // Since Cloneable is implemented by this class, this should never happen.
      throw new AssertionError(exception);
    }

    if (transform != null) {
      clone.transform = transform.clone();
    }
    if (style != null) {
      clone.style = style.clone();
    }
    if (extension != null) {
      // The copy gets the same Preferences reference, so both share one extension object, while
      // transform and style get their own clones.
      clone.extension = extension;
    }

    return clone;
  }

  @Override
  public final v2_2 h(
          final o2_2 input) {
    // Every throwable, checked or not, is caught below and rethrown unchanged, because h declares
    // no checked exceptions.
    try {
      while (true) {
        final int tag = input.a();
        switch (tag) {
          case 0:
            return this;

          // Each label is (field number << 3) | wire type: field 12 as a varint is 12 << 3 | 0 =
          // 96, and field 16 length-delimited is 16 << 3 | 2 = 130.
          case /* field number:1, type:bool, tag type:varint */ 8: {
            boolean value = input.g();
            enabled = value;
            presenceBits |= 1;
            break;
          }
          case /* field number:2, type:bool, tag type:varint */ 16: {
            boolean value = input.g();
            visible = value;
            presenceBits |= 2;
            break;
          }
          case /* field number:3, type:bool, tag type:varint */ 24: {
            boolean value = input.g();
            locked = value;
            presenceBits |= 4;
            break;
          }
          case /* field number:4, type:bool, tag type:varint */ 32: {
            boolean value = input.g();
            hidden = value;
            presenceBits |= 8;
            break;
          }
          case /* field number:5, type:bool, tag type:varint */ 40: {
            boolean value = input.g();
            selected = value;
            presenceBits |= 0x10;
            break;
          }
          case /* field number:6, type:bool, tag type:varint */ 48: {
            boolean value = input.g();
            active = value;
            presenceBits |= 0x20;
            break;
          }
          case /* field number:7, type:bool, tag type:varint */ 56: {
            boolean value = input.g();
            pinned = value;
            presenceBits |= 0x40;
            break;
          }
          case /* field number:8, type:bool, tag type:varint */ 64: {
            boolean value = input.g();
            focused = value;
            presenceBits |= 0x80;
            break;
          }
          case /* field number:9, type:bool, tag type:varint */ 72: {
            boolean value = input.g();
            ready = value;
            presenceBits |= 0x100;
            break;
          }
          case /* field number:10, type:message, tag type:length_delimited */ 82: {
            // Merge message:
            if (transform == null) {
              // An existing transform is reused, so a repeated field 10 goes to the same object.
              transform = new FloatVector();
            }
            input.c(transform);
            break;
          }
          case /* field number:11, type:bool, tag type:varint */ 88: {
            boolean value = input.g();
            flipped = value;
            presenceBits |= 0x200;
            break;
          }
          case /* field number:12, type:enum, tag type:varint */ 96: {
            presenceBits |= 0x400;
            int position = input.m();
            int value = input.i();
            // Only 0, 1 and 2 are stored; a 3, for example, goes back to the saved position for n,
            // and break leaves mode as it was.
            if (value != 0 && value != 1 && value != 2) {
              // Preserve unknown enum value as unknown field.
              input.d(position, input.g);
              n(input, tag);
              break;
            }
            mode = value;
            presenceBits |= 0x400;
            break;
          }
          case /* field number:13, type:bool, tag type:varint */ 104: {
            boolean value = input.g();
            muted = value;
            presenceBits |= 0x800;
            break;
          }
          case /* field number:14, type:bool, tag type:varint */ 112: {
            boolean value = input.g();
            compressed = value;
            presenceBits |= 0x1000;
            break;
          }
          case /* field number:15, type:message, tag type:length_delimited */ 122: {
            // Merge message:
            if (style == null) {
              // An existing style is reused, so a repeated field 15 goes to the same object.
              style = new Mode();
            }
            input.c(style);
            break;
          }
          case /* field number:16, type:message, tag type:length_delimited */ 130: {
            {
              // Merge message with explicit builder.
              k1_2 parser = (k1_2) Preferences.DEFAULT_INSTANCE.l(a0_2.d_2.GET_PARSER, null, null);
              a0_2 parsed;
              try {
                b2_2 stream = input.n();
                // Lazily create the shared extension registry.
                r_2 registry = r_2.b;
                // The second read inside the lock covers a thread that set the registry while this
                // one waited, so two threads that both saw null do not both call q_2.b().
                if (registry == null) {
                  synchronized (r_2.class) {
                    registry = r_2.b;
                    if (registry == null) {
                      registry = q_2.b();
                      r_2.b = registry;
                    }
                  }
                }
                parsed = (a0_2) stream.j(parser, registry);
                input.e(input.g);
              } catch (final g0_2 exception) {
                // A g0_2 from parsing is wrapped in u2_2 with an empty message, which then leaves
                // h through the outer catch unchanged.
                throw new u2_2("", exception);
              }
              Preferences value = (Preferences) parsed;
              Preferences previousExtension =
                extension;
              // When field 16 was read before, the builder gets the earlier value first and the
              // new one after it, so a repeated field 16 is merged with the earlier one instead of
              // replacing it.
              if (previousExtension != null) {
                a0_2.a_2 builder = (a0_2.a_2) previousExtension.l(a0_2.d_2.NEW_BUILDER, null, null);
                builder.n(previousExtension);
                a0_2.a_2 extensionBuilder = (Preferences.Builder) builder;
                extensionBuilder.n(value);
                a0_2 merged = extensionBuilder.m();
                // If merged.k() is false, v7_2(1) is thrown before the assignment below, so
                // extension keeps its earlier value.
                if (!merged.k()) {
                  throw new v7_2(1);
                }
                value = (Preferences) merged;
              }
              // On the first occurrence the parsed value is stored as it is.
              extension = value;
            }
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
    } catch (final Throwable exception) {
      // The throw keyword only satisfies the compiler's flow checks; rethrow itself never returns
      // normally.
      throw rethrow(exception);
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as it is. At the
    // call site T is inferred as RuntimeException, which lets h compile without a throws clause.
    throw (T) thrown;
  }
}
