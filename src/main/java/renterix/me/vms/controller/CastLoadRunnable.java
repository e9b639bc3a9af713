/*
 * Runnable carrying the cast list captured when it was posted; when it runs, it hands exactly that
 * list to showCastList.
 */
package renterix.me.vms.controller;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

/** Binds the cast grid (posted after the detail, once the grid is laid out). */
final class CastLoadRunnable implements Runnable {
    final MovieDetailController controller;
    final List<VideoModel.Cast> cast;

    CastLoadRunnable(MovieDetailController controller, List<VideoModel.Cast> cast) {
        this.controller = controller;
        this.cast = cast;
    }

    @Override
    public void run() {
        controller.showCastList(cast);
    }
}
