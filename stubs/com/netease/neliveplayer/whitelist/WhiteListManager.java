// Stand-in for the NetEase player SDK's hardware decoder list (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.whitelist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.whitelist.prefs.WhiteListPrefs;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class WhiteListManager {
    private static final WhiteListManager INSTANCE = new WhiteListManager();
    public Context context;
    public PlayerCacheConfig config;
    /** 0: unknown, 1: asking, 2: known. */
    public int state;
    public int h264Support, h265Support;
    public QueryTask queryTask;
    public NELivePlayer.OnSupportDecodeListener supportDecodeListener;

    public static WhiteListManager getInstance() {
        return INSTANCE;
    }

    public void notifySupportDecode(boolean h265) {
        if (supportDecodeListener != null) supportDecodeListener.onSupportDecode(h265);
    }

    /** Asks the list address whether this model decodes H.264/H.265 in hardware ({"h264":1,"h265":0}). */
    public class QueryTask extends AsyncTask<String, Void, JSONObject> {
        public QueryTask(byte unused) {
        }

        @Override
        protected JSONObject doInBackground(String... urls) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(urls[0] + "?model=" + URLEncoder.encode(Build.MODEL, "UTF-8")).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                if (c.getResponseCode() != 200) return null;
                Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
                return new JSONObject(s.hasNext() ? s.next() : "{}");
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            queryTask = null;
            if (result == null) {
                state = 0;
                return;
            }
            h264Support = result.optInt("h264");
            h265Support = result.optInt("h265");
            WhiteListPrefs.save(context, h264Support, h265Support);
            state = 2;
            notifySupportDecode(h265Support == 1);
        }
    }
}
