// The example host: the host's side of ScriptWriter, collecting the script's lines.
package examplehost;

import com.ur.urcap.api.domain.script.ScriptWriter;

/**
 * One writer serves the whole program. Blocks opened by ifCondition/whileCondition (and by the host's
 * own {@link #block}) indent the lines until end(). writeChildren() runs what the host set for the node
 * being written, which writes that node's children in place.
 */
public class HostScriptWriter implements ScriptWriter {
    private final StringBuilder _script = new StringBuilder();
    private int _depth;
    private Runnable _children;

    @Override public void appendRaw(String script) { _script.append(script); }
    @Override public void assign(String variable, String expression) { appendLine(variable + " = " + expression); }
    @Override public void ifCondition(String expression) { block("if " + expression + ":"); }
    @Override public void ifNotCondition(String expression) { block("if not " + expression + ":"); }
    @Override public void whileCondition(String expression) { block("while " + expression + ":"); }

    @Override
    public void appendLine(String line) {
        _script.append("  ".repeat(_depth)).append(line).append('\n');
    }

    @Override
    public void elseCondition() {
        dedent();
        block("else:");
    }

    @Override
    public void end() {
        dedent();
        appendLine("end");
    }

    @Override
    public void writeChildren() {
        if (_children != null) {
            _children.run();
        }
    }

    /** Writes the header line and indents what follows until end(). */
    public void block(String header) {
        appendLine(header);
        _depth++;
    }

    /** Leaves the open block without writing "end", for a branch that continues it. */
    public void dedent() {
        _depth = Math.max(0, _depth - 1);
    }

    /** Sets what writeChildren() writes; returns the one it replaces, for the caller to put back. */
    public Runnable setChildren(Runnable children) {
        Runnable previous = _children;
        _children = children;
        return previous;
    }

    public String getScript() {
        return _script.toString();
    }
}
