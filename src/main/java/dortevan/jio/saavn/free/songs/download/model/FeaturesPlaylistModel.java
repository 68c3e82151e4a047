package dortevan.jio.saavn.free.songs.download.model;

public class FeaturesPlaylistModel {
    public String id;
    public String title;
    public String subTitle;
    public String imageUrl;
    public String permaUrl;
    public String type;
    public String language;
    public String year;
}
