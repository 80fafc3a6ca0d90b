/*
 * Runs a traceroute to a host on the shared TracerouteEngine and returns the hops as JSON: {"ip":
 * resolved address, "result": [{id, ip, time}, …]}. An anonymous listener receives output
 * fragments from the engine, groups them into one JSON object per hop, and appends all text to a
 * log buffer. The result holds whatever hops the listener has added by the time trace returns. Any
 * exception returns its message instead.
 */
package com.netease.neliveplayer.serverCmd;

import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONObject;

import com.netease.neliveplayer.proxy.log.NELog;

public final class TracerouteCommand {

    public static String traceroute(String host) {
        try {
            final StringBuilder buffer = new StringBuilder(256);
            // The engine is created lazily and kept in a static field, so each call reuses it and
            // replaces its listener.
            if (TracerouteEngine.instance == null) {
                TracerouteEngine.instance = new TracerouteEngine();
            }
            final TracerouteEngine engine = TracerouteEngine.instance;
            final JSONObject obj = new JSONObject();

            final JSONArray array = new JSONArray();
            engine.traceListener = new TracerouteEngine.TraceListener() {
                JSONObject tmp = new JSONObject();
                int pos = 0;

                @Override
                public final void onLine(String result) {
                    if (result == null)
                        return;
                    if (engine != null && engine.running) {
                        // Fragments containing "***" are only logged, with a newline added. They
                        // are neither stored nor counted in pos.
                        if (result.contains("***")) {
                            result = result + "\n";
                        } else {
                            try {
                                // A hop's fragments arrive in order: pos 0 carries the hop number
                                // before ':', pos 1 the address, pos 2 is not stored, and pos 3 is
                                // the time. For example, " 3:" gives id "3". A fragment containing
                                // a newline closes the hop and starts a new object. A fragment
                                // that throws while parsing does not advance pos.
                                if (pos == 0) {
                                    int i = result.startsWith(" ") ? 1 : 0;
                                    tmp.put("id", result.substring(i, result.indexOf(":")).trim());
                                } else if (pos == 1) {
                                    tmp.put("ip", result);
                                } else if (pos == 3) {
                                    tmp.put("time", result.trim());
                                }

                                pos++;
                                if (result.contains("\n")) {
                                    array.put(tmp);
                                    tmp = new JSONObject();
                                    pos = 0;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        buffer.append(result);
                    } else {
                        buffer.append(result + "\n");
                    }
                }
            };
            engine.running = true;
            engine.trace(engine.new TraceTask(host));

            // If resolution fails, the error is ignored and ip is left out of the result.
            try {
                obj.put("ip", InetAddress.getByName(host).getHostAddress());
            } catch (Exception ignored) {
            }

            obj.put("result", array);

            NELog.e("CmdTraceroute", buffer.toString());
            return obj.toString();
        } catch (Exception e) {
            return e.getMessage();
        }
    }

}
