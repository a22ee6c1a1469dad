package localserver;

/**
 * Target for the health plugin's load test (host health.example): /echo answers any method with
 * the method and the number of body bytes it received.
 */
public class HealthApi {

    static final String HOST = "health.example";

    static void register(LocalServer s) {
        s.route(HOST, "/echo", (req, reply) ->
                reply.text("{\"method\":\"" + req.method + "\",\"received\":" + req.body.length + "}"));
    }
}
