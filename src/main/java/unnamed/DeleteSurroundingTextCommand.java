package unnamed;

public final class DeleteSurroundingTextCommand implements Action {
    public final int lengthBeforeCursor;
    public final int lengthAfterCursor;

    public DeleteSurroundingTextCommand(int before, int after) {
        this.lengthBeforeCursor = before;
        this.lengthAfterCursor = after;
        boolean z = true;
        if (before < 0 || after < 0) {
            z = false;
        }
        if (!z) {
            ArgumentChecks.checkArgument(
                    "Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, were " + before + " and " + after +
                            " respectively.");
        }
    }

    @Override
    public final void apply(Context2 context2) {
        int selectionEnd = context2.selectionEnd;
        int end = selectionEnd + this.lengthAfterCursor;
        // on int overflow, reach to the end of the buffer
        if (((selectionEnd ^ end) & (this.lengthAfterCursor ^ end)) < 0) {
            end = context2.buffer.length();
        }
        context2.delete(context2.selectionEnd, Math.min(end, context2.buffer.length()));
        int selectionStart = context2.selectionStart;
        int start = selectionStart - this.lengthBeforeCursor;
        // on int underflow, reach to the start of the buffer
        if (((this.lengthBeforeCursor ^ selectionStart) & (selectionStart ^ start)) < 0) {
            start = 0;
        }
        context2.delete(Math.max(0, start), context2.selectionStart);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeleteSurroundingTextCommand)) {
            return false;
        }
        DeleteSurroundingTextCommand other = (DeleteSurroundingTextCommand) obj;
        return this.lengthBeforeCursor == other.lengthBeforeCursor && this.lengthAfterCursor == other.lengthAfterCursor;
    }

    @Override
    public final int hashCode() {
        return (this.lengthBeforeCursor * 31) + this.lengthAfterCursor;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DeleteSurroundingTextCommand(lengthBeforeCursor=");
        sb.append(this.lengthBeforeCursor);
        sb.append(", lengthAfterCursor=");
        return TextBuilding.finish(sb, this.lengthAfterCursor, ')');
    }
}
