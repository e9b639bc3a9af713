// Part of the media-server replacement: a JSON-RPC error answer (code + message).
package renterix.stub.server;

public class RpcError extends Exception {
    public static final int AUTHENTICATION = -32001;
    public final int code;

    public RpcError(int code, String message) {
        super(message);
        this.code = code;
    }

    public static RpcError badParams(String message) {
        return new RpcError(-32602, message);
    }
}
