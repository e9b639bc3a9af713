/*
 * Each load captures the current value of a static generation counter. Its delivery wrapper and
 * error listener compare that value again when the result or error arrives, so cancelAll, by
 * bumping the counter, silences every load already started on any FileLoader instance. Inside the
 * background Callable, the network is checked and the protocol is picked from info.getType(). Each
 * item then gets the ServerInfo and a video or other type, and sort puts folders before files.
 * Call setListener before load so that failures reach onLoadFailed.
 */
package renterix.me.vms.lib.remote.task;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jsonrpc.api.JsonRpcClient;
import jsonrpc.api.AuthenticationException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.json.JSONArray;
import org.json.JSONObject;
import org.vidonme.download.event.FileLoadListener;

import renterix.me.common.model.ServerInfo;
import renterix.me.vms.lib.entity.FileItem;
import renterix.me.vms.lib.exception.AuthException;
import renterix.me.vms.lib.loader.RemoteLoader;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.util.FileComparator;
import renterix.me.vms.lib.util.PathUtils;
import renterix.me.vms.lib.util.RequestListener;

/**
 * Lists a folder of a file server off the main thread: ftp through commons-net, smb through jcifs, the
 * media server ("RenteRixMe") through its getVmsFolder call. The listing (folders first, then files, each
 * in the given sort type and order) goes to the callback; a failure goes to the listener's onLoadFailed
 * with the path: AuthException (ftp, media server) or SmbAuthException (smb) when the credentials are
 * refused.
 */
public class FileLoader extends RemoteLoader {
	/** Raised by cancelAll: loads started before it report nothing. */
	private static final AtomicInteger generation = new AtomicInteger();

	private FileLoadListener fileLoadListener;

	public FileLoader(Context context, RequestListener listener) {
		super(context, listener);
	}

	public static void cancelAll() {
		// This affects loads of every FileLoader instance, because generation is static. Loads
		// started after the call capture the new value and deliver normally.
		generation.incrementAndGet();
	}

	public void setListener(final FileLoadListener loadListener) {
		this.fileLoadListener = loadListener;
	}

	public void load(final FileListCallback<List<FileItem>> callback, final ServerInfo info,
			final String path, final int sortType, final int order) {
		// Example: a load starts at 3. If cancelAll raises the counter to 4 before the listing
		// arrives, deliver and errorListener both drop it.
		final int started = generation.get();
		FileListCallback<List<FileItem>> deliver = new FileListCallback<List<FileItem>>() {
			@Override
			public void run() {
				if (started == generation.get()) {
					// The caller's callback receives the result only here, after the generation
					// check, so a cancelled load never touches it.
					callback.result = result;
					callback.run();
				}
			}
		};
		final RequestListener errorListener = new RequestListener() {
			@Override
			public void onRequestError(Exception e, String tag) {
				if (started == generation.get() && fileLoadListener != null) {
					fileLoadListener.onLoadFailed(e, tag);
				}
			}
		};
		setErrorListener(errorListener);
		runAsync(new Callable<List<FileItem>>() {
			@Override
			public List<FileItem> call() throws Exception {
				checkNetwork();
				List<FileItem> items;
				if ("ftp".equals(info.getType())) {
					items = listFtp(info, path);
				} else if ("smb".equals(info.getType())) {
					items = listSmb(info, path);
				} else {
					// Any type other than ftp or smb, null included, is treated as the media
					// server.
					items = listMediaServer(info, path);
				}
				for (FileItem item : items) {
					item.setServerInfo(info);
					// Only files are typed, by extension through PathUtils.isVideoFile. For
					// example, "a.MKV" is video and "a.srt" is other.
					if (!item.isDirectory()) {
						item.setType(PathUtils.isVideoFile(item.getName()) ? FileItem.TYPE_VIDEO
								: FileItem.TYPE_OTHER);
					}
				}
				return sort(items, sortType, order);
			}
		}, deliver, path);
	}

	/**
	 * Splits the items into folders and files and sorts each with the same FileComparator. Files
	 * are then appended after folders, so a descending order never moves a file above a folder.
	 * Example: name descending on [b.mkv, dirA, a.mkv, dirB] gives [dirB, dirA, b.mkv, a.mkv]. The
	 * input list is left unchanged.
	 */
	public static List<FileItem> sort(List<FileItem> items, int sortType, int order) {
		List<FileItem> dirs = new ArrayList<FileItem>();
		List<FileItem> files = new ArrayList<FileItem>();
		for (FileItem item : items) {
			(item.isDirectory() ? dirs : files).add(item);
		}
		FileComparator comparator = new FileComparator();
		comparator.setSortType(sortType);
		comparator.setOrder(order);
		Collections.sort(dirs, comparator);
		Collections.sort(files, comparator);
		dirs.addAll(files);
		return dirs;
	}

	private static String child(String dir, String name) {
		// Joins without doubling the separator: child("/", "x") is "/x" and child("/movies", "x")
		// is "/movies/x".
		return dir.endsWith("/") ? dir + name : dir + "/" + name;
	}

	private List<FileItem> listFtp(ServerInfo info, String path) throws Exception {
		FTPClient ftp = new FTPClient();
		ftp.setControlEncoding("UTF-8");
		ftp.setConnectTimeout(10000);
		Integer port = info.getPort();
		ftp.connect(info.getHost(), port == null || port <= 0 ? 21 : port);
		try {
			// A server that refuses on connect is caught here by checking the greeting's reply
			// code. The finally block disconnects on every exit once connect has returned.
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				throw new java.io.IOException("ftp: " + ftp.getReplyString());
			}
			// An empty user name logs in as anonymous, with an empty password when none is set. A
			// refused login becomes AuthException.
			String user = TextUtils.isEmpty(info.getUsername()) ? "anonymous" : info.getUsername();
			String password = info.getPassword() == null ? "" : info.getPassword();
			if (!ftp.login(user, password)) {
				throw new AuthException("ftp login refused: " + ftp.getReplyString());
			}
			ftp.enterLocalPassiveMode();
			String dir = TextUtils.isEmpty(path) ? "/" : path;
			if (!ftp.changeWorkingDirectory(dir)) {
				throw new java.io.IOException("ftp: no such folder " + dir);
			}
			List<FileItem> items = new ArrayList<FileItem>();
			for (FTPFile f : ftp.listFiles()) {
				// Null entries and the . and .. entries are skipped.
				if (f == null || ".".equals(f.getName()) || "..".equals(f.getName())) {
					continue;
				}
				FileItem item = new FileItem();
				item.setName(f.getName());
				item.setPath(child(dir, f.getName()));
				item.setDirectory(f.isDirectory());
				item.setSize(f.getSize());
				item.setDate(f.getTimestamp() == null ? 0 : f.getTimestamp().getTimeInMillis());
				items.add(item);
			}
			// logout runs only on success; when anything throws, the finally block alone ends the
			// connection.
			ftp.logout();
			return items;
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (java.io.IOException ignored) {
				}
			}
		}
	}

	private List<FileItem> listSmb(ServerInfo info, String path) throws Exception {
		NtlmPasswordAuthentication auth = TextUtils.isEmpty(info.getUsername())
				? NtlmPasswordAuthentication.ANONYMOUS
				: new NtlmPasswordAuthentication(null, info.getUsername(), info.getPassword());
		SmbFile dir = new SmbFile(path.endsWith("/") ? path : path + "/", auth);
		List<FileItem> items = new ArrayList<FileItem>();
		for (SmbFile f : dir.listFiles()) {
			String name = f.getName();
			// jcifs names folders with a trailing "/", which is stripped from the shown name. For
			// example, "Movies/" becomes "Movies", while the path keeps the slash.
			boolean isDir = name.endsWith("/");
			FileItem item = new FileItem();
			item.setName(isDir ? name.substring(0, name.length() - 1) : name);
			item.setPath(f.getPath());
			item.setDirectory(isDir);
			item.setSize(isDir ? 0 : f.length());
			item.setDate(f.lastModified());
			items.add(item);
		}
		return items;
	}

	private List<FileItem> listMediaServer(ServerInfo info, String path) throws Exception {
		Integer port = info.getPort();
		JsonRpcClient client = new JsonRpcClient(info.getHost(), port == null ? 0 : port);
		if (!TextUtils.isEmpty(info.getPassword())) {
			client.setPassword(info.getPassword());
		}
		JSONObject params = new JSONObject();
		params.put("path", TextUtils.isEmpty(path) ? "/" : path);
		Object result;
		try {
			result = client.call("getVmsFolder", params);
		} catch (AuthenticationException e) {
			throw new AuthException(e.getMessage());
		}
		JSONArray array = ((JSONObject) result).optJSONArray("items");
		List<FileItem> items = new ArrayList<FileItem>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			FileItem item = new FileItem();
			item.setName(o.optString("name"));
			item.setPath(o.optString("path"));
			item.setDirectory(o.optBoolean("isdir"));
			item.setSize(o.optLong("size"));
			items.add(item);
		}
		return items;
	}
}
