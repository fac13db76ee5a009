package app.stacktrace;

import java.util.HashMap;
import java.util.Map;

/**
 * Trims down a stack trace to a given number of frames.
 * In mode 0 frames are kept from the head and the tail of the array and the middle is dropped.
 * In any other mode repeated sequences of frames (e.g.
 * A -> B -> C -> A -> B -> C -> A -> D) are kept at most the given number of times.
 */
public class StackTraceCompressor implements StackTraceTransformer {

    public final int mode;
    public final int limit;

    public StackTraceCompressor(int limit, int mode) {
        this.mode = mode;
        this.limit = limit;
    }

    @Override
    public StackTraceElement[] transform(StackTraceElement[] elements) {
        switch ( mode ) {

            case 0: {
                // A trace already within the limit is returned as the same array.
                if (elements.length <= limit) {
                    return elements;
                }

                // An odd limit favours the head; for example, a limit of 5 gives tail 2 and head
                // 3.
                final int tail = limit / 2;
                final int head = limit - tail;

                StackTraceElement[] trimmed = new StackTraceElement[limit];
                System.arraycopy(elements, 0, trimmed, 0, head);
                System.arraycopy(elements, elements.length - tail, trimmed, head, tail);

                return trimmed;
            }

            default: // or case 1:
            {
                // In this mode the limit is the number of copies kept of each repeating sequence,
                // not a frame count.
                int maxDepth = limit;
                Map<StackTraceElement, Integer> cacheMap = new HashMap<>();
                StackTraceElement[] newBuff = new StackTraceElement[elements.length];
                int outIndex = 0;
                int repeatCount = 1;
                for (int i = 0; i < elements.length; i++) {
                    StackTraceElement el = elements[i];
                    int index = i;
                    boolean repeating = false;
                    // cacheMap holds the index where each frame was last seen at the start of a
                    // step. delta is the length of the candidate cycle between that occurrence and
                    // this one.
                    if (cacheMap.containsKey(el)) {
                        // The same element appeared before
                        int last = cacheMap.get(el);
                        int delta = index - last;
                        // This bounds check keeps elements[index + k] inside the array for every k
                        // < delta.
                        if (index + delta <= elements.length) {
                            repeating = true;
                            for (int k = 0; k < delta; k++) {
                                if (!elements[last + k].equals(elements[index + k])) {
                                    repeating = false;
                                    break;
                                }
                            }
                        }

                        if (repeating) {
                            // This sequence is repeating
                            int count = i - cacheMap.get(el);
                            // Once the limit is reached, further copies are skipped, but i still
                            // jumps past them. For example, with A B C A B C A B C and a limit of
                            // 2, the output is A B C A B C.
                            if (repeatCount < maxDepth) {
                                System.arraycopy(elements, i, newBuff, outIndex, count);
                                outIndex += count;
                                repeatCount += 1;
                            }
                            i += count - 1;
                        }
                    }
                    if (!repeating) {
                        // This is a sequence that did not yet repeat
                        newBuff[outIndex] = elements[i];
                        outIndex += 1;
                        // Any frame that does not start a repeat resets the copy count for the
                        // next cycle.
                        repeatCount = 1;
                    }

                    // Records the index where this step began, even when i has jumped ahead past a
                    // cycle.
                    cacheMap.put(el, index);
                }

                StackTraceElement[] trimmed = new StackTraceElement[outIndex];
                System.arraycopy(newBuff, 0, trimmed, 0, outIndex);

                // Returns the input array itself when nothing was dropped.
                return outIndex < elements.length ? trimmed : elements;
            }
        }
    }
}
