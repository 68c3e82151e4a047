/*
 * Shows new albums as cards with their image and title, and the artist names on the line below.
 * SearchResultAdapter extends it, so search results show the same three fields.
 */
package dortevan.jio.saavn.free.songs.download.adapter;

import android.content.Context;

import java.util.List;

import dortevan.jio.saavn.free.songs.download.model.NewAlbumsModel;

public class NewAlbumsAdapter extends CardAdapter<NewAlbumsModel> {

    public NewAlbumsAdapter(Context context, List<NewAlbumsModel> items) {
        super(context, items);
    }

    @Override
    String imageOf(NewAlbumsModel item) {
        return item.imageUrl;
    }

    @Override
    String titleOf(NewAlbumsModel item) {
        return item.title;
    }

    @Override
    String subtitleOf(NewAlbumsModel item) {
        return item.artistNames;
    }
}
