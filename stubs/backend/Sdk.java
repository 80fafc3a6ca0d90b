// Stand-in for the player SDK's services, reached through the player kit's settings on this server
// (PlayerManager): the GSLB pull-address answer read by the first commit's GslbManager, the
// statistics report (PlayerEventTracker) and the hardware-decoder list (WhiteListManager.QueryTask).
// This server has no other CDN, so GSLB names no extra address (the player keeps the origin URL) and
// hands on the playback rules of seed-sdk.json ("playerRules"); the decoder list is "playerDecoders".
package backend;

import backend.Backend.Call;

import java.util.ArrayList;
import java.util.Map;

import static backend.Backend.map;

final class Sdk {
    private Sdk() {
    }

    static void install(Backend b) {
        b.on("neliveplayer/gslb/getpullurl", Sdk::gslb);
        b.on("neliveplayer/statistics", c -> null);
        b.on("neliveplayer/whitelist", c -> Backend.raw(c.backend().seedMap("playerDecoders")));
    }

    /** The GSLB answer: a request id, the server time, no other pull address, the rules as a JSON string. */
    private static Object gslb(Call c) {
        Backend b = c.backend();
        int id = b.requests("neliveplayer/gslb/getpullurl").size();
        Map<String, Object> rules = b.seedMap("playerRules");
        return Backend.raw(map("requestId", "gslb-" + id, "time", System.currentTimeMillis(),
                "pullUrls", new ArrayList<>(),
                "sdkParasRet", map("code", 200, "ret", map("rules", Backend.GSON.toJson(rules)))));
    }
}
