/*
 * Runs a shell script in a child process, streams each output line to an InterimFutureCallback and
 * returns the exit code. The script comes from a ready-made argument list, from a stream whose
 * text is run through bash -c, from a classpath resource with optional arguments, or from Builder
 * lines joined into one bash -c script. call polls the process until it ends, forwarding lines as
 * they arrive, and turns an interruption or an I/O failure into a BashException.
 */
package com.albevan.vision.bash;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.io.CharStreams;
import com.albevan.bash.BashException;
import com.albevan.bash.InterimFutureCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * @class: BashScript
 * @usage: need to be wrapped by a Future.
 */

public class BashScript implements Callable<Integer> {

    private static final Logger LOGGER = LoggerFactory.getLogger(BashScript.class.getName());
    /*  error codes   */
    private static int ERROR_CODE_TIMEOUT = -1;
    private static int ERROR_CODE_IO_EXCEPTION = -2;
    // script as a list of instructions
    private final List<String> _commands;
    // to stream script output
    private final InterimFutureCallback _result;

    public BashScript(List<String> script, InterimFutureCallback interim_future) {
        _commands = script;
        _result = interim_future;
    }

    /**
     * The whole stream is read into one string here, so the caller may close it once the
     * constructor returns.
     */
    public BashScript(InputStream is, InterimFutureCallback interim_future) throws IOException {
        _commands = ImmutableList.of(
                "/bin/bash",
                "-c",
                CharStreams.toString(new InputStreamReader(is))
        );
        _result = interim_future;
    }

    /**
     * The params follow the script text as extra arguments to bash.
     */
    public BashScript(InputStream is, List<String> params, InterimFutureCallback interim_future) throws IOException {
        _commands = ImmutableList.<String>builder()
                .add("/bin/bash")
                .add("-c")
                .add(CharStreams.toString(new InputStreamReader(is)))
                .add(params.toArray(new String[0]))
                .build();
        _result = interim_future;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public Integer call() throws BashException {
        try {
            Process process = createProcess();

            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            // exit_code stays -1 until exitValue returns; if the thread is interrupted first, it
            // is still -1 after the loop.
            int exit_code = ERROR_CODE_TIMEOUT;
            try {
                // Each pass reads at most one line, and only when ready reports available input,
                // so a silent process does not stall the exit check.
                while (true && !Thread.interrupted()) {
                    // exitValue throws IllegalThreadStateException while the process runs; once it
                    // returns, the inner loop drains the remaining output to end of stream before
                    // leaving.
                    try {
                        // this throws the exception if the process has not ended yet
                        exit_code = process.exitValue();
                        while (redirectStdOut(br) != null) ;
                        break;
                    } catch (IllegalThreadStateException ex) {
                        // if the process has not exit, flush !
                        if (br.ready())
                            redirectStdOut(br);
                    }
                }
            } finally {
                br.close();
            }

            // Example: the thread is interrupted while the process still runs, the loop exits with
            // exit_code at -1, the process is destroyed and BashException(-1) is thrown.
            if (exit_code == ERROR_CODE_TIMEOUT) {
                process.destroy();
                throw new BashException(exit_code);
            }

            return exit_code;

        } catch (IOException ex) {
            LOGGER.error(ex.getMessage(), ex);
            // Failures to start the process or read its output are logged and reported as code -2.
            throw new BashException(ERROR_CODE_IO_EXCEPTION);
        }
    }

    // note: can throw IOException
    private String redirectStdOut(BufferedReader br) throws IOException {
        // Returns null at end of stream, which the draining loop in call uses as its stop
        // condition; only non-null lines reach the callback.
        String line = br.readLine();
        if (line != null) _result.onResult(line);
        return line;
    }

    private Process createProcess() throws IOException {
        // Merging stderr into stdout lets one reader collect both, so the callback sees error
        // lines in order with normal output.
        return new ProcessBuilder(_commands)
                .redirectErrorStream(true) // redirect stderr to stout
                .start();
    }

    /**
     * @param script       : list of argument : argument 0 is the script relative path
     *                     and the rest are command-line arguments.
     * @param interimCallback : to stream the result
     */
    public static Callable fromScriptPath(List<String> script, InterimFutureCallback<String> interimCallback) throws IOException {
        assert (script.size() > 0) : "must have at least a script filename";

        // The resource path is resolved relative to this class's package unless it starts with a
        // slash; the stream is closed after the constructor has read it.
        try (InputStream is = BashScript.class.getResourceAsStream(script.get(0))) {
            if (script.size() > 1) {
                // Example: ["run.sh", "x", "y"] gives bash -c with the script text followed by "x"
                // and "y".
                List<String> arguments = script.subList(1, script.size());
                return new BashScript(is, arguments, interimCallback);
            } else {
                return new BashScript(is, interimCallback);
            }
        }
    }

    public static class Builder<V> {
        // the constructor == builder()
        // you can append commands
        // you need to set the interim_future to get the last lines of result of the script
        // you create the bash script

        private final List<String> _commands = Lists.newArrayList();
        private InterimFutureCallback<V> _interim_future;

        public Builder appendCommand(String instruction) {
            Preconditions.checkNotNull(instruction);
            _commands.add(instruction);
            return this;
        }

        public Builder setInterimFutureCallback(InterimFutureCallback<V> interimCallback) {
            Preconditions.checkNotNull(interimCallback);
            _interim_future = interimCallback;
            return this;
        }

        public BashScript build() {

            // Building without a callback fails here with a NullPointerException, since call sends
            // every output line to it.
            Preconditions.checkNotNull(_interim_future);

            // Example: commands "echo a" and "echo b" become the script "echo a\necho b", run as a
            // single bash -c invocation.
            String command = Joiner.on("\n").join(_commands);
            List<String> script = ImmutableList.of("/bin/bash", "-c", command);
            return new BashScript(script, _interim_future);
        }
    }
}
