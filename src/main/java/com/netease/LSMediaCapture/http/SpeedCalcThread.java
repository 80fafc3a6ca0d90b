/*
 * Measures network quality to a host in one of three ways, chosen at construction: running the
 * system ping, timing a TCP connect to port 80, or posting a multipart body of a configured size
 * to an endpoint picked by CDN type. Each strategy takes the first dotted IPv4 address found in
 * its configured url, and on success appends one SpeedResult to the shared results list. startCalc
 * clears that list and starts a worker thread running SpeedCalcRunnable. stopCalc clears the
 * running flag, calls the strategy's cancel and joins the worker. sortResults reorders the list
 * only when some result carries a measured upload speed.
 */
package com.netease.LSMediaCapture.http;

import com.netease.LSMediaCapture.lsLogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeedCalcThread {
    ResultListener listener;
    /**
     * Shared by all strategies. Each successful calc appends here, startCalc clears it,
     * FileUploadStrategy scans it for regions already measured, and sortResults reorders it in
     * place.
     */
    List<SpeedResult> results;
    private Thread calcThread;

    public enum SpeedCalcFunc {
        SPEED_CALC_FUNC_PING,
        SPEED_CALC_FUNC_CONNECT,
        SPEED_CALC_FUNC_FILEUPLOAD;
    }

    public interface ResultListener {
        void onResult(List<SpeedResult> result);
    }

    /**
     * calc returns -1 when the url holds no IPv4 address and 0 in most other cases, including some
     * failures. Callers learn what was measured from the results list, not from the return value.
     */
    abstract static class SpeedCalcStrategy {
        public abstract int calc();
        public abstract int cancel();
        public abstract void setConfig(SpeedCalcParams config);

        /**
         * Produces the tag stored in SpeedResult.type.
         */
        public static String typeName(SpeedCalcFunc type) {
            switch (type) {
                case SPEED_CALC_FUNC_PING:
                    return "ping";
                case SPEED_CALC_FUNC_CONNECT:
                    return "tcp";
                case SPEED_CALC_FUNC_FILEUPLOAD:
                    return "upload";
                default:
                    return null;
            }
        }
    }

    public enum CDNType {
        CDN_TYPE_NONE,
        CDN_TYPE_WANGSU,
        CDN_TYPE_DILIAN,
        CDN_TYPE_SRS
    }

    /**
     * Configuration for one measurement; each strategy's setConfig copies the fields it uses. The
     * default uploadBytes of 500 * 1024 = 512000 bytes is sent as 500 chunks of 1024 bytes.
     */
    public static final class SpeedCalcParams {
        public String url;
        public Object extra;
        public long uploadBytes = 500 * 1024;
        public CDNType cdnType;
        public boolean dnsResolve = false;
        public String region;

        @Override
        public final String toString() {
            String ret = "url : " + url + ", uploadBytes: " + uploadBytes + ", cdnType: " + cdnType;
            ret += ", dnsResolve:" + dnsResolve + ", region: " + region;
            return ret;
        }
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing SpeedCalcThread; the
     * strategies create it through their own enclosing instance.
     */
    public final class SpeedResult {
        public String url;
        public boolean dnsResolve = false;
        public float avgDelay = 0;
        public float lostPercent = 0;
        public float connectTime = 0;
        public long totalSize = 0;
        public long duration = 0;        //For fileupload
        /**
         * Float.MIN_VALUE stays in place unless an upload sets a speed, and sortResults tests for
         * exactly this value to tell measured results from unmeasured ones.
         */
        public float speed = Float.MIN_VALUE;   //For fileupload, KB/s

        public CDNType cdnType = CDNType.CDN_TYPE_NONE;
        public String region = null;

        @Override
        public final String toString() {
    		String ret = "url: " + url + ", avgDelay: " + avgDelay + "ms, lostPercent: " + lostPercent;
    		ret += " totalSize: " + totalSize + ", duration: " + duration  + ", dnsResolve: " + dnsResolve + ", type: " + cdnType + ", speed: " + speed + "KB/s";
    		return ret;
    	}
        String type;
        Object extra;
        SpeedResult(String type){
            this.type = type;
        }
    }
    /**
     * Runs four pings to the address and parses the loss percentage and average round-trip time
     * from the command's output.
     */
    final class PingStrategy extends SpeedCalcStrategy {
        String url;
        volatile boolean running = false;
        private Object extra = null;
        Process pingProcess = null;
        private Timer timer = null;
        @Override
        public final int calc() {
        	lsLogUtil.instance().e("SpeedCalcThread", "PingStrategy, startCalcSpeed");
            running = true;
            Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
            Matcher m = pattern.matcher(url);
            String ipString = null;
            if(m.find()){
                ipString = m.group();
            }
            if(ipString == null){
                return -1;
            }
            String cmd = "ping -c 4 " + ipString;

            // These defaults of 100% loss and Float.MAX_VALUE delay are what get reported when the
            // output ends before the summary lines appear.
            float packetLost = 100;
            float avgDelay = Float.MAX_VALUE;
            BufferedReader bufferReader = null;
            String line = new String();
            try {
                pingProcess = Runtime.getRuntime().exec(cmd);
                timer = new Timer();
                // Runs PingTimeoutTask once, 5000 ms after the ping process starts. The timer is
                // cancelled when the read ends, normally or not.
                timer.schedule(new PingTimeoutTask(this), 5000);
                bufferReader = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
                line = bufferReader.toString();
                line = "";
                // Ends at the end of the output, or after the next line once cancel has cleared
                // running.
                while((line = bufferReader.readLine())!= null && running) {
                    if(line.contains("packet loss")){
                        // Skips the 8 characters of "received" plus ", ". In "4 packets
                        // transmitted, 4 received, 0% packet loss" the substring runs up to "%"
                        // and parses as 0.
                        int front = line.indexOf("received") + 10;
                        int end = line.indexOf("%");
                        try {
                            packetLost = Float.parseFloat(line.substring(front, end));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    if(line.contains("avg")){
                        // Searching from index 20 passes the slashes in "rtt min/avg/max/mdev". In
                        // "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms" the first slash found is at
                        // index 26, so the text between it and the next slash, "3.4", is the
                        // average.
                        int front = line.indexOf("/", 20) + 1;
                        int end = line.indexOf("/", front);
                        avgDelay = Float.parseFloat(line.substring(front ,end));
                    }
                }
                // The result is added even if no summary line was read, in which case it carries
                // the defaults.
                SpeedResult result = new SpeedResult(SpeedCalcStrategy.typeName(SpeedCalcFunc.SPEED_CALC_FUNC_PING));
                result.lostPercent = packetLost;
                result.avgDelay = avgDelay;
                result.url = url;
                result.extra  =extra;
                lsLogUtil.instance().e("SpeedCalcThread", "PingStrategy: " + result.toString());
                results.add(result);
                running = false;
            } catch (IOException e) {
               e.printStackTrace();
            } finally {
                // Cancelling the timer keeps the timeout task from firing after the read has
                // ended, and destroying the process stops a ping that is still running.
                if(timer != null) {
                    timer.cancel();
                }
                if(bufferReader != null) {
                    try {
                        bufferReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(pingProcess != null) {
                    pingProcess.destroy();
                }
            }
            // 0 is also returned after an IOException, in which case no result was added.
            return 0;
        }
        @Override
        public final int cancel() {
            running = false;
            return 0;
        }
        @Override
        public final void setConfig(SpeedCalcParams config) {
            url = config.url;
            extra = config.extra;
        }
    }
    private final class ConnectStrategy extends SpeedCalcStrategy {

        private volatile boolean running = false;
     	private String url = null;
     	private Object extra = null;
        /**
         * Volatile so that cancel, called from another thread, sees the socket that calc is
         * connecting.
         */
        private volatile Socket socket = null;
        @Override
        public final int calc() {
            running = true;
            String ipString = null;
            Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
            Matcher m = pattern.matcher(url);
            if(m.find()){
            	ipString = m.group();
            }
            if(ipString == null) return -1;

            socket = null;
            try {
                socket = new Socket();
                InetSocketAddress socketAddr = new InetSocketAddress(ipString, 80);
                long begin = System.currentTimeMillis();
                // No connect timeout is set, so this blocks until the connection succeeds or
                // fails. If cancel closes the socket meanwhile, connect throws, the catch logs it,
                // and no result is added.
                socket.connect(socketAddr);
                long end = System.currentTimeMillis();
            	SpeedResult result = new SpeedResult(SpeedCalcStrategy.typeName(SpeedCalcFunc.SPEED_CALC_FUNC_CONNECT));
                // Wall-clock milliseconds around the connect; begin 1000 and end 1042 give 42.
                result.connectTime  = end - begin;
                result.url = url;
                result.extra = extra;
                results.add(result);
                running = false;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(socket != null){
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return 0;
        }
        @Override
        public final int cancel() {
        	running = false;
        	// Reads the volatile field once, so the null check and the close act on the same
        	// socket.
        	Socket s = socket;
        	if(s != null){
        	    try {
        	        s.close();
        	    } catch (IOException e) {
        	        e.printStackTrace();
        	    }
        	}
        	return 0;
        }

        @Override
        public final void setConfig(SpeedCalcParams config) {
            url = config.url;
            extra = config.extra;
        }
    }
    /**
     * Uploads a synthetic file and records bytes sent, elapsed time and the resulting KB/s,
     * skipping regions that already have a result.
     */
    private final class FileUploadStrategy extends SpeedCalcStrategy {
        private String url;
        private Object config;
        private volatile boolean running = false;
        private Object extra = null;
        private long uploadBytes = 0;
        CDNType cdnType = CDNType.CDN_TYPE_NONE;
        private boolean dnsResolve = false;
        private String region = null;

        /**
         * Sends a POST with an empty body and returns the HTTP status. Any exception, including
         * the 3 s connect or read timeouts, yields 0.
         */
        private int postTestRequest(String url) {
            int ret = 0;
            HttpURLConnection httpURLConnection = null;
            try {
                URL url1 = new URL(url);
                httpURLConnection = (HttpURLConnection) url1.openConnection();
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setUseCaches(false);
                httpURLConnection.setRequestMethod("POST");

                httpURLConnection.setConnectTimeout(3000);		// 请求超时为3s
                httpURLConnection.setReadTimeout(3000);			// 读取超时为3s

                DataOutputStream outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                outputStream.flush();
                outputStream.close();

                ret = httpURLConnection.getResponseCode();
            }catch (Exception e){
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return ret;
        }

        @Override
        public final int calc() {
            running = true;
            boolean regionFound = false;
            // Any earlier result in the shared list with the same region makes this call return 0
            // without uploading. A null region never matches.
            for( SpeedResult result: results){
                if(region != null && result.region != null && result.region.equals(region)){
                    regionFound = true;
                    break;
                }
            }
            if(regionFound){
                lsLogUtil.instance().i("SpeedCalcThread", "startCalcSpeed cancel because region=" +region+" has startCalcSpeed ");
                return 0;
            }

            // Multipart framing: each part opens with "--*****" and the body closes with
            // "--*****--".
            String LINE_END = "\r\n";
            String BOUNDRY = "*****";

            String drr = "--";
            String fNAME = "test.flv";
            HttpURLConnection con = null;
            String postUrl = null;
            long postBytes = 0;
            long beginTime, endTime;
            BufferedReader bufferReader = null;
            try {
            	// Timing starts here, so the duration also covers the SRS probe, connection setup
            	// and reading the response, not only the upload.
            	beginTime = System.currentTimeMillis();

                Pattern pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
                Matcher m = pattern.matcher(url);
                String ipString = null;
                if(m.find())
                    ipString = m.group();
                if(ipString == null){
                    lsLogUtil.instance().e("SpeedCalcThread", "startCalcSpeed failed because ipString == null");
                    return -1;
                }

                // Only the three CDN types listed get an endpoint. A null or other type leaves
                // postUrl null, and calc returns 0 with no result.
                if(cdnType != null){
                    switch (cdnType){
                        case CDN_TYPE_WANGSU:
                            postUrl = "http://"+ipString+"/chinanetcenter/test.flv?wsHost=upload.cdn.example";
                            break;
                        case CDN_TYPE_DILIAN:
                            postUrl = "http://"+ipString+":8989/hello";
                            break;
                        case CDN_TYPE_SRS:
                            postUrl = "http://"+ipString+":9999/upload";
                            break;
                        default:
                            break;
                    }
                }

                if(postUrl == null) {
                    lsLogUtil.instance().e("SpeedCalcThread", "startCalcSpeed failed because getPostUrl == null");
                    return 0;
                }
                // For SRS, the empty probe must answer 200 first; otherwise calc returns 0 without
                // uploading and without a result.
                if(cdnType == CDNType.CDN_TYPE_SRS) {
                    int responseCode = postTestRequest(postUrl);
                    if (responseCode != 200)
                        return 0;
                }
                lsLogUtil.instance().i("SpeedCalcThread", "start calc: " + postUrl);
                URL Url = new URL(postUrl);
                con = (HttpURLConnection) Url.openConnection();
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setUseCaches(false);
                con.setConnectTimeout(3000);		// 请求超时为3s
                con.setReadTimeout(3000);			// 读取超时为3s
                con.setRequestMethod("POST");
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("Charset", "UTF-8");
                // The boundary named here must match the one written in the body below, or the
                // server cannot split the parts.
                con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDRY);

                DataOutputStream out = new DataOutputStream(con.getOutputStream());

                out.writeBytes(drr + BOUNDRY + LINE_END);
                out.writeBytes("Content-Disposition: form-data; name=\"file1\";filename=\""
                        + fNAME + "\"" + LINE_END);

                // 一定要加\r\n否则添加不上请求头
                out.writeBytes(LINE_END);

                // The cast wraps, so the buffer holds byte values 0 to 255 repeated four times.
                // Only the length of the payload matters.
                byte[] buffer = new byte[1024];
                for(int i = 0; i < 1024; i++){
                    buffer[i] =(byte)i;
                }

                // Whole 1024-byte chunks are written, so the amount sent rounds up: uploadBytes of
                // 1500 sends two chunks, 2048 bytes. A cancel stops early, and postBytes records
                // what was actually written.
                while(postBytes < uploadBytes && running){
                    out.write(buffer,0,1024);
                    postBytes += 1024;
                }
                out.writeBytes(LINE_END);
                out.writeBytes(drr + BOUNDRY + drr + LINE_END);
                out.flush();
                out.close();

                // Waits for the server's reply. For a non-200 status, SRS returns 0 quietly while
                // other types log and return -1, and neither adds a result.
                int code = con.getResponseCode();
                if(code != HttpURLConnection.HTTP_OK){
                	if(cdnType == CDNType.CDN_TYPE_SRS){ //适配srs
                        return 0;
                    }else{
                        lsLogUtil.instance().e("SpeedCalcThread", "post file failed CDNType:  " + cdnType + " code: " + code);
                        return -1;
                    }
                }

                bufferReader = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String line = "";
                String result = "";

                // The body is read to the end and discarded, so endTime is taken only once the
                // full response has arrived.
                while((line = bufferReader.readLine())!= null) {
                    result += line;
                }
                endTime = System.currentTimeMillis();

            	SpeedResult res = new SpeedResult(SpeedCalcStrategy.typeName(SpeedCalcFunc.SPEED_CALC_FUNC_FILEUPLOAD));
            	res.totalSize = postBytes;
                res.duration = endTime - beginTime;
                // Converts bytes per millisecond into KB per second. For example, 512000 bytes in
                // 2000 ms gives 512000 * 1000 / 1024 / 2000 = 250 KB/s.
                res.speed = (float)postBytes *1000 / (float)1024/res.duration;
                res.url = url;
                res.extra = extra;
                res.cdnType = cdnType;
                res.dnsResolve = dnsResolve;

                res.region = region;
                lsLogUtil.instance().i("SpeedCalcThread", "result: " + res.toString()+"\r\n");

                results.add(res);
            } catch (Exception e) {
                lsLogUtil.instance().e("SpeedCalcThread", "post file failed: ", e);
                if (cdnType == CDNType.CDN_TYPE_SRS) {
                    return 0;
                }
                return -1;
            } finally {
                // Runs on every exit path, including the early returns, so the reader and
                // connection are released.
                try {
                    if(bufferReader != null) {
                    	bufferReader.close();
                    	bufferReader = null;
                    }
                    if(con != null){
                        con.disconnect();
                        con = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return 0;
        }
        @Override
        public final int cancel() {
            running = false;
            return 0;
        }

        @Override
        public final void setConfig(SpeedCalcParams config) {
            url = config.url;
            this.config = config.extra;
            extra = config.extra;
            uploadBytes = config.uploadBytes;
            cdnType = config.cdnType;
            dnsResolve = config.dnsResolve;
            region = config.region;
        }
    }
    /**
     * Picked once in the constructor from calcFunc; it stays null when calcFunc is null.
     */
    SpeedCalcStrategy strategy = null;
    SpeedCalcFunc calcFunc = SpeedCalcFunc.SPEED_CALC_FUNC_FILEUPLOAD;
    /**
     * startCalc starts a worker only while this is false, and stopCalc acts only while it is true.
     */
    volatile boolean running = false;
    final Object lock = new Object();
    SpeedCalcSource source = null;

    /**
     * The strategy is fixed here; startCalc only supplies the url for each run.
     */
    public SpeedCalcThread(SpeedCalcFunc calcFunc){
        this.calcThread = null;
        this.listener = null;
        this.results = new ArrayList<>();
        this.source = null;
        if(calcFunc == SpeedCalcFunc.SPEED_CALC_FUNC_PING){
            strategy = new PingStrategy();
        }else if(calcFunc == SpeedCalcFunc.SPEED_CALC_FUNC_CONNECT){
            strategy = new ConnectStrategy();
        }else if(calcFunc == SpeedCalcFunc.SPEED_CALC_FUNC_FILEUPLOAD){
            strategy = new FileUploadStrategy();
        }
    }
    /**
     * Always returns 0, whether or not a thread was started. The results are cleared before the
     * running check and outside the lock.
     */
    public final int startCalc(String url){
    	lsLogUtil.instance().i("SpeedCalcThread", "startCalc");
        results.clear();
        // The lock is the class object, so startCalc and stopCalc on every instance share one
        // monitor.
        synchronized (SpeedCalcThread.class){
            if(!this.running) {
                calcThread = new Thread(new SpeedCalcRunnable(this, url));
                calcThread.start();
            }
        }
        return 0;
    }

    /**
     * Clears running, cancels the strategy and waits for the worker to end. All of this happens
     * under the class-wide lock, so other instances' start and stop calls wait until the join
     * returns.
     */
    public final int stopCalc(){
    	lsLogUtil.instance().i("SpeedCalcThread", "stopCalc IN");
        synchronized (SpeedCalcThread.class){
            if(this.running){
                this.running = false;
                if(this.strategy != null){
                    this.strategy.cancel();
                }
                try {
                    if(calcThread.isAlive()){
                        calcThread.join();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        lsLogUtil.instance().i("SpeedCalcThread", "stopCalc OUT");
        return 0;
    }

    // Sorts the results only when at least one of them carries a measured speed
    static int sortResults(SpeedCalcThread speedCalc) {
        // Returns -1 and leaves the order untouched when every result still holds the
        // Float.MIN_VALUE default, as ping and connect results do.
        boolean hasSpeed = false;
        for (int i = 0; i < speedCalc.results.size(); i++) {
            if (Float.compare(speedCalc.results.get(i).speed, Float.MIN_VALUE) != 0) {
                hasSpeed = true;
                break;
            }
        }
        if (!hasSpeed) {
            return -1;
        }
        // Sorts in place, so the shared list that the strategies append to is reordered.
        Collections.sort(speedCalc.results, new SpeedResultComparator(speedCalc));
        return 0;
    }

    /**
     * Declares a url-driven startCalc and a getConfigs that returns a list of SpeedCalcParams.
     */
    public interface SpeedCalcSource{
        int startCalc(String url);

        List<SpeedCalcParams> getConfigs();
    }

    List<SpeedCalcParams> configs;
}
