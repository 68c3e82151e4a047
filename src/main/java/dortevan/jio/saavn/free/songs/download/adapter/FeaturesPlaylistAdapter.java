/*
 * Shows featured playlists as cards: each card takes its image from imageUrl, its title from title
 * and its second line from subTitle. CardAdapter keeps and binds the list passed to the
 * constructor.
 */
package dortevan.jio.saavn.free.songs.download.adapter;

import android.content.Context;

import java.util.List;

import dortevan.jio.saavn.free.songs.download.model.FeaturesPlaylistModel;

public class FeaturesPlaylistAdapter extends CardAdapter<FeaturesPlaylistModel> {

    public FeaturesPlaylistAdapter(Context context, List<FeaturesPlaylistModel> items) {
        super(context, items);
    }

    @Override
    String imageOf(FeaturesPlaylistModel item) {
        return item.imageUrl;
    }

    @Override
    String titleOf(FeaturesPlaylistModel item) {
        return item.title;
    }

    @Override
    String subtitleOf(FeaturesPlaylistModel item) {
        return item.subTitle;
    }
}
