// Replacement for the media server's client library: one page of a list answer, the items of the
// page and the total count before paging.
package jsonrpc.api.call.model;

import java.util.List;


public class CompositeVideoPage {
    public final List<VideoModel.CompositeVideo> items;
    public final int total;

    public CompositeVideoPage(List<VideoModel.CompositeVideo> items, int total) {
        this.items = items;
        this.total = total;
    }
}
