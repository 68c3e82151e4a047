/*
 * Shows each song as a card with its image, its name from the song field and its singers below.
 * AlbumActivity passes in the list it fills from the album reply.
 */
package dortevan.jio.saavn.free.songs.download.adapter;

import android.content.Context;

import java.util.List;

import dortevan.jio.saavn.free.songs.download.model.SongModel;

public class SongAdapter extends CardAdapter<SongModel> {

    public SongAdapter(Context context, List<SongModel> items) {
        super(context, items);
    }

    @Override
    String imageOf(SongModel item) {
        return item.image;
    }

    @Override
    String titleOf(SongModel item) {
        return item.song;
    }

    @Override
    String subtitleOf(SongModel item) {
        return item.singers;
    }
}
