package dortevan.jio.saavn.free.songs.download.adapter;

import android.content.Context;

import java.util.List;

import dortevan.jio.saavn.free.songs.download.model.NewAlbumsModel;

/** Search results are albums, shown as on the home screen with their music credits. */
public class SearchResultAdapter extends NewAlbumsAdapter {

    /**
     * Adds nothing: rows bind exactly as NewAlbumsAdapter binds them.
     */
    public SearchResultAdapter(Context context, List<NewAlbumsModel> items) {
        super(context, items);
    }
}
