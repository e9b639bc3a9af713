// Stand-in for the maker's UPnP library: browses a device's ContentDirectory in pages of PAGE_SIZE. The
// stand-in device's directory is a local folder: container "0" is the folder itself, other container ids are
// paths relative to it; items carry a file:// URL. Containers come first, then items, each by name.
package org.vidonme.lib.upnp;

import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.meta.Service;

public class UpnpBrowser {
    public static final int PAGE_SIZE = 20;

    private static final List<String> VIDEO = Arrays.asList("mkv", "mp4", "avi", "mov", "wmv", "flv", "m4v",
            "mpg", "mpeg", "ts", "m2ts", "rmvb", "3gp", "webm", "iso", "vob");
    private static final List<String> AUDIO = Arrays.asList("mp3", "aac", "flac", "wav", "ogg", "m4a", "wma");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /** One child of a container: a container (folder) or an item (file) with its kind and URL. */
    public static class Entry {
        public String id;
        public String title;
        public boolean container;
        /** "video", "audio", "image" or "other"; null for containers. */
        public String kind;
        public String url;
        public long size;
        public long date;
    }

    private final AndroidUpnpService upnpService;

    public UpnpBrowser(AndroidUpnpService upnpService) {
        this.upnpService = upnpService;
    }

    public void browse(final Service service, final String containerId, final long start, final BrowseListener listener) {
        upnpService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File root = service.getDevice().getFolder();
                    File dir = "0".equals(containerId) ? root : new File(root, containerId);
                    File[] files = dir.listFiles();
                    if (files == null) {
                        throw new FileNotFoundException("no such container: " + containerId);
                    }
                    List<File> sorted = new ArrayList<File>(Arrays.asList(files));
                    Collections.sort(sorted, new Comparator<File>() {
                        @Override
                        public int compare(File a, File c) {
                            if (a.isDirectory() != c.isDirectory()) {
                                return a.isDirectory() ? -1 : 1;
                            }
                            return a.getName().compareToIgnoreCase(c.getName());
                        }
                    });
                    List<Entry> page = new ArrayList<Entry>();
                    int from = (int) Math.min(start, sorted.size());
                    int to = Math.min(from + PAGE_SIZE, sorted.size());
                    String prefix = "0".equals(containerId) ? "" : containerId + "/";
                    for (File f : sorted.subList(from, to)) {
                        Entry e = new Entry();
                        e.id = prefix + f.getName();
                        e.title = f.getName();
                        e.container = f.isDirectory();
                        e.kind = e.container ? null : kindOf(f.getName());
                        e.url = e.container ? null : Uri.fromFile(f).toString();
                        e.size = e.container ? 0 : f.length();
                        e.date = f.lastModified();
                        page.add(e);
                    }
                    listener.onBrowse(containerId, page, from, sorted.size());
                } catch (Exception e) {
                    listener.onBrowseFailed(containerId, e);
                }
            }
        });
    }

    static String kindOf(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        return VIDEO.contains(ext) ? "video" : AUDIO.contains(ext) ? "audio" : IMAGE.contains(ext) ? "image" : "other";
    }
}
