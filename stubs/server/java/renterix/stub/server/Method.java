// Part of the media-server replacement: one JSON-RPC method; answers are Map/List/String/Number/Boolean.
package renterix.stub.server;

import java.util.Map;

public interface Method {
    Object call(Library lib, Map<String, Object> params) throws RpcError;
}
