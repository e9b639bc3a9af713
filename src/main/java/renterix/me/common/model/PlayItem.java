/*
 * Mutable play-list entry pairing a title with a MediaSource; the setter stores the given source
 * itself, so later changes made to that object show here too.
 */
package renterix.me.common.model;

/** One entry of the play list: its title and source. */
public class PlayItem {
	private String name;
	private MediaSource mediaSource;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MediaSource getMediaSource() {
		return mediaSource;
	}

	public void setMediaSource(MediaSource mediaSource) {
		this.mediaSource = mediaSource;
	}
}
