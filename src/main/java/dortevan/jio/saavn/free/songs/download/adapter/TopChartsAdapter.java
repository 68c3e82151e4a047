/*
 * Shows top charts as cards that carry only an image and a title; the second line stays empty.
 */
package dortevan.jio.saavn.free.songs.download.adapter;

import android.content.Context;

import java.util.List;

import dortevan.jio.saavn.free.songs.download.model.TopChartsModel;

public class TopChartsAdapter extends CardAdapter<TopChartsModel> {

    public TopChartsAdapter(Context context, List<TopChartsModel> items) {
        super(context, items);
    }

    @Override
    String imageOf(TopChartsModel item) {
        return item.imageUrl;
    }

    @Override
    String titleOf(TopChartsModel item) {
        return item.title;
    }

    @Override
    String subtitleOf(TopChartsModel item) {
        // TextView shows null text as blank, so chart cards have no subtitle.
        return null;
    }
}
