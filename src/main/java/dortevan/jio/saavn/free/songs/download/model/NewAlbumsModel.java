package dortevan.jio.saavn.free.songs.download.model;

public class NewAlbumsModel {
    public String id;
    public String title;
    public String imageUrl;
    public String permaUrl;
    public String type;
    public String language;
    public int year;
    public String artistNames;
}
