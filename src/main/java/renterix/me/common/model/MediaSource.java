/*
 * Mutable holder filled only through its setters; url and name stay null until set, since no
 * constructor takes them.
 */
package renterix.me.common.model;

/** Where a play item is played from: its URL and file name. */
public class MediaSource {
	private String url;
	private String name;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
