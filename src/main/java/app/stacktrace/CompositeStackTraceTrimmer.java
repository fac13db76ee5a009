package app.stacktrace;

public class CompositeStackTraceTrimmer implements StackTraceTransformer {

    public final StackTraceTransformer[] transformers;
    public final StackTraceCompressor truncator;

    public CompositeStackTraceTrimmer(int maxFrames, StackTraceTransformer... transformers) {
        this.transformers = transformers;
        this.truncator = new StackTraceCompressor(maxFrames, 0);
    }

    /**
     * Transformers run in order until the trace has at most 1024 frames. Each one is given the
     * original elements rather than the previous result, so only the output of the last
     * transformer that ran is kept.
     */
    @Override
    public StackTraceElement[] transform(StackTraceElement[] elements) {
        // Traces of up to 1024 frames are left as they are
        if (elements.length <= 1024) {
            return elements;
        }

        StackTraceElement[] slimmed = elements;
        for (StackTraceTransformer transformer : transformers) {
            if (slimmed.length <= 1024) {
                break;
            }
            slimmed = transformer.transform(elements);
        }

        // if last transformer did not do the trick, truncate to limit frames count
        if (slimmed.length > 1024) {
            slimmed = truncator.transform(slimmed);
        }

        return slimmed;
    }
}
