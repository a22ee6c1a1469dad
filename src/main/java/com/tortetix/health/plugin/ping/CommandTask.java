/*
 * Runs a shell command and turns its output into a CommandResult in a fixed order: onStart lets
 * the subclass set mCommandString, the process is started, stdout and then stderr are read into
 * lists, parse builds the PingStatistics from both lists, and a process still running is
 * destroyed. The subclass supplies only the command text and the parsing, while run handles the
 * process and its streams. Any exception is printed, and run still returns a result.
 */
package com.tortetix.health.plugin.ping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class CommandTask {

    /**
     * Set by onStart at the start of each run; when it is still null, run returns the default
     * result without starting a process.
     */
    protected String mCommandString;

    public CommandResult run() {
        CommandResult commandResult = new CommandResult();
        onStart();
        if (mCommandString == null) {
            return commandResult;
        }
        try {
            // Runtime.exec(String) splits the command on whitespace, so repeated spaces between
            // flags do no harm.
            Process process = Runtime.getRuntime().exec(mCommandString);
            if (process == null) {
                return commandResult;
            }
            // Both streams are read to their end before parsing, so parse always sees the complete
            // output. stdout goes first, so a long ping never stalls on a full pipe.
            List<String> successLines = readLines(process.getInputStream());
            List<String> errorLines = readLines(process.getErrorStream());
            PingStatistics statistics = parse(successLines, errorLines);
            destroyProcess(process);
            // The result is filled only after parse returns, so an exception in exec, reading or
            // parse leaves its empty lists and default statistics.
            commandResult.setErrorLines(errorLines);
            commandResult.setSuccessLines(successLines);
            commandResult.setStatistics(statistics);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commandResult;
    }

    private void destroyProcess(Process process) {
        if (process == null) {
            return;
        }
        try {
            // exitValue throws IllegalThreadStateException while the process is still running, and
            // only that case reaches destroy.
            process.exitValue();
        } catch (IllegalThreadStateException e) {
            process.destroy();
        }
    }

    private List<String> readLines(InputStream in) {
        List<String> stringList = new ArrayList<>();
        if (in != null) {
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                String s;
                inputStreamReader = new InputStreamReader(in);
                bufferedReader = new BufferedReader(inputStreamReader);
                while ((s = bufferedReader.readLine()) != null) {
                    // readLine strips the line terminator, so one is added back; each stored line
                    // therefore ends in a newline and is never empty.
                    stringList.add(s + "\n");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return stringList;
    }

    public abstract PingStatistics parse(List<String> successList, List<String> errorList);

    public abstract void onStart();
}
