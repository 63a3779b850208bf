package com.albevan.bash;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.io.CharStreams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a command with ProcessBuilder and passes each output line, with stdout and stderr merged,
 * to the callback. call returns 0 or throws BashException carrying the exit code.
 */
public class BashScript implements Callable<Integer> {

    private static final Logger LOGGER = LoggerFactory.getLogger(BashScript.class);

    /**
     * Negative, so they stay distinct from the non-negative exit statuses a bash process reports.
     */
    public static int ERROR_CODE_TIMEOUT = -1;
    public static int ERROR_CODE_IO_EXCEPTION = -2;
    private final List<String> commands;
    private final InterimFutureCallback result;

    /**
     * Create new command with given information
     *
     * @param commands String commands
     * @param result   {InterimFutureCallback} receiving each output line
     */
    public BashScript(final List<String> commands, final InterimFutureCallback result) {
        this.commands = commands;
        this.result = result;
    }

    /**
     * Create new command with given information
     *
     * @param input  {InputStream}
     * @param result {InterimFutureCallback} receiving each output line
     * @throws IOException
     */
    public BashScript(final InputStream input, final InterimFutureCallback result) throws IOException {
        // The whole stream is read as the -c script text. The stream is not closed here; the
        // caller owns it.
        this.commands = ImmutableList
                .of("/bin/bash", "-c",
                        CharStreams.toString(new InputStreamReader(input)));
        this.result = result;
    }

    /**
     * Create new command with given information
     *
     * @param input     {InputStream}
     * @param arguments arguments {List}
     * @param result    {InterimFutureCallback} receiving each output line
     * @throws IOException
     */
    public BashScript(final InputStream input, List<String> arguments, final InterimFutureCallback result) throws IOException {
        // With bash -c, the words after the script become positional parameters starting at $0.
        // Example: arguments ["a", "b"] give $0=a and $1=b.
        this.commands = ImmutableList
                .<String>builder()
                .add("/bin/bash")
                .add("-c")
                .add(CharStreams.toString(new InputStreamReader(input)))
                .add(arguments.toArray(new String[0]))
                .build();
        this.result = result;
    }

    /**
     * Create new instance of {Builder}.
     *
     * @return {Builder}
     */
    public static Builder builder() {
        return new Builder<>();
    }


    @Override
    public Integer call() throws BashException {
        try {
            Process process = createProcess();

            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            String line;
            // Remains ERROR_CODE_TIMEOUT if the loop ends through interruption before the process
            // exits, so call then throws BashException(-1). Thread.interrupted also clears the
            // interrupt flag.
            int exit_code = ERROR_CODE_TIMEOUT;
            try {
            while (!Thread.interrupted()) {
                try {
                    // throws while the process is still running
                    exit_code = process.exitValue();
                    // Reading the rest of the output after exit ensures no buffered line is lost.
                    while ((line = redirectStdOut(br)) != null) {
                        // drain the remaining standard output
                    }
                    break;
                } catch (IllegalThreadStateException ex) {
                    // The process is normally running
                    if (br.ready()) {
                        line = redirectStdOut(br);
                    }
                }
            }
            } finally {
                br.close();
                process.destroy();
            }
            if (exit_code == 0) {
                return exit_code;
            } else {
                // Any non-zero exit status is raised, not returned.
                throw new BashException(exit_code);
            }
        } catch (IOException ex) {
            LOGGER.error(ex.getMessage());
            throw new BashException(ERROR_CODE_IO_EXCEPTION);
        }
    }

    private String redirectStdOut(BufferedReader br) throws IOException {
        String line = br.readLine();
        if (line != null) {
            this.result.onResult(line);
        }
        return line;
    }

    private Process createProcess() throws IOException {
        // Merging stderr into stdout means one reader sees both, and the callback receives error
        // lines too.
        return new ProcessBuilder(this.commands).redirectErrorStream(true).start();
    }


    /**
     * @param script path to the script with arguments
     * @return
     * @throws IOException
     */
    public static Callable fromScriptPath(List<String> script, InterimFutureCallback<String> interimCallback) throws IOException {
        // The assert runs only with -ea. Otherwise an empty list fails at get(0). A name without a
        // leading "/" is resolved relative to this class's package.
        assert script.size() > 0 : "must have at least a script filename";
        try (InputStream is = BashScript.class.getResourceAsStream(script.get(0))) {
        if (script.size() > 1) {
            // The first element is the script resource; the rest become its arguments.
            List<String> arguments = script.subList(1, script.size());
            return new BashScript(is, arguments, interimCallback);
        }
        return new BashScript(is, interimCallback);
        }
    }

    public static class Builder<V> {

        private final List<String> commands = Lists.newArrayList();
        private InterimFutureCallback<V> interim_future;

        /**
         * Append single command to this instance.
         *
         * @param instruction command
         * @return this instance of {Builder}.
         */
        public Builder appendCommand(final String instruction) {
            Preconditions.checkNotNull(instruction);
            this.commands.add(instruction);
            return this;
        }

        /**
         * @param interimCallback callback receiving each output line
         * @return this instance of {Builder}.
         */
        public Builder setInterimFutureCallback(final InterimFutureCallback<V> interimCallback) {
            Preconditions.checkNotNull(interimCallback);
            this.interim_future = interimCallback;
            return this;
        }

        public BashScript build() {
            // build throws NullPointerException if no callback was set.
            Preconditions.checkNotNull(this.interim_future);
            // The commands run as one newline-separated script in a single shell, so state such as
            // the working directory carries over. Example: "cd /tmp" then "ls" give "cd /tmp\nls".
            String command = Joiner.on("\n").join(this.commands);
            List<String> script = ImmutableList.of("/bin/bash", "-c", command);
            return new BashScript(script, this.interim_future);
        }
    }
}
