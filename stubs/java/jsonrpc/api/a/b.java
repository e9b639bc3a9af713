// Replacement for the media server's client library: one page of a list answer, the items of the
// page and the total count before paging.
package jsonrpc.api.a;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

public class b {
    public final List<VideoModel.CompositeVideo> items;
    public final int total;

    public b(List<VideoModel.CompositeVideo> items, int total) {
        this.items = items;
        this.total = total;
    }
}
