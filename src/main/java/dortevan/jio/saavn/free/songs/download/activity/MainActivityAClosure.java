package dortevan.jio.saavn.free.songs.download.activity;

import android.widget.Toast;

import java.util.HashMap;

import dortevan.jio.saavn.free.songs.download.model.FeaturesPlaylistModel;
import dortevan.jio.saavn.free.songs.download.model.NewAlbumsModel;
import dortevan.jio.saavn.free.songs.download.model.TopChartsModel;

final class MainActivityAClosure implements Runnable {
    final MainActivity.HomeDataTask task;

    MainActivityAClosure(MainActivity.HomeDataTask homeDataTask) {
        this.task = homeDataTask;
    }

    public final void run() {
        if (this.task.activity.newAlbumsLoaded == 1) {
            this.task.activity.newAlbums.clear();
            this.task.activity.featuredPlaylists.clear();
            this.task.activity.topCharts.clear();
            this.task.activity.newAlbumsAdapter.notifyDataSetChanged();
            this.task.activity.featuredAdapter.notifyDataSetChanged();
            this.task.activity.topChartsAdapter.notifyDataSetChanged();
            for (int i = 0; i < this.task.activity.newAlbumsList.size(); i++) {
                NewAlbumsModel newAlbumsModel = new NewAlbumsModel();
                newAlbumsModel.id = (String) ((HashMap) this.task.activity.newAlbumsList.get(i)).get("query");
                newAlbumsModel.permaUrl = (String) ((HashMap) this.task.activity.newAlbumsList.get(i)).get("text");
                newAlbumsModel.language = (String) ((HashMap) this.task.activity.newAlbumsList.get(i)).get("year");
                newAlbumsModel.imageUrl = (String) ((HashMap) this.task.activity.newAlbumsList.get(i)).get("image");
                newAlbumsModel.type = (String) ((HashMap) this.task.activity.newAlbumsList.get(i)).get("albumid");
                newAlbumsModel.title = (String) ((HashMap) this.task.activity.newAlbumsList.get(i)).get("title");
                newAlbumsModel.year = Integer.parseInt((String) ((HashMap) this.task.activity.newAlbumsList.get(i)).get("weight"));
                this.task.activity.newAlbums.add(newAlbumsModel);
                this.task.activity.newAlbumsAdapter.notifyDataSetChanged();
            }
            for (int i2 = 0; i2 < this.task.activity.featuredList.size(); i2++) {
                FeaturesPlaylistModel featuresPlaylistModel = new FeaturesPlaylistModel();
                featuresPlaylistModel.id = (String) ((HashMap) this.task.activity.featuredList.get(i2)).get("listid");
                featuresPlaylistModel.subTitle = (String) ((HashMap) this.task.activity.featuredList.get(i2)).get("firstname");
                featuresPlaylistModel.title = (String) ((HashMap) this.task.activity.featuredList.get(i2)).get("listname");
                featuresPlaylistModel.type = (String) ((HashMap) this.task.activity.featuredList.get(i2)).get("data_type");
                featuresPlaylistModel.permaUrl = (String) ((HashMap) this.task.activity.featuredList.get(i2)).get("count");
                featuresPlaylistModel.imageUrl = (String) ((HashMap) this.task.activity.featuredList.get(i2)).get("image");
                featuresPlaylistModel.language = (String) ((HashMap) this.task.activity.featuredList.get(i2)).get("sponsored");
                featuresPlaylistModel.year = (String) ((HashMap) this.task.activity.featuredList.get(i2)).get("perma_url");
                this.task.activity.featuredPlaylists.add(featuresPlaylistModel);
                this.task.activity.featuredAdapter.notifyDataSetChanged();
            }
            for (int i3 = 0; i3 < this.task.activity.topChartsList.size(); i3++) {
                TopChartsModel topChartsModel = new TopChartsModel();
                topChartsModel.id = (String) ((HashMap) this.task.activity.topChartsList.get(i3)).get("listid");
                topChartsModel.title = (String) ((HashMap) this.task.activity.topChartsList.get(i3)).get("listname");
                topChartsModel.imageUrl = (String) ((HashMap) this.task.activity.topChartsList.get(i3)).get("image");
                topChartsModel.permaUrl = (String) ((HashMap) this.task.activity.topChartsList.get(i3)).get("weight");
                topChartsModel.subTitle = (String) ((HashMap) this.task.activity.topChartsList.get(i3)).get("perma_url");
                this.task.activity.topCharts.add(topChartsModel);
                this.task.activity.topChartsAdapter.notifyDataSetChanged();
            }
            return;
        }
        Toast.makeText(this.task.activity.appContext, "Something went wrong. Try again!", Toast.LENGTH_LONG).show();
    }
}
