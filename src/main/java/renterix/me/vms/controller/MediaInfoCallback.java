/*
 * Turns a getMeta JSON result into the track lists and the info string that detail pages use. The
 * audio, subtitle and quality arrays become Cast, MediaItem and QualityInfo lists, and a missing
 * array gives an empty list. The owner's selected tracks are reset, MovieDetailPage fields and any
 * open download dialog are updated, and last a summary JSON string goes to the parser of the page
 * type.
 */
package renterix.me.vms.controller;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.CurAudio;
import jsonrpc.api.call.model.VidOnMeMode.QualityInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import renterix.me.vms.lib.c.Cast;
import renterix.me.vms.lib.c.MediaItem;
import renterix.me.vms.lib.loader.task.FileListCallback;

/**
 * Takes a getMeta answer into a detail page: the media-info rows (as the JSON that
 * parseMediaInfo/bindMediaInfo read), the audio tracks, subtitles and qualities of the download
 * dialog (also into a dialog that is already open), and the tracks a play request sends. The first
 * audio track is the current one; no subtitle is.
 */
final class MediaInfoCallback extends FileListCallback<JSONObject> {
    private final BaseController owner;

    MediaInfoCallback(BaseController owner) {
        this.owner = owner;
    }

    /** {"FileFormat", "VideoResolution", "VideoCodec", "FileSize"} of a getMeta answer. */
    static String mediaInfoJson(JSONObject meta) {
        // Missing keys become empty strings. size is written as text only when it is present, so
        // an absent size gives "" rather than "0", and a size of 1048576 gives "1048576".
        try {
            return new JSONObject()
                    .put("FileFormat", meta.optString("format", ""))
                    .put("VideoResolution", meta.optString("resolution", ""))
                    .put("VideoCodec", meta.optString("videocodec", ""))
                    .put("FileSize", meta.has("size") ? String.valueOf(meta.optLong("size")) : "")
                    .toString();
        } catch (org.json.JSONException e) {
            // On a JSONException, null is returned and passed on unchanged to parseMediaInfo or
            // bindMediaInfo.
            return null;
        }
    }

    @Override
    public void run() {
        JSONObject meta = result;
        // A failed load leaves the page's current tracks as they were.
        if (meta == null) {
            return;
        }
        List<Cast> audios = new ArrayList<Cast>();
        JSONArray a = meta.optJSONArray("audio");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            // An entry without an index takes its array position, so [{"language":"en"}] gives
            // index 0.
            audios.add(new Cast(o.optInt("index", i), o.optString("language"), o.optString("codec")));
        }
        List<MediaItem> subtitles = new ArrayList<MediaItem>();
        JSONArray s = meta.optJSONArray("subtitles");
        for (int i = 0; s != null && i < s.length(); i++) {
            JSONObject o = s.optJSONObject(i);
            subtitles.add(new MediaItem(o.optInt("index", i), o.optString("language")));
        }
        List<QualityInfo> qualities = new ArrayList<QualityInfo>();
        JSONArray q = meta.optJSONArray("qualities");
        for (int i = 0; q != null && i < q.length(); i++) {
            JSONObject o = q.optJSONObject(i);
            qualities.add(new QualityInfo(o.optString("key"), o.optString("name"),
                    o.optInt("bitrate"), o.optString("resolution")));
        }
        // The selection uses the language of the first track, not its index. With no tracks it is
        // null.
        owner.selectedAudio = audios.isEmpty() ? null : audios.get(0).language;
        owner.selectedSubtitle = null;

        if (owner instanceof MovieDetailPage) {
            MovieDetailPage page = (MovieDetailPage) owner;
            page.audioList = audios;
            page.subtitleList = subtitles;
            page.qualityList = qualities;
            // currentAudio holds the index and the language of that same first track, so it
            // matches the owner's selectedAudio.
            page.currentAudio = audios.isEmpty() ? null
                    : new CurAudio(audios.get(0).index, audios.get(0).language);
            page.currentSubtitle = null;
            if (page.downloadDialog != null) {
                page.downloadDialog.setAudioOptions(audios, page.currentAudio);
                page.downloadDialog.setSubtitleOptions(subtitles, page.currentSubtitle);
                page.downloadDialog.setQualityOptions(
                        page.currentQuality == null ? "sd" : page.currentQuality.key, qualities);
                // A missing size or duration arrives as 0 through optLong.
                page.downloadDialog.setMediaSize(meta.optLong("size"), meta.optLong("duration"));
            }
        }
        // The summary is built after the track fields are set. Only MovieDetailController and
        // VideoDetailFragment owners receive it; other owners get the track fields only.
        String json = mediaInfoJson(meta);
        if (owner instanceof MovieDetailController) {
            ((MovieDetailController) owner).parseMediaInfo(json);
        } else if (owner instanceof VideoDetailFragment) {
            ((VideoDetailFragment) owner).bindMediaInfo(json);
        }
    }
}
