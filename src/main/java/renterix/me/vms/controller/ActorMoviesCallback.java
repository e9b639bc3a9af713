/*
 * Moves one loaded page of an actor's videos into the controller's paging state: it hides the
 * loading status, appends the items, advances pageIndex by their count and recomputes hasMore
 * against the reported total.
 */
package renterix.me.vms.controller;

import jsonrpc.api.call.model.CompositeVideoPage;

import renterix.me.vms.lib.loader.task.FileListCallback;

/**
 * Takes one page of the actor's videos: appends it to the grid and moves the paging on.
 */
final class ActorMoviesCallback extends FileListCallback<CompositeVideoPage> {
    private final ActorMoviesController controller;

    ActorMoviesCallback(ActorMoviesController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.hideLoading();
        // A null result leaves the grid and paging unchanged, but isLoading is still cleared so
        // another page can be requested.
        if (result != null) {
            controller.adapter.addItems(result.items);
            controller.pageIndex += result.items.size();
            // E.g. pageIndex 20 plus 20 new items gives 40; with a total of 45, hasMore stays
            // true.
            controller.hasMore = controller.pageIndex < result.total;
        }
        controller.isLoading = false;
    }
}
