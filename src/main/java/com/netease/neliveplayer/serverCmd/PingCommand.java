/*
 * Runs the system ping tool against a host through ShellCommand and turns its text output into a
 * JSON string. The output lines are scanned once. The header line gives the resolved address, the
 * summary line gives the sent, received and loss figures, and the rtt line gives the min, avg and
 * max times. Every non-empty line is also kept verbatim under sys_result. Any exception during the
 * run or the parsing returns the exception's message instead of JSON.
 */
package com.netease.neliveplayer.serverCmd;

import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.netease.neliveplayer.proxy.log.NELog;

public final class PingCommand {

    /**
     * Returns {"ip": …, "result": {send, recv, packetLoss, min, avg, max, sys_result}}, where each
     * key appears only if its line was found, so output without a summary or rtt line yields
     * little more than sys_result.
     */
    public static String ping(String host, double interval, int count) {
        try {
            // Intervals below 0.2 s are raised to 0.2, and the value is printed with one decimal.
            // The fixed -w 1 gives ping a one-second deadline.
            if (interval < 0.2d) {
                interval = 0.2d;
            }

            // the host is single-quoted so the shell treats it as one plain argument
            String quotedHost = "'" + String.valueOf(host).replace("'", "'\\''") + "'";
            String cmd = String.format(Locale.US, "ping -c %d -i %.1f -w %d %s", count, interval, 1, quotedHost);
            NELog.e("CmdPing", cmd);
            List<String> result = ShellCommand.runShell(cmd);

            JSONObject out = new JSONObject();
            JSONObject res = new JSONObject();

            StringBuilder sysBuf = new StringBuilder();

            // Lookbehind and lookahead capture the text between the first pair of parentheses
            // without the parentheses themselves, which is where the ping header prints the
            // resolved address.
            Pattern pattern = Pattern.compile("(?<=\\().*?(?=\\))");
            if (result != null) {
                for (String info : result) {
                    if (!TextUtils.isEmpty(info)) {
                        sysBuf.append(info);
                        sysBuf.append("\n");
                        if (info.contains("PING")) {
                            Matcher matcher = pattern.matcher(info);
                            if (matcher.find()) {
                                out.put("ip", matcher.group());
                            }
                        } else if (info.contains("packets transmitted")) {
                            String[] sections = info.split(",");
                            for (String section : sections) {
                                if (section.contains("packets transmitted")) {
                                    // For "3 packets transmitted" the end index stops before the
                                    // space, giving "3". Later sections begin with the space after
                                    // the comma, hence substring(1, …), so " 0% packet loss" gives
                                    // "0%".
                                    res.put("send", section.substring(0, section.indexOf("packets transmitted") - 1));
                                } else if (section.contains("received")) {
                                    res.put("recv", section.substring(1, section.indexOf("received") - 1));
                                } else if (section.contains("packet loss")) {
                                    res.put("packetLoss", section.substring(1, section.indexOf("packet loss") - 1));
                                }
                            }
                        } else if (info.contains("rtt min/avg/max/mdev")) {
                            // For "rtt min/avg/max/mdev = 10.1/12.3/15.0/2.1 ms" the part after
                            // '=' splits into " 10.1", "12.3", "15.0" and "2.1 ms". substring(1)
                            // drops min's leading space, and mdev is not stored. A line without
                            // '=' throws here, so the whole call returns the exception message.
                            String valueStr = info.split("=")[1];
                            if (valueStr != null) {
                                String[] records = valueStr.split("/");
                                res.put("min", records[0].substring(1) + " ms");
                                res.put("avg", records[1] + " ms");
                                res.put("max", records[2] + " ms");
                            }
                        }
                    }
                }
            }

            res.put("sys_result", sysBuf.toString());
            out.put("result", res);
            return out.toString();
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
