/*
 * Calls the test media server through its JSON-RPC client. It checks that answers are computed
 * from the library and that errors map to the client's exception types. The first test uses the
 * server from TestServer. The second builds one on library.json with a password, on a port the
 * system picks.
 */
package renterix.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.JsonRpcClient;
import jsonrpc.api.AuthenticationException;
import jsonrpc.api.ServerUnreachableException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class MediaServerClientTest {

    @Test
    public void searchRoundTripIsComputedFromTheLibrary() throws Exception {
        MediaServer server = TestServer.start();
        try {
            JsonRpcClient client = new JsonRpcClient("127.0.0.1", server.port());
            // Matching ignores case: sTaR finds two movies and a TV show, listed movies first in
            // the order asserted below.
            JSONObject result = (JSONObject) client.call("getVmsSearch", new JSONObject().put("query", "sTaR"));
            JSONArray items = result.getJSONArray("items");
            List<String> found = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                found.add(items.getJSONObject(i).getString("type") + ":" + items.getJSONObject(i).getString("title"));
            }
            assertEquals(List.of("movie:Star Voyage", "movie:Star Voyage: Homecoming", "tvshow:Star Harbor"), found);
            // the actor's items, paged by offset: 3 in all, the second page holds the last one
            JSONObject page = (JSONObject) client.call("getVmsCompositeVideo",
                    new JSONObject().put("actor", "Mara Quinn").put("start", 2).put("end", 10));
            // total counts all three items before paging, and an offset of 2 leaves only the
            // third.
            assertEquals(3, page.getInt("total"));
            assertEquals("Star Harbor", page.getJSONArray("items").getJSONObject(0).getString("title"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void errorsMapToTheClientLibraryExceptions() throws Exception {
        int freePort;
        // Binding to port 0 picks a free port, and closing the socket leaves nothing listening
        // there, so the call is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            freePort = s.getLocalPort();
        }
        try {
            new JsonRpcClient("127.0.0.1", freePort).call("getVmsSearch", new JSONObject());
            fail("unreachable server");
        } catch (ServerUnreachableException expected) {
        }
        MediaServer server = new MediaServer(Paths.get("stubs/server/library.json"), 0);
        // The password is set before start, so the first call without one is refused.
        server.setPassword("secret");
        server.start();
        try {
            JsonRpcClient client = new JsonRpcClient("127.0.0.1", server.port());
            try {
                // With no password set, the client sends no Authorization header, and the refusal
                // arrives as AuthenticationException.
                client.call("getVmsLibraries", new JSONObject());
                fail("no password");
            } catch (AuthenticationException expected) {
            }
            client.setPassword("secret");
            try {
                client.call("getVmsUnknown", new JSONObject());
                fail("unknown method");
            } catch (ServerUnreachableException | AuthenticationException wrong) {
                fail("plain IOException expected");
            } catch (java.io.IOException expected) {
                assertTrue(expected.getMessage().contains("-32601"));
            }
            JSONObject libs = (JSONObject) client.call("getVmsLibraries", new JSONObject().put("type", "personal"));
            // The type filter keeps the two personal libraries.
            assertEquals(2, libs.getInt("total"));
        } finally {
            server.stop();
        }
    }
}
