/*
 * Runs shell command lines through a spawned sh process and collects what they print to standard
 * output, one list entry per line. execCommands feeds the lines to the shell's stdin and ends with
 * exit. It then reads stdout on the calling thread while a second thread reads stderr, and it
 * waits for both readers and the process before cleanup. Errors are printed, and whatever lines
 * were read so far are returned, so the result may be empty but is never null.
 */
package com.netease.neliveplayer.serverCmd;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class ShellCommand {

    public static List<String> runShell(String shCmd) {
        return execCommands(new String[] { shCmd });
    }

    private static List<String> execCommands(String[] commands) {
        List<String> res = new ArrayList<String>();
        Process process = null;
        DataOutputStream os = null;
        BufferedReader reader = null;
        BufferedReader err = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            os = new DataOutputStream(process.getOutputStream());
            // Null entries are skipped, and each command is followed by a newline so sh runs it as
            // a separate line.
            for (String command : commands) {
                if (command != null) {
                    os.write(command.getBytes());
                    os.writeBytes("\n");
                    os.flush();
                }
            }

            // Without exit the shell would keep waiting on stdin, stdout would never reach end of
            // stream, and the read loop below would block.
            os.writeBytes("exit\n");
            os.flush();

            StringBuilder errSb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            final BufferedReader errReader = err;
            // Both pipes are drained while the command runs, stderr on its own thread, so a full
            // pipe cannot block the child. Only stdout lines are returned; stderr is discarded.
            Thread errDrain = new Thread(() -> {
                try {
                    String errLine;
                    while ((errLine = errReader.readLine()) != null) {
                        errSb.append(errLine);
                    }
                } catch (IOException ignored) {
                }
            });
            errDrain.start();
            String line;
            while ((line = reader.readLine()) != null) {
                res.add(line);
            }
            // The join and waitFor are reached only after stdout hits end of stream, which the
            // exit sent above brings about.
            errDrain.join();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (err != null) {
                    err.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                // destroy runs even after a normal exit, so the process is released on every path
                // once it has started.
                process.destroy();
            }
        }
        return res;
    }

}
