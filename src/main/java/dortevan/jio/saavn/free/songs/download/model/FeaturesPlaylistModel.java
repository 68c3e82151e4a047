/*
 * Holds one featured playlist in public fields; the card reads only title, subTitle and imageUrl.
 */
package dortevan.jio.saavn.free.songs.download.model;

public class FeaturesPlaylistModel {
    public String id;
    public String title;
    public String subTitle;
    public String imageUrl;
    public String count;
    public String type;
    public String sponsored;
    public String permaUrl;
}
